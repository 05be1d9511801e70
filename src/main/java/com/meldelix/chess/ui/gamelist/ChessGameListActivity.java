/*
 * Drives the main tabbed screen that hosts the profile, game list, leaderboard, optional club and
 * game-creation pages inside one ViewPager whose tab strip lives in a custom action bar. A static
 * block reads the club feature flag once and fixes the tab count and the game-creation index from
 * it, and the pager adapter, tab listeners and badge logic all branch on those values. Club
 * member-count callbacks add to an unread counter that feeds the badge on tab 3, and selecting
 * that tab clears it. The activity also shows rematch and no-friends dialogs, routes activity
 * results and back presses, and moves to the tab named by a launch intent or pending session state
 * on each resume.
 */
package com.meldelix.chess.ui.gamelist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AdContainerEvent;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.ClubFragment;
import com.meldelix.chess.ClubManager;
import com.meldelix.chess.ClubNavigator;
import com.meldelix.chess.ClubsListFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.PageStateHandler;
import com.meldelix.chess.R;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.chess.ui.profiles.ProfilesHost;
import com.meldelix.chess.widget.YourTurnAppWidgetProvider;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListActivity;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

import java.util.List;
import java.util.Map;

/**
 * Registers with the club manager as a member listener in onCreate and removes itself in
 * onDestroy, so member callbacks only reach a live activity.
 */
public class ChessGameListActivity extends GameListActivity implements ChessGameListFragment.GameListListener, ProfilesHost, ClubManager.MemberChangeListener{
    
    // UI elements
    public PagerSlidingTabStrip tabStrip;
    /**
     * Set in setupActionBar from the layout; later code such as onBackPressed, onResume and
     * updateInviteBadge reads it without a null check, so setupActionBar must run first.
     */
    public ViewPager viewPager;

    /**
     * Total number of pager pages: 5 with clubs enabled, 4 without. It is static final, so it
     * keeps its class-load value for the life of the process.
     */
    public static final int tabCount;
    /**
     * Index of the game-creation page, which is always the last tab: 4 with clubs, 3 without, in
     * which case it takes the slot the club tab would use.
     */
    public static final int gameCreationTab;
    /**
     * Running count of club members reported by onMemberCountChanged, shown on the club tab badge
     * and reset to 0 when the club tab is opened or the badge is hidden.
     */
    public int unreadCount = 0;
    /**
     * Carries the club-page selected flag and is posted on the EventBus after every page
     * selection.
     */
    public PageStateHandler pageStateHandler;

    /**
     * When the current game's id matches this value, hostOpenInviteFlow asks the game screen to
     * open its chat and then sets this back to 0.
     */
    public long pendingChatGameId;
    /**
     * Read once at class load; every club branch in this class tests this copy rather than asking
     * the club manager again.
     */
    public static boolean clubsEnabled;

    static {
        // Runs once when the class loads, so this call needs the club manager to be available
        // before the activity class is first used.
        boolean enabled = ServiceRegistry.getClubManager().isClubFeatureEnabled();
        clubsEnabled = enabled;
        // Example: enabled gives tabs 0 profile, 1 game list, 2 leaderboard, 3 club, 4 creation;
        // disabled gives 0, 1, 2 and 3 creation.
        gameCreationTab = enabled ? 4 : 3;
        tabCount = enabled ? 5 : 4;
    }

    /**
     * Sets up the action bar with Custom nav.
     */
    @Override
    public void setupActionBar(){
        // Inflate the custom action bar layout
        View rootView = getLayoutInflater().inflate(R.layout.game_list_action_bar, null);

        // Use the custom navigation bar background
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_background));
        // The custom view replaces the default title, and the tab strip is taken from it below.
        getSupportActionBar().setCustomView(rootView);

        // Show only the custom view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ((Toolbar) rootView.getParent()).setContentInsetsAbsolute(0, 0);

        // sets up the tab strip
        tabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);
        // Zero padding plus shouldExpand makes the tabs share the full width of the bar evenly.
        tabStrip.setPadding(0, 0, 0, 0);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColorResource(R.color.game_list_action_bar_divider);
        tabStrip.setTabBackground(R.drawable.game_list_action_bar_tab);
        tabStrip.setIndicatorColorResource(R.color.tab_indicator);
        
        // Set the indicator bottom margin to pull in the indicator underneath the bottom border of the tab
        int margin = getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_bottom_margin);
        tabStrip.setIndicatorBottomMargin(margin);
        
        // Set the indicator height
        int height = getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_height);
        tabStrip.setIndicatorHeight(height);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPx(this, 10));

        // Tracks whether the clubs page is selected
        pageStateHandler = new PageStateHandler();
        
        // sets up the view pager
        viewPager = (ViewPager)findViewById(R.id.pager);
        // Built with the support fragment manager so pages are saved and restored as fragment
        // state.
        GameListPagerAdapter adapter = new GameListPagerAdapter(getSupportFragmentManager());
        
        if (viewPager != null){
            // A limit equal to the tab count keeps every page alive off screen, so switching tabs
            // never rebuilds a fragment.
            viewPager.setOffscreenPageLimit(tabCount);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            // A zero dip value converts to 0 pixels, so pages sit flush with no gap.
            final float pageMarginPx =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            viewPager.setPageMargin((int) pageMarginPx);

            // Start on the game list tab
            viewPager.setCurrentItem(1);
        }
        
        // Sends one main_nav analytics event per tab tap, naming the tapped page.
        tabStrip.setOnTabClickedListener(new PagerSlidingTabStrip.OnTabClickedListener() {
            
            @Override
            public void onTabClicked(View v, int currentPageIndex) {
                // Don't send analytics when we're clicking on the current page
                if (ChessGameListActivity.getViewPager(ChessGameListActivity.this).getCurrentItem() == currentPageIndex) {
                    return;
                }
                
                // Stays empty only if the index matches no branch, and the event is still logged
                // with that empty name.
                String page = "";
                
                if (currentPageIndex == 0) {
                    page = "profile";
                }
                else if (currentPageIndex == 1) {
                    page = "gamelist";
                }
                else if (currentPageIndex == 2) {
                    AnalyticsTracker.getInstance().logCount("flows", "leaderboard", "clicked", null, null, null, null);
                    page = "leaderboard";
                }
                else if (currentPageIndex == gameCreationTab) {
                    // Tested before the club branch, so with clubs disabled index 3 is reported as
                    // game_creation and the club branch cannot match.
                    page = "game_creation";
                }
                else if (clubsEnabled && currentPageIndex == 3) {
                    page = "club";
                }
                // The leaderboard tab therefore logs two events: its own leaderboard count above
                // and this navigation count.
                AnalyticsTracker.getInstance().logCount("flows", "main_nav", page, "clicked", null, null, null);
            }
        });
        
        // Combines scroll-state tracking with page selection so that pages reached by dragging can
        // be told apart from ones set in code.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            // Stores the last known onPageScrollStateChanged state so that we can determine if
            // this is driven by the state changing from the user dragging, or if this is a 
            // side effect of the programmatic scrolling.
            public int lastScrollState = ViewPager.SCROLL_STATE_IDLE;
            
            // Tracks whether the user has scrolled
            public boolean userScrolled = false;
            
            @Override
            public void onPageSelected(int position) {
                // userScrolled is only true when the previous scroll state was dragging, so pages
                // set through setCurrentItem skip onPageSettled. The flag is cleared so a later
                // programmatic change is not counted as a drag.
                if (userScrolled) {
                    onPageSettled(position);
                    userScrolled = false;
                }
                
                // Arriving on the profile tab, by drag or in code, opens the current user's
                // profile with the main-nav source.
                if (position == 0) {
                    com.meldelix.chess.ChessSession.getInstance().openProfile(
                        ServiceRegistry.getUserCenter().getCurrentUser(),
                        com.meldelix.chess.ProfileSource.MAIN_NAV,
                        false
                    );
                }

                // Clear the selected state
                ChessGameListActivity.getPageStateHandler(ChessGameListActivity.this).setSelected(false);
                // there is a tab for clubs
                if(clubsEnabled) {
                    // when user navigates to club tab
                    if (position == 3) {

                        // Reset the unread count for the club tab
                        ChessGameListActivity.setUnreadCount(ChessGameListActivity.this, 0);
                        // when page is selected
                        ChessGameListActivity.getPageStateHandler(ChessGameListActivity.this).setSelected(true);

                        // Mark the clubs tab as seen
                        ServiceRegistry.getClubManager().setAudioEnabled(true);

                        // Update the new club tab message bubble
                        ChessGameListActivity activity = ChessGameListActivity.this;
                        // Runs after unreadCount was set to 0, so the badge always hides here and
                        // the pulse animation stops.
                        activity.updateInviteBadge(ChessGameListActivity.getUnreadCount(activity));
                    }
                }
                // Signal to all views using the event bus that page changed / settled.
                EventBus.getDefault().post(ChessGameListActivity.getPageStateHandler(ChessGameListActivity.this));
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // If the user scrolled by dragging set our flag to send analytics
                if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Set when a state change follows a drag, which is the change to settling or
                    // idle that comes before onPageSelected reports the new page.
                    userScrolled = true;
                }
                
                // Remembered so the next callback can tell whether this change came from a drag.
                lastScrollState = state;
            }
            
            public void onPageSettled(int position) {
                
            }
        });
    }
    
    @Override
    public void showRematchDialog(final long gameId, final ResultCallback<WFGame> callback) {
        // The dialog id doubles as the button id passed back to the listener, where it is compared
        // with the rematch key.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this, DialogKey.GameFragment_Rematch.ordinal());

        // The active practice game is fetched up front so the message choice below can tell
        // whether another practice game is already running.
        final WFGame game = ServiceRegistry.getGameCenter().getGame(gameId);
        final WFGame pMGame = ((ChessGameController) ServiceRegistry.getGameCenter()).findActivePracticeGame();
        // With no game for this id, nothing is shown and the callback is never called.
        if(game == null) {
            return;
        }
        // Query the service for the latest game status incase it has changes since the view has been loaded.
        int gameCount = ServiceRegistry.getGameCenter().countActiveGamesAgainst(game.getOpponentId());
        if (game.isPracticeModeCreateType() == true && pMGame != null) {
            builder.setMessage(getString(R.string.practice_mode_multiple_dialog_detail));
        } else if (gameCount == 0 || (game.isPracticeModeCreateType() == true && pMGame == null)) {
            // Also chosen for a practice game when no practice game is active, even if gameCount
            // is higher.
            builder.setMessage(getString(R.string.game_rematch_message));
        } else if (gameCount == 1) {
            builder.setMessage(getString(R.string.game_rematch_message_single));
        } else {
            // Example: three active games against this opponent gives the multiple-games message
            // formatted with 3.
            builder.setMessage(getString(R.string.game_rematch_message_multiple, gameCount));
        }

        builder.setTitle(getString(R.string.game_rematch_title));
        builder.setNegativeButton(getString(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(getString(R.string.game_rematch_okay));

        WFNewAlertDialogFragment dialog = builder.build();
        // The positive, negative and cancel paths each end by calling the callback with null, and
        // the neutral path does nothing.
        dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onPositiveClicked(int btn, String fragmentId) {
                // Create rematch game.
                if(btn == DialogKey.GameFragment_Rematch.ordinal()) {
                    // practice games are recreated with the same difficulty
                    if(game.isPracticeModeCreateType() == false) {
                        // Ordinary games use the game center's rematch, which is passed the
                        // caller's callback as well.
                        ServiceRegistry.getGameCenter().createRematch(gameId, callback);
                    } else {
                        // The difficulty is read from the custom data under
                        // practiceModeDifficulty; Integer.parseInt throws if that value is missing
                        // or not a number.
                        Map<String,String> customData = game.getCustomData();
                        ((ChessGameController) ServiceRegistry.getGameCenter()).createPracticeGameWithDifficulty(callback,
                                Integer.parseInt(customData.get("practiceModeDifficulty")), false);
                    }
                } else {
                    // When the button id is not the rematch key, a practice game is still
                    // recreated at the same difficulty.
                    if (game.isPracticeModeCreateType() == true) {
                        Map<String,String> customData = game.getCustomData();
                        ((ChessGameController) ServiceRegistry.getGameCenter()).createPracticeGameWithDifficulty(callback,
                                Integer.parseInt(customData.get("practiceModeDifficulty")), false);
                    } else {
                        // Otherwise the first game returned by this lookup is opened in the game
                        // list fragment; get(0) throws if the list is empty.
                        List<WFGame> games = ((ChessGameController) ServiceRegistry.getGameCenter()).getGamesByOpponent(-1L, 1);
                        final long activeGameId = games.get(0).getGameId();
                        // Open the existing game.
                        ((ChessGameListFragment) ChessGameListActivity.findFragment(ChessGameListActivity.this,
                                GameListFragment.class)).openGame(activeGameId);
                    }
                }

                // Called after the rematch or open step starts, so the result passed here is null
                // rather than the created game.
                if (callback != null) {
                    callback.onComplete(null);
                }
            }

            @Override
            public void onNegativeClicked(int btn, String fragmentId) {
                // Declining still finishes the caller's flow with a null result.
                if (callback != null) {
                    callback.onComplete(null);
                }
            }

            @Override
            public void onNeutralClicked(int btn, String fragmentId) {
            }

            @Override
            public void onDialogCancelled(int btn) {
                // Dismissing the dialog is treated like declining.
                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });

        // The dialog is added with a tag built from its id, and commitAllowingStateLoss lets this
        // run even after the activity state is saved, at the cost of the dialog being lost if that
        // state is restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "dialog" + dialog.getDialogId());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void hostOpenInviteFlow(GameListFragment fragment) {
        // Check to make sure no action is already in progress.
        if (actionInProgress) {
            // actionInProgress is set below but not cleared in this class, so a repeat tap is
            // ignored until the base class resets it.
            return;
        }

        // With no current game nothing starts and the guard flag stays unset.
        GameSession game = ServiceRegistry.getGameCenter().getCurrentGame();
        if (game != null) {
            // Set before startActivity so a second tap during the launch is ignored.
            actionInProgress = true;
            Intent intent = ActivityRegistry.getInstance().createGameIntent(this);
            // The viewChat extra is added only once: the pending id is cleared right after it
            // matches.
            if(game.getGameId() == pendingChatGameId) {
                intent.putExtra("viewChat", true);
                // 0 means no pending chat request.
                pendingChatGameId = 0;
            }
            startActivity(intent);
        }
    }

    @Override
    public void hostRequestRefresh(GameListFragment fragment, boolean isInvite) {
        // Opens the SMS invite screen marked as coming from the game list and logs the same
        // source.
        Intent i = new Intent(this, ActivityRegistry.getInstance().getSmsInviteClass());
        i.putExtra("from_game_list", true);
        startActivity(i);
        AnalyticsTracker.getInstance().logCountEvent("flows", "invite", "sms", "click", null, "from_game_list", null, null, false);
    }

    @Override
    public void hostOpenPrompt(GameListFragment fragment) {
        if (actionInProgress) {
            return;
        }
        // Moves to the game-creation tab, which is index 4 or 3 depending on the club flag.
        if (viewPager != null) {
            viewPager.setCurrentItem(gameCreationTab);
        }
    }

    @Override
    public void onSmsInviteRequested(GameCreateFragment fragment) {
        // The base class handles the request; only the analytics event is added here.
        super.onSmsInviteRequested(fragment);
        AnalyticsTracker.getInstance().logCountEvent("flows", "invite", "sms", "click", null, "from_game_creation", null, null, false);
    }

    @Override
    public void onMemberCountChanged(int count) {
        // Only counts from 1 to 99 are added, e.g. unreadCount 5 plus count 3 gives 8, while 0 or
        // 150 leave it at 5. The badge is refreshed in every case.
        if(count > 0 && count < 100) {
            unreadCount = unreadCount + count;
        }
        // updateInviteBadge may reset unreadCount to 0 when the badge cannot be shown.
        updateInviteBadge(unreadCount);

    }

    // Updates the new game invite badge
    public void updateInviteBadge(int count) {
        // Without clubs there is no club tab, and child 3 would be the game-creation tab.
        if(!clubsEnabled) return;
        // Update the new game badge
        View clubButton = tabStrip.getTabContainer().getChildAt(3);
        // The club tab view must contain both a tab_badge and a tab_text_view child, found by id
        // below.
        TextView badge = (com.meldelix.wfframework.ui.widget.TextView) clubButton.findViewById(R.id.tab_badge);

        // If the tab is showing, and not the current tab
        View icon = clubButton.findViewById(R.id.tab_text_view);
        // The badge shows only for a positive count while another tab is in view and the club
        // manager allows it, so opening the club tab always hides it.
        if (count > 0 && viewPager.getCurrentItem() != 3 && ServiceRegistry.getClubManager().shouldShowBadge()) {
            // Set the text
            if(count >= 100) {
                // Counts of 100 or more are capped in the label, e.g. 150 shows as 100+ and 42
                // shows as 42.
                badge.setText("100+");
            } else {
                badge.setText(String.format("%d", count));
            }
            badge.setVisibility(View.VISIBLE);
            icon.startAnimation(ViewUtils.createDefaultPulse());

        } else {
            // Hiding the badge also drops the stored count, so later counts start again from zero.
            unreadCount = 0;
            badge.setText(null);
            badge.setVisibility(View.GONE);
            icon.clearAnimation();
        }
    }

    @Override
    public void onFindFriendsRequested(BaseGameActivityFragment fragment, boolean isInApp) {
        // The base class handles the request first; the dialog below is only added when feature L
        // is on and Facebook invites are not eligible.
        super.onFindFriendsRequested(fragment, isInApp);

        if(AppContext.getInstance().isFeatureL() && (false == FacebookInviteManager.getInstance().isEligible())) {
            // Show a message dialog
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this, DialogKey.GameListFragment_Error.ordinal());

            builder.setMessage(getString(R.string.game_list_item_mfs_no_friends_message));
            builder.setTitle(getString(R.string.game_list_item_mfs_no_friends_title));
            builder.setPositiveButton(getString(R.string.game_rematch_okay));

            // The dialog has only an OK button and needs no result, so every listener method is
            // empty.
            WFNewAlertDialogFragment alertDialog = builder.build();
            alertDialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                @Override
                public void onPositiveClicked(int buttonID, String entityID) {
                }

                @Override
                public void onNegativeClicked(int buttonID, String entityID) {
                }

                @Override
                public void onNeutralClicked(int buttonID, String entityID) {
                }

                @Override
                public void onDialogCancelled(int buttonID) {
                }
            });

            // Added the same way as the rematch dialog, with a tag made from its id and a commit
            // that allows state loss.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(alertDialog, "dialog" + alertDialog.getDialogId());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 21000 to 21003 all go to the Google Plus helper. Every code then reaches
        // the base class below.
        switch (requestCode) {
        case 21000:
        case 21001:
        case 21002:
        case 21003: {
            AppContext.getInstance().getGooglePlusHelper().onActivityResult(requestCode, resultCode, data);
            break;
        }
        // For 21004 the user is reloaded in the background only when the result code is 10001; the
        // result is delivered on the UI thread.
        case 21004: {
            if (resultCode == 10001) {
                ServiceRegistry.getUserCenter().loadCurrentUser(null, com.meldelix.chess.ThreadMode.BackgroundThreadCallbackToUI);
            }
        }
        break;
        default:
            break;
        }
        // Runs after the switch for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The FTUE highlight points at rows of the game list, so the game list tab is brought into view. */
    public void attachFtueFragment(ChessGameListFragment fragment) {
        // Jumps without animation so the game list rows are in view at once.
        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The game list fragment gets the first chance to consume the back press.
        GameListFragment fragment = (GameListFragment)findFragment(GameListFragment.class);
        if (fragment != null && fragment.handleBackPressed()) {
            return;
        }
        // Only the game list tab passes back to the base activity; from any other tab back returns
        // to tab 1.
        if (viewPager.getCurrentItem() == 1) {
            super.onBackPressed();
        } else {
            // The settings fragment can consume back, for example to leave one of its own screens,
            // before the pager moves.
            SettingsFragment settingsFragment = (SettingsFragment)findFragment(SettingsFragment.class);
            if (settingsFragment != null && settingsFragment.handleBackPressed()) {
                return;
            }
            // Animated return to the game list tab.
            viewPager.setCurrentItem(1, true);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the listener is added and before updateInviteBadge, because both the
        // badge and the listener's callbacks use tabStrip and viewPager.
        setupActionBar();

        // Undone in onDestroy by removing this activity from memberListeners.
        ServiceRegistry.getClubManager().addMemberListener(this);

        // Passing 1 shows a badge of 1 when no club request is pending and the badge conditions in
        // updateInviteBadge hold.
        if(clubsEnabled && !ServiceRegistry.getClubManager().isRequestPending()) {
            updateInviteBadge(1);
        }

        // Matched by the unregister call in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this, AdContainerEvent.class);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(ChessApplication.getChessApplication(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The launcher is registered during onCreate, before the activity starts, which
            // registerForActivityResult requires.
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                onNotificationPermissionResult(isGranted);
            }).launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public final void onNotificationPermissionResult(boolean isGranted){
    }

    @Override
    public void onDestroy() {
        // Tears down in the reverse order of onCreate before the base class runs its own teardown.
        EventBus.getDefault().unregister(this, AdContainerEvent.class);
        // Removing this listener keeps the club manager from calling back into a destroyed
        // activity.
        ServiceRegistry.getClubManager().memberListeners.remove(this);
        super.onDestroy();
    }

    public void onEventMainThread(AdContainerEvent event) {
        // The ad container may be absent from the layout, so a null result is skipped.
        final View adContainer = findViewById(R.id.ad_container);
        if (adContainer != null) {
            // Collapses the container to zero height rather than removing it; requestLayout
            // applies the new height.
            adContainer.getLayoutParams().height = 0;
            adContainer.requestLayout();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The base class handles the new intent first.
        super.onNewIntent(intent);
        // onResume, which always follows, handles the intent now held as the activity's own.
        setIntent(intent);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // look for deep links that we intercept at our splash activity so we can navigate to the proper tab
        if (ChessApplication.getSessionState() != -1) {
            // Switched without animation so the screen opens directly on the target tab.
            viewPager.setCurrentItem(ChessApplication.getSessionState(), false);
            // Reset so the same pending tab is not applied again on the next resume.
            ChessApplication.setSessionState(-1);
        }

        // Runs on every resume, including after onNewIntent replaced the stored intent.
        handleLaunchIntent(getIntent());
    }
    
    public final void handleLaunchIntent(Intent intent) {
        // No intent means nothing to act on.
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("selected_tab")) {
            // Show whichever tab the user has chosen
            int selectedTab = intent.getIntExtra("selected_tab", 1);
            // Only indexes 0 to tabCount minus 1 are used; with four tabs a value of 4 is ignored,
            // and a missing value falls back to 1.
            if (selectedTab < tabCount && selectedTab >= 0) {
                viewPager.getChildAt(selectedTab);
                viewPager.setCurrentItem(selectedTab);
            }
        }
        
        // When launched from App Widget, send analytics events
        if (intent.hasExtra("flowed_from") && YourTurnAppWidgetProvider.CLASS_NAME.equals(intent.getStringExtra("flowed_from"))) {
            // Only the header and create-game widget actions are logged; other actions from the
            // widget are not.
            if ("com.meldelix.chess.yourturnwidget.HEADER_ACTION".equals(intent.getAction())) {
                AnalyticsTracker.getInstance().logCountEvent("flows", "widget", "launch_app", "click", null, null, null, null, false);
            } else if ("com.meldelix.chess.yourturnwidget.CREATE_GAME_ACTION".equals(intent.getAction())) {
                AnalyticsTracker.getInstance().logCountEvent("flows", "widget", "game_creation", "click", null, null, null, null, false);
            }
        }
    }
    
    /**
     * A FragmentStatePagerAdapter that builds each page on demand and supplies the tab icons. The
     * club page can be swapped at run time between the clubs list and club chat.
     */
    public class GameListPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        
        /**
         * Kept so FragmentSwitchListener can remove the current club fragment directly.
         */
        public FragmentManager fragmentManager = null;
        /**
         * The club fragment now in the pager; it is passed into createTabFragment and replaced on
         * each switch.
         */
        public Fragment currentFragment;

        // for gameListFragment
        public FragmentSwitchListener fragmentSwitcher = new FragmentSwitchListener();

        /**
         * Given to the club fragments so they can ask the adapter to switch between chat and the
         * clubs list.
         */
        public final class FragmentSwitchListener implements ClubNavigator {
            public FragmentSwitchListener() {
            }

            @Override
            public void onChatTypeSelected(ClubNavigator.ClubScreen clubScreen) {
                // The old fragment is removed before the new one is made; notifyDataSetChanged
                // then rebuilds the club page because getItemPosition reports club fragments as
                // POSITION_NONE.
                fragmentManager.beginTransaction().remove(currentFragment).commit();
                if(clubScreen == ClubNavigator.ClubScreen.CHAT) {
                    currentFragment = ClubFragment.newInstance(fragmentSwitcher);
                } else {
                    currentFragment = ClubsListFragment.newInstance(fragmentSwitcher);
                }
                // Makes the pager call getItemPosition on each page and rebuild those marked
                // POSITION_NONE.
                notifyDataSetChanged();
            }
        }

        /**
         * The same manager is used by the base adapter and by FragmentSwitchListener.
         */
        public GameListPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }
        
        @Override
        public int getCount() {
            // Depends on the club flag read at class load: 5 or 4.
            return tabCount;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // Club fragments are swapped at runtime, so they are always re-created
            if(object instanceof ClubsListFragment || object instanceof ClubFragment) {
                // POSITION_NONE makes the pager drop and recreate the club page after
                // notifyDataSetChanged; every other page keeps its fragment.
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Order matters: the game-creation index is tested before the club index, so with
            // clubs off position 3 creates the game-creation page.
            if (position == 1) {
                return ChessGameListActivity.super.createFragment();
            } else if (position == 0) {
                return new ChessGameListProfileFragment();
            } else if (position == 2) {
                return FragmentFactory.getInstance().createEmptyFragment();
            } else if (position == gameCreationTab) {
                return FragmentFactory.getInstance().createGameListAdapter();
            }  else if (clubsEnabled && position == 3) {
                // Create the club fragment or the clubs list fragment
                currentFragment = ChessGameListActivity.this.createTabFragment(currentFragment, fragmentSwitcher);
                // The result is kept as currentFragment so a later rebuild or switch starts from
                // it.
                return currentFragment;
            } else {
                return null;
            }
        }
        
        @Override
        public float getPageWidth(int position) {
            // Called whenever the pager measures page 2, so this event can be logged many times;
            // the width is the default.
            if (position == 2) {
                AnalyticsTracker.getInstance().logCount("flows", "game_list", "plus_button", "clicked", null, "1", null);
            }
            
            return super.getPageWidth(position);
        }

        @Override
        public PagerSlidingTabStrip.IconTabProvider.TabIcon getPageIcon(int position) {
            // Icons follow the same position mapping as getItem, all placed to the left.
            if(position == 0) {
                return new PagerSlidingTabStrip.IconTabProvider.TabIcon(R.drawable.stats, PagerSlidingTabStrip.IconTabProvider.IconPosition.LEFT);
            }

            if(position == 1) {
                return new PagerSlidingTabStrip.IconTabProvider.TabIcon(R.drawable.home, PagerSlidingTabStrip.IconTabProvider.IconPosition.LEFT);
            }
            
            else if (position == 2) {
                return new PagerSlidingTabStrip.IconTabProvider.TabIcon(R.drawable.leaderboards, PagerSlidingTabStrip.IconTabProvider.IconPosition.LEFT);
            } 
            else if (position == gameCreationTab) {
                return new PagerSlidingTabStrip.IconTabProvider.TabIcon(R.drawable.new_game, PagerSlidingTabStrip.IconTabProvider.IconPosition.LEFT);
            } 

            else if (clubsEnabled && position == 3) {
                return new PagerSlidingTabStrip.IconTabProvider.TabIcon(R.drawable.clubs, PagerSlidingTabStrip.IconTabProvider.IconPosition.LEFT);
            }
            else {
                return null;
            }
        }
        
    } 

    /**
     * Fetches the user's clubId for analytics, notifies any club change listener, and then picks
     * the club page: the clubs list when no fragment exists and the user is not in club chat, the
     * chat when in club chat, and otherwise returns the given fragment unchanged.
     */
    public Fragment createTabFragment(Fragment initFragment, GameListPagerAdapter.FragmentSwitchListener fragmentSwitcher) {

        WFUser loggedInUser =  ServiceRegistry.getUserCenter().getCurrentUser();
        Map<String, String> extendedData;
        String clubId = null;
        // clubId stays null when there is no logged-in user or no extended data, and is logged as
        // null.
        if(loggedInUser!=null) {
            extendedData = loggedInUser.getExtendedData();
            if(extendedData!=null) {
                clubId = extendedData.get("clubId");
            }
        }
        Fragment currentFragment = initFragment;
        ClubManager.ClubChangeListener clubManagerListener = ServiceRegistry.getClubManager().getClubChangeListener();
        // The listener is optional, and it is told of an update each time the club page is built.
        if(clubManagerListener!=null) {
            clubManagerListener.onClubUpdated();
        }
        // Example: with initFragment null and not in chat a clubs list is created and in_club
        // false is logged; with an existing fragment and not in chat nothing is created or logged.
        if(initFragment==null && !ServiceRegistry.getClubManager().isInClubChat()) {
            currentFragment = ClubsListFragment.newInstance(fragmentSwitcher);
            AnalyticsTracker.getInstance().logCount("status", "in_club", "false", null, null, null, clubId);
        } else if(ServiceRegistry.getClubManager().isInClubChat()) {
            // Being in club chat always replaces the given fragment, whether or not one exists.
            currentFragment = ClubFragment.newInstance(fragmentSwitcher);
            AnalyticsTracker.getInstance().logCount("status", "in_club", "true", null, null, null, clubId);
        }
        // May be null only when initFragment was null and the user is in club chat, which cannot
        // happen, since that case creates a ClubFragment.
        return currentFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.chess_game_list_activity;
    }

    /** The game list is the pager's home tab (hostShowGameList), made with the launch arguments; no second list is the screen's content. */
    @Override
    public GameListFragment createFragment() {
        return null;
    }

    public void onSetupComplete() {
    }

    public void hostShowGameList(GameListFragment fragment) {
        // Animates back to the game list tab rather than creating a new list.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public boolean canGoBack() {
        // This activity is the root screen, so it reports that there is nothing to go back to.
        return false;
    }

    @Override
    public ChessProfilesActivity.ProfileSource.IncomingSource getSourceType() {
        // Profiles opened from this screen report the main navigation as their source.
        return ChessProfilesActivity.ProfileSource.IncomingSource.MAIN_NAV;
    }

    // accessors used by the listeners
    public static ViewPager getViewPager(ChessGameListActivity ac) {
        // The static accessors below let the anonymous listeners reach this instance's fields
        // through an explicit activity reference.
        return ac.viewPager;
    }

    public static PageStateHandler getPageStateHandler(ChessGameListActivity ac) {
        return ac.pageStateHandler;
    }

    public static int getUnreadCount(ChessGameListActivity ac) {
        return ac.unreadCount;
    }

    public static Fragment findFragment(ChessGameListActivity ac, Class forClass) {
        return ac.findFragment(forClass);
    }

    public static int setUnreadCount(ChessGameListActivity ac, int num) {
        // Returns the value just stored.
        ac.unreadCount = num;
        return ac.unreadCount;
    }
}
