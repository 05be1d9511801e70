/*
 * Hosts the contact list fragment under an action bar that holds a search field. Each edit of the
 * field passes the new text to the fragment's filterContacts; the search button opens the field,
 * and Back first closes it and clears the filter before leaving the screen. When the fragment
 * reports that contacts are loaded, the activity may start the game screen and then finishes. The
 * rename screen's result goes back to the fragment so it can refresh, and the pull-to-refresh
 * attacher built in onCreate is handed to the fragment through getPullToRefreshAttacher.
 */
package com.meldelix.wfframework.ui.facebook;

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
import com.meldelix.chess.AppContext;
import com.meldelix.chess.FragmentHostActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.NavigationBarConfig;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.friends.GWFRenameActivity;
import com.meldelix.wfframework.ui.widget.EditText;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class FacebookContactListActivity extends FragmentHostActivity implements FacebookContactListFragment.FacebookContactListHost {

	/**
	 * True while the search field replaces the title; decides what Back does.
	 */
	public boolean searchActive;
	public ImageButton searchButton;
	public EditText searchEditText;
	public PullToRefreshAttacher pullToRefreshAttacher;

	@Override
	public void setupActionBar() {
		super.setupActionBar();
		
		// Both views come from the custom action bar layout named by getActionBarLayoutId, so they
		// can only be found after super.setupActionBar has run.
		this.searchButton = (ImageButton) this.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_search_button);
		this.searchEditText = (EditText) this.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_edit_text);

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showSearchField();
            }
        });		
        
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
            	// Fires on every change, including a setText made in code, so the list is
            	// refiltered on each keystroke.
            	getContentFragment().filterContacts(s.toString());
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }
        });
        
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean consumed = false;
                // Only the keyboard's search action is consumed; other actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hide the keyboard.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    consumed = true;
                }
                return consumed;
            }
        });

	}
	
    @Override
    public int getActionBarLayoutId() {
        return R.layout.action_bar_search;
    }	
	
	@Override
	public FacebookContactListFragment getContentFragment() {
        return (FacebookContactListFragment) super.getContentFragment();
    }
	
	@Override
	public FacebookContactListFragment createContentFragment() {
		FacebookContactListFragment fragment = FragmentFactory.getInstance().createFacebookHelper();
	    Bundle arguments = new Bundle();
	    Bundle intentExtras = getIntent().getExtras();
	    // Copies the kingdom extra into the fragment's arguments under the same key, or null when
	    // the intent has no extras.
	    arguments.putString("FACEBOOK_CONTACT_LIST_KINGDOM",
	    		intentExtras != null ? intentExtras.getString("FACEBOOK_CONTACT_LIST_KINGDOM") : null);
	    fragment.setArguments(arguments);		
	    return fragment;
	}
	
	@Override
	public String getActionBarTitle() {
		return getString(R.string.game_list_item_facebook_title);
	}	
	
    // Event handlers

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(getContentLayoutId());
        addContentFragment();
        
        // configure the pull to refresh
        PullToRefreshAttacher.Options refreshHeader = new PullToRefreshAttacher.Options();
        refreshHeader.headerLayout = R.layout.pull_to_refresh_header;
        refreshHeader.headerTransformer = new NavigationBarConfig();
        
        setContentView(getContentLayoutId());
        // Built after the content layout is set; the fragment reaches it through
        // getPullToRefreshAttacher.
        pullToRefreshAttacher = PullToRefreshAttacher.get(this, refreshHeader);	        

    }	

    public void showSearchField(){
        actionBarTitleView.setVisibility(View.GONE);
        searchActive = true;
        searchEditText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged, so the fragment receives filterContacts("") as
        // the field opens.
        searchEditText.setText("");
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }    
        
    @Override
    public void onBackPressed()
    {
        if (searchActive) {
        	searchEditText.setVisibility(View.GONE);
        	searchButton.setVisibility(View.VISIBLE);
            actionBarTitleView.setVisibility(View.VISIBLE);
        	// Clears the filter; this Back press is consumed, so a second one is needed to leave
        	// the screen.
        	getContentFragment().filterContacts(null);
            searchActive = false;
        } else {
        	super.onBackPressed();
        }
    }         


    @Override
    public void onFacebookContactsLoaded(final FacebookContactListFragment fragment, final boolean autoLaunchNewGame, final GameSession gameSession)
    {
        // The game screen starts only when finishWithResult returns true; the activity finishes
        // either way.
        if (AppContext.getInstance().finishWithResult(this, autoLaunchNewGame, gameSession))
        {
            launchGame(fragment);
        }
        finish();
    }

    /**
     * Launches the game activity.
     */
    public void launchGame(final FacebookContactListFragment fragment)
    {
        // Starts the game entry class registered in ActivityRegistry, with no extras.
        Intent intent = new Intent(this, ActivityRegistry.getInstance().getGameEntryClass());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        FacebookContactListFragment facebookContactListFragment = (FacebookContactListFragment) findFragment();

        // Result of the GWFRenameActivity started in showRenameNotification
        if (requestCode == 1004) {
            // 1004 is the request code used by showRenameNotification; the result code goes to the
            // fragment and is not passed to super.
            facebookContactListFragment.onRefreshNeeded(resultCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    
    @Override
    public void showRenameNotification(final FacebookContactListFragment fragment)
    {
        Intent intent = new Intent(this, GWFRenameActivity.class);
        this.startActivityForResult(intent, 1004);
        // Lets the screen orientation follow the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);          
    }
    

	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return this.pullToRefreshAttacher;
	}


}
