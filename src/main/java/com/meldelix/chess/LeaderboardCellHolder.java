/*
 * Caches the child views of one leaderboard row, looked up once from the row view so that later
 * bindings read the fields directly.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.ui.widget.TextView;

public class LeaderboardCellHolder {
    public final ChessPlayerTileView cellItemTile;
    public final ImageView disclosureImage;
    public final TextView scoreText;
    public final TextView rankText;
    public final ImageView rankImage;
    public final TextView nameText;
    public final TextView activeGamesText;
    public final View divider;

    /**
     * Each cast assumes the layout gives that id the matching view type; otherwise it throws
     * ClassCastException. An id missing from the view leaves its field null.
     */
    public LeaderboardCellHolder(View view) {
        cellItemTile = (ChessPlayerTileView)view.findViewById(R.id.leaderboard_cell_item_tile);
        disclosureImage = (ImageView)view.findViewById(R.id.leaderboard_cell_disclosure);
        scoreText = (TextView)view.findViewById(R.id.leaderboard_cell_score);
        rankText = (TextView)view.findViewById(R.id.leaderboard_cell_rank_text);
        rankImage = (ImageView)view.findViewById(R.id.leaderboard_cell_rank_image);
        nameText = (TextView)view.findViewById(R.id.leaderboard_cell_name);
        activeGamesText = (TextView)view.findViewById(R.id.leaderboard_cell_active_games);
        // The divider is kept uncast, as a plain View.
        divider = view.findViewById(R.id.leaderboard_cell_divider);
    }
}
