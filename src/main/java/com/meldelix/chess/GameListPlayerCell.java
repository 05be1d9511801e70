/*
 * View holder for a player row in the game list. On top of the base holder, it finds the chess
 * profile icon view and sets the icon's tile letter to 30 dp text.
 */
package com.meldelix.chess;

import android.util.TypedValue;
import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;

public class GameListPlayerCell extends UserInfoViewHolder {
    public final ChessPlayerTileView profileIcon;
    final ChessGameListAdapter listAdapter;

    public GameListPlayerCell(ChessGameListAdapter chessGameListAdapter, View cellView) {
        super(chessGameListAdapter, cellView);
        this.listAdapter = chessGameListAdapter;
        this.profileIcon = (ChessPlayerTileView) cellView.findViewById(R.id.game_list_item_user_info_chessprofileicon);
        // The unit is dip, so the letter keeps the same physical size at every screen density.
        this.profileIcon.getTileLetterView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0F);
    }
}
