/*
 * Holds the child views of one friends-list row. The adapter fills the fields when it inflates a
 * row, and the click listener and create callback toggle their visibility.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.ui.widget.TextView;

public class FtueFbFriendViewHolder {
    View itemView;
    ChessPlayerTileView userImage;
    TextView userName;
    TextView realName;
    ImageView addGameButton;
    ProgressBar loadingIndicator;
    TextView gameCreatedLabel;

    protected FtueFbFriendViewHolder() {
    }
}
