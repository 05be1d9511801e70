package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.view.Graveyard;

class GraveyardLayoutListener implements GraveyardResizeListener
{
    final GamePresenter controller;
    
    GraveyardLayoutListener( GamePresenter controller )
    {
        this.controller = controller; 
    }

    @Override
    public void onGraveyardResize( Graveyard g )
    {
        // The board stays hidden until BoardLayoutRunnable has resized it.
        controller.boardView.setVisibility(View.INVISIBLE);
        UiThread.runOnUiThread( new BoardLayoutRunnable(this) );
    }

}
