/*
 * Hosts the player's game list and runs its lifecycle, polling, dialogs, ads and deep links.
 * onCreate builds the adapter, tracks notification opens, handles any deep link and starts ads,
 * and onResume registers listeners and calls syncGameList. syncGameList either shows a blocking
 * prompt or starts reloadGames, and reloadGames is guarded by loadingInProgress until
 * onGamesLoaded turns the groups from partitionGames into rows through GameListBuilder. Answers
 * from dialogs come back through onPositiveClicked and onNegativeClicked, matched by DialogKey
 * ordinal, and navigation goes to a GameListHost. Separate listener and runnable classes reach the
 * private state through the static accessors at the end.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.EventBuilder;
import com.meldelix.chess.EventType;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.AppInfo;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.HashUrlUtils;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.GameListItemClickListener2;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.GameMoveListener;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.LeaderboardTimeFrame;
import com.meldelix.chess.FriendData;
import com.meldelix.chess.Mission;
import com.meldelix.chess.PollType;
import com.meldelix.chess.PollScheduler;
import com.meldelix.chess.C2dmSupport;
import com.meldelix.chess.EmptyMarkerZ;
import com.meldelix.chess.ActivityResult;
import com.meldelix.chess.EmptyMarkerE;
import com.meldelix.chess.EmptyMarkerF;
import com.meldelix.chess.FlagHolder;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.AdHelper;
import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ServerDialogButtonCallback;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.GameHost;
import com.meldelix.chess.GameListChangeEvent;
import com.meldelix.chess.GameListSyncEvent;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ServiceResultCallback;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.GameCell;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.CellType;
import com.meldelix.chess.GameListLoadingListener;
import com.meldelix.chess.LeaderboardBatchCallback;
import com.meldelix.chess.FriendsRefreshRunnable;
import com.meldelix.chess.PrestitialAdRunnable;
import com.meldelix.chess.PrestitialAdListener;
import com.meldelix.chess.IncentivizedAdListener;
import com.meldelix.chess.GameListClickListener;
import com.meldelix.chess.FacebookMergeCallback;
import com.meldelix.chess.MergeCandidatesCallback;
import com.meldelix.chess.RefreshCompleteCallback;
import com.meldelix.chess.GameListLoadRunnable;
import com.meldelix.chess.GameListDataCallback;
import com.meldelix.chess.GameLoadFailedRunnable;
import com.meldelix.chess.GameListResumeRunnable;
import com.meldelix.chess.GameCreator;
import com.meldelix.chess.RecoverGameCallback;
import com.meldelix.chess.InstabotCallback;
import com.meldelix.chess.XPromoAdDelegate;
import com.meldelix.chess.ShowToastRunnable;
import com.meldelix.chess.LoadGroupsTask;
import com.meldelix.chess.SetFlagRunnable;
import com.meldelix.chess.ItemLongClickListener;
import com.meldelix.chess.RefreshTask;
import com.meldelix.chess.CompletionTask;
import com.meldelix.chess.ShowInterstitialRunnable;
import com.meldelix.chess.GameReadyCallback2;
import com.meldelix.chess.RefreshCallback;
import com.meldelix.chess.RematchCallback2;
import com.meldelix.chess.AdTrackingDelegate;
import com.meldelix.chess.SyncTask;
import com.meldelix.chess.GameCreateCallback7;
import com.meldelix.chess.ProgressDismissCallback;
import com.meldelix.chess.GameOpenCallback;
import com.meldelix.chess.RefreshCallback2;
import com.meldelix.chess.ListRefreshCallback;
import com.meldelix.chess.GameCreateRequestCallback;
import com.meldelix.chess.LoadState;
import com.meldelix.chess.FacebookLoginListener2;
import com.meldelix.chess.GameCreateCallback8;
import com.meldelix.chess.GameListView;
import com.meldelix.chess.AppPromoUtils;
import com.meldelix.chess.PromotedGame;
import com.meldelix.chess.GameViewPresenter;
import com.meldelix.chess.GameViewCallback;
import com.meldelix.chess.FtueFocuser;
import com.meldelix.wfframework.ui.launch.MainActivity.LaunchAction;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.NewsViewListener;
import de.greenrobot.event.EventBus;
import com.meldelix.core.util.Log;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.PrestitialAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.news.NewsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Fragment that lets users view and select their games.
 */
public class GameListFragment extends BaseGameActivityFragment implements View.OnClickListener,
                                                                        GameMoveListener,
                                                                        GameListener,
                                                                        ServerDialogButtonCallback,
                                                                        GameListAdapter.Callbacks,
                                                                        GameViewCallback {
    private static final String TAG = GameListFragment.class.getSimpleName();

    /* Views */
    public GameListAdapter adapter;
    public ListView gameListView;
    public View dismissButton;
    /**
     * Created by initGameListHelper in onCreate. onGamesLoaded uses it to turn the grouped games
     * into the adapter's cells.
     */
    public GameListBuilder gameListHelper;

    /* Loading */
    private long lastSyncTime;
    /**
     * Set when loadGameList runs before fragmentReady is true, marking the skipped invite check as
     * pending. It is read and cleared through hasPendingLoad and setPendingLoad.
     */
    private boolean loadDeferred = false;
    /**
     * True until the first syncGameList pass that reaches loadGameList, which clears it. That
     * first-load step therefore runs once per fragment instance.
     */
    private boolean awaitingFirstLoad = true;
    /**
     * Set by a tap on the Facebook requests row and cleared by showPendingInvite, so each tap
     * leads to at most one pending invite check.
     */
    private boolean fbRequestsPending = false;
    /**
     * Set once showAds has created the top banner and added it to the ad container, and cleared
     * when showAds removes it. getInlineBanner creates the bottom banner only while this is true.
     */
    private boolean topBannerShown = false;
    /**
     * Session key of the prestitial ad. It is reset to null when the ad is created in onCreate and
     * later written through setPrestitialId.
     */
    private String prestitialKey = null;
    /**
     * Session key of the rewarded ad, sent with its tracking events. It is reset when the ad is
     * created and written through setIncentivizedId.
     */
    private String incentivizedSessionKey = null;
    /**
     * The adapter's incentivized-ad row, read again after each load and each showing so that
     * listeners see the current cell.
     */
    private GameListBuilder.ListCell incentivizedMenuItem = null;
    /**
     * Checked by both onResume and onPause. While it is true, the banners are shown and hidden
     * together with the fragment.
     */
    private boolean showAdsOnResume = true;
    /**
     * Starts as LOADING. isInlineXPromoLoaded turns true only once setLoadState stores LOADED, and
     * until then every load reads the inline cross-promo row again.
     */
    private LoadState loadState = LoadState.LOADING;
    /**
     * The adapter's inline cross-promo row, captured in onGamesLoaded while the promo has not
     * loaded.
     */
    private GameListBuilder.ListCell inlineXPromoItem = null;

    /* Ads/Banners */
    private RewardedAd incentivizedAd;
    /**
     * Made by showAds inside the ad container and set back to null when banner ads are switched
     * off.
     */
    private BannerView topBannerView;
    /**
     * Created lazily by getInlineBanner after the top banner exists. It is destroyed in onDestroy
     * through destroyBanners.
     */
    private BannerView bottomBannerView;
    /**
     * Created in onCreate only when no deep link was handled and prestitial ads can run. Each use
     * below checks it for null.
     */
    private PrestitialAd prestitialAd;

    /* Player List */
    private GameViewPresenter gameLoader;
    /**
     * Stored by showSuggestedFriendPrompt. The prompt's yes button creates a game with this
     * friend's Facebook id.
     */
    private WFSuggestedFriend suggestedFriend;

    /* News */
    protected NewsView newsView;

    /* Refresh */
    private Timer pollTimer;
    /**
     * Set to true in onCreate and also written through setRefreshing.
     */
    private boolean createReady;
    /**
     * Keeps reloadGames from starting a second load while one is running. reloadGames reads and
     * sets it under the fragment's lock, and onGamesLoaded or setGameLoading clears it.
     */
    private boolean loadingInProgress;
    /**
     * Derived in onGamesLoaded from the your, their and over groups, and passed by loadGameList to
     * showInviteIfNeeded.
     */
    public boolean hasGames;
    /**
     * True when the last load's "your" group was non-empty. It is false for a null map.
     */
    public boolean hasYourTurnGames;

    /* Activity Results */
    private boolean pendingResult;
    /**
     * Together with pendingRequestCode and resultIntent, this holds a result from
     * storeActivityResult until onResume hands it to the Facebook manager. The value -1 means that
     * nothing was stored yet.
     */
    private int pendingResultCode = -1;
    private int pendingRequestCode = -1;
    private Intent resultIntent;

    /* MultiGame Create */
    private long[] pendingGameIds;
    /**
     * Position in pendingGameIds of the next game createNextGame will create. It is reset to 0
     * when a batch starts and again when a batch ends.
     */
    private int pendingGameIndex;
    /**
     * When true, createNextGame leaves the creating dialog open at the end of a batch.
     * onUsersPicked resets it to false.
     */
    private boolean skipDialogDismiss;

    /**
     * Set when checkUserLapsed opens the user picker, and cleared in every onStop. isNotLapsed
     * returns its inverse.
     */
    private boolean userLapsed;

    /* Merge */
    private String mergeMessage;
    private String mergeSourceId;
    private String mergeTargetId;

    /* Fragment state */
    private boolean fragmentReady;
    /**
     * True between onFragmentHidden and onFragmentShown. isReadyForAd and isBannerHidden read it.
     */
    private boolean hiddenFlag = false;

    /* Direct Launch */
    private long selectedGameId;

    /**
     * Time of the last poll started by refreshIfStale. The value 0 means no poll yet, which makes
     * the next refresh run even without force.
     */
    private long lastRefreshTime;
    /**
     * Stamped in onResume so that onPause can track the milliseconds spent on the list.
     */
    private long resumedAt;

    /**
     * Taken from a game-create deep link's sender_id. While it is non-null, syncGameList shows the
     * game-start prompt, and answering the prompt clears it together with senderName.
     */
    private String senderId;
    private String senderName;
    /**
     * Deep-link value used by createGameWithId as the tracking string of the server creation type.
     * When it is null, "Server" is used instead.
     */
    private String gameCreateType;
    /**
     * Stamped each time showIncentivizedAd shows the ad. getIncentivizedStartTime returns it.
     */
    private long lastAdShownTime;
    /**
     * Deep-link key added to the yes and no analytics of the game-start prompt. Nothing is tracked
     * when it is null.
     */
    private String gameCreateZTrackKey;
    /**
     * Set when the player leaves for game create, settings or account settings, or when a sender
     * prompt shows. Listeners use isOpeningCreatedGame and setOpeningCreatedGame, and onStop
     * clears it under the lapsed-user config flag.
     */
    private boolean returningFromGameCreate;
    /**
     * The last URL handed to openWebContent. It is kept even when the missing network stopped the
     * page from opening.
     */
    private String pendingUrl;
    /**
     * Set to true when createGameWithId starts a server create. Listeners read and clear it
     * through isCreatingGame and setCreatingGame.
     */
    private boolean waitingForGameCreate;

    /**
     * Receives the news header's page-load events, which lead to the startPageLoad and
     * updateLoadingState hooks.
     */
    protected final NewsViewListener newsViewListener = new GameListLoadingListener(this);
    /**
     * Built once at construction, and onCreateView attaches it and the long-click listener to the
     * list view.
     */
    public final AdapterView.OnItemClickListener onGameItemClickListener = new GameListItemClickListener2(this);
    public final AdapterView.OnItemLongClickListener onGameItemLongClickListener = new ItemLongClickListener(this);

    /**
     * Each callback field is created once with this fragment and reused for every request of its
     * kind.
     */
    private final ServiceCallback<WFGame> suggestedFriendCallback = new GameCreateCallback7(this);

    private final ServiceCallback<Void> mergeCompleteCallback = new ProgressDismissCallback(this);

    public final ServiceCallback<GameStateModel> gameOpenCallback = new GameOpenCallback(this);
    private final ServiceCallback<Void> dbResetCallback = new RefreshCallback2(this);

    /**
     * Shared by the final game-manager list refresh in syncGameList and by onGameKeyReceived.
     */
    private final ServiceCallback<Object> gameUpdateCallback = new ListRefreshCallback(this);

    /**
     * Every game in a multi-game batch from createNextGame reports to this one callback.
     */
    private final ServiceCallback<WFGame> userLapsedCreateCallback = new GameCreateRequestCallback(this);
    private final ServiceCallback<WFGame> serverCreateCallback = new GameReadyCallback2(this);

    /**
     * Rebinds the list only when the adapter reports changes, so unchanged data causes no redraw.
     */
    public void notifyIfChanged() {
        if (adapter.hasChanges()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onGameCellClick(WFGame game, GameCell cell) {
        openGame(game.getGameId());
    }

    /**
     * Long-pressing a finished, declined or out-of-sync game toggles its highlight and its delete
     * control. A true return consumes the press; false lets the list treat it as unconsumed.
     */
    public boolean onItemLongClicked(AdapterView<?> adapterView, View view, int position, long id) {
        GameListAdapter adapter = (GameListAdapter) adapterView.getAdapter();
        if (adapter != null) {
            GameListBuilder.ListCell item = adapter.getItem(position);
            // An untyped cell goes to the onListItemLongClick hook, and the press stays
            // unconsumed.
            if (item.cellType == null) {
                onListItemLongClick(item);
            } else {
                switch (item.cellType) {
                    case GAME_CELL: {
                        switch (((GameCell) item).moveState) {
                            case OUT_OF_SYNC:
                            case INVITE_DECLINED_USER:
                            case INVITE_DECLINED_OPPONENT:
                            case DRAW:
                            case WON_USER:
                            // These end states allow deletion, but nothing happens while the
                            // adapter is busy or the cell has no game.
                            case WON_OPPONENT: {
                                WFGame game = ((GameCell) item).game;
                                if (!adapter.isBusy() && game != null) {
                                    long gameId = game.getGameId();
                                    WFUser user = ManagerLocator.getUserManager().getCurrentUser();
                                    // A game qualifies when its current state has been viewed, or
                                    // when the current user did not create it. With no current
                                    // user, only viewed games qualify.
                                    if (game.hasViewedCurrentDisplayState() || (user != null && game.getCreatedByUserId() != user.getUserId())) {
                                        // Long-pressing the highlighted game again sets the
                                        // highlight to -1 and disables its delete view. Any other
                                        // game gets its id highlighted and its delete view
                                        // enabled.
                                        if (adapter.isHighlighted(gameId)) {
                                            adapter.setHighlightedGameId(-1);

                                            // The delete view is toggled only on rows whose tag is
                                            // a GameHolder. The highlight id changes either way.
                                            if (view.getTag() != null && view.getTag() instanceof GameListAdapter.GameHolder) {
                                                adapter.setRowEnabled(((GameListAdapter.GameHolder) view.getTag()).deleteView, false);
                                            }
                                        } else {
                                            adapter.setHighlightedGameId(gameId);

                                            if (view.getTag() != null && view.getTag() instanceof GameListAdapter.GameHolder) {
                                                adapter.setRowEnabled(((GameListAdapter.GameHolder) view.getTag()).deleteView, true);
                                            }
                                        }

                                        // Redraws every visible row so that the old and new
                                        // highlight states both appear.
                                        gameListView.invalidateViews();
                                        return true;
                                    }
                                }
                                return false;
                            }
                            // In the base class this case never consumes the press, because
                            // isGameTappable returns false and control falls to the final return.
                            case MOVE_OPPONENT: {
                                if (!adapter.isBusy() && isGameTappable(((GameCell) item).game)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Hook for subclasses. Returning true lets a long press on a game waiting for the opponent be
     * consumed.
     */
    protected boolean isGameTappable(WFGame game) {
        return false;
    }

    /**
     * Exits the app if the player is no longer logged in.
     *
     * @return true if the player is logged in, false otherwise.
     */
    @SuppressLint("InlinedApi")
    protected boolean checkAuthenticated() {
        Intent appIntent;
        Activity activity;

        // A logged-in user gets true at once and nothing else happens.
        if (!ManagerLocator.getUserManager().isLoggedIn()) {
            activity = getActivity();
            // With no activity attached, nothing is launched and true is returned even though no
            // user is logged in.
            if (activity != null) {
                Context context = WFApplication.getInstance().getBaseContext();

                // The package's own launcher intent restarts the app at its entry activity.
                appIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_CLEAR_TASK exists from API 11, so older devices get only the
                // new-task flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                // The app starts anew from its launcher, in a cleared task, and this screen closes.
                activity.startActivity(appIntent);
                activity.finish();
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the names of this week's boards, which refreshLeaderboard then loads in one batch.
     */
    protected List<String> getWeeklyLeaderboardIds() {
        return ManagerLocator.getLeaderboardManager().buildBoardNames(com.meldelix.chess.LeaderboardManager2.BoardPeriod.ThisWeek);
    }

    /**
     * Runs only when the app enables leaderboards and the fragment is attached to an activity. The
     * batch result reaches a LeaderboardBatchCallback wrapped in a ServiceResultCallback.
     */
    public void refreshLeaderboard() {
        if (WFApplication.getInstance().isLeaderboardEnabled() && isAdded()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ManagerLocator.getLeaderboardManager().loadBoardsBatch(activity, getWeeklyLeaderboardIds(), new ServiceResultCallback<com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult>(new LeaderboardBatchCallback(this)));
            }
        }
    }

    /**
     * Base hook returning false, so refreshFriendsIfNeeded does nothing unless a subclass
     * overrides it.
     */
    protected boolean shouldRefreshFriends() {
        return false;
    }

    public boolean showsInviteBanner() {
        return false;
    }

    /**
     * The refresh is posted to the UI thread as a FriendsRefreshRunnable, so it can be called from
     * any thread.
     */
    public void refreshFriendsIfNeeded() {
        if (shouldRefreshFriends()) {
            ThreadUtils.runOnUiThread(new FriendsRefreshRunnable(this));
        }
    }

    public void initGameListHelper() {
        gameListHelper = new GameListBuilder();
    }

    /**
     * Requires a created prestitial and the app-level prestitial switch. Both can change after
     * onCreate.
     */
    private boolean canShowPrestitial() {
        return prestitialAd != null && WFApplication.getInstance().isPrestitialAdsEnabled();
    }

    /**
     * Wait of 2000 ms (two seconds) that showDelayedProgress keeps the loading dialog up before
     * posting the prestitial runnable. Subclasses may return another delay.
     */
    protected long getRefreshDelayMillis() {
        return 2000;
    }

    /**
     * The dialog cannot be cancelled and uses the Progress key, which hideLoadingIndicator and
     * onPause dismiss.
     */
    protected void showLoadingDialog() {
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), getLocalizedString(StringIds.general_loading));
        dialog.setCancelable(false);

        showDialog(dialog);
    }

    /**
     * Runs when the prestitial has loaded (see onPrestitialLoaded). It shows nothing if the
     * prestitial can no longer be shown.
     */
    private void showDelayedProgress() {
        if (canShowPrestitial()) {
            showLoadingDialog();

            ThreadUtils.runOnUiThreadDelayed(new PrestitialAdRunnable(this), getRefreshDelayMillis());
        }
    }

    /**
     * Authentication is checked before anything is built, then notification taps are tracked. Deep
     * links are handled before the ads, so a handled link suppresses the prestitial. Ads are
     * started before refreshGameList and before the MeldelixAdsManager.wasStarted checks below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkAuthenticated();

        // The helper and adapter must exist before onCreateView, which wires the adapter without
        // creating it.
        initGameListHelper();
        adapter = createGameListAdapter();

        // The game loader answers the GameCreatePrompt dialog: load on yes, reset on no.
        gameLoader = createGameLoader();

        trackPNOpen(getArguments());
        
        Bundle args = getArguments();
        if (args != null) {
            // A GAME_ID of -1 means the extra is absent. Only a local-notification open is then
            // tracked, under its stored category.
            long gameId = args.getLong("GAME_ID", -1);
            if (gameId == -1) {
                if (args.getBoolean("FROM_LOCAL_NOTIFICATION", false)) {
                    String category = args.getString("FROM_LOCAL_NOTIFICATION_CATEGORY");
                    ServiceLocator.getAnalytics().track("notification_android", category, "followed_through", null, null, null, null);
                }
            } else {
                // For a game open the first matching flag wins, checked as chat, then move, then
                // nudge. With both chat and move set, "chat" is tracked; with none set, nothing
                // is.
                String category = null;
                if (args.getBoolean("FROM_CHAT_NOTIFICATION", false)) {
                    category = "chat";
                } else if (args.getBoolean("FROM_MOVE_NOTIFICATION", false)) {
                    category = "game";
                } else if (args.getBoolean("FROM_NUDGE", false)) {
                    category = "nudge";
                }
                if (category != null) {
                    ServiceLocator.getAnalytics().track("notification_android", category, "followed_through", null, null, null, null);
                }
            }
        }

        boolean didHandleLink = false;

        // The activity's launch intent carries any deep link. handleIntent reports whether a
        // launch action was found, and that answer decides the prestitial below.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            didHandleLink = handleIntent(intent);
        }

        createReady = true;
        // Cleared under the same lock that reloadGames uses, so the first reload starts instead of
        // returning early.
        synchronized (this) {
            loadingInProgress = false;
        }

        WFApplication.getInstance().startAds(getContext());

        // Forcing the refresh starts a poll now, without regard to the one-minute threshold in
        // refreshIfStale.
        refreshGameList(true);

        String adSlotName = WFApplication.getInstance().getPrestitialAdSlotName();
        // The prestitial is created only when no link was handled, the switch is on, ads have
        // started and a slot name exists. Otherwise prestitialAd stays null and every prestitial
        // step is skipped.
        if (!didHandleLink && WFApplication.getInstance().isPrestitialAdsEnabled() && MeldelixAdsManager.wasStarted() && adSlotName != null) {
            Log.e(TAG, "showing prestitial");
            prestitialAd = MeldelixAdsManager.createPrestitialAd(getActivity(), adSlotName);
            prestitialKey = null;
            prestitialAd.setDelegate(new PrestitialAdListener(this));
        }

        boolean interstitialEnabled = WFApplication.getInstance().isInterstitialAdsEnabled();
        adSlotName = WFApplication.getInstance().getIncentivizedAdSlotName();
        // The rewarded ad needs started ads, a non-empty slot name and interstitial ads enabled.
        // Its delegate reports through the static accessors.
        if (MeldelixAdsManager.wasStarted() && !TextUtils.isEmpty(adSlotName) && interstitialEnabled) {
            incentivizedAd = MeldelixAdsManager.createRewardedAd(getActivity(), adSlotName);
            incentivizedSessionKey = null;
            incentivizedAd.setDelegate(new IncentivizedAdListener(this));
        } else if (incentivizedAd != null) {
            incentivizedAd.offerNotShown();
            ServiceLocator.getAnalytics().track("ad_tracking", "w2eUnavailable", "zade", incentivizedSessionKey, ServiceLocator.getSettings().getSessionKey(), WFApplication.getInstance().getIncentivizedAdSlotName(), null, "4.9.1", true);
        }
    }

    /**
     * Factory hook, so subclasses can supply their own adapter type.
     */
    public GameListAdapter createGameListAdapter() {
        return new GameListAdapter(getContext());
    }

    /**
     * Relies on onCreate having created the adapter. The three event registrations below pair with
     * the unregistrations in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);

        // The adapter reports its row callbacks, such as game deletes and button taps, to this
        // fragment.
        adapter.setListener(this);

        gameListView = (ListView) v.findViewById(ViewIds2.game_list);
        // A divider height of 0 draws the rows without dividers.
        gameListView.setDividerHeight(0);
        gameListView.setOnItemClickListener(onGameItemClickListener);
        gameListView.setOnItemLongClickListener(onGameItemLongClickListener);

        gameListView.setAdapter(adapter);

        // The pull-to-refresh attacher is optional; without one the list gets no refresh listener.
        if (getHostView().getPullToRefreshAttacher() != null) {
            getHostView().getPullToRefreshAttacher().addRefreshableView(gameListView, view -> onRefreshRequested());
        }

        // The header comes before the footer. In the base class the header is the news view, and
        // the footer step only calls setupExtras.
        setupHeaderView(v);

        setupListFooter();

        // register the event listeners
        EventBus.getDefault().register(this, ActivityResult.class);
        EventBus.getDefault().register(this, EmptyMarkerF.class);
        EventBus.getDefault().register(this, EmptyMarkerZ.class);

        return v;
    }

    @Override
    public void onClick(View view) {
        // Only the news dismiss button is handled, and every other view is ignored.
        if (view.getId() == com.meldelix.wfframework.R.id.game_list_newsview_dismiss) {
            // close the news view
            newsView.hideNews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pull-to-refresh still spinning from before the pause is ended, unless the game manager
        // reports a sync still in progress.
        if (getHostView().getPullToRefreshAttacher() != null && getHostView().getPullToRefreshAttacher().isRefreshing() && !ManagerLocator.getGameManager().isSyncInProgressFlag()) {
            getHostView().getPullToRefreshAttacher().setRefreshComplete();
        }

        // FlagHolder events and the ads' start are received only between onResume and onPause.
        EventBus.getDefault().register(this, FlagHolder.class, MeldelixAdsManager.class);

        // The current user is reloaded in the background, with its callback delivered on the UI
        // thread.
        ManagerLocator.getUserCenter().loadCurrentUser(null, ThreadMode.BackgroundThreadCallbackToUI);
        ManagerLocator.getSessionTracker().refreshSession();

        // Closes any refreshing dialog left from before the fragment was paused.
        hideRefreshingDialog();

        // The prestitial is resumed with the fragment and asked to precache its next ad.
        if (prestitialAd != null) {
            prestitialAd.onResumeActivity();

            prestitialAd.precache();
        }

        if (showAdsOnResume) {
            showAds();
        }

        // Start time that onPause subtracts for the time_in_game_list event.
        resumedAt = System.currentTimeMillis();
        // The listener registration pairs with unregisterListener in onPause, so game updates
        // reach the list only while it is resumed.
        ManagerLocator.getGameManager().registerListener(this);
        ManagerLocator.getGameManager().startPolling();

        // The config is fetched only when WFAppConfig reports it is due.
        if (WFAppConfig.shouldFetchConfig(getContext())) {
            ManagerLocator.getConfigManager().fetchConfig();
        }

        // With an open Facebook session, friends and games refresh through showFacebookFriends. A
        // stored activity result and the full syncGameList run only without such a session.
        if (ManagerLocator.getFacebookManager().isSessionOpen()) {
            showFacebookFriends(true);
        } else {
            if (pendingResult) {
                applyStoredActivityResult();
            }

            syncGameList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this, FlagHolder.class, MeldelixAdsManager.class);

        ManagerLocator.getGameManager().unregisterListener(this);

        // Cancelling and clearing the timer lets startPolling schedule a new one after the next
        // refresh.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (showAdsOnResume) {
            hideAds();
        }

        if (prestitialAd != null) {
            // The loading dialog shown for the prestitial is dismissed before the prestitial is
            // paused.
            dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
            prestitialAd.onPauseActivity();
        }

        // Milliseconds since the resume stamp. For example, resuming at 10,000 and pausing at
        // 70,000 tracks 60,000.
        ServiceLocator.getAnalytics().track("time_in_game_list", System.currentTimeMillis() - resumedAt);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The lapsed flag is cleared on every stop. The game-create return flag is cleared only
        // when no dialog fragment is started and the config asks for it.
        userLapsed = false;
        if (BaseDialogFragment.startedCount == 0) {
            if (WFAppConfig.getUserLapsedAfterHomeKey()) {
                returningFromGameCreate = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // unregister the event listeners, so a view created again registers them anew
        EventBus.getDefault().unregister(this, ActivityResult.class);
        EventBus.getDefault().unregister(this, EmptyMarkerF.class);
        EventBus.getDefault().unregister(this, EmptyMarkerZ.class);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Banners and the prestitial are destroyed only here, after the base class has torn down.
        super.onDestroy();

        destroyBanners();

        if (prestitialAd != null) {
            AdHelper.destroyPrestitial(prestitialAd);
        }
    }

    /* News */

    public void setupNewsView(View v) {
        // The news view is optional in the layout. When it is present, the dismiss button must be
        // present too, because its listener is set without a null check.
        newsView = (NewsView) v.findViewById(com.meldelix.wfframework.R.id.game_list_newsview);
        if (newsView != null) {
            newsView.setNewsViewObserver(newsViewListener);

            // The news view gets the website URLs that WFApplication builds for this context.
            newsView.setNewsUrls(WFApplication.getWebsiteUrlFor(getContext()));

            // set the dismiss button
            dismissButton = v.findViewById(com.meldelix.wfframework.R.id.game_list_newsview_dismiss);
            dismissButton.setOnClickListener(this);
        }
    }

    /**
     * The layout inflated by onCreateView. It must contain the game_list ListView and, for the ad
     * code, the ad_container group.
     */
    public int getLayoutId() {
        return LayoutResources.game_list;
    }

    /**
     * Navigation that a game-list screen asks of the activity hosting it. The methods with a body
     * are offered by some hosts only; the others are offered by every host.
     */
    public interface GameListHost extends GameHost {
        void hostOpenLink(GameListFragment fragment, String url);
        void hostOpenInviteFlow(GameListFragment fragment);
        void hostOpenPrivacy(GameListFragment fragment);
        void showLoginPrompt(GameListFragment fragment, com.meldelix.chess.AuthCallback callback, boolean showDialog);
        void hostFbLogin(GameListFragment fragment);
        void hostOpenNudge(GameListFragment fragment);
        void hostOpenPrompt(GameListFragment fragment);
        void hostOpenLeaderboard(GameListFragment fragment);
        void hostOpenDailyChallenge(GameListFragment fragment);
        void hostOpenGameCreate(GameListFragment fragment);
        void hostOpenSettings(GameListFragment fragment);
        /**
         * openContactsInvite calls this with force false.
         */
        void hostRequestRefresh(GameListFragment fragment, boolean force);
        default void hostOpenLegal(GameListFragment fragment) {}
        default void hostOpenUserPicker(GameListFragment fragment) {}
        default void hostOpenUrl(GameListFragment fragment, String url) {}
        default void hostOpenWebPage(GameListFragment fragment, String url) {}
        default void hostOpenFriends(GameListFragment fragment) {}
        default void hostOpenMerge(GameListFragment fragment) {}
        default void hostRequestFocus(GameListFragment fragment) {}
        default void onGameListUpdated(GameListFragment fragment) {}
        /**
         * The default returns null, so onCreateView and onResume skip pull-to-refresh on hosts
         * without one.
         */
        default uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher() { return null; }
        /** Hosts that ask first override this; the plain host creates the rematch at once. */
        default void showRematchDialog(long gameId, ResultCallback<WFGame> callback) {
            ServiceRegistry.getGameCenter().createRematch(gameId, callback);
        }
        /** The store page for the upgrade, from the server's /jumps pages. */
        default void openAppUpgrade(GameListFragment fragment) {
            WFApplication app = WFApplication.getInstance();
            hostOpenLink(fragment, app.buildSkuUrl(app.getOpenUrl() + "/jumps/market_upgrade"));
        }
        /** The terms prompt's other button shows the terms page. */
        default void declineTerms(GameListFragment fragment) {
            hostOpenLink(fragment, WFApplication.getInstance().getTermsOfServiceUrl());
        }
    }

    /**
     * The host must be a GameListHost; any other host makes the cast throw ClassCastException.
     */
    public GameListHost getHostView() {
        return (GameListHost) getGameHost();
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled;

        // An open news view takes the back press by closing. Otherwise the base class decides.
        if (newsView != null && newsView.isSelected()) {
            newsView.hideNews();
            handled = true;
        } else {
            handled = super.handleBackPressed();
        }

        return handled;
    }

    @Override
    public void onPositiveClicked(int dialogType, String tag) {
        // Each dialog is matched by the DialogKey ordinal it was built with. A type not listed
        // here goes to the base class.
        if (dialogType == DialogKey.GameListFragment_GameCreateNotifPrompt.ordinal()) {
            if (gameCreateZTrackKey != null) {
                ServiceLocator.getAnalytics().track("flows", "game_creation", gameCreateZTrackKey, "yes", null, "1", null);
            }

            // The target is cleared after the create is tried, whether or not sender_id parsed, so
            // syncGameList does not show the prompt again.
            createGameFromSender(senderId);
            clearGameCreateTarget();
        } else if (dialogType == DialogKey.GameListFragment_MergeFailure.ordinal()) {
            // The merge-failure OK button starts the merge flow over. With null ids it shows
            // progress and refreshes the user data.
            startMerge(null, null);
        } else if (dialogType == DialogKey.GameListFragment_MergeConfirm.ordinal()) {
            // Confirming the merge sends the Facebook access token, and FacebookMergeCallback
            // receives the Boolean result.
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), getLocalizedString(StringIds.general_loading)));

            ManagerLocator.getUserCenter().confirmMerge(null, null, ServiceLocator.getFacebookManager().getAccessToken(), new ServiceResultCallback<Boolean>(new FacebookMergeCallback(this)));
        } else if (dialogType == DialogKey.GameListFragment_MergeRequest.ordinal()) {
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), getLocalizedString(StringIds.general_loading)));

            // Accepting the merge suggestion asks for merge candidates with the Facebook token.
            // MergeCandidatesCallback receives the list of users.
            ManagerLocator.getUserCenter().mergeAccounts(null, null, ServiceLocator.getFacebookManager().getAccessToken(), new ServiceResultCallback<List<WFUser>>(new MergeCandidatesCallback(this)));
        } else if (dialogType == DialogKey.GameListFragment_NoNetworkPrompt.ordinal()) {
            onNoNetworkPrompt();
        } else if (dialogType == DialogKey.GameListFragment_DbReset.ordinal()) {
                // Resets the local database, and dbResetCallback handles the completion.
                ManagerLocator.getConfigManager().resetDatabase(dbResetCallback);
        } else if (dialogType == DialogKey.GameListFragment_ClientUpgrade.ordinal()) {
            // The client-upgrade OK button opens the upgrade through the host, whose default
            // builds the store URL.
            final GameListHost host = getHostView();
            if (host != null) {
                host.openAppUpgrade(this);
            }
        } else if (dialogType == DialogKey.GameListFragment_TosPrompt.ordinal()) {
            // Accepting the terms reloads the user and fetches data through fetchTermsAndData.
            fetchTermsAndData();
        } else if (dialogType == DialogKey.GameListFragment_SuggestedFriend.ordinal()) {
            ManagerLocator.getSuggestionManager().acceptSuggestion();

            ServiceLocator.getAnalytics().track("flows", "game_creation", "suggested", "yes", null, "1", null);

            String message = getLocalizedString(StringIds.game_creating);
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_GameCreating.ordinal(), message));

            // suggestedFriend was stored by showSuggestedFriendPrompt before this dialog could
            // appear.
            ManagerLocator.getGameManager().createGameWithFacebookFriend(suggestedFriend.getUser().getFacebookId(), suggestedFriendCallback, true);
        } else if (dialogType == DialogKey.GameListFragment_GameCreatePrompt.ordinal()) {
            // The game loader reports its progress back through showLoading, hideLoading,
            // showError and refreshView.
            gameLoader.load();
        } else {
            super.onPositiveClicked(dialogType, tag);
        }
    }

    @Override
    public void onNegativeClicked(int dialogType, String tag) {
        if (dialogType == DialogKey.GameListFragment_GameCreateNotifPrompt.ordinal()) {
            if (gameCreateZTrackKey != null) {
                ServiceLocator.getAnalytics().track("flows", "game_creation", gameCreateZTrackKey, "no_thanks", null, "1", null);
            }

            clearGameCreateTarget();
        } else if (dialogType == DialogKey.GameListFragment_MergeConfirm.ordinal()) {
            // Declining the merge confirmation still shows progress and refreshes the user data,
            // through the same callback that startMerge uses.
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), getLocalizedString(StringIds.general_loading)));

            ManagerLocator.getUserManager().refreshUserData(mergeCompleteCallback);
        } else if (dialogType == DialogKey.GameListFragment_MergeRequest.ordinal()) {
            startMerge(null, null);
        } else if (dialogType == DialogKey.GameListFragment_TosPrompt.ordinal()) {
            final GameListHost host = getHostView();
            if (host != null) {
                // With the default host, the decline button opens the terms of service page.
                host.declineTerms(this);
            }
        } else if (dialogType == DialogKey.GameListFragment_SuggestedFriend.ordinal()) {
            ServiceLocator.getAnalytics().track("flows", "game_creation", "suggested", "no_thanks", null, "1", null);
        } else if (dialogType == DialogKey.GameListFragment_GameCreatePrompt.ordinal()) {
            // Declining the prompt resets the loader, dropping whatever it was preparing.
            gameLoader.reset();
        } else {
            super.onNegativeClicked(dialogType, tag);
        }
    }

    @Override
    public void onButtonSelected(final WFCustomServerDialogFragment dialogFragment, final WFCustomServerDialog.WFCustomServerDialogButton button) {
        // Do not continue if we're missing something
        if (dialogFragment == null || button == null) {
            return;
        }

        // Without a current user, nothing happens, not even removal of the panel.
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        if (user == null) {
            return;
        }

        // Always remove checked buttons.
        if (button.shouldRemoveFromBar()) {
            user.stopShowingCurrentCustomServerDialogPanel();
            reloadGames();
        }

        WFCustomServerDialog dialog = dialogFragment.getServerDialog();
        if (dialog == null) {
            return;
        }

        // track the button click for typed dialogs
        if (dialog.getType() != null) {
            EventBuilder event = new EventBuilder(EventType.Count);
            event.setKingdom("flows").setPhylum("gamelist_custom_dialog");
            event.setClass(dialog.getTypeIndentifier()).setFamily(button.getText());
            event.setGenus("button_clicked").setMilestone("1").send();
        }

        final WFCustomServerDialog.WFCustomServerDialogButton.ButtonType buttonType = button.getType();
        if (buttonType == null) {
            return;
        }

        switch (buttonType) {

            case PLAY_OR_INSTALL_URL:
                // Play-or-install applies only to cross-promo offer dialogs that have a button
                // URL. Anything else breaks out with no action.
                if (dialog.getType() != WFCustomServerDialog.MessageType.XPROMO_OFFER) {
                    break;
                }

                if (button.getURL() == null) {
                    break;
                }

                try {
                    // try to play first
                    Intent appIntent = getContext().getPackageManager().getLaunchIntentForPackage(dialog.getMetaData().getAppURL());
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(appIntent);
                    // The button URL U is fetched as U?result=play here or U?result=install below.
                    // A fetch happens only after startActivity has returned.
                    fetchUrl(button.getURL() + "?result=play", null);
                } catch (Exception e) {
                    // install if there is an error
                    try {
                        // launch install
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        marketIntent.setData(Uri.parse(dialog.getMetaData().getInstallURL()));

                        startActivity(marketIntent);
                        fetchUrl(button.getURL() + "?result=install", null);
                    } catch (Exception e2) {
                        // If the store intent also fails, only a log line is written and no URL is
                        // fetched.
                        Log.e(TAG, "XPromo handle play or install -- Error trying to open URL: " + dialog.getMetaData().getInstallURL(), e2);
                    }
                }
                break;

            // Silent buttons only fetch their URL in the background and show nothing.
            case SILENT_URL:
                if (button.getURL() != null) {
                    fetchUrl(button.getURL(), null);
                }
                break;

            case COLLECT_REWARD:
                // Rewards are collected only from reward dialogs. The fetch completes into a
                // RefreshCompleteCallback.
                if (dialog.getType() != WFCustomServerDialog.MessageType.XPROMO_REWARD) {
                    break;
                }
                if (button.getURL() != null) {
                    fetchUrl(button.getURL(), new RefreshCompleteCallback(this));
                }
                break;
            case OPEN_URL:
            case BROWSER_VIEW:
                if (button.getURL() != null) {
                    Uri uri = Uri.parse(button.getURL());
                    // Links in the app's own scheme are routed inside the app by handleDeepLink,
                    // and any other URL goes to the host.
                    if (isOwnSchemeUri(uri)) {
                        handleDeepLink(uri);
                    } else {
                        getHostView().hostOpenUrl(this, button.getURL());
                    }
                }
                break;
            case OPEN_FB_FRIENDS:
                // Refreshes friends and forces a game-list refresh.
                showFacebookFriends(true);
                break;
        }
    }

    @Override
    public void onUpdate(FriendData f) {
        // The first update after sign-in finishes the first sync. The user counts as having
        // friends when activeIds holds at least one id.
        if (checkFirstSyncIncomplete()) {
            completeFirstSync(f.activeIds != null && f.activeIds.size() > 0);
            ManagerLocator.getGameManager().finishFirstSync();
        }

        // The list reloads, a SyncTask starts, and a GameListLoadRunnable is posted to the UI
        // thread with this friend data.
        reloadGames();
        startSync();

        ThreadUtils.runOnUiThread(new GameListLoadRunnable(this, f));

        // load friends data for the blocked player ids
        ManagerLocator.getUserManager().fetchUsersByIds(new ArrayList<Long>(f.blockedIds), new GameListDataCallback(this));
    }

    /**
     * Hook with an empty body in the base class.
     */
    public void onPendingMovesLoaded(Set<Long> ids) {
    }

    @Override
    public void onMoveError(ErrorCode errorCode, String gameKey) {
        // The list reloads and a GameLoadFailedRunnable runs on the UI thread.
        reloadGames();

        ThreadUtils.runOnUiThread(new GameLoadFailedRunnable(this));
    }

    @Override
    public void onRefresh() {
        // Stamps lastSyncTime, and hasLoadedGames reads any non-zero stamp as having loaded once.
        lastSyncTime = System.currentTimeMillis();

        ThreadUtils.runOnUiThread(new GameListResumeRunnable(this));
    }

    @Override
    public void onMoveReplaced(WFMove replacementMove) {
        reloadGames();
    }

    @Override
    public void onMoveFailed(WFMove replacementMove, ErrorCode errorCode, String gameKey) {
    }

    @Override
    public void onMoveAdded(WFMove move) {
    }

    /*
     * Template methods. Allows client code to hook into the same events that
     * the Fragment receives, without actually needing to subclass the Fragment.
     */

    public void onListItemClick(GameListBuilder.ListCell item) {
    }

    public void onListItemLongClick(GameListBuilder.ListCell item) {
    }

    /** The news header's page starts loading. */
    public void startPageLoad() {
    }

    /** The news header's page has loaded or failed; NewsView holds which. */
    public void updateLoadingState() {
    }

    @Override
    public void onGameDeleted(long gameId) {
        // Ignored while the adapter is busy. Otherwise the game is hidden, which partitionGames
        // then filters out, and the list reloads.
        if (!adapter.isBusy()) {
            ManagerLocator.getGameManager().hideGame(gameId);

            reloadGames();
        }
    }

    /**
     * Empties the list first so stale rows do not stay visible while the game loads. It always
     * returns true, because the outcome arrives at gameOpenCallback.
     */
    public boolean openGame(long gameId) {
        clearGameList();

        ServiceLocator.getEventRecorder().recordEvent(919);

        ManagerLocator.getGameManager().loadGame(gameId, gameOpenCallback);
        return true;
    }

    public void showPlayingNowPrompt(WFUser user, String gameListAnimationType) {
        // Nothing shows without a context or a user, and neither case is logged.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (user == null) {
            return;
        }

        // The click is logged before the dialog is built, so a dismissed prompt still counts.
        logPlayingNowClicked(user);

        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameListFragment_PlayingNowGameCreatePrompt.ordinal());
        builder.setTitle(StringIds.game_start_title);
        builder.setMessage(context.getString(StringIds.game_start_message, user.getDisplayName()));
        builder.setPositiveButton(StringIds.general_yes);
        builder.setNegativeButton(StringIds.general_no);

        WFNewAlertDialogFragment dialog = builder.build();
        // The listener keeps the user and animation type. createPlayingNowGame drives the same
        // listener's positive click without showing a dialog.
        dialog.setListener(new GameCreateDialogListener(this, context, user, gameListAnimationType));

        showDialog(dialog);
    }

    public void logPlayingNowClicked(WFUser user) {
        ServiceLocator.getAnalytics().track("flows", "game_creation", "playing_now", "clicked", null,
                                      Long.toString(user.getUserId()), null, true);

        // A pending first-time tap is consumed here and adds a second event with the ftue kingdom.
        if (FtueFocuser.consumePendingTap()) {
            ServiceLocator.getAnalytics().track("flows", "ftue", "playing_now", "click", null, null,
                                          Long.toString(user.getUserId()), null, false);
        }
    }

    public void logPlayingNowConfirmed(WFUser user, WFGame wfGame) {
        // Needs the created game, whose id goes into the event next to the user id.
        ServiceLocator.getAnalytics().track("flows", "game_creation", "playing_now", "confirm", null,
                                      Long.toString(user.getUserId()), Long.toString(wfGame.getGameId()), true);
    }

    public void logPlayingNowError(WFUser user, String error) {
        ServiceLocator.getAnalytics().track("flows", "game_creation", "playing_now", "error", error,
                                      Long.toString(user.getUserId()), null, true);
    }

    public void logPlayingNowCancelled(WFUser user) {
        ServiceLocator.getAnalytics().track("flows", "game_creation", "playing_now", "cancel", null,
                                      Long.toString(user.getUserId()), null, true);
    }

    public void onGameStateLoaded(GameSession gameState, WFGame wfGame) {
    }

    public void onFacebookInviteClicked() {
        openFacebookInvite();
    }

    public void onContactsInviteClicked() {
        openContactsInvite();
    }

    @Override
    public void onBuildDetailsClicked() {
        // Collects the build date, version code, version name and server host for the dialog.
        String title = getLocalizedString(StringIds.build_details_title);

        String date = AppInfo.getBuildDate(getContext());
        int buildNum = AppInfo.getVersionCode(getContext());
        String version = AppInfo.getVersionName(getContext());
        // Only the host part of the API server URL is shown.
        String server = HashUrlUtils.getHost(WFApplication.getInstance().getZapiServerUrl());

        // The format arguments are filled in this order: build number, version name, build date,
        // server host.
        String message = getFormattedText(StringIds.build_details_message, buildNum, version, date, server);

        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(getContext(),
                                                                                  DialogKey.GameListFragment_BuildDetails.ordinal(),
                                                                                  title,
                                                                                  message);

        showDialog(dialog);
    }

    public void onAccountSettingsClicked() {
        ServiceLocator.getAnalytics().track("flows", "account_settings", "open", null, null, "1", null);

        openAccountSettings();

        // Set after opening, so returning from account settings counts as a return to the list.
        returningFromGameCreate = true;

        ServiceLocator.getEventRecorder().recordEvent(917);
    }

    public void recoverOutOfSyncGame(long gameId) {
        // RecoverGameCallback receives the outcome of the out-of-sync recovery.
        ManagerLocator.getGameManager().recoverGame(gameId, new RecoverGameCallback(this));
    }

    public void onSettingsClicked() {
        // The flag is set before openSettings, even when settings then fail to open for lack of
        // network.
        returningFromGameCreate = true;
        openSettings();
    }

    public void onCreateGameClicked() {
        // The creating dialog is shown before the instant bot game is requested, and the callback
        // gets the created game.
        InstabotCallback createCallback = new InstabotCallback(this);

        String message = getLocalizedString(StringIds.game_creating);
        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
        ManagerLocator.getGameManager().createInstabotGame(new ServiceResultCallback<WFGame>(createCallback));

        ServiceLocator.getEventRecorder().recordEvent(904);
    }

    public void onCreateCancelledClicked() {
        // Asks the host to close this fragment when a host is attached.
        if (getHostView() != null) {
            getHostView().onFragmentClosed(this);
        }
    }

    public void onListItemAction(GameListBuilder.ListCell item) {
    }

    public void onCreateCancelled(String targetUrl) {
        // Opens the page through openWebContent, which needs a network.
        openWebContent(targetUrl);
    }

    public void showCustomServerDialog(WFCustomServerDialog model) {
        // showDialogDefault shows the server dialog under its CustomServerDialog key, and button
        // taps return to onButtonSelected.
        showDialogDefault(WFCustomServerDialogFragment.newInstance(DialogKey.GameListFragment_CustomServerDialog.ordinal(), model));
    }

    public void clearGameList() {
        // Empties the adapter only while a host is attached.
        if (getHostView() != null) {
            clearAdapter();
        }
    }

    public void onGameCreating() {
        // Uses the GameCreating key, which onGameCreateDone, onGameCreateFailed and
        // finishGameLoading dismiss.
        String message = getLocalizedString(StringIds.game_creating);
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_GameCreating.ordinal(), message);
        showDialog(dialog);
    }

    public void onGameCreateDone() {
        dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
    }

    public void onShowInviteDialog() {
        if (getHostView() != null) {
            hideLoadingIndicator();
        }
    }

    public void showPendingInvite() {
        // Runs only once per requests tap, and only while the fragment is active.
        if (fbRequestsPending && isFragmentActive()) {
            fbRequestsPending = false;

            // The loading dialog shows only when the invite manager says the invite should show
            // and a host is attached.
            if (FacebookInviteManager.getInstance().shouldShowInvite(getContext())) {
                if (getHostView() != null) {
                    showLoadingDialog();
                }
            }
        }
    }

    public boolean canShowInvite() {
        return FacebookInviteManager.getInstance().isEligible();
    }

    /**
     * Base hook returning false, so showInviteIfNeeded falls through to the invite eligibility
     * check.
     */
    public boolean shouldShowCreateInvite(boolean gameListScreen) {
        return false;
    }

    public void showInviteFromConnect() {
        if (getHostView() != null) {
            showLoadingDialog();
        }
    }

    public void onInviteDismissed() {
        final GameListHost host = getHostView();
        if (host != null) {
            hideLoadingIndicator();
        }
    }

    /**
     * Does nothing until onCreate has created a rewarded ad.
     */
    public void showIncentivizedAd() {
        if (incentivizedAd != null) {
            lastAdShownTime = System.currentTimeMillis();
            incentivizedAd.show();

            // The row is read again and the list rebound, so the row can reflect the showing.
            incentivizedMenuItem = adapter.getItemOfType(CellType.INCENTIVIZED_AD);
            adapter.notifyDataSetChanged();

            String adSlot = WFApplication.getInstance().getIncentivizedAdSlotName();
            // The attempt is tracked only when a non-empty slot name exists.
            if (!TextUtils.isEmpty(adSlot)) {
                ServiceLocator.getAnalytics().track("ad_tracking", "w2eAttempt", "zade", incentivizedSessionKey, ServiceLocator.getSettings().getSessionKey(), adSlot, null, "4.9.1", true);
            }
        }
    }

    public boolean hasIncentivizedReward() {
        // A reward counts only when the ad exists with a reward, image and text, and its slot is
        // allowed. The null checks run first.
        return (incentivizedAd != null) && (incentivizedAd.getReward() != null) && (incentivizedAd.offerImageUrl() != null) && (incentivizedAd.getOfferText() != null) && isAdSlotAllowed(WFApplication.getInstance().getIncentivizedAdSlotName());
    }

    protected boolean isAdSlotAllowed(String adSlot) {
        // Without an ad provider, every slot is allowed.
        return WFApplication.getInstance().hasAdProvider() ? WFApplication.getInstance().getAdProvider().isSlotEnabled(adSlot) : true;
    }

    public RewardedAd getIncentivizedAd() {
        return incentivizedAd;
    }

    public boolean isInlineXPromoLoaded() {
        // True only after setLoadState has stored LOADED.
        return (loadState == LoadState.LOADED);
    }

    public BannerView getInlineBanner() {
        // The bottom banner is created on first request, and only after the top banner exists and
        // ads have started. Until then callers get null.
        if (bottomBannerView == null) {
            if (topBannerShown && MeldelixAdsManager.wasStarted()) {
                bottomBannerView = AdHelper.createBottomBannerView(getActivity());
                bottomBannerView.setDelegate(new XPromoAdDelegate(this));
            } else {
                // not showing ads yet
                return null;
            }
        }
        return bottomBannerView;
    }

    /**
     * Opens the host's invite prompt when a host is attached.
     */
    public void openInvitePrompt() {
        GameListHost host = getHostView();
        if (host != null) {
            host.hostOpenPrompt(this);
        }
    }

    public void onGameCreateFailed(String reason) {
        // The creating dialog is dismissed and the reason is shown as a toast on the UI thread.
        dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        ThreadUtils.runOnUiThread(new ShowToastRunnable(this, reason));
    }

    public void onFacebookRequestsClicked() {
        // The flag is set before the refresh, so showPendingInvite can act when permission
        // arrives.
        fbRequestsPending = true;

        showFacebookFriends(true);
        ServiceLocator.getAnalytics().track("flows", "game_list", "fb_requests", "clicked", null, "1", null);
        ServiceLocator.getEventRecorder().recordEvent(913);

        ManagerLocator.getFacebookManager().setPendingSource("fb_incent_gamelist");
    }

    public void onRequestsLoaded() {
    }

    @Override
    public void onCreateGame() {
        // The button tap is tracked even without a host; the rest needs one.
        ServiceLocator.getAnalytics().track("flows", "game_creation", "game_create_button", null, null, "1", null);
        if (getHostView() != null) {
            ServiceLocator.getEventRecorder().recordEvent(920);

            returningFromGameCreate = true;
            ServiceLocator.getAnalytics().track("flows", "games_list", "game_create", "click", "games_list_top_button", "1", null, false);
            getHostView().hostOpenGameCreate(this);
        }
    }

    public void onWhatsAppInviteClicked() {
        try {
            ServiceLocator.getAnalytics().track("flows", "game_list", "whatsapp_invite", "clicked", null, null, null);
            // The share intent is tied to one messaging app's package. If that app is missing,
            // startActivity throws, and the catch only logs it.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            String msg = getString(StringIds.game_create_list_whatsapp_message, ManagerLocator.getUserManager().getCurrentUser().getName());
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(sendIntent);
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void onPromotedGameClicked(PromotedGame game) {
        try {
            // An installed game opens through its launch intent. Otherwise the store page opens,
            // first through the market URL and then through the web URL.
            Intent iVal = AppPromoUtils.getLaunchIntent(game);
            if (iVal != null) {
                ServiceLocator.getAnalytics().track("flows", "native_xpromo",
                                              "gameslist", String.valueOf(game.getGameId()),
                                              "open", null, null);
                iVal.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(iVal);
            } else {
                ServiceLocator.getAnalytics().track("flows", "native_xpromo",
                                              "gameslist", String.valueOf(game.getGameId()),
                                              "store", null, null);
                // Market Uri
                try {
                    Intent portraitIntent = new Intent(Intent.ACTION_VIEW,
                                                       Uri.parse(game.getStoreMarketUrl()));
                    startActivity(portraitIntent);
                } catch (ActivityNotFoundException e) {
                    Intent tabletIntent = new Intent(Intent.ACTION_VIEW,
                                                     Uri.parse(game.getStoreHttpUrl()));
                    startActivity(tabletIntent);
                }
            }
        } catch(Exception e) {
            // Safety insurance
            Crashlytics.logException(e);
        }
    }

    public void onRandomGameRequested() {
        ServiceLocator.getAnalytics().track("flows", "game_creation", "random",
                "confirm", "from_your_turn", null, null);

        String message = getLocalizedString(StringIds.game_creating);
        // The creating dialog goes up before the random game is requested, and GameCreateCallback8
        // gets the result.
        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
        ManagerLocator.getGameManager().createRandomGame(new ServiceResultCallback<WFGame>(new GameCreateCallback8(this)));

        ServiceLocator.getEventRecorder().recordEvent(904);
    }

    protected GameViewPresenter createGameLoader() {
        // Factory hook for the game loader, built with this fragment as its view callback.
        return new GameViewPresenter(this, true);
    }

    private void showGameStartPrompt() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_GameCreateNotifPrompt.ordinal());

        String title = getLocalizedString(StringIds.game_start_title);
        // Falls back to a message without a name when the deep link gave no sender_name.
        String message = (senderName != null) ? getFormattedText(StringIds.game_start_message, senderName) : getLocalizedString(StringIds.game_start_fallback_message);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getLocalizedString(StringIds.game_start_start));
        builder.setNegativeButton(getLocalizedString(StringIds.general_cancel));

        showDialog(builder.build());
    }

    private void showMergeFailure() {
        // A single OK button, which starts the merge flow over through onPositiveClicked.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_MergeFailure.ordinal());

        String title = getLocalizedString(StringIds.error_message_user_merge_failed_title);
        String message = getLocalizedString(StringIds.error_message_user_merge_failed_message);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getLocalizedString(StringIds.general_ok));

        showDialog(builder.build());
    }

    private void showMergeConfirm() {
        // The message comes from mergeMessage, which setMergeConfirmMessage stores before
        // showMergeConfirmDialog is called.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_MergeConfirm.ordinal());

        String title = getLocalizedString(StringIds.user_merge_confirm_title);

        builder.setTitle(title);
        builder.setMessage(mergeMessage);
        builder.setNegativeButton(getLocalizedString(StringIds.general_no));
        builder.setPositiveButton(getLocalizedString(StringIds.general_yes));

        showDialog(builder.build());
    }

    private void showMergeRequest() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_MergeRequest.ordinal());

        String title = getLocalizedString(StringIds.user_merge_suggest_title);
        String message = getLocalizedString(StringIds.user_merge_suggest_message);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getLocalizedString(StringIds.general_no));
        builder.setPositiveButton(getLocalizedString(StringIds.general_yes));

        showDialog(builder.build());
    }

    private void showDbReset() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_DbReset.ordinal());

        String title = getLocalizedString(StringIds.error_message_database_reset_title);
        String message = getFormattedText(StringIds.error_message_database_reset_message, WFApplication.getAppDisplayNameFor(getContext()));

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getLocalizedString(StringIds.general_ok));

        showDialog(builder.build());
    }

    private void showClientUpgrade() {
        // The dialog cannot be cancelled, so the only way out is OK, which opens the upgrade.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_ClientUpgrade.ordinal());

        String title = getLocalizedString(StringIds.application_upgrade_title);
        String message = getLocalizedString(StringIds.application_upgrade_message);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getLocalizedString(StringIds.general_ok));

        showDialog(builder.build());
    }

    private void startMerge(String fromFacebookId, String fromUserKey) {
        // The ids are stored before the user data refresh, and mergeCompleteCallback receives its
        // completion.
        mergeSourceId = fromFacebookId;
        mergeTargetId = fromUserKey;

        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), getLocalizedString(StringIds.general_loading)));
        ManagerLocator.getUserManager().refreshUserData(mergeCompleteCallback);
    }

    private void openAccountSettings() {
        if (getHostView() != null) {
            // Starts the account settings screen from the activity registry, only while a host is
            // attached.
            startActivity(new Intent(getActivity(), ActivityRegistry.getInstance().getUserAccountSettingsClass()));
        }
    }

    private void openFacebookInvite() {
        if (getHostView() != null) {
            // The false flag separates this request from requestMfsInvite, which passes true.
            getHostView().onInviteRequested(this, false);
        }
    }

    private void openContactsInvite() {
        if (getHostView() != null) {
            getHostView().hostRequestRefresh(this, false);
        }
    }

    private void openSettings() {
        // Without a network the no-network dialog appears instead of settings.
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            if (getHostView() != null) {
                getHostView().hostOpenSettings(this);
            }
        } else {
            showNoNetworkDialog();
        }
    }

    public void openStore() {
        // Starts the store screen from the activity registry, with no host check.
        startActivity(new Intent(getContext(), ActivityRegistry.getInstance().getStoreClass()));
    }

    /** For subclasses that show the spin row. */
    public void openSpin() {
    }

    /** For apps with push notifications, offered before the first load; the chess app asks in its activity. */
    public void showPushPrompt() {
    }

    public void reloadGames() {
        // Logged-out users get the relaunch from checkAuthenticated and no load.
        if (checkAuthenticated()) {
            // The check and the set happen under one lock, so two callers cannot both start a
            // load.
            synchronized (this) {
                if (loadingInProgress) {
                    return;
                }

                loadingInProgress = true;
            }

            // loadingInProgress stays true until onGamesLoaded or setGameLoading(false) clears it.
            LoadGroupsTask task = new LoadGroupsTask(this);
            task.execute();
        }
    }

    /**
     * Counts only the "your", "their" and "over" lists, so a non-null map must carry those three
     * keys, as partitionGames always does. A null map leaves hasGames and hasYourTurnGames false.
     */
    public void onGamesLoaded(HashMap<String, List<WFGame>> groups) {
        // For example, 2 your-turn, 1 their-turn and 0 finished games give a count of 3, so
        // hasGames is true.
        int count = 0;
        if (groups != null) {
            count = groups.get("your").size() + groups.get("their").size();
            count += groups.get("over").size();
        }
        hasGames = groups != null && count > 0;

        hasYourTurnGames = groups != null && groups.get("your") != null ? groups.get("your").size() > 0 : false;

        // Rows are rebuilt only while logged in and attached. The two flags above are updated in
        // any case.
        if (ManagerLocator.getUserManager().isLoggedIn() && isAdded()) {
            adapter.setItems(gameListHelper.buildGameList(getContext(), groups));

            // The incentivized row is read when interstitials are on and no reward is ready.
            if (WFApplication.getInstance().isInterstitialAdsEnabled() && !hasIncentivizedReward()) {
                incentivizedMenuItem = adapter.getItemOfType(CellType.INCENTIVIZED_AD);
            }

            if (WFApplication.getInstance().isBannerAdsEnabled()) {
                // The bottom banner is created once, hidden and precached, so the inline
                // cross-promo can show when it loads.
                if (bottomBannerView == null) {
                    bottomBannerView = getInlineBanner();
                    if (bottomBannerView != null) {
                        bottomBannerView.setVisibility(View.GONE);
                        bottomBannerView.precache();
                    }
                }

                // Until the inline cross-promo has loaded, each load reads its row again.
                if (!isInlineXPromoLoaded()) {
                    inlineXPromoItem = adapter.getItemOfType(CellType.INLINE_XPROMO);
                }
            }

            adapter.notifyDataSetChanged();
        }

        // Cleared in every case, attached or not, so the next reloadGames can start.
        loadingInProgress = false;
    }

    /**
     * Sorts games into "your", "their" and "over" lists for onGamesLoaded. Unviewed wins are
     * placed according to moveUrgentFirst, and at most 10 finished games are kept.
     */
    public HashMap<String, List<WFGame>> partitionGames(List<WFGame> gameList, boolean moveUrgentFirst) {
        HashMap<String, List<WFGame>> map = new HashMap<String, List<WFGame>>();
        int idx;
        WFGame game;
        List<WFGame> opWinnerItems = new ArrayList<WFGame>();
        List<WFGame> meWinnerItems = new ArrayList<WFGame>();
        // your turn key
        List<WFGame> yourItems = new ArrayList<WFGame>();
        // their turn key
        List<WFGame> theirItems = new ArrayList<WFGame>();
        List<WFGame> overItems = new ArrayList<WFGame>();
        List<WFGame> dcItems = new ArrayList<WFGame>();

        // All four keys exist even for a null or empty input, and "dc" is always empty.
        map.put("your", yourItems);
        map.put("their", theirItems);
        map.put("over", overItems);
        map.put("dc", dcItems);

        // A null list counts as 0 games, so an empty map of lists comes back.
        int sz = gameList == null ? 0 : gameList.size();
        for(idx = 0; idx < sz; ++idx){
            game = gameList.get(idx);

            // Skipped: null or hidden games, deleted opponents, offline games and blocked
            // opponents.
            if (game == null || game.isGameHidden() || "[Deleted User]".equals(game.getOpponentName()) || game.isOfflineGame() || ManagerLocator.getUserCenter().isBlockedUser(game.getOpponentId())) {
                continue;
            }

            Mission mission = game.getChallenge();
            // Any game with a challenge is taken by this branch, whatever its inner condition
            // says, so it joins no group.
            if (mission != null) {
                // challenge games are not added to any group
                if (!mission.canRedeem() && mission.isActive(false) && game.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER) {
                }
            }

            else if(game.isGameOver() && !game.hasViewedCurrentDisplayState() && game.getDisplayState() == WFGame.WFGameDisplayState.WON_USER){
                meWinnerItems.add(game);
            }
            else if(game.isGameOver() && !game.hasViewedCurrentDisplayState() && game.getDisplayState() == WFGame.WFGameDisplayState.WON_OPPONENT){
                opWinnerItems.add(game);
            }
            else if(game.isYourTurn() || game.isMatchMakingDisplayState() || game.isGameOutOfSync()){
                yourItems.add(game);
            }
            else if(game.isTheirTurn()){
                theirItems.add(game);
            }
            else if(game.isGameOver()){
                overItems.add(game);
            }
        }



        // With moveUrgentFirst and shouldPlaceAdFirst false, both kinds of win join "your". With
        // shouldPlaceAdFirst true, opponent wins join "your" and user wins join "over". Without
        // moveUrgentFirst, both join "over".
        if (moveUrgentFirst) {
            if (shouldPlaceAdFirst()) {
                //             move opp wins to top of your turn group
                yourItems.addAll(0, opWinnerItems);
                //             move user wins to top of over group
                overItems.addAll(0, meWinnerItems);
            } else {
                // move opp wins and user wins to top of your turn group
                yourItems.addAll(0, opWinnerItems);
                yourItems.addAll(0, meWinnerItems);
            }
        } else {
            // move opp wins and user wins to top of over group
            overItems.addAll(0, meWinnerItems);
            overItems.addAll(0, opWinnerItems);

        }


        // The groups are sorted after the wins have joined them, so the comparators set the final
        // order.
        Collections.sort(yourItems, WFGame.ASCENDING_DATE_ORDER_COMPARATOR);
        Collections.sort(theirItems, WFGame.DESCENDING_DATE_ORDER_COMPARATOR);
        Collections.sort(overItems, WFGame.DESCENDING_DATE_ORDER_COMPARATOR);
        Collections.sort(meWinnerItems, WFGame.DESCENDING_DATE_ORDER_COMPARATOR);
        Collections.sort(opWinnerItems, WFGame.DESCENDING_DATE_ORDER_COMPARATOR);

        // keep at most 10 finished games
        if(overItems.size() > 10){
            int endi = overItems.size() - 1;
            int count = overItems.size() - 10;
            for(idx = count; idx > 0; --idx){
                overItems.remove(endi--);
            }
        }
        return map;
    }

    /**
     * Hook used by partitionGames to place wins, false in the base class.
     */
    public boolean shouldPlaceAdFirst() {
        return false;
    }

    public void refreshGameList(boolean force) {
        // Off the UI thread, a SetFlagRunnable carrying the same flag is posted to the UI thread.
        if (ThreadUtils.isCallingOnUiThread()) {
            refreshIfStale(force);
        } else {
            ThreadUtils.runOnUiThread(new SetFlagRunnable(this, force));
        }
    }

    /**
     * One minute, in milliseconds, between unforced refreshes.
     */
    private static final long LIST_REFRESH_THRESHOLD = 60000;
    private void refreshIfStale(boolean force) {
        // With force false, a refresh 30 s after the last one is skipped and one 61 s after runs.
        // A lastRefreshTime of 0 always runs.
        if (lastRefreshTime == 0 ||
            System.currentTimeMillis() - lastRefreshTime > LIST_REFRESH_THRESHOLD || force) {

            lastRefreshTime = System.currentTimeMillis();

            // force a normal poll
            PollScheduler.getInstance().pollNow(getContext(), PollType.Force);

            // The polling timer starts only on devices without cloud push support.
            if (!C2dmSupport.isC2dmSupported(getContext())) {
                startPolling();
            }
        }
    }

    private void startPolling() {
        // At most one timer exists at a time. Short or long intervals are chosen once, when it is
        // created.
        if (pollTimer == null) {
            if (ManagerLocator.getGameManager().shouldUseShortPolls()) {
                pollTimer = PollScheduler.getInstance().scheduleShortPolls(getContext());
            } else {
                pollTimer = PollScheduler.getInstance().scheduleLongPolls(getContext());
            }
        }
    }

    public void showRefreshing() {
        // Uses the Refreshing key, which hideRefreshingDialog dismisses.
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_Refreshing.ordinal(), getLocalizedString(StringIds.game_list_refreshing));
        showDialog(dialog);
    }

    public void hideRefreshingDialog() {
        dismissDialogOnUiThread(DialogKey.GameListFragment_Refreshing.ordinal());
    }

    public void checkUserLapsed() {
        // Only users with few your-turn games, at most the configured trigger, are checked.
        if (ManagerLocator.getGameManager().countAllYourTurnGames() <= WFAppConfig.getUserLapsedMaxMyTurnGamesTrigger()) {
            WFUser user = ManagerLocator.getUserManager().getCurrentUser();
            if (user != null) {
                WFMove lastPlayed = ManagerLocator.getGameManager().getMoveByIndex(user.getUserId());
                if (lastPlayed != null) {
                    Date moveAt = lastPlayed.getCreatedAt();
                    // Seconds since the user's last move, compared with the config threshold. For
                    // example, with a threshold of 86400 s, a move 90000 s (25 hours) ago marks
                    // the user lapsed.
                    if ((System.currentTimeMillis() - moveAt.getTime()) / 1000 >= WFAppConfig.getUserLapsedThresholdSeconds()) {
                        userLapsed = true;

                        GameListHost host = getHostView();
                        if (host != null) {
                            host.hostOpenUserPicker(this);
                        }
                    }
                }
            }
        }
    }

    protected boolean hasAcceptedEula() {
        WFUser user = ManagerLocator.getUserCenter().getCurrentUser();
        // A null user counts as not having accepted.
        return user != null && user.hasAcceptedCurrentEula();
    }

    protected void fetchTermsAndData() {
        // The refreshing dialog stays up until hideRefreshingDialog runs, for example on the next
        // onResume or a GameListSyncEvent.
        showRefreshing();
        ManagerLocator.getUserCenter().loadCurrentUser(null, ThreadMode.BackgroundThreadCallbackToUI);
        RefreshTask task = new RefreshTask(this, null, null);
        ManagerLocator.getRemoteService().fetchData(getContext(), task, ThreadMode.BackgroundThreadCallbackToUI);
    }

    private void fetchUrl(String targetUrl, ServiceCallback<Void> callback) {
        // The fetch runs with ThreadMode.CurrentThread, and CompletionTask forwards to the
        // callback, which may be null.
        CompletionTask task = new CompletionTask(this, getContext(), callback);
        ManagerLocator.getRemoteService().fetchData(getContext(), targetUrl, task, ThreadMode.CurrentThread);
    }

    private void openWebContent(String targetUrl) {
        if (targetUrl != null) {
            // The URL is kept before the network check, so it is stored even when the page does
            // not open.
            pendingUrl = targetUrl;

            if(DeviceUtils.isNetworkAvailable(getContext())) {
                GameListHost host = getHostView();
                if (host != null) {
                    host.hostOpenWebPage(this, pendingUrl);
                }
            } else {
                showNoNetworkDialog();
            }
        }
    }

    @Override
    public void onPermissionDenied() {
        // A login start is tracked only when the user is not logged in to Facebook, and the host
        // is then asked to log in.
        if (!ManagerLocator.getFacebookManager().isLoggedIn()) {
            ServiceLocator.getAnalytics().track("flows", "fb_connect", "fb_cell", "login_started", null, "2", null, true);
        }
        if (getHostView() != null) {
            getHostView().hostFbLogin(this);
        }
    }

    @Override
    public void onPermissionGranted(boolean success) {
        // The fragment is closed through its host, then the pending invite check runs.
        onCreateCancelledClicked();
        showPendingInvite();
    }

    public void onUsersPicked(int resultCode, long[] gameIds) {
        // Only RESULT_OK with a non-empty array starts a batch. Anything else does nothing.
        if(Activity.RESULT_OK == resultCode && gameIds != null && gameIds.length > 0) {
            pendingGameIndex = 0;
            pendingGameIds = gameIds;
            skipDialogDismiss = false;

            String message = getLocalizedString(StringIds.game_creating);
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_GameCreating.ordinal(), message));
            createNextGame();
        }
    }

    public boolean isNotLapsed() {
        return !userLapsed;
    }

    private void createNextGame() {
        // Creates the game at the current index. Once the index is past the end, the batch is
        // finished.
        if (pendingGameIds != null && pendingGameIndex >= 0 && pendingGameIndex < pendingGameIds.length) {
            ManagerLocator.getGameManager().createGame(pendingGameIds[pendingGameIndex], userLapsedCreateCallback, WFGame.WFGameCreationType.UserLapsed);
        } else {
            // The creating dialog stays open when skipDialogDismiss is set, and the batch state is
            // reset either way.
            if (!skipDialogDismiss) {
                dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
            }

            pendingGameIndex = 0;
            pendingGameIds = null;
        }
    }

    private static boolean checkFirstSyncIncomplete() {
        // True until the first-time sync flag has been saved in the user's preferences.
        return !ManagerLocator.getUserManager().getPreferences().isFirstTimeSyncCompleted();
    }

    public static boolean isFirstSyncIncomplete() {
        return checkFirstSyncIncomplete();
    }

    // Runs the work that follows the first time sync.
    public void completeFirstSync(boolean hasFriends) {
        // Saving these flags makes checkFirstSyncIncomplete false from now on, so onUpdate
        // finishes the first sync only once.
        WFUserPreferences pref =  ManagerLocator.getUserManager().getPreferences();
        pref.setFirstTimeSyncCompleted(true);
        pref.setFirstTimeToSeeNudgeFtue(true);
        // The first-time experience counts as done only when the user has friends.
        if (hasFriends) {
            pref.setFirstTimeUserExperienceCompleted(true);
        }

        refreshLeaderboard();

        refreshFriendsIfNeeded();
    }

    private void syncGameList() {
        // The list is emptied first, so old rows are not shown while prompts or the reload run.
        clearAdapter();

        // Moves saved while offline are sent again before anything else.
        if (ManagerLocator.getGameManager().hasDeferredMoves()) {
            ManagerLocator.getGameManager().resubmitPendingGames();
        }

        ServiceRegistry.getAppCenter().getSettings().setLapserBadgingEnable(false);

        // Only the first matching case applies: a database reset, then a client upgrade, then the
        // terms prompt, then the normal load.
        if (ManagerLocator.getConfigManager().needsDbReset()) {
            showDbReset();
        } else if (ManagerLocator.getConfigManager().needsClientUpgrade()) {
            showClientUpgrade();
        } else if (!hasAcceptedEula()) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_TosPrompt.ordinal());
            builder.setTitle(getLocalizedString(StringIds.terms_of_service_new_title));
            builder.setMessage(getLocalizedString(StringIds.terms_of_service_new_message));
            builder.setNegativeButton(getLocalizedString(StringIds.terms_of_service_view));
            builder.setPositiveButton(getLocalizedString(StringIds.terms_of_service_accept));
            showDialog(builder.build());

            // While the terms prompt waits, the list still loads behind it.
            reloadGames();
        } else if (!shouldSkipSync()) {
            reloadGames();
            // The stored ForceGameListSync setting forces a single refresh and is then set back to
            // false.
            boolean forceSync = ServiceLocator.getSettings().getBoolean("ForceGameListSync", false);
            if (forceSync) {
                ServiceLocator.getSettings().setBoolean("ForceGameListSync", false);
            }
            refreshGameList(forceSync);

            // A pending game-create sender wins over the first-load invite check.
            if (senderId != null) {
                returningFromGameCreate = true;
                showGameStartPrompt();
            } else if (awaitingFirstLoad) {
                loadGameList();
            }
        }

        // Runs only after the first sync and with a network, in every case above.
        if (!checkFirstSyncIncomplete() && DeviceUtils.isNetworkAvailable(getContext())) {
            if (ServiceLocator.getFacebookManager().isEnabled()) {
                ThreadUtils.runOnUiThread(new ShowInterstitialRunnable(this));
            }

            GooglePlusHelper gHelper = WFApplication.getInstance().getSessionManager();

            if (gHelper.isConnected() && !gHelper.isRefreshingFriends()) {
                // The friend refresh gets true when no friends are known yet.
                gHelper.refreshFriends(null, gHelper.getFriends().size() == 0);
            }

            // refresh leaderboards
            refreshLeaderboard();

            // refresh friends
            refreshFriendsIfNeeded();
        }

        // The game manager is asked to refresh the list after every pass, whatever the prompts
        // above did.
        ManagerLocator.getGameManager().refreshGameList(gameUpdateCallback);
    }

    protected boolean shouldSkipSync() {
        // Hook that lets subclasses skip the normal load branch of syncGameList. The base returns
        // false.
        return false;
    }

    protected void loadGameList() {
        // Cleared before the ready check, so a deferred invite check is not scheduled twice.
        awaitingFirstLoad = false;

        if (!fragmentReady) {
            loadDeferred  = true;
        } else {
            showInviteIfNeeded(hasGames);
        }
    }

    public void showInviteIfNeeded(boolean hasGames) {
        // A create invite, when a subclass allows it, wins over the general invite prompt.
        if (shouldShowCreateInvite(hasGames)) {
            showInviteFromConnect();
        } else if (canShowInvite()) {
            openInvitePrompt();
        }
    }

    public void handleRequestResult(int resultCode) {
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            fetchTermsAndData();
        }
    }

    public void onNoNetworkPrompt() {
        if (getHostView() != null) {
            showNoNetworkDialog();
        }
    }

    public void showErrorDialog(String title, String message) {
        // An OK-only dialog under the Error key.
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(
                getContext(), DialogKey.GameListFragment_Error.ordinal(), title, message);
        showDialog(dialog);
    }

    public void storeActivityResult(int requestCode, int resultCode, Intent data) {
        // A later result overwrites an earlier one that was never applied.
        pendingResult = true;

        pendingResultCode = resultCode;
        pendingRequestCode = requestCode;
        resultIntent = data;
    }

    public void applyStoredActivityResult() {
        // The flag is cleared before forwarding, so the same result is not applied twice.
        pendingResult = false;
        ServiceLocator.getFacebookManager().onActivityResult(getActivity(), pendingRequestCode, pendingResultCode, resultIntent);
    }

    // Return true if the given scheme is our own, false otherwise.
    protected boolean isOwnSchemeUri(Uri uri) {
        // The scheme must match exactly, and the host must be a prefix of the app's package name.
        // For example, host "com.example" passes for package "com.example.app".
        if (uri != null &&
                "zyngawf".equals(uri.getScheme())) {
            String packageName = uri.getHost();
            return packageName != null &&
                    AppInfo.getPackageName(getContext()).startsWith(packageName);
        }
        return false;
    }

    protected boolean handleIntent(Intent intent) {
        Uri uri = intent.getData();

        // A game_id query value is passed to the deep-link tracker. A value that fails to parse is
        // ignored.
        if (uri != null) {
            // process game id for retargeting
            String gameId = uri.getQueryParameter("game_id");
            if (gameId != null) {
                try {
                    long targetId = Long.parseLong(gameId);
                    ServiceLocator.getDeepLinkTracker().handleGameIdLink(getContext(), targetId);
                } catch(Exception e) {
                    // swallow any exception to avoid breaking everything
                }
            }
        }

        // Intents relaunched from the recent-apps list are not handled as links again, so the same
        // link cannot replay.
        boolean file = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if (!file) {
            return handleDeepLink(uri);
        } else {
            return false;
        }
    }

    /**
     * Handles a deep link uri carrying a launch action and redirects to the matching screen.
     *
     * @param uri deep linking uri
     * @return true if the uri carried a launch action
     */
    protected boolean handleDeepLink(Uri uri) {
        boolean handled = false;

        // Links are ignored when no user is logged in, and false is returned.
        if (uri != null && ManagerLocator.getUserManager().isLoggedIn()) {
            String launchAction = uri.getQueryParameter(LaunchAction.getKey());
            if (launchAction != null) {

                Class<?> activityClass = null;

                if (LaunchAction.Store.matchesAction(launchAction)) {
                    activityClass = ActivityRegistry.getInstance().getStoreClass();
                } else if (LaunchAction.Settings.matchesAction(launchAction)) {
                    activityClass = ActivityRegistry.getInstance().getSettingsClass();
                } else if (LaunchAction.UserAccountSettings.matchesAction(launchAction)) {
                    activityClass = ActivityRegistry.getInstance().getUserAccountSettingsClass();
                } else if (LaunchAction.FacebookContacts.matchesAction(launchAction)) {
                    // The Facebook contacts screen opens only with a current Facebook session.
                    if (ServiceLocator.getFacebookManager().getCurrentSession() != null) {
                        activityClass = ActivityRegistry.getInstance().getFacebookContactsClass();
                    }
                } else if (LaunchAction.GameCreate.matchesAction(launchAction)) {
                    // These only store fields. syncGameList shows the prompt later, while senderId
                    // is non-null.
                    senderId = uri.getQueryParameter("sender_id");
                    senderName = uri.getQueryParameter("sender_name");
                    gameCreateType = uri.getQueryParameter("game_create_type");
                    gameCreateZTrackKey = uri.getQueryParameter("game_create_ztrack_key");
                } else if (LaunchAction.ShowGameCreate.matchesAction(launchAction) ||
                    LaunchAction.ShowCreateGame.matchesAction(launchAction)) {
                    if (getHostView() != null) {
                        getHostView().hostOpenGameCreate(this);
                    }
                } else if (LaunchAction.ShowConversation.matchesAction(launchAction)) {
                    handleConversationLink(uri);
                } else if (LaunchAction.ShowGame.matchesAction(launchAction)) {
                    handleGameLink(uri);
                } else {
                    // Unknown actions go to the subclass hook, and the base returns null, so
                    // nothing opens.
                    activityClass = resolveActivityClass(launchAction, uri);
                }



                // The screen starts in a new task, with activities above it cleared.
                if (activityClass != null) {
                    Intent i = new Intent(getActivity(), activityClass);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                // Any present action key counts as handled, even when no screen opened, and
                // onCreate then skips the prestitial.
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Hook mapping further launch actions to screens. The base returns null.
     */
    protected Class<?> resolveActivityClass(String deepLinkAction, Uri uri) {
        return null;
    }

    protected boolean handleConversationLink(Uri uri) {
        boolean handled = false;
        // Handled only for a positive id that hasGame knows. The base hasGame returns false, so
        // the base never handles it.
        String gameId = uri.getQueryParameter("game_id");
        if(gameId != null){
            try {
                Long gameIdLong = Long.parseLong(gameId);
                if(gameIdLong > 0 && hasGame(gameIdLong)){
                    handled = true;
                }
            } catch (Exception e) {
                Log.e( TAG, "Unable to parse gameId from showConversation PN: " + gameId );
            }
        }

        return handled;
    }

    public boolean handleGameLink(Uri uri) {
        boolean handled = false;
        // Any positive id that parses is handled, because openGameById always returns true. "0" or
        // "abc" returns false, and "abc" also logs.
        final String gameId = uri.getQueryParameter("game_id");
        if(gameId != null){
            try {
                Long gameIdLong = Long.parseLong(gameId);
                if(gameIdLong > 0 && openGameById(gameIdLong.longValue())) {
                    handled = true;
                }
            } catch (Exception e) {
                Log.e( TAG, "Unable to parse gameId from showGame PN: " + gameId );
            }
        }

        return handled;
    }

    /**
     * Base returns false, so conversation links are not handled unless a subclass overrides it.
     */
    public boolean hasGame(long gameId) { return false; /* Base no-op */ }

    public boolean openGameById(long gameId) {
        // Same as openGame except that it records no event.
        clearGameList();
        ManagerLocator.getGameManager().loadGame(gameId, gameOpenCallback);
        return true;
    }

    protected void trackPNOpen(Bundle bundle) {
        if (bundle != null) {
            // Tracks a blast notification open under its kind, given by the FROM_PN_BLAST extra.
            String pnKind = bundle.getString("FROM_PN_BLAST");
            if (pnKind != null) {
                ServiceLocator.getAnalytics().track("notification_android",
                                              pnKind, "followed_through", null, null, null, null);
            }
        }
    }

    /**
     * Checks that the senderId is valid and attempts to create a game with it.
     *
     * @param senderId
     * @return boolean indicating if the game creation could be successful or not
     */
    private boolean createGameFromSender(String senderId) {
        boolean success = false;
        if (senderId != null) {
            try {
                // "abc" throws NumberFormatException, so false is returned and no dialog is shown.
                success = createGameWithId(Long.parseLong(senderId));
            } catch (NumberFormatException nfe) {
                // game creation will be false;
            }
        }

        return success;
    }

    private boolean createGameWithId(long sender) {
        // Negative ids return false at once, while 0 and above start a create.
        if (sender >= 0) {
            String message = getLocalizedString(StringIds.game_creating);
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameListFragment_GameCreating.ordinal(), message));

            waitingForGameCreate = true;
            // The tracking string is stored on the shared ServerType creation type, so it stays
            // until the next server create.
            if (gameCreateType != null) {
                WFGame.WFGameCreationType.ServerType.setZTrackString(gameCreateType);
            } else {
                WFGame.WFGameCreationType.ServerType.setZTrackString("Server");
            }
            ManagerLocator.getGameManager().createGame(sender, serverCreateCallback, WFGame.WFGameCreationType.ServerType);
        } else {
            return false;
        }

        return true;
    }

    public void showSuggestedFriendPrompt(WFSuggestedFriend suggested) {
        suggestedFriend = suggested;

        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_SuggestedFriend.ordinal());

        String title = getLocalizedString(StringIds.suggested_friend_title);
        // The message text is built from the suggestion by AppPromoUtils.
        String message = AppPromoUtils.getSuggestionMessage(getContext(), suggestedFriend);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getLocalizedString(StringIds.suggested_friend_yes));
        builder.setNegativeButton(getLocalizedString(StringIds.suggested_friend_no));

        showDialog(builder.build());
    }

    @Override
    public void onGameOpened(WFGame nudgeGame) {
        // The nudge is tracked whether or not the fragment is attached, but it is sent only while
        // attached.
        String oppId = String.valueOf(nudgeGame.getOpponentId());
        String gameId = String.valueOf(nudgeGame.getGameId());
        ServiceLocator.getAnalytics().track("flows", "moves_list", "nudge",
                                      "clicked", null, oppId, gameId);
        if (isAdded()) {
            ManagerLocator.getGameManager().sendNudge(nudgeGame, new ServiceResultCallback<Void>(new RefreshCallback(this)));
        }
    }

    @Override
    public void onGameRematch(final long gameId) {
        // Without a cached game, the opponent id is tracked as null.
        WFGame game = ManagerLocator.getGameManager().getGame(gameId);

        String oppId = null;
        if (game != null) {
            oppId = String.valueOf(game.getOpponentId());
        }
        String gameIdStr = String.valueOf(gameId);
        ServiceLocator.getAnalytics().track("flows", "moves_list", "rematch", "clicked", null, oppId, gameIdStr);
        // The host asks about the rematch. The progress dialog is shown directly, tagged "dialog"
        // plus its type.
        if (isFragmentActive()) {
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameFragment_CreatingGame.ordinal(), getLocalizedString(StringIds.game_creating));
            // Shown directly with the fragment manager, under the tag "dialog" plus its type.
            dialog.show(getFragmentManager(), "dialog" + dialog.getDialogType());

            // The default host creates the rematch at once, and RematchCallback2 gets the result
            // together with the tracking ids.
            getHostView().showRematchDialog(gameId, new RematchCallback2(this, oppId, gameIdStr));
        }
    }

    private void destroyBanners() {
        // The banners are destroyed, but the fields keep their references.
        if (topBannerView != null) {
            AdHelper.destroyBanner(topBannerView);
        }
        if (bottomBannerView != null) {
            AdHelper.destroyBanner(bottomBannerView);
        }
    }

    public void onFragmentHidden() {
        hiddenFlag = true;

        // Needs the fragment's view, since getAdContainer looks up the container in it.
        getAdContainer().setVisibility(View.GONE);
        if (topBannerView != null) {
            topBannerView.setVisibility(View.GONE);
        }

        hideAds();
    }

    public void hideAds() {
        // Both banners are told they are hidden, and each may be absent.
        if (topBannerView != null) {
            topBannerView.onViewHidden();
        }

        if (bottomBannerView != null) {
            bottomBannerView.onViewHidden();
        }
    }

    public void onFragmentShown() {
        hiddenFlag = false;

        // Reverses onFragmentHidden: the flag clears, the container shows and showAds runs.
        getAdContainer().setVisibility(View.VISIBLE);
        if (topBannerView != null) {
            topBannerView.setVisibility(View.VISIBLE);
        }

        showAds();
    }

    public void showAds() {
        if (WFApplication.getInstance().isBannerAdsEnabled() && WFApplication.getInstance().getBannerAdSlotName() != null) {
            if (!topBannerShown) {
                // Ads are started on demand, and the second check shows whether that worked.
                if (!MeldelixAdsManager.wasStarted()) {
                    WFApplication.getInstance().startAds(getContext());
                }

                if (MeldelixAdsManager.wasStarted()) {
                    ViewGroup container = getAdContainer();
                    container.setVisibility(View.GONE);

                    topBannerView = AdHelper.createTopBannerView(getActivity());
                    topBannerView.setDelegate(new AdTrackingDelegate(this));

                    AdHelper.addBannerToContainer(topBannerView, container);
                    // The top banner is created once, and again only after the branch below removed
                    // it; later calls only resume it.
                    topBannerShown = true;
                } else {
                    WFApplication app = WFApplication.getInstance();
                    // If ads still have not started, a non-fatal exception with the ad switches
                    // and the login state is logged, and no banner is made.
                    Crashlytics.logException(new IllegalStateException(String.format("MeldelixAdsManager failed to initialize. hasCurrentUser = %b, isBannerEnabled = %b, isInterstitial = %b, isPrestitial = %b, isIncentivized = %b",
                            ManagerLocator.getUserManager().isLoggedIn(),
                            app.isBannerAdsEnabled(),
                            app.isInterstitialAdsEnabled(),
                            app.isPrestitialAdsEnabled(),
                            app.isIncentivizedAdsEnabled())));
                }
            } else {
                // The banner already exists, so it is only told it is shown again.
                topBannerView.onViewShown();
            }
        } else {
            ViewGroup container = getAdContainer();
            // With banner ads off or no slot name, a shown top banner is hidden, both banners are
            // destroyed and the top one is removed. The container hides either way.
            if (topBannerShown && topBannerView != null) {
                hideAds();
                destroyBanners();
                container.removeView(topBannerView);
                topBannerView = null;
                topBannerShown = false;
            }
            container.setVisibility(View.GONE);
        }
    }

    public ViewGroup getAdContainer() {
        // Needs a created view containing ad_container.
        return (ViewGroup) getView().findViewById(ViewIds2.ad_container);
    }

    public void loadNews(boolean force) {
        // Expects the news view to exist, since it is used without a null check.
        newsView.loadNews(force);
    }

    public void onDataCleared() {
    }

    public void setupExtras() {
    }

    public void clearAdapter() {
        // A new empty list replaces the adapter's items.
        adapter.setItems(new ArrayList<GameListBuilder.ListCell>());
    }

    private void clearGameCreateTarget() {
        // Clears the sender fields, so syncGameList stops showing the game-start prompt.
        senderId = null;
        senderName = null;
    }

    public void onEventMainThread(FlagHolder e) {
        // A FlagHolder event only rebinds the current rows.
        adapter.notifyDataSetChanged();
    }

    /** The ads have started while the list is shown: its top banner is made now. */
    public void onEventMainThread(MeldelixAdsManager started) {
        showAds();
    }

    public boolean consumeActivityResult(Intent data) {
        boolean handled = false;
        // Only deferred-round results are consumed. The host is told that the list changed, and
        // the player gets an OK dialog.
        if (WFApplication.getInstance().isDeferredRound(data)) {
            GameListHost host = getHostView();
            if (host != null) {
                host.onGameListUpdated(this);
            }

            String opponentName = WFApplication.getInstance().getOpponentName(data);
            // Uses the opponent's name when it is non-empty, and the text without a name
            // otherwise.
            String message = (opponentName != null && opponentName.length() != 0) ?
                getFormattedText(StringIds.game_create_deferred_round_invite, opponentName) :
                getLocalizedString(StringIds.game_create_deferred_round_invite_no_name);

            showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(),
                    DialogKey.GameListFragment_DeferredFirstRound.ordinal(),
                    getLocalizedString(StringIds.game_start_title),
                    message));
            handled = true;
        }

        return handled;
    }

    public void startSync() {
        new SyncTask(this).execute();
    }

    public void onEventMainThread(ActivityResult e) {
        // A successful result forces a news reload, reloads the games and tells the host.
        loadNews(e.success);

        if (e.success) {
            reloadGames();

            GameListHost host = getHostView();
            if (host != null) {
                host.onGameListUpdated(this);
            }
        }
    }

    public void onEventMainThread(EmptyMarkerF e) {
        reloadGames();
    }

    public void onEventMainThread(EmptyMarkerZ z) {
        reloadGames();
    }

    /** A finished sync ends the refreshing state and reloads the list. */
    public void onEventMainThread(GameListSyncEvent e) {
        hideRefreshingDialog();
        reloadGames();
    }

    public void onEventMainThread(GameListChangeEvent e) {
        reloadGames();
    }

    public void handleNewIntent(Intent intent) {
        // Gives an intent arriving at a running activity the same tracking and link handling that
        // onCreate gives, but with no prestitial step.
        if (intent != null) {
            Bundle args = GameListActivity.buildArgsFromIntent(intent);
            trackPNOpen(args);
            handleIntent(intent);
        }
    }

    public void onUpdateRequired() {
        // The game manager reloads everything and the current rows are rebound.
        ManagerLocator.getGameManager().reloadAll();
        adapter.notifyDataSetChanged();
    }

    public void onGameKeyReceived(String appendedChunk) {
        // Loads a single game by key, and gameUpdateCallback gets the result.
        ManagerLocator.getGameManager().loadGameByKey(appendedChunk, gameUpdateCallback);
    }

    public void onRefreshRequested() {
        // Contacts refresh only on devices with telephony. Then comes a forced refresh and an
        // EmptyMarkerE post.
        if (WFApplication.getInstance().hasTelephony()) {
            ManagerLocator.getContactsManager().refresh();
        }

        refreshGameList(true);

        EventBus.getDefault().post(new EmptyMarkerE());
    }

    /* The list as the adapter, the activities and the subclasses call it. */

    /**
     * Opens a game that the game manager has loaded and made current: subclasses hear of it
     * through onGameStateLoaded, then the host opens the game screen.
     */
    public final ResultCallback<GameSession> gameLoadCallback = new ResultCallback<GameSession>() {
        @Override
        public void onComplete(GameSession session) {
            // The game is looked up by the session's id and passed with the session to the hook
            // before the host acts.
            WFGame game = ServiceRegistry.getGameCenter().getGame(session.getGameId());
            onGameStateLoaded(session, game);
            GameListHost host = getHostView();
            if (host != null) {
                host.hostOpenInviteFlow(GameListFragment.this);
            }
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String message) {
            // The dialogs are dismissed first, and the error shows only while the fragment is
            // attached.
            finishGameLoading();
            if (isAdded()) {
                showErrorDialog(getStringRes(StringIds.error_message_general_title), message);
            }
        }
    };


    /** A refresh the player asked for, so it is not held back by the once-a-minute limit. */
    public void refreshGameList() {
        refreshGameList(true);
    }

    public void onPlayingNow(WFUser user, boolean fromTutorial) {
        // A tutorial start is tagged "from_ftue"; otherwise no animation type is passed.
        showPlayingNowPrompt(user, fromTutorial ? "from_ftue" : null);
    }

    @Override
    public void onFriendInvite(WFUser friendUser, String suggestedMessage) {
        showPlayingNowPrompt(friendUser, suggestedMessage);
    }

    /** Creates the playing-now game at once, as a confirmed prompt would. */
    public void createPlayingNowGame(WFUser user, boolean fromFtue) {
        // A new listener is clicked right away, so the create runs without asking.
        new GameCreateDialogListener(this, getContext(), user, fromFtue ? "from_ftue" : null)
                .onPositiveClicked(DialogKey.GameListFragment_PlayingNowGameCreatePrompt.ordinal(), null);
    }

    public void onGameCreated(long gameId) {
        openGame(gameId);
    }

    /** Ends the loading state of a game that is opening: its progress and creating dialogs close. */
    public void finishGameLoading() {
        // Both the creating and the progress dialogs close.
        dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        hideLoadingIndicator();
    }

    public void hideLoadingIndicator() {
        dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
    }

    public void requestMfsInvite() {
        if (getHostView() != null) {
            // The true flag marks this as the other invite kind from openFacebookInvite.
            getHostView().onInviteRequested(this, true);
        }
    }

    /** The startup prompt: the picker of past opponents for a lapsed user. */
    public void onStartup() {
        // The startup step only checks for a lapsed user, who then gets the picker.
        checkUserLapsed();
    }

    public boolean isSelectionModeEnabled() {
        return false;
    }

    public boolean isHeaderEnabled() {
        return true;
    }

    /** The header is the news view. */
    public void setupHeaderView(View view) {
        setupNewsView(view);
    }

    public void updateHeader(boolean visible) {
        if (newsView != null) {
            // Only shows or hides an existing news view.
            newsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A link tapped in the news page opens in the host's web screen. */
    public void loadUrl(String url) {
        openWebContent(url);
    }

    /** Whether the screen is large (a tablet), where the list is laid out again after a refresh. */
    public static boolean isLargeLayout() {
        // The size bits of screenLayout are masked. LARGE and XLARGE both pass, since XLARGE has
        // the higher value.
        int size = WFApplication.getInstance().getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Lays the list out again, its rows bound anew. */
    public void refreshLayout() {
        // Safe before onCreate, since a null adapter is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setupListFooter() {
        // The base footer only runs the setupExtras hook.
        setupExtras();
    }

    public RewardedAd getRewardedAd() {
        return incentivizedAd;
    }

    /**
     * The list of a player signed in with Facebook: the friends are refreshed, then the games
     * (forced when asked).
     */
    public void showFacebookFriends(boolean force) {
        // Friends refresh first, then the game list, forced when asked.
        refreshFriendsIfNeeded();
        refreshGameList(force);
    }

    /* GameViewCallback: the game loader's progress shows as this list's dialogs. */

    @Override
    public void showError(String message) {
        // The game loader's error shows under the general error title.
        showErrorDialog(getStringRes(StringIds.error_message_general_title), message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingIndicator();
    }

    @Override
    public void refreshView() {
        // The loader's refresh request reloads the games.
        reloadGames();
    }

    /** GameListener: the game manager reports a changed list. */
    @Override
    public void onGameListUpdated() {
        reloadGames();
    }

    @Override
    public void onSelectionCleared() {
        // The adapter drops its current selection.
        adapter.clearSelection();
    }

    @Override
    public void onLegalLinkClicked() {
        if (getHostView() != null) {
            // The legal link opens the privacy screen, and the logo opens the legal screen.
            getHostView().hostOpenPrivacy(this);
        }
    }

    @Override
    public void onLegalLogoClicked() {
        if (getHostView() != null) {
            getHostView().hostOpenLegal(this);
        }
    }

    @Override
    public void onLinkAction(String url) {
        if (getHostView() != null) {
            getHostView().hostOpenLink(this, url);
        }
    }

    @Override
    public void onFacebookConnect() {
        // Connecting to Facebook runs the same path as a denied permission: track if logged out,
        // then host login.
        onPermissionDenied();
    }

    @Override
    public void onMfsAction() {
        requestMfsInvite();
    }

    @Override
    public void onPromoClicked() {
        // The promo action is the messaging-app invite.
        onWhatsAppInviteClicked();
    }

    /** Opens the installed game, else its store page. */
    @Override
    public void onFreeGameSelected(GameListHelper.XPromoGame game) {
        // With no launch intent, the market URL is tried, then the web URL if no activity handles
        // it.
        Intent intent = GameListHelper.getLaunchIntent(game);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getStoreMarketUrl()));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getStoreHttpUrl())));
        }
    }
    /* State the fragment's listeners and runnables reach through these static accessors. */
    private long prestitialStartTime;
    /**
     * Starts true for each fragment and is written by listeners through setColdStart.
     */
    private boolean coldStart = true;
    private String pendingAlertTitle;
    private String pendingAlertMessage;
    private boolean facebookConnecting;

    /**
     * Static accessors that give the listener and runnable classes access to private state. Each
     * takes the fragment as its first argument.
     */
    public static String getPrestitialId(GameListFragment f) { return f.prestitialKey; }
    public static void setPrestitialId(GameListFragment f, String id) { f.prestitialKey = id; }
    public static long getPrestitialStartTime(GameListFragment f) { return f.prestitialStartTime; }
    public static void setPrestitialStartTime(GameListFragment f, long time) { f.prestitialStartTime = time; }
    /**
     * Reports whether the prestitial can show, using the same check as showDelayedProgress.
     */
    public static boolean isPrestitialAllowed(GameListFragment f) { return f.canShowPrestitial(); }
    public static PrestitialAd getPrestitialAd(GameListFragment f) { return f.prestitialAd; }
    public static String getIncentivizedId(GameListFragment f) { return f.incentivizedSessionKey; }
    public static void setIncentivizedId(GameListFragment f, String id) { f.incentivizedSessionKey = id; }
    /** The incentivized ad's latency runs from when it was last shown. */
    public static long getIncentivizedStartTime(GameListFragment f) { return f.lastAdShownTime; }
    public static GameListBuilder.ListCell getIncentivizedItem(GameListFragment f) { return f.incentivizedMenuItem; }
    public static GameListBuilder.ListCell getInlineXPromo(GameListFragment f) { return f.inlineXPromoItem; }
    /** The inline cross-promo shows in the bottom banner, which XPromoAdDelegate watches. */
    public static BannerView getInlineXPromoView(GameListFragment f) { return f.bottomBannerView; }
    public static void setLoadState(GameListFragment f, LoadState state) { f.loadState = state; }
    public static boolean isCreatingGame(GameListFragment f) { return f.waitingForGameCreate; }
    public static void setCreatingGame(GameListFragment f, boolean creating) { f.waitingForGameCreate = creating; }
    public static boolean isOpeningCreatedGame(GameListFragment f) { return f.returningFromGameCreate; }
    public static void setOpeningCreatedGame(GameListFragment f, boolean opening) { f.returningFromGameCreate = opening; }
    public static boolean isColdStart(GameListFragment f) { return f.coldStart; }
    public static void setColdStart(GameListFragment f, boolean coldStart) { f.coldStart = coldStart; }
    /** A finished load readies the list, and a first-load invite check deferred in loadGameList runs then. */
    public static void setShowProgress(GameListFragment f, boolean ready) { f.fragmentReady = ready; }
    public static boolean hasPendingLoad(GameListFragment f) { return f.loadDeferred; }
    public static void setPendingLoad(GameListFragment f, boolean deferred) { f.loadDeferred = deferred; }
    /**
     * Writes createReady.
     */
    public static void setRefreshing(GameListFragment f, boolean ready) { f.createReady = ready; }
    /** The game load's request is the poll that refreshIfStale started. */
    public static long getRequestStartTime(GameListFragment f) { return f.lastRefreshTime; }
    /** Games have loaded once when a finished load has stamped its time. */
    public static boolean hasLoadedGames(GameListFragment f) { return f.lastSyncTime != 0; }
    public static void setLastLoadTime(GameListFragment f, long time) { f.lastSyncTime = time; }
    public static boolean isBannerHidden(GameListFragment f) { return f.hiddenFlag; }
    public static Activity getHostActivity(GameListFragment f) { return f.getActivity(); }
    /**
     * Runs refreshIfStale directly, so it must be called on the UI thread, as refreshGameList
     * does.
     */
    public static void setFlag(GameListFragment f, boolean force) { f.refreshIfStale(force); }
    public static String getPendingAlertTitle(GameListFragment f) { return f.pendingAlertTitle; }
    public static void setPendingAlertTitle(GameListFragment f, String title) { f.pendingAlertTitle = title; }
    public static String getPendingAlertMessage(GameListFragment f) { return f.pendingAlertMessage; }
    public static void setPendingAlertMessage(GameListFragment f, String message) { f.pendingAlertMessage = message; }
    public static void setMergeConfirmMessage(GameListFragment f, String message) { f.mergeMessage = message; }
    public static void showMergeConfirmDialog(GameListFragment f) { f.showMergeConfirm(); }
    public static void showMergeFailure(GameListFragment f) { f.showMergeFailure(); }
    /** A Facebook account attached elsewhere gets the merge suggestion. */
    public static void showAccountMergeDialog(GameListFragment f) { f.showMergeRequest(); }
    /** Set while a Facebook login started from the list is under way; kept only if it succeeds. */
    public static boolean isFacebookConnecting(GameListFragment f) { return f.facebookConnecting; }
    public static void setFacebookConnecting(GameListFragment f, boolean connecting) { f.facebookConnecting = connecting; }
    public static void showErrorDialog(GameListFragment f, String title, String message) { f.showErrorDialog(title, message); }
    /** A failed game load clears the load flag, so reloadGames can run again. */
    public void setGameLoading(boolean loading) { synchronized (this) { loadingInProgress = loading; } }
    /** A failed server create drops the pending create target. */
    public static void resetState(GameListFragment f) { f.clearGameCreateTarget(); }
    /** The incentivized row goes in only while the fragment is attached and shown. */
    public boolean isReadyForAd() { return isAdded() && !hiddenFlag; }
    /** The rewarded ad is told whether its offer row was shown. */
    public static RewardedAd getOfferController(GameListFragment f) { return f.incentivizedAd; }
    /** A loaded prestitial shows after the loading delay. */
    public static void onPrestitialLoaded(GameListFragment f) { f.showDelayedProgress(); }
    /** A failed inline cross-promo takes its row, at the given position, out of the list. */
    public static void setXPromoState(GameListFragment f, int position) {
        // A negative position leaves the row in place. Otherwise the adapter removes its inline
        // cross-promo row.
        if (position >= 0) {
            f.adapter.removeItemOfType(CellType.INLINE_XPROMO);
        }
    }
}
