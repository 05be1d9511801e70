/*
 * Holds the views of one club member row, found once by id; ClubMembersAdapter stores it as the
 * row's tag and fills it with rank, name, skill rating, profile tile and challenge button.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.ui.widget.TextView;

public class ClubMembersViewHolder {
    public final TextView skillRatingView;
    public final TextView rankView;
    public final TextView usernameView;
    public final ImageView createGameButton;
    public final ChessPlayerTileView playerTile;

    public ClubMembersViewHolder(View parent) {
        // TextView here is the framework widget class imported above, so the layout must use that
        // type or the cast fails.
        skillRatingView = (TextView)parent.findViewById(R.id.clubs_members_list_item_skill_rating);
        rankView = (TextView)parent.findViewById(R.id.clubs_members_sr_rank);
        usernameView = (TextView)parent.findViewById(R.id.clubs_members_list_item_username);
        createGameButton = (ImageView)parent.findViewById(R.id.clubs_members_list_item_create_game);
        playerTile = (ChessPlayerTileView)parent.findViewById(R.id.clubs_members_list_item_tile);
    }
}
