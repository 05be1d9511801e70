package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * Accessors for the app's shared services (the instances ManagerLocator holds), and an instance
 * with shortcuts for the current user, games and achievements.
 */
public class AppServices2 {
    private static AppServices2 instance;

    public static synchronized AppServices2 getInstance() {
        if (instance == null) {
            instance = new AppServices2();
        }
        return instance;
    }

    /** The presenter of the server's items; none is installed in this build. */
    private static ItemPresenter itemPresenter;

    public static ItemPresenter getItemPresenter() {
        return itemPresenter;
    }

    public static UserCenter getUserCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter userCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getPreferencesCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getSettingsCenter() {
        return ManagerLocator.getUserCenter();
    }

    /** The app's settings store. */
    public static ConfigManager getPreferences() {
        return ConfigManager.getInstance();
    }

    public static UserCenter getPreferencesManager() {
        return ManagerLocator.getUserCenter();
    }

    public static UserManager getUserManager() {
        return ManagerLocator.getUserManager();
    }

    /** The signed-in user's data and preferences. */
    public static UserManager getUserSession() {
        return ManagerLocator.getUserManager();
    }

    /** The application decides whether the player sees ads. */
    public static WFApplication getAdManager() {
        return WFApplication.getInstance();
    }

    public static ChessServerClient getUserService() {
        return ManagerLocator.getRemoteService();
    }

    /** The server JSON parser and serializer, under the names the requests use. */
    public static ServerJsonParser getApiProtocol() {
        return ManagerLocator.getServerJsonParser();
    }

    public static ServerJsonParser getModelFactory() {
        return ManagerLocator.getServerJsonParser();
    }

    public static ServerJsonParser getCustomDialogCenter() {
        return ManagerLocator.getServerJsonParser();
    }

    /** The app takes no pushed syncs while paused, as ServiceRegistry.isSyncSuppressed. */
    public static boolean isPaused() {
        return ServiceRegistry.isSyncSuppressed();
    }

    public static GameManager getGameCenter() {
        return ManagerLocator.getGameManager();
    }

    public static GameManager getGameManager() {
        return ManagerLocator.getGameManager();
    }

    public static GameManager getGameService() {
        return ManagerLocator.getGameManager();
    }

    public static ChatMessageManager getChatCenter() {
        return ManagerLocator.getChatMessageManager();
    }

    public static ChatMessageManager getChatService() {
        return ManagerLocator.getChatMessageManager();
    }

    public static TransientDataStore getTransientDataCenter() {
        return ManagerLocator.getTransientDataStore();
    }

    public static InventoryManager getInventoryCenter() {
        return ManagerLocator.getInventoryManager();
    }

    public static InventoryManager getInventoryManager() {
        return ManagerLocator.getInventoryManager();
    }

    public static InventoryManager getInventoryService() {
        return ManagerLocator.getInventoryManager();
    }

    /** The game server client the store's catalogue and coin buys go through. */
    public static ChessServerClient getServiceManager() {
        return ManagerLocator.getRemoteService();
    }

    /** Keeps the latest store packages for the screens that read them outside the store. */
    public static CoinShopManager getGroupManager() {
        return ManagerLocator.getCoinShopManager();
    }

    public static AchievementManager getAchievementManager() {
        return ManagerLocator.getAchievementManager();
    }

    public static ServerJsonParser getServerJsonParser() {
        return ManagerLocator.getServerJsonParser();
    }

    public static PlayingNowManager getPlayingNowService() {
        return ManagerLocator.getPlayingNowManager();
    }

    public static SuggestedFriendsProvider getSuggestedFriendCenter() {
        return ManagerLocator.getSuggestedFriendsProvider();
    }

    public static SuggestedFriendsProvider getFriendService() {
        return ManagerLocator.getSuggestedFriendsProvider();
    }

    public static FacebookManager getFacebookService() {
        return FacebookManager.getInstance();
    }

    /** The application, for its app id (the guild requests' path). */
    public static WFApplication getAppManager() {
        return WFApplication.getInstance();
    }

    public static WFApplication getAppInfo() {
        return WFApplication.getInstance();
    }

    public static Tracker getFlowTracker() {
        return Tracker.getInstance();
    }

    private static final WidgetProvider facebookIncentive = new WidgetProvider();

    /** The Facebook-connect incentive shown on the game-create list; the base provider is never available. */
    public static WidgetProvider getFacebookIncentive() {
        return facebookIncentive;
    }

    // Shortcuts.

    public WFUser getCurrentUser() {
        return getUserCenter().getCurrentUser();
    }

    public long getCurrentUserId() {
        return getUserCenter().getCurrentUserId();
    }

    public boolean hasCurrentUser() {
        return getUserCenter().hasCurrentUser();
    }

    /** Whether a user's session is set on the server client, so requests run for that user. */
    public boolean hasSession() {
        return getUserService().userId >= 0;
    }

    public boolean isAvailable() {
        return hasSession();
    }

    /** Sets the user whose authentication the server client attaches; a null user is ignored. */
    public void setUser(WFUser user) {
        getUserService().setCurrentUser(user);
    }

    /** Sets the anonymous platform token the server client sends. */
    public void setToken(String token) {
        getUserService().anonToken.set(token);
    }

    public WFUserPreferences getUserPreferences() {
        return getUserCenter().getUserPreferences();
    }

    public boolean isUserBlocked(long userId) {
        return getUserCenter().isBlockedUser(userId);
    }

    public WFUser getUser(long userId) {
        return getUserCenter().getUserById(userId);
    }

    public WFUser getCachedUser(long userId) {
        return getUserCenter().getCachedUser(userId);
    }

    public WFGame getGame(long gameId) {
        return getGameManager().getGame(gameId);
    }

    public GameSession getCurrentGame() {
        return getGameManager().getCurrentGame();
    }

    public void unlockAchievement(String achievementId) {
        getAchievementManager().unlock(achievementId);
    }
}
