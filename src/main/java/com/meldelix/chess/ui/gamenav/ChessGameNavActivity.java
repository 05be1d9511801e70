package com.meldelix.chess.ui.gamenav;

import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.R;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.wfframework.ui.gamenav.GameNavActivity;

/**
 * Hosts one game fragment built from the extras of the intent that started this activity.
 */
public class ChessGameNavActivity extends GameNavActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the fragment is set up on an activity whose base setup is
    // done.
    attachFragment();
  }

  @Override
  public Fragment createFragment() {
    // Pass through the original calling Extras Bundle, which came from the source Activity,
    // to the one we're setting up:  the GameFragment:
    Intent intent = getIntent();
    FragmentFactory ff = FragmentFactory.getInstance();
    return ff.createGameFragment(intent.getExtras());
  }

  @Override
  public int getActionBarLayoutId() {
    return R.layout.action_bar_default;
  }

  public void setTitleText(String title) {
    titleView.setText(title);
  }
}
