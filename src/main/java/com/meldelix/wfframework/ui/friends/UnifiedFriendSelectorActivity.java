/*
 * Hosts the Facebook contact list fragment as a friend selector, with a search box in a custom
 * action bar and a pull-to-refresh attacher the fragment can fetch. As the fragment's
 * ContactListHost it starts the Facebook login, opens GWFRenameActivity when contacts change,
 * routes activity results by request code and closes once a game-start result comes back. Search
 * mode hides the fragment's view pager and filters friends on every text change. Back leaves
 * search mode before it leaves the screen.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.PullToRefreshHeaderDelegate;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.widget.EditText;

public class UnifiedFriendSelectorActivity extends BaseActivity implements FacebookContactListFragment.ContactListHost {

    public uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher pullToRefreshAttacher;

    @Override
    public FacebookContactListFragment getFragment() {
        return (FacebookContactListFragment) super.getFragment();
    }

    public void launchAfterLogin(final FacebookContactListFragment fragment) {
        // Starts whichever class the activity registry names as the game entry point.
        final Intent intent = new Intent(this, ActivityRegistry.getInstance().getGameEntryClass());
        startActivity(intent);
    }

    /**
     * @param selector
     *            The FriendSelector fragment.
     * @param didLogin
     *            If the user logged in after choosing.
     * @param newSession
     *            The session handed back with the result.
     */
    @Override
    public void onGameStartResult(final FacebookContactListFragment selector, final boolean didLogin, final GameSession newSession) {

        final WFApplication app = WFApplication.getInstance();
        // finishWithResult decides whether the user counts as logged in; only then is the game
        // entry screen started, and this activity finishes either way.
        final boolean loggedIn = app.finishWithResult(this, didLogin, newSession);

        if (loggedIn) {
            launchAfterLogin(selector);
        }

        finish();
    }

    /*
     * Search!
     */
    public boolean searchActive;
    public ImageButton searchButton;
    public EditText searchEditText;

    /**
     * Search mode switches three views: the pager and button hide and the edit text shows.
     * onBackPressed switches exactly these back.
     */
    public void showSearchBar() {
        getFragment().viewPager.setVisibility(View.GONE);
        searchActive = true;
        // show the 'text' box
        searchEditText.setVisibility(View.VISIBLE);
        // hide the button
        searchButton.setVisibility(View.GONE);

        // set the text to empty, and set focus
        searchEditText.setText("");
        searchEditText.requestFocus();
        // then display the keyboard, per focus
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard only as a soft request, and the focus must already
        // be on the field for it to attach.
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Both views are found in the action bar's custom view and are used later without null
        // checks.
        searchButton = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_search_button);
        searchEditText = (EditText) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_edit_text);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showSearchBar();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every change, including the setText("") in showSearchBar, so opening
                // search applies a filter with the empty text.
                getFragment().filterFriends(s.toString());
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean doneEditingText = false;
                // Only the Search action hides the keyboard and is consumed; other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    doneEditingText = true;
                }
                return doneEditingText;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (searchActive) {
            searchEditText.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            getFragment().viewPager.setVisibility(View.VISIBLE);
            // Leaving search passes null here, while typing passes the current text.
            getFragment().filterFriends(null);
            searchActive = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.ufs_title);
    }

    @Override
    public int getActionBarLayoutId() {
        return R.layout.action_bar_search;
    }

    /*************************************************************************
     * Activity
     *************************************************************************/

    @Override
    public FacebookContactListFragment createFragment() {
        return FragmentFactory.getInstance().createFriendsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        attachFragment();

        final uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.Options headerViewInfo = new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.Options();
        headerViewInfo.headerLayout = R.layout.pull_to_refresh_header;
        // The header layout and transformer are set on the options before get() attaches them.
        headerViewInfo.headerTransformer = new PullToRefreshHeaderDelegate();

        this.setContentView(getContentLayoutId());
        pullToRefreshAttacher = uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.get(this, headerViewInfo);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final FacebookContactListFragment fragment = (FacebookContactListFragment) findFragment();
        // 1004 matches the request code used in onContactsChanged.
        if (requestCode == 1004) {
            // returning from GWFRenameActivity
            fragment.markNeedsReload(resultCode);
        } else if (requestCode == 21005) {
            // Code 21005 is only tracked as a finished Google login; it is not passed to the
            // Google helper or to super.
            Analytics.getTracker().trackEvent("flows", "game_creation", "unified_selector_dialog", "login", "google", "login_finished", null,
                            null, false);
        } else if (requestCode >= 21000 && requestCode <= 21003) {
            WFApplication.getInstance().getExtraProvider();
            // Google sign-in results go to the Google helper, as the login and account screens hand them on.
            WFApplication.getInstance().getGooglePlusHelper().onActivityResult(requestCode, resultCode, data);
        } else {
            // Every other code is treated as a Facebook login result: tracked and stored on the
            // fragment when there is one.
            if (fragment != null) {
                // analytics to measure login flow completion
                Analytics.getTracker().trackEvent("flows", "game_creation", "unified_selector_dialog", "login", "facebook", "login_finished", null,
                                null, false);

                fragment.storeActivityResult(requestCode, resultCode, data);
            }

            // Only this branch passes the result on to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestFacebookLoginFor(final FacebookContactListFragment selector, final AuthCallback callback) {
        // The login start is tracked before the request; the callback receives the outcome.
        Analytics.getTracker().trackEvent("flows", "game_creation", "unified_selector_dialog", "login", "facebook", "login_started", null, null, false);
        Analytics.getFacebookSession().login(this, callback, WFApplication.getFacebookPermissions(), true);
    }

    public void onFragmentLoginResult(final BaseGameActivityFragment fragment, final boolean didLogin) {
        // A failed login reported by the contact list fragment also logs out of Facebook.
        if (fragment instanceof FacebookContactListFragment && !didLogin) {
            Analytics.getFacebookSession().logout(this);
        }
    }

    @Override
    public void onContactsChanged(final FacebookContactListFragment selector) {
        // Request code 1004 routes the rename result back to markNeedsReload in onActivityResult.
        startActivityForResult(new Intent(this, GWFRenameActivity.class), 1004);
        // Lets the orientation follow the device sensor from this point on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void onFragmentReady(final BaseGameActivityFragment fragment) {
    }

    @Override
    public uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher() {
        // Created in onCreate, so this returns null before then.
        return pullToRefreshAttacher;
    }

}
