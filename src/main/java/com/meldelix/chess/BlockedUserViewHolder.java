/*
 * Row holder for the blocked-users list that looks up the player tile once, so each bind reuses it
 * instead of searching the row again.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;

public class BlockedUserViewHolder extends BlockedUserViewHolder2 {
    public final ChessPlayerTileView tileView;

    public BlockedUserViewHolder(View view) {
        super(view);
        this.tileView = (ChessPlayerTileView)view.findViewById(R.id.blocked_user_tile_view);
    }
}
