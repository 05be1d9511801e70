/*
 * View holder for the game list's playing-now row, which has cellCount user slots. bindCell runs
 * once per slot index, finds that slot's views and stores them in parallel arrays indexed by slot.
 * It also attaches an AvatarImageListener that toggles those same entries while the avatar loads.
 * ChessAppConfig state checks decide which optional views are looked up and hidden.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class PlayingNowCell extends PlayingNowViewHolder {

  /**
   * Each array is indexed by slot and sized to the inherited cellCount on the first bind. Entries
   * for slots not yet bound stay null.
   */
  public ProgressBar[] spinners;
  public View[] onlineIndicators;
  public ImageView[] auxIcons;
  public View[] crewBadges;

  public LinearLayout[] skillRatingContainers;
  public TextView[] srStatTexts;

  public TextView[] startGameButtons;

  public LinearLayout[] winsLossesContainers;
  public TextView[] winsTexts;
  public TextView[] lossesTexts;

  public TextView titleText;

  final GameListAdapter chessGameListAdapter;

  public PlayingNowCell(GameListAdapter chessGameListAdapter, View cellView) {
    super(chessGameListAdapter, cellView);
    this.chessGameListAdapter = chessGameListAdapter;
    this.titleText = (TextView) cellView.findViewById(R.id.game_list_playing_now_title);
  }

  @Override
  protected void bindCell(View cellView, int cellIndex) {
    super.bindCell(cellView, cellIndex);

    // Each array is allocated only while still null, so binding later slots reuses it and earlier
    // slots keep their views.
    if (this.spinners == null) {
      this.spinners = new ProgressBar[this.cellCount];
    }
    if (this.onlineIndicators == null) {
      this.onlineIndicators = new View[this.cellCount];
    }
    if (this.auxIcons == null) {
      this.auxIcons = new ImageView[this.cellCount];
    }
    if (this.crewBadges == null) {
      this.crewBadges = new View[this.cellCount];
    }
    if (this.skillRatingContainers == null) {
      this.skillRatingContainers = new LinearLayout[this.cellCount];
    }
    if (this.srStatTexts == null) {
      this.srStatTexts = new TextView[this.cellCount];
    }
    if (this.startGameButtons == null) {
      this.startGameButtons = new TextView[this.cellCount];
    }
    if (this.winsLossesContainers == null) {
      this.winsLossesContainers = new LinearLayout[this.cellCount];
    }
    if (this.winsTexts == null) {
      this.winsTexts = new TextView[this.cellCount];
    }
    if (this.lossesTexts == null) {
      this.lossesTexts = new TextView[this.cellCount];
    }

    skillRatingContainers[cellIndex] = (LinearLayout) cellView.findViewById(R.id.playing_now_user_skill_rating_container);
    // The stat text is looked up only in this state; otherwise srStatTexts stays null for the
    // slot. INVISIBLE hides the container but keeps its space in the layout.
    if (ChessAppConfig.isLateState()) {
      skillRatingContainers[cellIndex].setVisibility(View.INVISIBLE);
      srStatTexts[cellIndex] = (TextView) cellView.findViewById(R.id.playing_now_user_sr_stat_text);
    }

    winsLossesContainers[cellIndex] = (LinearLayout) cellView.findViewById(R.id.playing_now_user_wins_losses_container);
    // Same pattern: the win and loss texts are found only in this state and are otherwise left
    // null.
    if (ChessAppConfig.isMidState()) {
      winsLossesContainers[cellIndex].setVisibility(View.INVISIBLE);
      winsTexts[cellIndex] = (TextView) cellView.findViewById(R.id.playing_now_user_stats_wins);
      lossesTexts[cellIndex] = (TextView) cellView.findViewById(R.id.playing_now_user_stats_losses);
    }

    // Assigned before the image listener is created. AvatarImageListener shows this button after
    // loading under the same config check, so until then it stays hidden.
    startGameButtons[cellIndex] = (TextView) cellView.findViewById(R.id.playing_now_start_a_game_button);
    if (ChessAppConfig.isStateTwoThreeOrFive()) {
      startGameButtons[cellIndex].setVisibility(View.INVISIBLE);
      startGameButtons[cellIndex].setText(R.string.playing_now_start_game);
    }

    spinners[cellIndex] = (ProgressBar) cellView.findViewById(R.id.playing_now_cell_user_progress_spinner);
    onlineIndicators[cellIndex] = cellView.findViewById(R.id.playing_now_cell_user_online_indicator);
    crewBadges[cellIndex] = cellView.findViewById(R.id.playing_now_cell_user_crew_badge);
    // Stored in the inherited userImageLoaders array at the same slot index.
    userImageLoaders[cellIndex] = createImageListener(cellIndex);
    auxIcons[cellIndex] = (ImageView) cellView.findViewById(R.id.playing_now_cell_user_aux_icon);
  }

  /**
   * Subclasses can override this to supply a different listener for each slot.
   */
  protected ImageLoadingListener createImageListener(int cellIndex) {
    return new AvatarImageListener(this, cellIndex);
  }
}
