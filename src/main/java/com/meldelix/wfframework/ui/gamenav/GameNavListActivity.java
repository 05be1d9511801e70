package com.meldelix.wfframework.ui.gamenav;

import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.FragmentFactory;

/**
 * The activity hosting the game navigation list
 */
public class GameNavListActivity extends BaseActivity {
  /**
   * Creates the fragment
   *
   * @return the created fragment
   */
  @Override
  public BaseDialogFragment createFragment() {
    return FragmentFactory.getInstance().createGameNavListFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The content view is set first so the fragment attached next has its layout in place.
    setContentView(getLayoutId());
    attachFragment();
  }
}
