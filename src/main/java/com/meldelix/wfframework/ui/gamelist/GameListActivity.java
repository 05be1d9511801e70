/*
 * Hosts the game list as the root screen and acts as host for both list and game-creation fragment
 * callbacks, turning them into screen launches. Most launch methods share the actionInProgress
 * flag: the first request sets it, and later ones are ignored until onResume clears it. Launch
 * intents, deep-link query parameters and notification extras become fragment arguments. Activity
 * results are offered to the game list fragment before being dispatched by request code. A pending
 * deauth, seen in onCreate or onResume, starts a single logout that clears local data in the
 * background and then returns to the login screen.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.ServerDialogButtonCallback;
import com.meldelix.chess.ServiceErrorCode;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameEndEvent;
import com.meldelix.chess.GameListActionBarStyle;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.PushNotificationHelper;
import com.meldelix.chess.RateMePopup;
import com.meldelix.chess.AppBootstrap;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;
import com.meldelix.wfframework.ui.launch.MainActivity;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class GameListActivity extends BaseActivity implements GameListFragment.GameListHost, GameCreateFragment.GameCreateListener, ServerDialogButtonCallback
{

    /**
     * Built in onCreate from the custom header layout and action-bar style, and returned by
     * getPullToRefreshAttacher. It stays null when onCreate returns early for a pending deauth.
     */
    public PullToRefreshAttacher pullToRefreshAttacher;
    /**
     * Set under the activity lock in handleDeauth and cleared only in relaunchAfterDeauth, so no
     * second logout starts until the login screen has been launched.
     */
    public boolean deauthInProgress;
    /**
     * Guard for launch actions: set by the first guarded request, then cleared in onResume, or in
     * hostOpenLink when no app can open the link.
     */
    public boolean actionInProgress;

    /**
     * Builds the arguments createFragment builds, plus CHAT_DEFER and FROM_PN_BLAST, from an
     * Intent's extras with the data URI's query parameters applied on top. Missing extras become
     * -1 for GAME_ID, false for flags and null for strings.
     */
    public static Bundle buildArgsFromIntent(final Intent intent)
    {
        long gameId = intent.getLongExtra("GAME_ID", -1L);
        boolean fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false);
        boolean fromChat = intent.getBooleanExtra("FROM_CHAT_NOTIFICATION", false);
        boolean fromMove = intent.getBooleanExtra("FROM_MOVE_NOTIFICATION", false);
        boolean fromWidget = intent.getBooleanExtra("FROM_WIDGET", false);
        boolean fromNudge = intent.getBooleanExtra("FROM_NUDGE", false);
        boolean fromLocalNotification = intent.getBooleanExtra("FROM_LOCAL_NOTIFICATION", false);
        boolean chatDefer = intent.getBooleanExtra("CHAT_DEFER", false);
        String fromPnBlast = intent.getStringExtra("FROM_PN_BLAST");
        String fromLocalNotificationCategory = intent.getStringExtra("FROM_LOCAL_NOTIFICATION_CATEGORY");

        // Check for the data containing the query params for the cold start case.
        final Uri data = intent.getData();
        // Query parameters can only turn a flag on: only the exact string "true" sets it, so
        // FROM_NOTIFICATION=false or =1 keeps the extra's value. The category parameter replaces
        // the extra when present; for example, a category extra of daily with
        // ?FROM_LOCAL_NOTIFICATION_CATEGORY=weekly yields weekly.
        if (data != null)
        {
            String fromQueryNotification = data.getQueryParameter("FROM_NOTIFICATION");
            if ("true".equals(fromQueryNotification))
            {
                fromNotification = true;
            }

            String fromLocalQueryNotification = data.getQueryParameter("FROM_LOCAL_NOTIFICATION");
            if ("true".equals(fromLocalQueryNotification))
            {
                fromLocalNotification = true;
            }

            String extraParam = data.getQueryParameter("FROM_LOCAL_NOTIFICATION_CATEGORY");
            if (extraParam != null)
            {
                fromLocalNotificationCategory = extraParam;
            }
        }

        Bundle gundle = new Bundle();

        gundle.putLong("GAME_ID", gameId);
        gundle.putBoolean("FROM_NOTIFICATION", fromNotification);
        gundle.putBoolean("FROM_CHAT_NOTIFICATION", fromChat);
        gundle.putBoolean("FROM_MOVE_NOTIFICATION", fromMove);
        gundle.putBoolean("FROM_WIDGET", fromWidget);
        gundle.putBoolean("FROM_NUDGE", fromNudge);
        gundle.putBoolean("FROM_LOCAL_NOTIFICATION", fromLocalNotification);
        gundle.putBoolean("CHAT_DEFER", chatDefer);
        gundle.putString("FROM_PN_BLAST", fromPnBlast);
        gundle.putString("FROM_LOCAL_NOTIFICATION_CATEGORY", fromLocalNotificationCategory);

        return gundle;
    }

    @Override
    public GameListFragment createFragment()
    {
        Intent intent = getIntent();
        long gameId = intent.getLongExtra("GAME_ID", -1L);
        boolean fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false);
        boolean fromChat = intent.getBooleanExtra("FROM_CHAT_NOTIFICATION", false);
        boolean fromMove = intent.getBooleanExtra("FROM_MOVE_NOTIFICATION", false);
        boolean fromWidget = intent.getBooleanExtra("FROM_WIDGET", false);
        boolean fromNudge = intent.getBooleanExtra("FROM_NUDGE", false);
        boolean fromLocalNotification = intent.getBooleanExtra("FROM_LOCAL_NOTIFICATION", false);
        String fromLocalNotificationCategory = intent.getStringExtra("FROM_LOCAL_NOTIFICATION_CATEGORY");

        // Check for the data containing the query params for the cold start case.
        final Uri data = intent.getData();
        if (data != null)
        {
            if ("true".equals(data.getQueryParameter("FROM_NOTIFICATION")))
            {
                fromNotification = true;
            }

            if ("true".equals(data.getQueryParameter("FROM_LOCAL_NOTIFICATION")))
            {
                fromLocalNotification = true;
            }

            String extraParam = data.getQueryParameter("FROM_LOCAL_NOTIFICATION_CATEGORY");
            if (extraParam != null)
            {
                fromLocalNotificationCategory = extraParam;
            }
        }

        // These arguments match those of buildArgsFromIntent, except that CHAT_DEFER and
        // FROM_PN_BLAST are not included.
        Bundle args = new Bundle();
        args.putLong("GAME_ID", gameId);
        args.putBoolean("FROM_NOTIFICATION", fromNotification);
        args.putBoolean("FROM_CHAT_NOTIFICATION", fromChat);
        args.putBoolean("FROM_MOVE_NOTIFICATION", fromMove);
        args.putBoolean("FROM_WIDGET", fromWidget);
        args.putBoolean("FROM_NUDGE", fromNudge);
        args.putBoolean("FROM_LOCAL_NOTIFICATION", fromLocalNotification);
        args.putString("FROM_LOCAL_NOTIFICATION_CATEGORY", fromLocalNotificationCategory);

        // The fragment comes from the shared factory and receives its arguments before it is
        // returned.
        GameListFragment frag = FragmentFactory.getInstance().createGameListFragment();
        frag.setArguments(args);

        return frag;
    }

    public void relaunchAfterDeauth()
    {
        Intent loginIntent = new Intent(this, ActivityRegistry.getInstance().getLoginClass());
        loginIntent.putExtra("currentUserDeauthed", true);
        // FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing login instance in the
        // task, and the currentUserDeauthed extra marks this launch as following a deauth.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(loginIntent);

        // Deauth is complete; allow a new one to start
        deauthInProgress = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A deauth flagged elsewhere is handled before any user or layout setup. Clearing the
        // static flag first keeps onResume from starting it again, and the early return leaves the
        // layout and pull-to-refresh attacher unset.
        if (BaseActivity.deauthPending)
        {
            BaseActivity.deauthPending = false;
            handleDeauth();
            return;
        }

        // Unless the crashreporter-disabled setting is on, crash reports get the user's ID, a name
        // and, when present, the email address.
        if (!Analytics.getSettings().isFlagSet("crashreporter-disabled"))
        {
            WFUser wfUser = AppServices2.getUserManager().getCurrentUser();
            if (wfUser != null)
            {
                Analytics.getInstance().setUserId(Long.toString(wfUser.getUserId()));
                ErrorReporter.getInstance().setUserId(Long.toString(wfUser.getUserId()));

                String friendlyName = wfUser.getDisplayName();
                // A null or empty display name is replaced by getName for the name key.
                if ((friendlyName == null) || (friendlyName.length() <= 0))
                {
                    // Display name is empty, fall back to the user name
                    friendlyName = wfUser.getName();
                }
                ErrorReporter.getInstance().setCustomKey("name", friendlyName);

                String emailAddress = wfUser.getEmailAddress();
                if ((emailAddress != null) && (emailAddress.length() > 0))
                {
                    ErrorReporter.getInstance().setCustomKey("email", emailAddress);
                }
            }
            else
            {
                ErrorReporter.getInstance().logMessage("Current user object was null in game list onCreate");
                // Without a user object, only the stored current user ID is reported, as text.
                ErrorReporter.getInstance().setUserId(Long.toString(AppServices2.getUserManager().getCurrentUserId()));
            } 
        }

        setContentView(getLayoutResId());

        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();

        // Custom header layout that includes the progress bar
        options.headerLayout = R.layout.pull_to_refresh_header;

        // Style for the ActionBar presentation
        options.headerTransformer = new GameListActionBarStyle();

        setContentView(getLayoutResId());

        // Set up the attacher from the actionbar indicator
        pullToRefreshAttacher = PullToRefreshAttacher.get(this, options);

        // Begin the server request to get updated user data.
        AppServices2.getUserCenter().loadCurrentUser(null, ThreadMode.BackgroundThreadCallbackToUI);

        if (isSyncPending())
        {
            // A forced sync runs only when the application has sync on start enabled.
            AppServices2.getGameManager().syncWithType(WFSyncService.PollType.Force, false);
        }

        // This runs only on first creation, not when the activity is recreated with saved state,
        // so one launch Intent is recorded once; the time is in whole seconds since the epoch.
        if (savedInstanceState == null) {
            // Record most recent push notification
            PushNotificationHelper.recordIntent(getIntent(), System.currentTimeMillis() / 1000L);
        }

        initViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Returning to this screen re-enables the guarded launch methods, each of which sets
        // actionInProgress when it starts another screen.
        actionInProgress = false;

        // This is checked again here because the static flag can be set after onCreate has run.
        if (BaseActivity.deauthPending)
        {
            // Bail out if deauth in progress
            BaseActivity.deauthPending = false;
            handleDeauth();
        }
        else
        {
            WFApplication.getInstance().onStartup();
            // The game list's own startup prompt follows the application's.
            GameListFragment f = (GameListFragment) findFragment(GameListFragment.class);
            if (f != null)
            {
                f.onStartup();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Record push notification
        PushNotificationHelper.recordIntent(intent, System.currentTimeMillis() / 1000L);

        // The application startup step runs for every new Intent, as it does in onResume.
        WFApplication.getInstance().onStartup();

        // Only notification launches and links carrying a launchAction parameter reach the
        // fragment. Otherwise a rateMePopup extra may show the rating prompt.
        if ((intent.getBooleanExtra("FROM_NOTIFICATION", false)) ||
            ((intent.getData() != null) && (intent.getData().getQueryParameter(MainActivity.LaunchAction.getKey()) != null)))
        {
            // Try to get the active game list, but fall back to the active fragment on failure
            GameListFragment f = (GameListFragment) findFragment(GameListFragment.class);
            // When findFragment finds no list, getFragment supplies the hosted fragment, cast to
            // GameListFragment.
            if (f == null)
            {
                f = (GameListFragment) getFragment();
            }

            if (f != null)
            {
                f.handleNewIntent(intent);
            }
        }
        else if (intent.getBooleanExtra("rateMePopup", false))
        {
            RateMePopup.shouldShowRateMe(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The fragment gets the first chance at every result. When consumeActivityResult returns
        // true, neither the request-code switch nor the base class sees the result.
        GameListFragment f = (GameListFragment) findFragment(GameListFragment.class);
        if ((f != null) && f.consumeActivityResult(data))
        {
            return;
        }

        switch (requestCode)
        {
            // A result for request code 1005 reaches the fragment with only its result code.
            case 1005: {
                if (f != null) {
                    f.handleRequestResult(resultCode);
                }
            } break;

            // user picker
            case 1009: {
                // Without an Intent, the fragment receives null IDs along with the result code.
                long[] selectedUserIds = (data != null) ? data.getLongArrayExtra("SELECTED_USER_IDS") : null;
                if (f != null) {
                    f.onUsersPicked(resultCode, selectedUserIds);
                }
            } break;

            // Codes with no case here, including 1000, 1007, 1008 and 1010 from the pickers below,
            // are stored on the fragment and passed to the base class.
            default: {
                if (f != null) {
                    f.storeActivityResult(requestCode, resultCode, data);
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onFacebookContactsRequested(BaseGameActivityFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        Intent in = new Intent(this, ActivityRegistry.getInstance().getFriendSelectorClass());
        // games_list marks where the friend selector was opened from; the game creation screen
        // passes game_creation instead.
        in.putExtra("FACEBOOK_CONTACT_LIST_KINGDOM", "games_list");
        startActivityForResult(in, 1007);
    }

    @Override
    public void onContactListRequested(GameCreateFragment gameCreateFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        // This host tries the system contact picker first and falls back to the in-app list with
        // code 1008 only when no app handles ACTION_PICK.
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try
        {
            startActivityForResult(intent, 1010);
        }
        catch (ActivityNotFoundException activityNotFound)
        {
            startActivityForResult(new Intent(this, ActivityRegistry.getInstance().getContactListClass()), 1008);
        }
    }

    @Override
    public void onFacebookLoginRequested(GameCreateFragment gameCreateFrag, AuthCallback authCallback,
            boolean showDialog)
    {
        Analytics.getFacebookSession().login(this, authCallback, WFApplication.getFacebookPermissions(),
                showDialog);
    }

    @Override
    public void onRecentOpponentsRequested(GameCreateFragment gameCreateFrag)
    {
        //recent opponents flow not supported from game list flow
    }

    @Override
    public void onUserNameRequested(GameCreateFragment gameCreateFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        Intent in = new Intent(this, ActivityRegistry.getInstance().getUserSearchClass());
        startActivityForResult(in, 1000);
    }

    @Override
    public void hostOpenInviteFlow(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        Intent in = ActivityRegistry.getInstance().createGameIntent(this);
        startActivity(in);
    }

    @Override
    public void hostOpenDailyChallenge(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        // Opening the daily challenge finishes this screen instead of starting another, and the
        // flag stays set until the next onResume.
        finish();
    }
    
    @Override
    public void hostOpenNudge(GameListFragment gameListFrag)
    {
        // Not guarded by actionInProgress, so this runs on every request.
        FacebookInviteManager.getInstance().fetchRewardSummary(this);
    }

    @Override
    public void hostOpenLink(GameListFragment gameListFrag, String type)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        try
        {
            // The type string is parsed as a URI and opened by whichever app views it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(type)));
        }
        catch (ActivityNotFoundException e)
        {
            ErrorReporter.getInstance().logException(e);
            // On failure the guard is cleared at once, so another action can start without waiting
            // for onResume.
            actionInProgress = false;
        }
    }

    @Override
    public void hostFbLogin(GameListFragment gameListFrag)
    {
        // Routes through hostOpenLink, so it shares that method's guard and failure handling, with
        // the getGameSku string as the link.
        hostOpenLink(gameListFrag, AppContext.getGameSku(this));
    }

    @Override
    public void hostOpenPrivacy(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        try
        {
            // Any exception from the first URL, whether from parsing or from launching, falls back
            // to the URL that getAdsConfig returns for false.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getAdsConfig(this, true))));
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getAdsConfig(this, false))));
        }
    }

    @Override
    public void hostOpenLegal(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        startActivity(new Intent(this, ActivityRegistry.getInstance().getLegalClass()));
    }

    @Override
    public void hostOpenGameCreate(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;

        Intent in = new Intent(this, ActivityRegistry.getInstance().getGameCreateClass());
        startActivity(in);
    }

    /**
     * Uses the same guard as the host methods; onGameReady calls it for an unfinished game that
     * was closed.
     */
    public void openGameScreen(GameCreateFragment gameCreateFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;

        Intent in = new Intent(this, ActivityRegistry.getInstance().getGameEntryClass());
        startActivity(in);
    }

    @Override
    public void hostRequestRefresh(GameListFragment gameListFrag, boolean forceLogin)
    {
    }

    @Override
    public void hostOpenPrompt(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        // Opens the same game creation screen as hostOpenGameCreate.
        Intent in = new Intent(this, ActivityRegistry.getInstance().getGameCreateClass());
        startActivity(in);
    }
    
    @Override
    public void showLoginPrompt(GameListFragment gameListFrag, AuthCallback authCallback, boolean showDialog) {
    	Analytics.getFacebookSession().login(this, authCallback, WFApplication.getFacebookPermissions(), showDialog);
    }

    @Override
    public void hostOpenSettings(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        startActivity(new Intent(this, ActivityRegistry.getInstance().getSettingsClass()));
    }

    @Override
    public void hostOpenUserPicker(GameListFragment gameListFrag)
    {
        // Not guarded; the picked user IDs return under request code 1009 and reach onUsersPicked.
        startActivityForResult(new Intent(this, ActivityRegistry.getInstance().getUserLapsedClass()), 1009);
    }

    @Override
    public void hostOpenLeaderboard(GameListFragment gameListFrag)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        startActivity(new Intent(this, ActivityRegistry.getInstance().getLeaderboardClass()));
    }

    @Override
    public void hostOpenUrl(GameListFragment gameListFrag, String url)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onGameListUpdated(GameListFragment gameListFrag)
    {
    }
    
    @Override
    public void onInviteRequested(BaseGameActivityFragment gameListFrag, boolean showDialog)
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        // The invite entry point depends on which fragment asked and whether a dialog is wanted,
        // and each of the four combinations calls its own FacebookInviteManager method.
        if (gameListFrag instanceof GameCreateFragment)
        {
            if (showDialog)
            {
                FacebookInviteManager.getInstance().launchInviteDialogFromConnectCreate(this);
            }
            else
            {
                FacebookInviteManager.getInstance().launchFromGameCreate(this);
            }
        }
        else if (gameListFrag instanceof GameListFragment)
        {
            if (showDialog)
            {
                FacebookInviteManager.getInstance().launchInviteDialogFromGameList(this);
            }
            else
            {
                FacebookInviteManager.getInstance().launchFromGamesList(this);
            }
        }
    }

    @Override
    public void onSmsInviteRequested(GameCreateFragment gameCreateFrag)
    {
        // Not guarded by actionInProgress.
        Intent in = new Intent(this, ActivityRegistry.getInstance().getSmsInviteClass());
        startActivity(in);
    }

    @Override
    public void hostRequestNewsRefresh(BaseDialogFragment2 baseDialogFrag)
    {
    }

    @Override
    public void onGameReady(GameCreateFragment gameCreateFrag, boolean wasClose, final GameSession game)
    {
        final EventBus bus = EventBus.getDefault();
        // Posts true unless the game exists and is finished, so a null game also posts true.
        bus.post(new GameEndEvent(!(game != null && game.isFinished())));

        if (game != null)
        {
            if (game.isDeferredRound())
            {
                WFApplication app = WFApplication.getInstance();
                Intent in = app.buildResultIntent(game);

                // A deferred round is replayed as a result with request code 0. The fragment may
                // consume it; otherwise code 0 falls to the default branch, which stores it on the
                // fragment and passes it to the base class.
                this.onActivityResult(0, Activity.RESULT_OK, in);
            }
            else
            {
                // A finished game opens the getGameClass screen. An unfinished one opens the game
                // entry screen only when wasClose is true; otherwise nothing is launched.
                if (game.isFinished())
                {
                    // Open home activity
                    openHomeScreen();
                }
                else if (wasClose)
                {
                    openGameScreen(gameCreateFrag);
                }
            }
        }
    }

    public void openHomeScreen()
    {
        if (actionInProgress)
        {
            return;
        }
        actionInProgress = true;
        startActivity(new Intent(this, ActivityRegistry.getInstance().getGameClass()));
    }

    @Override
    public boolean isRootScreen()
    {
        return true;
    }

    public boolean isSyncPending()
    {
        return WFApplication.getInstance().isSyncOnStartEnabled();
    }

    /**
     * Logs the current user out. Local data is cleared whether or not the
     * logout call succeeds.
     */
    public void deauthUser()
    {
        // The callback runs finishDeauth for success and error alike, and the error code and
        // message are not used.
        AppServices2.getUserCenter().logoutInBackground(new ResultCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                finishDeauth(GameListActivity.this);
            }

            @Override
            public void onError(ServiceErrorCode error, String message) {
                finishDeauth(GameListActivity.this);
            }
        });
    }

    /**
     * Finishes deauth by clearing local data and returning to the login screen.
     *
     * @param activity The game list activity.
     */
    public static void finishDeauth(GameListActivity activity)
    {
        activity.logoutAndClearData();
    }

    /**
     * Clears local data on a background thread, then relaunches the login screen.
     */
    public final void logoutAndClearData() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // These steps run on the background thread and finish before onPostExecute, so the
                // login screen is started only after local data is cleared.
                ServiceRegistry.getDatabaseManager().clearUserData();
                AnalyticsTracker.getStorage().clear(GameListActivity.this);
                AppBootstrap.resetSyncState();

                Analytics.getSessionTracker().endSession();
                return null;
            }
            @Override
            public void onPostExecute(Void aVoid) {
                // relaunchAfterDeauth starts an activity and clears deauthInProgress, so it is
                // posted to the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        relaunchAfterDeauth();
                    }
                });
            }
        }.execute();
    }

    @Override
    public void handleDeauth()
    {
        // Synchronizing on the activity makes the check and set of deauthInProgress a single step,
        // so two callers cannot both start a logout.
        synchronized (this)
        {
            if (!deauthInProgress)
            {
                deauthInProgress = true;

                // A performance event named deauth_user with value 1 is logged before the logout
                // starts.
                Analytics.getInstance().logEvent("performance", "error", "deauth_user", null, null, "1", null);

                deauthUser();
            }
        }
    }

    /**
     * A server dialog takes its button callback from this screen; the game list fragment holds the
     * button actions, so they are handed to it, as BaseChessActivity does.
     */
    @Override
    public void onButtonSelected(WFCustomServerDialogFragment dialog, WFCustomServerDialog.WFCustomServerDialogButton selectedButton)
    {
        // Finds a fragment that implements the callback interface; if none is present, the button
        // press is dropped.
        ServerDialogButtonCallback callback = (ServerDialogButtonCallback) findFragment(ServerDialogButtonCallback.class);
        if (callback != null)
        {
            callback.onButtonSelected(dialog, selectedButton);
        }
    }

    @Override
    public PullToRefreshAttacher getPullToRefreshAttacher()
    {
        return pullToRefreshAttacher;
    }
}
