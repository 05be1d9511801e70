/*
 * Click listener that only calls action.run(); the adapter reference is held but not read on
 * click.
 */
package com.meldelix.chess;

import android.view.View;

class RunnableClickListener
  implements View.OnClickListener
{
  final DebugExperimentAdapter adapter;
  final Runnable action;
  
  RunnableClickListener(DebugExperimentAdapter adapter, Runnable action)
  {
    this.adapter = adapter;
    this.action = action;
  }
  
  public void onClick(View view)
  {
    this.action.run();
  }
}
