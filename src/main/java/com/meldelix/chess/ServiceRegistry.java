package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

import java.util.List;

/**
 * The app's service registry: static accessors for the shared services (the same instances
 * ManagerLocator holds), the parts the application registers at start, and an instance with the
 * current-user and parsing shortcuts.
 */
public class ServiceRegistry {
    private static ServiceRegistry instance;

    private static ChessGameController gameController;
    private static MaskedProfileDrawer profileDrawer;
    private static GameNavPreview gameNavPreview;
    private static FriendsReadyCallback friendsListener;
    private static ChessLoaderFactory loaderFactory;

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    // Users.

    public static UserCenter getUserCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getSessionCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getUserContext() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getPreferencesCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getPreferencesService() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCenter getUserSettings() {
        return ManagerLocator.getUserCenter();
    }

    public static UserManager getUserManager() {
        return ManagerLocator.getUserManager();
    }

    public static UserManager getUserService() {
        return ManagerLocator.getUserManager();
    }

    /** The game server client that runs the requests and counts them (onRequestFinished). */
    public static ChessServerClient getSessionManager() {
        return ManagerLocator.getRemoteService();
    }

    public static ServerJsonParser getModelFactory() {
        return ManagerLocator.getServerJsonParser();
    }

    public static ChessServerClient getRemoteService() {
        return ManagerLocator.getRemoteService();
    }

    public static ChessServerClient getNetworkService() {
        return getRemoteService();
    }

    public static MeldelixApiClient getUserApi() {
        return ManagerLocator.getApiClient();
    }

    public static AsyncResults getAsyncResults() {
        return AppServices.getAsyncResults();
    }

    /** The settings store that holds the user preferences (push ids, session cookie). */
    public static DatabaseManager2 getAppSettings() {
        return ManagerLocator.getDatabaseManager();
    }

    /** The friend suggestions, set up with the other centers at start. */
    public static SuggestedFriendsProvider getFriendCenter() {
        return ManagerLocator.getSuggestedFriendsProvider();
    }

    /** The skill ratings seen so far. */
    public static SkillRatingManager getRatingCenter() {
        return SkillRatingManager.getInstance();
    }

    /** The user center, which also caches the users' stats. */
    public static UserCenter getStatsCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserManager getUserLoader() {
        return ManagerLocator.getUserManager();
    }

    // Games.

    /** The game manager; once the application registers its game controller, that is it. */
    public static GameManager getGameCenter() {
        return ManagerLocator.getGameManager();
    }

    public static GameManager getGameManager() {
        return ManagerLocator.getGameManager();
    }

    // Push.

    private static final PushCenter pushCenter = new PushCenter();

    /** Pushed syncs are held back while the game center is suspended. */
    public static boolean isSyncSuppressed() {
        return getGameCenter().suspended;
    }

    public static PushCenter getPushCenter() {
        return pushCenter;
    }

    public static ChessGameController getGameController() {
        return gameController;
    }

    public static void setGameController(ChessGameController controller) {
        gameController = controller;
        ManagerLocator.setGameManager(controller);
    }

    /** The social (Facebook) session that the application starts in onCreate. */
    public static FacebookManager getSocialService() {
        return FacebookManager.getInstance();
    }

    public static PlayingNowManager getPlayingNowCenter() {
        return ManagerLocator.getPlayingNowManager();
    }

    // Other services.

    public static ClubManager getClubManager() {
        return ManagerLocator.getClubManager();
    }

    private static GuildService guildService;

    public static synchronized GuildService getGuildService() {
        if (guildService == null) {
            guildService = new GuildService();
        }
        return guildService;
    }

    public static ChatMessageManager getChatCenter() {
        return ManagerLocator.getChatMessageManager();
    }

    public static ChatMessageManager getChatManager() {
        return ManagerLocator.getChatMessageManager();
    }

    public static AchievementManager getAchievementManager() {
        return ManagerLocator.getAchievementManager();
    }

    public static AchievementManager getAchievementService() {
        return ManagerLocator.getAchievementManager();
    }

    public static AchievementManager getAchievementCenter() {
        return ManagerLocator.getAchievementManager();
    }

    public static void setAchievementManager(AchievementManager manager) {
        ManagerLocator.setAchievementManager(manager);
    }

    public static LeaderboardManager getLeaderboardCenter() {
        return ManagerLocator.getLeaderboardManager();
    }

    public static void setLeaderboardManager(LeaderboardManager manager) {
        ManagerLocator.setLeaderboardManager(manager);
    }

    public static ProductRepository getStoreCenter() {
        return ManagerLocator.getStoreCenter();
    }

    public static PurchaseCenter getPurchaseCenter() {
        return ManagerLocator.getPurchaseCenter();
    }

    public static InventoryManager getInventoryCenter() {
        return ManagerLocator.getInventoryManager();
    }

    public static InventoryManager getItemManager() {
        return ManagerLocator.getInventoryManager();
    }

    public static DatabaseManager2 getDatabaseManager() {
        return ManagerLocator.getDatabaseManager();
    }

    public static DatabaseManager2 getDatabaseService() {
        return ManagerLocator.getDatabaseManager();
    }

    public static TaxonomyDumper getTaxonomy() {
        return ManagerLocator.getTaxonomyDumper();
    }

    public static ServerJsonParser getGameParser() {
        return ManagerLocator.getServerJsonParser();
    }

    /** The parser the server's user stats are read with. */
    public static void setUserStatsParser(UserStatsParser parser) {
        ManagerLocator.setServerJsonParser(parser);
    }

    public static void setProfileDrawer(MaskedProfileDrawer drawer) {
        profileDrawer = drawer;
    }

    private static AppBootstrap appCenter;

    /** The app's model center: the registered profile drawer, else one made on first use. */
    public static synchronized AppBootstrap getAppCenter() {
        if (profileDrawer != null) {
            return profileDrawer;
        }
        if (appCenter == null) {
            appCenter = new AppBootstrap();
        }
        return appCenter;
    }

    private static volatile boolean loggingOut;

    /** True while UserCenter.logoutInBackground is signing the user out. */
    public static boolean isLoggingOut() {
        return loggingOut;
    }

    public static void setLoggingOut(boolean value) {
        loggingOut = value;
    }

    public static void setGameNavPreview(GameNavPreview preview) {
        gameNavPreview = preview;
    }

    /** The purchase center the application registers at start: getPurchaseCenter() returns it. */
    public static void setPurchaseListener(PurchaseCenter center) {
        ManagerLocator.setPurchaseCenter(center);
    }

    /** What hears the Google+ friends once they load; the Google helper gets it when it is made. */
    public static void setFriendsListener(FriendsReadyCallback listener) {
        friendsListener = listener;
    }

    public static FriendsReadyCallback getFriendsListener() {
        return friendsListener;
    }

    public static void setLoaderFactory(ChessLoaderFactory factory) {
        loaderFactory = factory;
    }

    /** Gives the model centers the application's context once the application has set them up. */
    public static void initialize() {
        Context context = WFApplication.getInstance().getApplicationContext();
        getUserCenter().initContext(context);
        getGameCenter().initContext(context);
        getAppCenter().initContext(context);
        getStoreCenter().initContext(context);
    }

    private static final FriendsPromoProvider friendsPromoProvider = new FriendsPromoProvider();

    public static FriendsPromoProvider getFriendsPromoProvider() {
        return friendsPromoProvider;
    }

    /** The pending Facebook app requests, counted on the settings row's badge. */
    public static AppRequestsManager getNotificationCenter() {
        return ManagerLocator.getAppRequestsManager();
    }

    /** What the analytics sender sets on each stats connection: the signed-in user's auth headers. */
    public static HttpConnectionConfigurer getAnalyticsService() {
        return ManagerLocator.getAuthHeaderInterceptor();
    }

    // The current user.

    /** The user manager the profile tiles read users through. */
    public UserManager getProfileUserManager() {
        return ManagerLocator.getUserManager();
    }

    public WFUser getCurrentUser() {
        return getUserCenter().getCurrentUser();
    }

    public WFUser getCurrentUserSafe() {
        return getUserCenter().getCurrentUser();
    }

    public boolean isGuest() {
        return getUserCenter().isGuest();
    }

    /** Whether the user owns the product: the inventory holds it. */
    public boolean isPurchased(String productId) {
        return getInventoryCenter().hasItem(productId);
    }

    public boolean isUserBlocked(long userId) {
        return getUserCenter().isBlockedUser(userId);
    }

    // Parsing server replies.

    /** The sessions/create body for an email and password. */
    public String buildLoginBody(String login, String password) {
        return ManagerLocator.getServerJsonParser().serializeLoginRequest(login, password);
    }

    /** The sessions/create body that looks an account up by its email alone. */
    public String createLoginBody(String login) {
        return ManagerLocator.getServerJsonParser().serializeLoginRequest(login, null);
    }

    /** The games (create) body: the game key as the new game's data, or "{}" without one. */
    public String buildCreateGameBody(String gameKey) {
        return ManagerLocator.getServerJsonParser().serializeGameData(gameKey);
    }

    public WFUserResult parseLoginResponse(JsonObject json) {
        return ManagerLocator.getServerJsonParser().parseUserResult(json);
    }

    public List<WFUser> parseUsers(JsonArray json) {
        return ManagerLocator.getServerJsonParser().parseUsers(json);
    }

    public WFGame parseGame(JsonObject json, long id) {
        return ManagerLocator.getServerJsonParser().parseGame(json, id);
    }

    public WFLeaderboardResult parseLeaderboardResult(JsonObject json, String leaderboardName, boolean friendsOnly) {
        return ManagerLocator.getServerJsonParser().parseLeaderboard(json, leaderboardName, friendsOnly);
    }
}
