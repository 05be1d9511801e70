/*
 * A launch screen with no UI of its own: onCreate hands the launch intent to AppContext, starts
 * the remote service, refreshes config when due, logs device analytics, then sends the user to the
 * game list, a launch route, or the login activity, and finishes on every path. The many host
 * callbacks build fragments through FragmentFactory and pass them to showFragment. Some callbacks
 * store the requesting fragment in a field so a later callback can return a result to it: sync
 * results go to the login fragment, rename results to the contact list, and lapsed-user results to
 * the game list. Alert-dialog button events go out to every attached fragment, which are tracked
 * by weak references.
 */
package com.meldelix.wfframework.ui.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ActivityResultManager;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.FacebookContactListFragment;
import com.meldelix.wfframework.ui.friends.RenameFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.wfframework.ui.login.GWFSyncFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;
import com.meldelix.wfframework.ui.store.StoreFragment;
import com.meldelix.wfframework.ui.user.UserLapsedDialog;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements UserLoginFragment.LoginListener, WFNewAlertDialogFragment.DialogResultListener,
        GWFSyncFragment.SyncListener, SettingsFragment.SettingsHost,
        UserAccountSettingsFragment.UserAccountSettingsListener, GameCreateFragment.GameCreateListener, GameListFragment.GameListHost, UserSearchFragment.GameCreateListener,
        FacebookContactListFragment.ContactListHost, RenameFragment.RenameListener,
        ChatFragment.ChatFragmentListener,
        BaseFragment.FragmentListener, BaseGameFragment.GameScreenHost, StoreFragment.StoreFragmentHost, UserLapsedDialog.UserLapsedListener {

    /**
     * Each constant carries the value used for the launchAction query parameter; for example
     * GameList.toParamString() yields launchAction=showGameList, and handleLaunchUri only checks
     * that such a parameter is present, not which value it has.
     */
    public enum LaunchAction {
        GameList("showGameList"),
        Store("showStore"),
        Settings("showSettings"),
        UserAccountSettings("showUserAccountSettings"),
        FacebookContacts("showFacebookContacts"),
        ShowGameCreate("showGameCreate"),
        ShowCreateGame("showCreateGame"),
        GameCreate("createGame"),
        ShowConversation("showConversation"),
        ShowGame("showGame"),
        ShowDailyChallenge("showDailyChallenge"),
        StartSponsoredGame("startSponsoredGame"),
        ShowLeaderboard("showLeaderboard");

        public final String value;

        LaunchAction(String s) {
            this.value = s;
        }

        public String toParamString() {
            return getKey() + "=" + getValue();
        }

        /**
         * Every constant has a non-null value, so this is false only when s is null or spells a
         * different action; the comparison is case-sensitive.
         */
        public boolean matchesAction(String s) {
            return getValue() != null && getValue().equals(s);
        }

        public String getValue() {
            return value;
        }
        /**
         * The key is static and shared by all constants, so every action is carried under the same
         * query parameter name.
         */
        public static String getKey() { return "launchAction"; }
    }

    public static final String TAG = MainActivity.class.getName();

    /**
     * Set by openUserLogin; onConnect and onSyncCancelled deliver the merge result to it only when
     * it is a UserLoginFragment, so null or any other type is silently ignored.
     */
    public BaseDialogFragment2 activeFragment;

    /**
     * Recorded by onContactsChanged and read by both rename callbacks, which do nothing until it
     * holds a FacebookContactListFragment.
     */
    public BaseDialogFragment2 facebookContactsFragment;

    public ChatFragment chatFragment;
    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    /**
     * Stored by onUserNameRequested.
     */
    public BaseDialogFragment2 gameCreateFragment;
    /**
     * Stored by hostOpenSettings; the lapsed-dialog callbacks reach the game list only through
     * this field, so a result arriving before any hostOpenSettings call is dropped.
     */
    public BaseDialogFragment2 gameListFragment;

    /**
     * Weak references let attached fragments be collected without being held alive by this list;
     * entries are appended in onAttachFragment and pruned lazily in getAttachedFragments, and both
     * lock on the list itself.
     */
    public final List<WeakReference<Fragment>> attachedFragments = new ArrayList<WeakReference<Fragment>>();

    /**
     * Assigned only after login() returns, so anything that reads it during that call still sees
     * the previous target.
     */
    public BaseDialogFragment2 pendingLoginTarget;

    /** This screen shows no content fragment: onCreate forwards to the game list or login and finishes. */
    @Override
    public Fragment createFragment() {
        return null;
    }

    /**
     * The body is empty here, so fragments built by FragmentFactory in the callbacks are created
     * but not shown by this class; a subclass may override it.
     */
    public void showFragment(Fragment dialogFragment2){}

    public void showOptionalGame(BaseDialogFragment2 dialogFragment2){}

    public void showGameListFragment(BaseDialogFragment2 dialogFragment2){}

    public void clearPendingState(){}

    /**
     * The fragment passed in, not the newly created login presenter, becomes activeFragment,
     * because the later sync callbacks must report back to the fragment that asked for the merge.
     */
    public void openUserLogin(BaseDialogFragment2 loginFragment) {
        showFragment(FragmentFactory.getInstance().createLoginPresenter());
        this.activeFragment = loginFragment;
    }

    public final SparseArray<ActivityResultManager.ResultListener> activityResults = new SparseArray<ActivityResultManager.ResultListener>();

    // ****************************************
    // SettingsHost
    // ****************************************
    @Override
    public void onAccountSettingsRequested(SettingsFragment fragment) {
        showFragment(FragmentFactory.getInstance().createUserAccountSettingsFragment());
    }

    @Override
    public void onHelpRequested(UserLoginFragment fragment) {
        Intent helpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getServerHost(this)));

        startActivity(helpIntent);
    }

    @Override
    public void requestLegalPage(UserLoginFragment fragment) {
        // The game SKU string is used as the link here; the null fragment is harmless because
        // hostOpenLink ignores its fragment argument.
        String legalLink = AppContext.getGameSku(this);
        hostOpenLink(null, legalLink);
    }

    @Override
    public void requestFacebookLogin(UserLoginFragment dialogFragment, AuthCallback callback) {
        startAuthFor(dialogFragment, callback);
    }

    /**
     * The Facebook login callbacks of the login screen, the account settings, game creation, the
     * contact list and the game list's login prompt all come through here; extra flags such as
     * showTimeout or showPrompt are dropped, and login always receives false as its last argument.
     */
    public void startAuthFor(BaseDialogFragment2 target, AuthCallback callback) {
        AnalyticsTracker.getLoginManager().login(this, callback, AppContext.getFacebookPermissions(), false);
        pendingLoginTarget = target;
    }

    // ****************************************
    // GameListFragment.GameListHost
    // ****************************************

    @Override
    public void hostOpenLink(GameListFragment fragment, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void hostOpenWebPage(GameListFragment fragment, String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ****************************************
    // UserLoginFragment.LoginListener
    // ****************************************

    @Override
    public void requestLaunchApplication(UserLoginFragment fragment) {
        // The game list fragment is built first and pending state is cleared afterwards.
        showGameListFragment(FragmentFactory.getInstance().createGameListFragment());
        clearPendingState();
    }

    @Override
    public void requestMergeAccount(UserLoginFragment fragment) {
        openUserLogin(fragment);
    }

    @Override
    public void requestFacebookLogin(UserAccountSettingsFragment userAccountSettings, AuthCallback callback) {
        startAuthFor(userAccountSettings, callback);
    }

    @Override
    public void onOptionsRequested(SettingsFragment fragment){}

    @Override
    public void onStoreRequested(SettingsFragment fragment){
        showFragment(FragmentFactory.getInstance().createStoreView());
    }

    @Override
    public void detachFragment(UserLoginFragment fragment) {
        // Finishing the whole activity is how a detach request from the login fragment is honored.
        finish();
    }

    @Override
    public void detachChat(ChatFragment chatFragment) {}

    // ****************************************
    // WFNewAlertDialogFragment.DialogResultListener
    // ****************************************

    @Override
    public void onPositiveClicked(int i, String s) {
        // Dispatch works on a snapshot from getAttachedFragments, so fragments attaching during
        // delivery do not disturb the loop; fragments that do not implement the listener are
        // skipped and the id and text pass through unchanged.
        List<Fragment> fragments = getAttachedFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WFNewAlertDialogFragment.DialogResultListener) {
                ((WFNewAlertDialogFragment.DialogResultListener) fragment).onPositiveClicked(i, s);
            }
        }
    }

    @Override
    public void onNeutralClicked(int i, String s) {
        // Same fan-out as onPositiveClicked, for the neutral button.
        List<Fragment> fragments = getAttachedFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WFNewAlertDialogFragment.DialogResultListener) {
                ((WFNewAlertDialogFragment.DialogResultListener) fragment).onNeutralClicked(i, s);
            }
        }
    }

    @Override
    public void onNegativeClicked(int i, String s) {
        // Same fan-out, for the negative button.
        List<Fragment> fragments = getAttachedFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WFNewAlertDialogFragment.DialogResultListener) {
                ((WFNewAlertDialogFragment.DialogResultListener) fragment).onNegativeClicked(i, s);
            }
        }
    }

    @Override
    public void onDialogCancelled(int i) {
        //Inform attached fragments
        List<Fragment> fragments = getAttachedFragments();
        // Cancellation carries only the dialog id, with no text.
        for (Fragment fragment : fragments) {
            if (fragment instanceof WFNewAlertDialogFragment.DialogResultListener) {
                ((WFNewAlertDialogFragment.DialogResultListener) fragment).onDialogCancelled(i);
            }
        }
    }

    // ****************************************
    // FacebookContactListFragment.ContactListHost
    // ****************************************

    @Override
    public void onGameStartResult(FacebookContactListFragment fragment, boolean success, GameSession gameSession) {
        clearPendingState();
    }

    // ****************************************
    // RenameFragment.RenameListener
    // ****************************************

    @Override
    public void onRenameFinished(RenameFragment fragment) {
        // A finished rename marks the list for reload with -1, while the cancel path below uses 0;
        // with no contact list recorded, instanceof fails on null and nothing happens.
        BaseDialogFragment2 currentFragment = facebookContactsFragment;
        if (currentFragment instanceof FacebookContactListFragment) {
            ((FacebookContactListFragment) currentFragment).markNeedsReload(-1);
        }
    }

    @Override
    public void onRenameCancelled(RenameFragment fragment) {
        BaseDialogFragment2 currentFragment = facebookContactsFragment;
        if (currentFragment instanceof FacebookContactListFragment) {
            ((FacebookContactListFragment) currentFragment).markNeedsReload(0);
        }
    }

    @Override
    public void exitChat(ChatFragment chatFragment) {

    }


    // ****************************************
    // GameCreateFragment.GameCreateListener
    // ****************************************

    @Override
    public void onContactListRequested(GameCreateFragment dialogFragment) {
        showFragment(FragmentFactory.getInstance().createPresenceTracker());
    }

    @Override
    public void onRecentOpponentsRequested(GameCreateFragment dialogFragment) {}

    @Override
    public void onSmsInviteRequested(GameCreateFragment dialogFragment) {}

    // ****************************************
    // UserLapsedDialog.UserLapsedListener
    // ****************************************

    @Override
    public void onStartGame(UserLapsedDialog dialogFragment, long[] gameIds) {
        // Pending state is cleared before the picked game ids are passed on with -1; the cancel
        // path passes 0 and null ids.
        clearPendingState();
        BaseDialogFragment2 currentFragment = gameListFragment;
        if (currentFragment instanceof GameListFragment) {
            ((GameListFragment) currentFragment).onUsersPicked(-1, gameIds);
        }
    }

    @Override
    public void onLapsedDialogCancelled(UserLapsedDialog dialogFragment) {
        clearPendingState();
        BaseDialogFragment2 currentFragment = gameListFragment;
        if (currentFragment instanceof GameListFragment) {
            ((GameListFragment) currentFragment).onUsersPicked(0, null);
        }
    }

    // ****************************************
    // BaseFragment.FragmentListener
    // ****************************************

    @Override
    public void onFragmentEvent(BaseFragment baseFragment) {
        clearPendingState();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Nothing checks for duplicates, so a fragment attached twice gets two entries and
        // receives each dialog event twice.
        synchronized (attachedFragments) {
            attachedFragments.add(new WeakReference<Fragment>(fragment));
        }
    }

    @Override
    public void onFacebookContactsRequested(BaseGameActivityFragment baseGameActivityFragment) {
        showFragment(FragmentFactory.getInstance().createFriendsFragment());
    }

    @Override
    public void onFindFriendsRequested(BaseGameActivityFragment baseGameActivityFragment, boolean flag) {}

    @Override
    public void hostRequestNewsRefresh(BaseDialogFragment2 newsFragment) {}

    @Override
    public void onUserNameRequested(GameCreateFragment gameCreateFragment) {
        // The requesting creator is remembered after the user session fragment is built.
        showFragment(FragmentFactory.getInstance().createUserSession());
        this.gameCreateFragment = gameCreateFragment;
    }

    @Override
    public void onFacebookLoginRequested(GameCreateFragment gameCfrea, AuthCallback callback, boolean showTimeout) {
        startAuthFor(gameCfrea, callback);
    }

    @Override
    public void onContactsChanged(FacebookContactListFragment dialogFragment) {
        // Stores the contact list so a later rename result can mark it for reload.
        showFragment(FragmentFactory.getInstance().createFriendsList());
        facebookContactsFragment = dialogFragment;
    }

    @Override
    public void requestFacebookLoginFor(FacebookContactListFragment dialogFragment, AuthCallback callback) {
        startAuthFor(dialogFragment, callback);
    }

    @Override
    public void onGameStarted(UserSearchFragment userSearchFragment, boolean b, GameSession gameSession) {

    }

    @Override
    public void onGameReady(GameCreateFragment gameCreateFragment, boolean b, GameSession gameSession) {
        clearPendingState();
    }

    // ****************************************
    // StoreFragment.StoreFragmentHost
    // ****************************************

    @Override
    public void onStoreClosed(StoreFragment storeFragment) {
        clearPendingState();
    }


    // ****************************************
    // UserAccountSettingsFragment.UserAccountSettingsListener
    // ****************************************

    @Override
    public void onSettingsClosed(UserAccountSettingsFragment dialogFragment) {
        clearPendingState();
    }

    // ****************************************
    // SettingsHost
    // ****************************************

    @Override
    public void onHelpRequested(SettingsFragment dialogFragment) {
        // Unlike the login screen's help, which opens the server host in a browser, help from
        // settings builds an in-app fragment.
        showFragment(FragmentFactory.getInstance().createPrefsStore());
    }

    // ****************************************
    // Application Lifecycle
    // ****************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first and the layout is set before any routing, even though every
        // path ends in finish().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // The launch intent is handed over before the task-root check, so even a launcher start
        // that finishes early still reaches AppContext.
        AppContext.getInstance().handleLaunchIntent(getIntent());
        // The login screen's values come with the launch: the device's pre-auth experiments (guest
        // mode) through the server client's start, and the app config (captcha) when it is due.
        ServiceRegistry.getRemoteService().start();
        // The config is refreshed only when WFAppConfig says it is due; the remote service starts
        // on every launch.
        if (WFAppConfig.shouldFetchConfig(this)) {
            ServiceRegistry.getAppCenter().refreshConfig();
        }

        // A launcher MAIN start into a task that already has a different root activity stops here,
        // skipping analytics and routing.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();

            /* Check if the activity is intended to launch the application. */
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                /* Yes, this is the activity for launching, now we need to check if the activity is root or just internal activity. */
                Log.w(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            // Otherwise, this is some internal activity, response normally.
        }


        WFUser user = ServiceRegistry.getInstance().getCurrentUser(); // user can be null
        // With no current user the anonymous analytics id stands in, so the device_launch
        // associate is always logged with some id.
        String userId = (user != null) ? String.valueOf(user.getUserId()) : AnalyticsTracker.getAnalytics().getAnonymousUserId();
        String clientVersion = AnalyticsTracker.getAppInfo().getClientVersion();
        String instanceId = DeviceUtils.getInstanceId(this);
        AnalyticsTracker.getAnalytics().addAssociate(String.valueOf(userId), "device_launch",
                clientVersion,
                Build.VERSION.RELEASE, Build.MODEL,
                instanceId, false);
        // The guest flag is sent as the string "true" or "false", not as a boolean.
        if (ServiceRegistry.getInstance().isGuest()) {
            AnalyticsTracker.getAnalytics().addEvent("is_guest", "true", null, null, null, null, null);
        } else {
            AnalyticsTracker.getAnalytics().addEvent("is_guest", "false", null, null, null, null, null);

        }

        // User is already logged in so just start GWF
        if (!AppContext.isPrimaryUser(this) && ServiceRegistry.getInstance().getCurrentUser() != null) {
            // Log device_session and device_start associates
            long currentUserId = ServiceRegistry.getInstance().getCurrentUser().getUserId();
            // Only a logged-in non-primary user gets the device_session and device_start
            // associates, both built from the same version, OS release, model and instance id as
            // device_launch.
            AnalyticsTracker.getAnalytics().addAssociate(String.valueOf(currentUserId), "device_session",
                    clientVersion,
                    Build.VERSION.RELEASE, Build.MODEL,
                    instanceId, false);
            AnalyticsTracker.getAnalytics().addAssociate(String.valueOf(currentUserId), "device_start",
                    clientVersion,
                    Build.VERSION.RELEASE, Build.MODEL,
                    instanceId, false);

            // The launch intent's data URI decides between a routed start and the plain game list.
            handleLaunchUri(getIntent().getData());
        }

        else if (AppContext.isPrimaryUser(this)) {
            // A primary user is sent to the login class whether or not a user is logged in, using
            // the same intent that openLogin builds.
            startActivity(new Intent(this, ActivityRegistry.getInstance().getLoginClass()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        // User not logged in - go to login screen
        else {
            openLogin();
        }

        // Finishing unconditionally keeps this screen off the back stack; the activities started
        // above are already queued.
        finish();
    }

    public void openLogin(){
        // User not logged in - go to login screen
        Intent loginIntent = new Intent(this, ActivityRegistry.getInstance().getLoginClass());

        // With CLEAR_TOP, an existing login activity in the task is brought forward and the
        // activities above it are removed, rather than a second one being stacked.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(loginIntent);
    }

    public void handleLaunchUri(Uri launchUri) {
        // The isHierarchical check comes before getQueryParameter because android.net.Uri throws
        // on opaque URIs; a null, opaque or parameterless URI gets the plain game list, while a
        // query containing launchAction=showGame takes the routed path.
        if (launchUri != null && launchUri.isHierarchical() && launchUri.getQueryParameter(LaunchAction.getKey()) != null) {
            // Start GWF with game route
            startLaunchActivity(launchUri);
        } else {
            // Start GWF normally
            Intent i = new Intent(this, ActivityRegistry.getInstance().getGameListClass());
            // This plain start has no extra flags and no data, so the game list opens with no
            // route.
            startActivity(i);
        }
    }

    public void startLaunchActivity(Uri launchUri) {
        // The routed start adds NEW_TASK and CLEAR_TOP and attaches the full URI, leaving the game
        // list activity to read the action and its other query parameters.
        Intent launchIntent = new Intent(this, ActivityRegistry.getInstance().getGameListClass());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setData(launchUri);
        startActivity(launchIntent);
    }

    @Override
    public uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher() {
        return null;
    }

    // ****************************************
    // GWFSyncFragment.SyncListener
    // ****************************************

    @Override
    public void onConnect(GWFSyncFragment dialogFragment, String userUuid, String udid) {
        // Pending state is cleared first; the login fragment then receives -1 with the user UUID
        // and UDID, while the cancel path below passes 0 and two nulls.
        clearPendingState();
        BaseDialogFragment2 currentFragment = activeFragment;
        if (currentFragment instanceof UserLoginFragment) {
            ((UserLoginFragment) currentFragment).setMergeResult(-1, userUuid, udid);
        }
    }

    @Override
    public void onSyncCancelled(GWFSyncFragment dialogFragment) {
        clearPendingState();
        BaseDialogFragment2 currentFragment = activeFragment;
        if (currentFragment instanceof UserLoginFragment) {
            ((UserLoginFragment) currentFragment).setMergeResult(0, null, null);
        }
    }

    @Override
    public void onFinishRequested(BaseGameFragment gameScreen) {}

    @Override
    public boolean openGameMenu(BaseGameFragment gameScreen) {
        return false;
    }

    @Override
    public void openGameScreen(BaseGameFragment gameScreen) {}

    /**
     * Returns a new list of the live fragments and prunes the collected references in the same
     * locked pass; for example, three entries with one cleared give two fragments and leave two
     * entries behind.
     */
    public final List<Fragment> getAttachedFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<WeakReference<Fragment>> toClean = new ArrayList<WeakReference<Fragment>>();
        synchronized (attachedFragments) {
            for (WeakReference<Fragment> weakFragment : attachedFragments) {
                Fragment fragment = weakFragment.get();
                if (fragment == null) {
                    toClean.add(weakFragment);
                } else {
                    fragments.add(fragment);
                }
            }
            // Dead references are removed after the loop because removing inside a for-each over
            // an ArrayList throws ConcurrentModificationException.
            attachedFragments.removeAll(toClean);
        }

        // The returned list belongs to the caller, so dialog dispatch can iterate it outside the
        // lock.
        return fragments;
    }

    @Override
    public void hostOpenInviteFlow(GameListFragment gameList) {
        // The event is logged before the reload, so it is recorded even if the reload fails.
        AnalyticsTracker.getEventTracker().logEvent(919);
        reloadChatAndGames();
    }

    public void reloadChatAndGames(){
        getChatFragment().reloadChat();
        showOptionalGame(FragmentFactory.getInstance().createOptionalGame());
    }

    @Override
    public void hostOpenFriends(GameListFragment gameListFragment) {
        showFragment(FragmentFactory.getInstance().createSettingsFragment());
    }

    @Override
    public void hostOpenMerge(GameListFragment gameListFragment) {}

    @Override
    public void hostOpenPrivacy(GameListFragment gameList) {
        // The first attempt uses the true variant of the ads config; any exception from parsing or
        // from startActivity falls back to the false variant, and a failure of that second attempt
        // is not caught.
        try {
            Intent legalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getAdsConfig(this, true)));
            startActivity(legalIntent);
        } catch (Exception e) {
            Intent legalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getAdsConfig(this, false)));
            startActivity(legalIntent);
        }
    }

    @Override
    public void showLoginPrompt(GameListFragment gameListFragment, AuthCallback callback, boolean showPrompt) {
        startAuthFor(gameListFragment, callback);
    }

    @Override
    public void hostFbLogin(GameListFragment fragment){
        // Opens the same game-SKU link as requestLegalPage, but starts the view intent directly.
        String legalLink = AppContext.getGameSku(this);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(legalLink));
        startActivity(i);
    }

    @Override
    public void hostOpenNudge(GameListFragment gameList) {}

    @Override
    public void hostOpenPrompt(GameListFragment gameList) {
        showFragment(FragmentFactory.getInstance().createGameListAdapter());
    }

    @Override
    public void hostOpenLeaderboard(GameListFragment gameList) {}

    @Override
    public void hostOpenDailyChallenge(GameListFragment gameList) {
        // A daily challenge request is handled by finishing this activity.
        finish();
    }

    @Override
    public void hostOpenGameCreate(GameListFragment gameList) {}

    @Override
    public void hostOpenSettings(GameListFragment gameListFragment) {
        showFragment(FragmentFactory.getInstance().createUserProfile());
        // This is the only place gameListFragment is set, and it is what lets onStartGame and
        // onLapsedDialogCancelled reach the list later.
        this.gameListFragment = gameListFragment;
    }

    @Override
    public void hostRequestRefresh(GameListFragment gameList, boolean animate) {}

    @Override
    public void hostRequestFocus(GameListFragment gameList) {}
}
