/*
 * Hosts the game screen: the fragment comes from the shared FragmentFactory, built from the
 * launching intent's extras, and onCreate only defers to GameActivity.
 */
package com.meldelix.wfframework.ui.gamenav;

import androidx.fragment.app.Fragment;
import android.os.Bundle;

import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.wfframework.ui.game.GameActivity;

/**
 * This activity shows the game
 */
public class GameNavActivity extends GameActivity {

  /**
   * Creates the fragment
   *
   * @return the game fragment
   */
  @Override
  public Fragment createFragment() {
    // getExtras returns null when the intent carries no extras, and the factory receives that
    // value as is.
    return FragmentFactory.getInstance().createGameFragment(getIntent().getExtras());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
