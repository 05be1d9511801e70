/*
 * Hosts the account settings fragment made by FragmentFactory and acts as its listener. Closing
 * the settings finishes the activity, and Facebook login requests go to the Facebook helper with
 * the app's permission list. The action bar title depends on whether the current user is a guest.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;

/**
 * A trivial activity for hosting the current UserAccountSettingsFragment.
 */
public class UserAccountSettingsActivity extends BaseActivity implements
        UserAccountSettingsFragment.UserAccountSettingsListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        attachFragment();
    }

    @Override
    public String getActionBarTitle() {
        // Guests get their own title string; signed-in users get the regular account settings
        // title.
        int stringRes = AppServices2.getUserCenter().isGuest() ? R.string.feature_button_dropdown_item_user_account_settings_guest
                : R.string.feature_button_dropdown_item_user_account_settings;
        return getResources().getString(stringRes);
    }

    @Override
    public void requestFacebookLogin(UserAccountSettingsFragment fragment, AuthCallback callback) {
        Analytics.getFacebook().login(this, callback, WFApplication.getFacebookPermissions(), false);
    }

    @Override
    public void onSettingsClosed(UserAccountSettingsFragment fragment) {
        finish();
    }

    @Override
    public UserAccountSettingsFragment createFragment() {
        return FragmentFactory.getInstance().createUserAccountSettingsFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 21000 to 21003 go only to the Google Plus helper and skip the base class.
        // Any other result is first stored on the fragment as pending, if the fragment is found,
        // and then passed to the base class.
        switch (requestCode) {
            case 21000:
            case 21001:
            case 21002:
            case 21003: {
                WFApplication.getInstance().getGooglePlusHelper().onActivityResult(requestCode, resultCode, data);
                break;
            }

            default: {
                UserAccountSettingsFragment fragment = (UserAccountSettingsFragment) findFragment(UserAccountSettingsFragment.class);
                if (fragment != null) {
                    fragment.setPendingResult(requestCode, resultCode, data);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

}
