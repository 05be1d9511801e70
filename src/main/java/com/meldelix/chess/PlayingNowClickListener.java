/*
 * Opens the post-game playing-now picker: it builds the playing_now_post_game dialog through
 * GameDialogs and fills its container with one cell per user in GameDialogs.playingNowUsers. Each
 * cell shows the user's name, tile and skill rating, and tapping it opens a prompt to create a
 * game or view the profile. The click is then logged under the last result dialog's analytics
 * name.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

final class PlayingNowClickListener
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        /**
         * Go straight into the dialog
         */
        GameDialogs.createDialog(R.layout.playing_now_post_game);

        final LayoutInflater factory = (LayoutInflater)ChessApplication.getChessApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        WFUser currentUser;
        // createDialog just made the new dialog currentDialog, which is where the container is
        // looked up.
        LinearLayout playingNowContainer = (LinearLayout)GameDialogs.currentDialog.findViewById(R.id.playing_now_cell_container);
        for (int i = 0; i < GameDialogs.playingNowUsers.size(); i++) {
            contentView = factory.inflate(R.layout.playing_now_post_game_cell, null, false);
            currentUser = GameDialogs.playingNowUsers.get(i);
            contentView.setOnClickListener(new PlayingNowUserClickListener(this, currentUser));
            playingNowContainer.addView(contentView);

            //Set up the textviews and the tile
            final TextView boardName = (TextView)contentView.findViewById(R.id.playing_now_post_game_user_name);
            final TextView boardSkillRating = (TextView)contentView.findViewById(R.id.playing_now_post_game_cell_skill_rating);
            ChessPlayerTileView tile = (ChessPlayerTileView) contentView.findViewById(R.id.playing_now_post_game_cell_tile);
            int backgroundResId;
            // Rows alternate between two backgrounds: rows 0, 1 and 2 get selectors 1, 2 and 1.
            if (i % 2 == 0) {
                backgroundResId = R.drawable.all_rivals_background_selector_1;
            } else {
                backgroundResId = R.drawable.all_rivals_background_selector_2;
            }

            boardName.setText(GameDialogs.playingNowUsers.get(i).getDisplayName());
            // skillRatings is filled asynchronously and may be shorter than the user list; a
            // missing or non-positive rating shows blank text. For example, with ratings [1500]
            // and three users, only the first cell shows a number.
            if (i < GameDialogs.skillRatings.size() && GameDialogs.skillRatings.get(i) > 0) {
                boardSkillRating.setText(Integer.toString(GameDialogs.skillRatings.get(i)));
            } else {
                boardSkillRating.setText("");
            }
            tile.setupForUser(GameDialogs.playingNowUsers.get(i));
            contentView.setBackgroundResource(backgroundResId);
        }
        ServiceLocator.getAnalytics().logEvent(
                "flows", "game_board", GameDialogs.dialogAnalyticsName, "new_match", "clicked", null, null);
    }
}
