/*
 * Runs the user search screen, where the search field in the action bar drives a
 * UserSearchFragment and the activity closes once the fragment reports a started game. Each text
 * change cancels any pending delayed refresh, queues a new one 1.5 seconds later for non-empty
 * text, and calls searchUsers at once. The keyboard's search action hides the keyboard and
 * refreshes immediately. onResume puts the field back into search mode on every resume.
 */
package com.meldelix.wfframework.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldelix.chess.GameSession;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.widget.EditText;

public class UserSearchActivity extends BaseActivity
        implements UserSearchFragment.GameCreateListener {

    /**
     * Both views are looked up in setupActionBar, and expandSearch uses them, so setupActionBar
     * must have run before expandSearch is called.
     */
    public ImageButton searchButton;
    public EditText searchEditText;
    // The search list's empty view, looked up once the content fragment's views exist.
    public View emptyView;
    // Used to track state of search editbox expansion in the action bar.
    public boolean searchExpanded;

    //Handler to delay search until user stopped typing.
    public Handler searchHandler = new Handler();
    /**
     * The delayed search passes true to refreshSearch, while the keyboard search action passes
     * false. The fragment may be null when the runnable fires, hence the check.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (getFragment() != null) {
                getFragment().refreshSearch(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentLayout());
        attachFragment();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Setup search button clicking.
        searchButton = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_search_button);
        searchEditText = (EditText) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_edit_text);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandSearch();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Delay search if needed;
                UserSearchActivity.this.searchHandler.removeCallbacks(UserSearchActivity.this.searchRunnable);
                // Typing "a", "ab", "abc" within 1.5 seconds leaves one pending refresh, posted
                // after the last change. Clearing the field leaves none, though searchUsers still
                // runs with the empty text.
                if (s.length() >= 1) {
                    UserSearchActivity.this.searchHandler.postDelayed(UserSearchActivity.this.searchRunnable, 1500 /* 1.5 sec */);
                }

                // Update user search.
                getFragment().searchUsers(s.toString(), null);
            }
        });

        // Give it an "on-click" listener so user can hit the "search"
        // button in the keyboard
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions return false, so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Close the keyboard after search button is clicked.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    getFragment().refreshSearch(false);
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Switches the action bar from title mode to search mode: the title and search button hide,
     * and the edit field shows, takes focus and asks for the soft keyboard. Clearing the text
     * fires afterTextChanged with empty text, which cancels any pending refresh and calls
     * searchUsers with an empty string.
     */
    public void expandSearch() {
        titleView.setVisibility(View.GONE);
        searchExpanded = true;
        searchEditText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        searchEditText.setText("");
        searchEditText.requestFocus();
        InputMethodManager selected = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        selected.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onGameStarted(UserSearchFragment fragment, boolean isBotGame, GameSession gameSession) {
        // Notify with success and whether this a bot game.
        WFApplication application = WFApplication.getInstance();
        // finishWithResult decides whether to open the game entry screen; the activity finishes
        // either way.
        boolean shouldLaunch = application.finishWithResult(UserSearchActivity.this, isBotGame, gameSession);
        if (shouldLaunch) {
            launchNextScreen(fragment);
        }
        finish();
    }

    public void launchNextScreen(UserSearchFragment fragment) {
        // Launch the game entry activity.
        Intent nextIntent = new Intent(this, ActivityRegistry.getInstance().getGameEntryClass());
        startActivity(nextIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-enters search mode through expandSearch, which clears any query typed
        // before the activity was paused.
        emptyView = findViewById(android.R.id.empty);

        // Put the edittext in searching mode automatically.
        expandSearch();
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops a delayed refresh from reaching the fragment after
        // the activity is destroyed.
        searchHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.game_create_list_item_username_title);
    }

    @Override
    public UserSearchFragment createFragment() {
        return FragmentFactory.getInstance().createUserSession();
    }

    @Override
    public int getActionBarLayoutId() {
        return R.layout.action_bar_search;
    }

    @Override
    public UserSearchFragment getFragment() {
        // Narrows the base fragment to UserSearchFragment so that refreshSearch and searchUsers
        // can be called without casts.
        return (UserSearchFragment) super.getFragment();
    }
}
