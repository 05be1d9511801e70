/*
 * Undoes one move and re-posts itself on the same handler, with no delay, for as long as the view
 * stays pressed. Once the view is released it stops without re-posting.
 */
package com.meldelix.chess;

import android.os.Handler;
import android.view.View;

class RepeatRewindRunnable implements Runnable {
    RepeatRewindRunnable(RewindLongClickListener listener, View view, Handler handler) {
        this.listener = listener;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (view.isPressed()) {
            listener.board.gameHost.getBoardController().getHistoryNavigator().undo();
            handler.post(this);
        }
    }

    RewindLongClickListener listener;
    View view;
    Handler handler;
}
