/*
 * Opens the opponent's profile for a game row; bindGameItem wires this to the tile image. The
 * profile starts with ProfileNavParams holding 0L and the GAME_LIST source.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

class OpponentProfileClickListener2 implements android.view.View.OnClickListener
{
    final ChessGameListAdapter owner;
    final GameCell gameItem;
    
    OpponentProfileClickListener2(ChessGameListAdapter adapter, GameCell cell)
    {
        super();
        owner = adapter;
        gameItem = cell;
    }

    @Override
    public void onClick(View view)
    {
    	ChessProfilesActivity.startProfile(owner.context, gameItem.game.getOpponentId(), new ProfileNavParams(0L, ProfileSource.GAME_LIST));
    }
}
