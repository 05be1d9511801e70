package com.meldelix.chess;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the given action when the keyboard's done action fires in a text field.
 */
class DoneActionListener
  implements TextView.OnEditorActionListener
{
  final DebugExperimentAdapter adapter;
  final Runnable action;
  
  DoneActionListener(DebugExperimentAdapter adapter, Runnable action)
  {
    this.adapter = adapter;
    this.action = action;
  }
  
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = false;
    // 6 is the IME "done" action
    if (actionId == 6)
    {
      this.action.run();
      // Returning true marks the action as consumed. Any other action returns false and keeps its
      // default handling.
      handled = true;
    }
    return handled;
  }
}
