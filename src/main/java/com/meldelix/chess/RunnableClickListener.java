package com.meldelix.chess;

import android.view.View;

/**
 * Runs the shared action on any click; the clicked view is ignored.
 */
class RunnableClickListener
  implements View.OnClickListener
{
  final DebugExperimentAdapter adapter;
  final Runnable action;
  
  RunnableClickListener(DebugExperimentAdapter paramDebugExperimentAdapter, Runnable paramRunnable)
  {
    this.adapter = paramDebugExperimentAdapter;
    this.action = paramRunnable;
  }
  
  public void onClick(View paramView)
  {
    this.action.run();
  }
}
