/*
 * First-run intro screen built on the SMS invite activity. It shows the intro fragment, sends an
 * invite choice either to the Facebook invite dialog or to game creation, hides the action bar
 * while an intro step is shown, and records the first-run date in user preferences whenever it
 * finishes.
 */
package com.meldelix.chess.ui.launch;

import android.os.Bundle;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.FtueIntroFragment;
import com.meldelix.chess.GameHost;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteActivity;

public class FtueActivity extends SmsInviteActivity implements GameHost {
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupFragment();
  }

  @Override
  public BaseFragment createFragment() {
    return new FtueIntroFragment();
  }

  @Override
  public void onInviteSelected(BaseGameActivityFragment fragment, boolean isInviteFlow)
  {
    // isInviteFlow selects between inviting friends and starting game creation directly.
    if (isInviteFlow)
      FacebookInviteManager.getInstance().launchInviteDialog(this);
    else
      FacebookInviteManager.getInstance().launchGameCreate(this);
  }

  @Override
  public void onFragmentClosed(BaseGameActivityFragment fragment)
  {
    // Nothing to do here
  }

  /** A step of the intro is on screen: it takes the whole screen, without the action bar. */
  public void onStepShown() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
  }

  @Override
  public void finish() {
    // Done before super.finish so any exit from the intro, back included, records the first-run
    // date.
    ServiceRegistry.getSessionCenter().getUserPreferences().setFtueDateSet();
    super.finish();
  }
}
