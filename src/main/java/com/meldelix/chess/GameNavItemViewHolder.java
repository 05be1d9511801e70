/*
 * Holds the views of one game navigation row and the game last bound to it; the row and
 * profile-tile click listeners read it from the view tag.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFPublicGame;

class GameNavItemViewHolder {
    WFPublicGame game;
    ImageView boardPreview;
    TextView nameView;
    TextView scoreLabelView;
    TextView scoreView;
    TextView statusView;
    ChessPlayerTileView profileTile;
    View root;

    GameNavItemViewHolder() {
    }
}
