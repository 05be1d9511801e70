package com.meldelix.chess;

import android.view.View;

class AnimateInViewRunnable implements Runnable {

    AnimateInViewRunnable(GameFooterController board, View view) {
        this.board = board;
        this.view = view;
    }

    @Override
    public void run() {
        // The view is attached before its animation starts; submit_slide_out slides it up into view.
        board.getPromptHolder().addView(view);
        view.startAnimation(board.slideOutAnimation);
    }

    GameFooterController board;
    View view;
}
