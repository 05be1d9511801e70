package com.meldelix.chess;

import android.view.KeyEvent;
import android.widget.TextView;

class DoneActionListener
  implements TextView.OnEditorActionListener
{
  final DebugExperimentAdapter adapter;
  final Runnable action;
  
  DoneActionListener(DebugExperimentAdapter paramDebugExperimentAdapter, Runnable paramRunnable)
  {
    this.adapter = paramDebugExperimentAdapter;
    this.action = paramRunnable;
  }
  
  /**
   * Returns true only for the done action, so every other action keeps its default handling.
   */
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // 6 is the IME "done" action
    if (paramInt == 6)
    {
      this.action.run();
      bool = true;
    }
    return bool;
  }
}
