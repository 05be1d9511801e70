/*
 * Hosts a game fragment and answers its GameScreenHost requests, either by starting activities
 * that ActivityRegistry supplies or by finishing itself.
 */
package com.meldelix.wfframework.ui.game;

import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;

/**
 * Activity that displays BaseGameFragment instances.
 */
public class GameActivity extends BaseActivity implements BaseGameFragment.GameScreenHost {
  /**
   * Set when a chat or game activity is started and cleared in onResume, so further requests made
   * before the user comes back start nothing.
   */
  public boolean navigating;

  /** The custom action bar views a game screen inflates in setupActionBar. */
  public android.widget.RelativeLayout actionBarLayout;
  public android.view.View actionBarView;
  public com.meldelix.wfframework.ui.widget.TextView titleText;
  public android.view.View popupIndicator;

  @Override
  public boolean openGameMenu(BaseGameFragment fragment) {
    if (navigating) return false;
    // With no chat class registered the menu is not opened and false is returned, so the fragment
    // keeps its unread count.
    if (ActivityRegistry.getInstance().getChatClass() != null) {
      navigating = true;
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getChatClass());
      startActivity(intent);
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    attachFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    navigating = false;
  }

  @Override
  public void openGameScreen(BaseGameFragment fragment) {
    if (!navigating) {
      navigating = true;
      startActivity(ActivityRegistry.getInstance().createGameIntent(this));
    }
  }

  @Override
  public Fragment createFragment() {
    return FragmentFactory.getInstance().createOptionalGame();
  }


  /** The status line of the game on screen; game screens that show one return it. */
  public String getLastChatMessage() {
    return null;
  }

  @Override
  public void onFinishRequested(BaseGameFragment fragment) {
    // Finishing this activity is how a fragment's returnToGameList takes effect.
    finish();
  }
}
