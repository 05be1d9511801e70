/*
 * While its view is pressed, disables that view, the end-game button and board input. It
 * re-enables all three on release or cancel.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;

class PressTouchListener implements View.OnTouchListener {
    PressTouchListener(GameFooterController board, View view) {
        this.board = board;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setEnabled(false);
            board.endGameButton.setEnabled(false);
            board.gameHost.getBoardController().setInputEnabled(false);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setEnabled(true);
            board.endGameButton.setEnabled(true);
            board.gameHost.getBoardController().setInputEnabled(true);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs. Other actions, such as ACTION_MOVE, change nothing.
        return false;
    }

    GameFooterController board;
    View view;
}
