/*
 * Click handler that, on any click, asks the chess game fragment it was built with to bind its
 * game listener.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class ChessGameOptionsClickListener
        implements View.OnClickListener
{
    final ChessGameFragment fragment;
    public ChessGameOptionsClickListener(ChessGameFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.bindGameListener();
    }
}
