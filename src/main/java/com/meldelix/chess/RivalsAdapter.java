/*
 * List adapter for a profile's rivals, where each row shows rank, tile, name and the rivalry's
 * wins, losses and draws. Rows are recycled. When a rival's user is not cached, it is fetched by
 * id and RivalUserCallback fills the tile and name once the fetch returns.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

public class RivalsAdapter extends BaseAdapter {

  private final LayoutInflater inflater;
  /**
   * This may be null, and the adapter then shows an empty list.
   */
  private List<WFUserStats> rivals;

  public RivalsAdapter(List<WFUserStats> rivals) {
    this.rivals = rivals;
    Context context = ChessApplication.getChessApplication();
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return (this.rivals != null) ? this.rivals.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return rivals.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are the rivals' player ids.
    return rivals.get(position).mPlayerId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row keeps its old texts and tag until bindRow overwrites them.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.chess_profile_page_rival_cell, parent, false);
    }
    bindRow(position, convertView, (WFUserStats)getItem(position));
    return convertView;
  }

  /**
   * Fills every view of a row from one rival. Ranks are one-based, so position 0 shows "1.".
   */
  private void bindRow(int position, View convertView, WFUserStats rival) {
    // Get Views
    TextView nameView = (TextView)convertView.findViewById(R.id.profile_rival_rank);
    ChessPlayerTileView imageView = (ChessPlayerTileView)convertView.findViewById(R.id.profile_rival_image);
    TextView displayNameView = (TextView)convertView.findViewById(R.id.profile_rival_name);
    TextView winsView = (TextView)convertView.findViewById(R.id.profile_rival_wins);
    TextView lossesView = (TextView)convertView.findViewById(R.id.profile_rival_losses);
    TextView tiesView = (TextView)convertView.findViewById(R.id.profile_rival_draws);

    // Bind Data
    nameView.setText(String.format("%d.", position+1));
    // Clears any name left from a recycled row. The real name is filled in below, either at once
    // or when the async user load completes. The tag names the rival the row now shows, so a load
    // for an earlier rival of this recycled row is dropped.
    displayNameView.setText(null);
    displayNameView.setTag(rival);
    winsView.setText(Integer.toString(rival.mRivalryWins));
    lossesView.setText(Integer.toString(rival.mRivalryLosses));
    tiesView.setText(Integer.toString(rival.mRivalryTies));

    winsView.setTextSizeBestFitOptions(winsView, winsView.getTextSize(), true, false);
    lossesView.setTextSizeBestFitOptions(lossesView, lossesView.getTextSize(), true, false);
    tiesView.setTextSizeBestFitOptions(tiesView, tiesView.getTextSize(), true, false);

    int lastPosition = getCount() - 1;
    // Set background
    int bgRes;
    // The last row gets its own pair of backgrounds, and rows alternate by parity. With 5 rivals,
    // row 4 gets last_1, row 3 gets selector_2 and row 0 gets selector_1.
    if (position == lastPosition) {
      bgRes = position % 2 == 0 ? R.drawable.all_rivals_background_selector_last_1 : R.drawable.all_rivals_background_selector_last_2;
    } else {
      bgRes = position % 2 == 0 ? R.drawable.all_rivals_background_selector_1 : R.drawable.all_rivals_background_selector_2;
    }
    convertView.setBackgroundResource(bgRes);

    // The 4 dp right padding is applied after the background is set, because setting a background
    // drawable can replace the view's padding.
    convertView.setPadding(0, 0, ViewUtils.dpToPx(convertView.getContext(), 4), 0);

    // Get user for player if available and use their info..
    WFUser player = ManagerLocator.getUserManager().getUserById(rival.mPlayerId);
    // A cached user fills the tile and name at once. Otherwise the row keeps an empty name until
    // the fetch returns.
    if (player != null) {
      imageView.setupForUser(player);
      displayNameView.setText(player.getDisplayName());
    } else {
      // The fetch asks for this rival only, and the callback drops the reply if the row has since
      // been rebound to another rival.
      ManagerLocator.getUserManager().fetchUsersByIds(new RivalIdList(this, rival), new RivalUserCallback(this, imageView, displayNameView));
    }
  }

}
