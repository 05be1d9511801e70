package com.meldelix.chess;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The logged-in player's session: hands out the managers that the profile, club, leaderboard and
 * game screens use, and answers the questions about the current game and screen. The profile
 * stats cache and the leaderboard repository are made here on first use and kept for the process.
 */
public class ChessSession {

    private static ChessSession instance;
    private static RivalStatsCache profileManager;
    private static LeaderboardRepository leaderboardRepository;

    // Screens that rebind when the session refreshes; held weakly, and removed on destroy.
    private final Set<ActionListener> actionListeners =
            Collections.newSetFromMap(new WeakHashMap<ActionListener, Boolean>());

    public static synchronized ChessSession getInstance() {
        if (instance == null) {
            instance = new ChessSession();
        }
        return instance;
    }

    // Players, profiles and ratings
    // ---------------------------------------------------------------------------------------------

    public static UserManager getAccount() {
        return ManagerLocator.getUserManager();
    }

    public static UserManager getUserManager() {
        return ManagerLocator.getUserManager();
    }

    public static boolean isLoggedInUser(long userId) {
        return userId == getUserManager().getCurrentUserId();
    }

    /**
     * Crew members are the players of the app's VIP list; they get the crew badge.
     */
    public static boolean isCrewMember(long userId) {
        return AppConstants.vipUserIds.contains(userId);
    }

    /**
     * Player stats, info, rivals and locations, cached for every screen that shows a profile.
     */
    public static synchronized RivalStatsCache getProfileManager() {
        if (profileManager == null) {
            profileManager = new RivalStatsCache();
        }
        return profileManager;
    }

    public static RivalStatsCache getProfileSession() {
        return getProfileManager();
    }

    public static RivalStatsCache getRatingService() {
        return getProfileManager();
    }

    public static RivalStatsCache getSessionManager() {
        return getProfileManager();
    }

    public static synchronized LeaderboardRepository getLeaderboardRepository() {
        if (leaderboardRepository == null) {
            leaderboardRepository = new LeaderboardRepository();
        }
        return leaderboardRepository;
    }

    public static GamePreviewRenderer getGameNavManager() {
        return (GamePreviewRenderer) ManagerLocator.getGameNavigator();
    }

    // Clubs
    // ---------------------------------------------------------------------------------------------

    public static ClubManager getSession() {
        return ManagerLocator.getClubManager();
    }

    public static ClubManager getCurrentSession() {
        return ManagerLocator.getClubManager();
    }

    public static ClubManager getClubSession() {
        return ManagerLocator.getClubManager();
    }

    public static ClubManager getGuildManager() {
        return ManagerLocator.getClubManager();
    }

    public static ClubManager getClubService() {
        return ManagerLocator.getClubManager();
    }

    public static ClubManager getMemberService() {
        return ManagerLocator.getClubManager();
    }

    // The session's own state
    // ---------------------------------------------------------------------------------------------

    /**
     * The name of the screen the player is on, or null while no screen is resumed.
     */
    public String getCurrentScreen() {
        ChessApplication app = ChessApplication.getChessApplication();
        return (app != null && app.activityTracker != null) ? app.activityTracker.getResumedScreen() : null;
    }

    /** What hears how the signed-in account's authorization ends; the login screen sets it. */
    private AuthResultCallback authCallback;

    public void setAuthCallback(AuthResultCallback callback) {
        this.authCallback = callback;
    }

    public long getCurrentGameId() {
        return ManagerLocator.getGameManager().getCurrentGameId();
    }

    /**
     * The id of the game the player has open, or -1 when none is.
     */
    public long getActiveGameId() {
        return getCurrentGameId();
    }

    /**
     * The move history of the current game, or null when there is no current game or it keeps no
     * history.
     */
    public GameMoveHistory getMoveHistory() {
        GameStateModel game = ManagerLocator.getGameManager().getCurrentGame();
        return game instanceof GameMoveHistory ? (GameMoveHistory) game : null;
    }

    /**
     * The id of the unfinished practice game, or 0 when there is none.
     */
    public long getPracticeGameId() {
        WFGame practiceGame = ((ChessGameController) ManagerLocator.getGameManager()).findActivePracticeGame();
        return practiceGame != null ? practiceGame.getGameId() : 0;
    }

    /**
     * Records that the player looked at this profile in the given flow.
     */
    public void openProfile(WFUser profile, ProfileSource source, boolean addToBackStack) {
        getProfileManager().trackProfileView(profile, source, false);
    }

    public synchronized void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    /**
     * The players' data changed: the rivals are fetched again on the next load, and the screens
     * that asked for it rebind.
     */
    public void refresh() {
        getProfileManager().markStale();
        List<ActionListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<ActionListener>(actionListeners);
        }
        for (ActionListener listener : listeners) {
            listener.onDone();
        }
    }

    /**
     * Loads the waiting game and makes it the current one; the callback gets its state.
     */
    public void createGame(Long waitingGameId, ServiceCallback<GameStateModel> callback) {
        ManagerLocator.getGameManager().loadGame(waitingGameId, callback);
    }

    /**
     * A practice game got two trivial moves in a row from one side, and the rest of that batch is
     * dropped: this leaves a note of it in the crash log.
     */
    public void reportBadMove(long gameId, int moveIndex) {
        Crashlytics.log("Dropped trivial move " + moveIndex + " of practice game " + gameId);
    }

    /** The signed-in user's game preferences (the options screen's file). */
    public ChessUserPreferences getPreferences() {
        return (ChessUserPreferences) getUserManager().getUserPreferences();
    }

    /**
     * Buys the remove-ads product for money through the store the app was installed from. Once the
     * server has verified the receipt the product is in the user's inventory, so the current user is
     * loaded again and ads stop (ChessApplication.isNotBlocked).
     */
    public void purchaseNoAds(Activity activity) {
        String productId = ChessAppConfig.getNoAdsProductId();
        StorePackage noAds = new StorePackage(productId, null, productId, null, 0, false, false, false, null,
                ChessAppConfig.getNoAdsProductUsdPrice(), Collections.<StorePackage.PackageProduct>emptyList());
        ServiceRegistry.getPurchaseCenter().purchase(noAds, activity, new BillingHelper.BillingListener() {
            @Override
            public void onPurchaseComplete(String purchaseItemUuid, boolean result, boolean veto) {
            }

            @Override
            public void onBillingResult(String result) {
            }

            @Override
            public void onOrderPlaced(String googleOrderUuid) {
            }

            @Override
            public void onPurchaseFailed(String productId, int responseCode) {
                Crashlytics.log("Remove-ads purchase of " + productId + " failed: " + responseCode);
            }

            @Override
            public void onPurchaseSucceeded(String productId) {
                ServiceRegistry.getUserCenter().loadCurrentUser(null, ThreadMode.BackgroundThreadCallbackToUI);
            }
        });
    }

    public void optIn(ServiceCallback<Void> callback) {
        getLeaderboardRepository().optInToLeaderboard(callback);
    }

    public void optOut(ServiceCallback<Void> callback) {
        getLeaderboardRepository().optOutOfLeaderboard(callback);
    }
}
