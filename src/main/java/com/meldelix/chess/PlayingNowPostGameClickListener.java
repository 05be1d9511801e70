/*
 * On click, builds the post-game "playing now" dialog. It creates the dialog from a layout, then
 * adds one equally wide cell for each user in GameDialogs.playingNowUsers to a horizontal
 * container. Independent ChessAppConfig state checks decide which extras each cell shows: win/loss
 * stats, skill rating, a start button, an online indicator or an extra icon. All data comes from
 * static fields on GameDialogs, and cell listeners receive this instance as their parent.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.widget.TextView;

final class PlayingNowPostGameClickListener implements View.OnClickListener
{
  // ------------------------------------------------------------------------
  // Constructors.
  // ------------------------------------------------------------------------

  /**
   * Create a new instance of {@link PlayingNowPostGameClickListener}.
   */
  PlayingNowPostGameClickListener()
  {
  }

  // ------------------------------------------------------------------------
  // Public methods.
  // ------------------------------------------------------------------------

  /** @see View.OnClickListener#onClick(View) */
  @Override
  public void onClick(View view)
  {
    // Must run first: the container lookup below reads GameDialogs.currentDialog after this call.
    GameDialogs.createDialog(R.layout.playing_now_post_game_v2);
    // The inflater comes from the application context, not the dialog.
    LayoutInflater inflater = (LayoutInflater) ChessApplication.getChessApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout container = ((LinearLayout) GameDialogs.currentDialog.findViewById(R.id.playing_now_cell_container_horizontal));

    //Insert cells for each recommended user
    for (int i = 0; i < GameDialogs.playingNowUsers.size(); i++)
    {
      final WFUser user = GameDialogs.playingNowUsers.get(i);
      // Inflated with no parent, so the row's layout params are set by hand before the cell is
      // added.
      View userCell = inflater.inflate(R.layout.playing_now_post_game_cell_v2, null, false);
      // Width 0 with weight 1.0 shares the row evenly; with three users, each cell gets one third
      // of the width.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
      userCell.setLayoutParams(params);
      // Tapping anywhere on the cell opens the profile flow for this user.
      userCell.setOnClickListener(new PlayingNowUserClickListener2(this, user));
      container.addView(userCell);

      TextView userNameText = (TextView) userCell.findViewById(R.id.playing_now_post_game_user_name);
      ChessPlayerTileView userTile = (ChessPlayerTileView) userCell.findViewById(R.id.playing_now_post_game_cell_tile);

      // Stats are shown only when the map has an entry for this user id; otherwise the win/loss
      // containers keep their layout visibility.
      if (ChessAppConfig.isMidState() && GameDialogs.userStatsById != null
          && GameDialogs.userStatsById.get(user.getUserId()) != null)
      {
        TextView userWinStatsText = (TextView) userCell.findViewById(R.id.playing_now_post_game_profile_cell_wins);
        TextView userLossStatsText = (TextView) userCell.findViewById(R.id.playing_now_post_game_profile_cell_losses);
        userWinStatsText.setText(Integer.toString(GameDialogs.userStatsById.get(user.getUserId()).mWins));
        userLossStatsText.setText(Integer.toString(GameDialogs.userStatsById.get(user.getUserId()).mLosses));
        LinearLayout userWinLossContainer = (LinearLayout) userCell
                .findViewById(R.id.playing_now_profile_cell_wins_losses_container);
        LinearLayout userWinLossStatsContainer = (LinearLayout) userCell
                .findViewById(R.id.playing_now_profile_cell_wins_losses_stat_container);

        userWinLossContainer.setVisibility(View.VISIBLE);
        userWinLossStatsContainer.setVisibility(View.VISIBLE);
      }

      // The bound check covers a ratings list shorter than the user list: with 3 users and 2
      // ratings, the third cell shows no rating.
      if (ChessAppConfig.isLateState() && i < GameDialogs.skillRatings.size())
      {
        TextView userSkillStatsText = (TextView) userCell.findViewById(R.id.playing_now_post_game_user_sr_stat_text);
        LinearLayout userSkillRatingContainer = (LinearLayout) userCell.findViewById(R.id.playing_now_post_game_user_skill_rating_container);
        // skillRatings is read by position, so it must be in the same order as playingNowUsers.
        userSkillStatsText.setText(Integer.toString(GameDialogs.skillRatings.get(i)));
        userSkillRatingContainer.setVisibility(View.VISIBLE);
      }

      // The start button gets its own listener, so tapping it creates a game instead of opening
      // the profile.
      if (ChessAppConfig.isStateTwoThreeOrFive())
      {
        TextView startButton = (TextView) userCell.findViewById(R.id.playing_now_post_game_start_a_game_button);
        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener(new PlayingNowStartGameClickListener(this, user));
      }

      // These checks are not exclusive; one state may turn on several of these views in the same
      // cell.
      if (ChessAppConfig.isUpToStateTwo())
      {
        ImageView userOnlineIndicator = (ImageView) userCell.findViewById(R.id.playing_now_cell_user_online_indicator);
        userOnlineIndicator.setVisibility(View.VISIBLE);
      }

      if (ChessAppConfig.isEarlyState())
      {
        ImageView userStatusImage = (ImageView) userCell.findViewById(R.id.playing_now_cell_user_aux_icon);
        userStatusImage.setVisibility(View.VISIBLE);
      }

      // Set the name.
      userNameText.setText(user.getDisplayName());

      // Set the tile for the recommended user.
      userTile.setupForUser(user);
    }

    // Logged once for each click after all cells are built, whatever the number of users.
    Analytics.getInstance().trackEvent("flows", "game_board", GameDialogs.dialogAnalyticsName, "new_match", "clicked", null, null);
  }

}
