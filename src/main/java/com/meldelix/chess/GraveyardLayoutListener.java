/*
 * Handles a graveyard resize by hiding the board, then queues a BoardLayoutRunnable on the UI
 * thread to refit the board and show it again.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.view.Graveyard;

class GraveyardLayoutListener implements Graveyard.ResizeListener
{
    final GamePresenter controller;
    
    GraveyardLayoutListener( GamePresenter controller )
    {
        this.controller = controller; 
    }

    @Override
    public void onGraveyardResized( Graveyard g )
    {
        controller.boardView.setVisibility(View.INVISIBLE);
        ThreadUtils.runOnUiThread( new BoardLayoutRunnable(this) );
    }

}
