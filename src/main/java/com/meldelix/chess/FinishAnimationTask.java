/*
 * Runnable that makes the game screen play the move and only afterwards re-enables board input on
 * the controller.
 */
package com.meldelix.chess;

class FinishAnimationTask
    implements Runnable
{
    final ChessBoardController owner;

    FinishAnimationTask(ChessBoardController owner)
    {
        this.owner = owner;
    }

    @Override public void run()
    {
        owner.gameScreen.playMove();
        owner.inputEnabled = true;
    }
}
