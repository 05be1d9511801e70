/*
 * Sign-in entry screen. If a session exists and the network is up, it goes straight on to the next
 * screen; otherwise it shows the login fragment and serves that fragment's requests.
 * requestLaunchApplication chooses the first-time screen or the game list from the fragment's
 * launch mode, then finishes. Sub-flows return through onActivityResult: code 1001 brings the
 * merge result from GWFSyncActivity back to the fragment, 1013 brings a captcha result, 21000 to
 * 21003 go to the application's GooglePlus helper, and every other code reaches the fragment's
 * setActivityResult.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.meldelix.chess.AppContext;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.WFApplication;
import com.meldelix.sdk.mobileads.util.IntentHelper;
import com.meldelix.wfframework.ui.login.UserLoginFragment.UserLoginConfiguration;
import com.meldelix.wfframework.ui.login.UserLoginFragment.UserLoginConfiguration.LaunchMode;

public class UserLoginActivity extends BaseActivity implements UserLoginFragment.LoginListener {
	/** The last time a Facebook login was started. */
	public long lastLaunchTime;

  @Override
  public void onNewIntent(Intent _intent) {
    super.onNewIntent(_intent);

    // Set the activity's current intents
    this.setIntent(_intent);
  }

	@Override
	public boolean onCreatePanelMenu(int _featureId, Menu _menu) {
	  return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Clears the shared expired flag on every creation, before the session check runs.
	  BaseActivity.sessionExpired = false;

	  // With a ready session, no layout or fragment is attached; requestLaunchApplication(null)
	  // uses a default configuration and finishes this activity.
	  if (this.checkSessionReady()) {
	    this.requestLaunchApplication(null);

	  } else {
	    setContentView(getLayoutId());
	  	attachFragment();
	  }
	}

	@Override
	public void onDestroy() {
	  super.onDestroy();
	}

	/**
	 * Pre-checks for the user to be able to login.
	 */
	public final boolean checkSessionReady() {
	  AppServices2.getInstance().hasSession();

	  // A session alone is not enough: without a network the login form is shown.
	  return AppServices2.getInstance().hasSession() && DeviceUtils.isNetworkAvailable(this);
	}

	@Override
	public UserLoginFragment createFragment() {
		// The extra defaults to false and is copied into the fragment's arguments for the fragment
		// to read.
		boolean deauthorized = getIntent().getBooleanExtra("USER_DEAUTHORIZED", false);
		Bundle args = new Bundle();
		args.putBoolean("USER_DEAUTHORIZED", deauthorized);
		UserLoginFragment userLoginFragment = FragmentFactory.getInstance().createUserLoginFragment();
		userLoginFragment.setArguments(args);

		return userLoginFragment;
	}

	@Override
	public void refreshViews() {
	  // Do nothing here
	}

  @Override
  public void requestLaunchApplication(UserLoginFragment fragment) {
    Intent intent;
    UserLoginConfiguration config;

    if (fragment != null) {
      config = fragment.getConfiguration();

    } else {
      // Used when no fragment exists, so the launch mode is the configuration's default.
      config = new UserLoginConfiguration();
    }

    // FTUE goes to the first-time screen only while it is not completed; once it is completed,
    // FTUE goes to the game list like GAME_LIST. Any other mode throws before finish, so the
    // activity stays open.
    if(config.launchMode == LaunchMode.FTUE && !(AppServices2.getInstance().getUserPreferences().isFirstTimeUserExperienceCompleted())) {
      intent = new Intent(this, ActivityRegistry.getInstance().getFtueClass());
      this.startActivity(intent);

    } else if(config.launchMode == LaunchMode.GAME_LIST || config.launchMode == LaunchMode.FTUE){
      intent = new Intent(this, ActivityRegistry.getInstance().getGameListClass());
        this.startActivityForResult(intent, 0);

    } else {
      throw new IllegalArgumentException("Invalid launch configuration");
    }

    // Finishing after the next screen starts keeps login off the back stack.
    finish();
  }

  @Override
  public void requestLegalPage(UserLoginFragment fragment) {
  	IntentHelper.launchBrowser(this, AppContext.getGameSku(this));
  }

  @Override
  public void onHelpRequested(UserLoginFragment fragment) {
  	IntentHelper.launchBrowser(this, AppContext.getServerHost(this));
  }

  @Override
  public void requestMergeAccount(UserLoginFragment fragment) {
    Intent i = new Intent(this, GWFSyncActivity.class);
    // Code 1001 routes the sync screen's result to the merge branch of onActivityResult.
    this.startActivityForResult(i, 1001);
  }

	@Override
	public void requestFacebookLogin(UserLoginFragment fragment, AuthCallback callback) {
		long currentTime = System.currentTimeMillis();
		// Skips the request when the stored time is not behind the clock. For example, with 1000
		// stored, a request at 1000 is dropped and one at 1001 proceeds; zero means no login has
		// started yet.
		if (lastLaunchTime != 0 && lastLaunchTime >= currentTime) {
			return;
		}

		Analytics.getFacebook().login(this, callback, WFApplication.getFacebookPermissions(), false);

		// The clock is read again after login returns, so the stored time marks the end of this
		// call.
		lastLaunchTime = System.currentTimeMillis();
	}

  @Override
  public void detachFragment(UserLoginFragment fragment) {
    finish();
  }

  /**
   * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
   */
  @Override
  public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
    // The fragment is looked up for every code, and the merge, captcha and default branches all
    // dereference it.
    UserLoginFragment fragment = (UserLoginFragment) findFragment(UserLoginFragment.class);
    switch (_requestCode) {
    case 1001:
      // A cancelled sync sends no data, so null email and password go with the result code.
      if (_data == null) {
        fragment.setMergeResult(_resultCode, null, null);

      } else {
        String email = _data.getStringExtra("USER_EMAIL");
        String password = _data.getStringExtra("USER_PASSWORD");
        fragment.setMergeResult(_resultCode, email, password);
      }
      break;

    case 1013:
  	  fragment.onCaptchaResult(_requestCode, _resultCode);
      break;

    case 21000:
    case 21001:
    case 21002:
    case 21003:
      WFApplication.getInstance().getGooglePlusHelper().onActivityResult(_requestCode, _resultCode, _data);
      break;

    default:
      fragment.setActivityResult(_requestCode, _resultCode, _data);
      // Default codes reach the fragment first and then the superclass.
      super.onActivityResult(_requestCode, _resultCode, _data);
      break;
    }
  }

  @Override
  public boolean allowsUnauthenticated() {
  	return true;
  }

  @Override
  public boolean showsActionBar() {
    return false;
  }

  @Override
  public void onCloseRequested() {
    this.closeScreen();
  }
}
