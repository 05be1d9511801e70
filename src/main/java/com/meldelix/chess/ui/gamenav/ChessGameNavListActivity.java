/*
 * Game list screen that reads which screen opened it from the launch Intent's "incomingSource"
 * extra and answers the profiles host with it. The parsed origin is returned as the source type,
 * going back is refused only for the top-100 leaderboard origin, and the title is always the short
 * games-list string.
 */
package com.meldelix.chess.ui.gamenav;

import android.os.Bundle;

import com.meldelix.chess.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource.IncomingSource;
import com.meldelix.chess.ui.profiles.ProfilesHost;
import com.meldelix.wfframework.ui.gamenav.GameNavListActivity;

public class ChessGameNavListActivity extends GameNavListActivity implements ProfilesHost
{
  public IncomingSource incomingSource;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String source = getIntent().getStringExtra("incomingSource");
    // valueOf throws on a missing or unknown name, so an absent extra leaves incomingSource null,
    // which canGoBack treats as allowed.
    try {
      incomingSource = IncomingSource.valueOf(source);
    } catch (Exception e) {
      incomingSource = null;
    }
  }

  @Override
  public IncomingSource getSourceType() {
    return incomingSource;
  }

  @Override
  public int getActionBarLayoutId() {
    return R.layout.action_bar_default;
  }

  public void setTitleText(String title) {
    titleView.setText(title);
  }

  @Override
  public boolean canGoBack() {
    return incomingSource != IncomingSource.LEADERBOARD_TOP100;
  }

  @Override
  public String getTitleText() {
    return getString(R.string.GamesListTitleShort);
  }
}
