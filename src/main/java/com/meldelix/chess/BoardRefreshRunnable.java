/*
 * Runnable that asks the footer controller to reposition its promote selector when run.
 */
package com.meldelix.chess;

class BoardRefreshRunnable implements Runnable {
    BoardRefreshRunnable(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.positionPromoteSelector();
    }
    
    GameFooterController board;
}
