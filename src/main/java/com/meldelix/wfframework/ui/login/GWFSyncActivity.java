/*
 * Hosts the sync form fragment as a titleless screen and turns its callbacks into an activity
 * result. Connect returns RESULT_OK with the entered email and password in the USER_EMAIL and
 * USER_PASSWORD extras. Cancel returns RESULT_CANCELED with no data. The caller reads the result
 * in onActivityResult, as UserLoginActivity does for request code 1001.
 */
package com.meldelix.wfframework.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.WFApplication;

public class GWFSyncActivity extends BaseActivity implements GWFSyncFragment.SyncListener {

  @Override
  public void onCloseRequested() {
    closeScreen();
  }

  @Override
  public boolean showsActionBar() {
    return false;
  }

  @Override
  public GWFSyncFragment createFragment() {
    return FragmentFactory.getInstance().createLoginPresenter();
  }

  @Override
  public void onSyncCancelled(GWFSyncFragment fragment) {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void onCreate(Bundle _savedInstanceState) {
    // A window feature must be requested before any content is set, so this comes ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(_savedInstanceState);

    WFApplication app = (WFApplication) this.getApplication();
    // For the AmazonAppstore installation source, blur is cleared and the content behind the
    // window is dimmed; every other source sets the blur flag instead.
    if (app.getAppSku().getInstallationSource() == WFApplication.InstallationSource.AmazonAppstore) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    } else {
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

  	// The layout and fragment are attached only after the window flags are settled.
  	setContentView(getLayoutId());
    attachFragment();
  }

  @Override
  public void onConnect(GWFSyncFragment fragment, String email, String password) {
    Intent intent = new Intent();
    intent.putExtra("USER_EMAIL", email);
    intent.putExtra("USER_PASSWORD", password);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }
}
