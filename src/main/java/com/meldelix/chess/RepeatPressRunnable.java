/*
 * Performs one redo per pass and re-posts itself with no delay while the view stays pressed, so
 * redos repeat as fast as the main queue runs; it stops on the first pass after release.
 */
package com.meldelix.chess;

import android.os.Handler;
import android.view.View;

class RepeatPressRunnable implements Runnable
{
  final View pressedView;
  final Handler handler;
  final ForwardLongClickListener holder;

  RepeatPressRunnable(ForwardLongClickListener holder, View pressedView, Handler handler)
  {
    this.holder = holder;
    this.pressedView = pressedView;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    if (pressedView.isPressed())
    {
      this.holder.board.gameHost.getBoardController().getHistoryNavigator().redo();
      // Posts itself again on the same handler; a released view ends the loop with no cleanup
      // needed.
      handler.post(this);
    }
  }
}
