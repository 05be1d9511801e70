package com.meldelix.chess;

/**
 * Static registry of shared managers. Each getter builds its instance on first call and returns
 * that same object afterwards, until a setter replaces it.
 */
public class ManagerLocator {
    private static UserManager userManager = null;
    private static GameManager gameManager = null;
    private static ChatMessageManager chatMessageManager = null;
    private static BillingManager billingManager = null;
    private static LeaderboardManager leaderboardManager = null;
    private static PlainGameClient plainGameClient = null;
    private static CoinShopManager coinShopManager = null;
    private static InventoryManager inventoryManager = null;
    private static WidgetProvider widgetProvider = null;
    private static MissionManager missionManager = null;
    private static TutorialManager2 tutorialManager = null;
    private static SuggestedFriendsProvider suggestedFriendsProvider = null;
    private static AppRequestsManager appRequestsManager = null;
    private static Placeholder placeholder = null;
    private static AchievementManager achievementManager = null;
    private static PlayingNowManager playingNowManager = null;

    private static GameNavigator gameNavigator = null;
    private static UserCache userCache = null;
    private static MeldelixApiClient apiClient = null;
    private static DatabaseManager2 databaseManager = null;
    private static ServerJsonParser serverJsonParser = null;
    private static TransientDataStore transientDataStore = null;
    private static AuthHeaderInterceptor authHeaderInterceptor = null;
    private static TaxonomyDumper taxonomyDumper = null;

    private static UserCenter userCenter = null;
    private static ClubManager clubManager = null;

    private static boolean playingNowOptedOut = false;
    private static android.os.Handler backgroundQueue = null;

    /**
     * Gets the taxonomy dumper.
     *
     * @return the taxonomy dumper
     */
    public static TaxonomyDumper getTaxonomyDumper() {
        if (taxonomyDumper == null) {
            taxonomyDumper = new TaxonomyDumper();
        }

        return taxonomyDumper;
    }

    /**
     * Gets the api client.
     *
     * @return the api client
     */
    public static MeldelixApiClient getApiClient() {
        // Built with no arguments; configuration such as AppConfig is passed on each call instead,
        // as PlayingNowManager does.
        if(apiClient == null) {
            apiClient = new MeldelixApiClient();
        }

        return apiClient;
    }

    private static ChessServerClient remoteService;

    /** The game server client (the Gen B requests): the remote service the game and user centers call. */
    public static synchronized ChessServerClient getRemoteService() {
        if (remoteService == null) {
            remoteService = new ChessServerClient();
        }
        return remoteService;
    }

    private static PrivacyManager privacyManager;

    /** The privacy manager: the game server client's account-state listener once registered. */
    public static synchronized PrivacyManager getPrivacyManager() {
        if (privacyManager == null) {
            privacyManager = new PrivacyManager();
        }
        return privacyManager;
    }

    /** The api client, under the name the user and game managers use. */
    public static MeldelixApiClient getApi() { return getApiClient(); }

    /** The api client holds the session: the user its requests run for (setUser, clearUser). */
    public static MeldelixApiClient getSessionManager() { return getApiClient(); }

    /** The api client sends store receipts to the server to verify (verifyGooglePurchase, verifyAmazonPurchase). */
    public static MeldelixApiClient getPurchaseManager() { return getApiClient(); }

    private static ProductRepository storeCenter;

    /** The store's catalogue: coin products, coin packs and packages, and coin buys. */
    public static synchronized ProductRepository getStoreCenter() {
        if (storeCenter == null) {
            storeCenter = new ProductRepository();
        }
        return storeCenter;
    }

    private static PurchaseCenter purchaseCenter;

    /** Sells store products through the app store (BillingManager). */
    public static synchronized PurchaseCenter getPurchaseCenter() {
        if (purchaseCenter == null) {
            purchaseCenter = new PurchaseCenter();
        }
        return purchaseCenter;
    }

    /**
     * Gets the database manager.
     * @return the database manager
     */
    public static DatabaseManager2 getDatabaseManager() {
        // A database manager supplied through setDatabaseManager is returned here instead of a
        // newly built one.
        if (databaseManager == null) {
            // The chess database manager, whose preferences are ChessUserPreferences.
            databaseManager = new UserPreferencesProvider();
        }
        return databaseManager;
    }

    /** The database manager, which makes the user preferences (getPreferences). */
    public static DatabaseManager2 getPreferencesManager() { return getDatabaseManager(); }

    /** The database manager, as the data home the database initializer reports to. */
    public static DatabaseManager2 getDataHome() { return getDatabaseManager(); }

    private static GameCreateManager gameCreateManager = null;

    public static GameCreateManager getGameCreateManager() {
        if (gameCreateManager == null) {
            gameCreateManager = new GameCreateManager();
        }
        return gameCreateManager;
    }

    /** The database manager, which runs the sync results' store writes in one transaction (post). */
    public static DatabaseManager2 getAppManager() { return getDatabaseManager(); }

    // The data stores DatabaseManager2 opens, creates, drops and upgrades: each manager with its tables.
    public static GameManager getGameDataStore() { return getGameManager(); }
    public static MoveTable getMoveDataStore() { return getGameManager().moveStore; }
    public static ChatMessageManager getChatDataStore() { return getChatMessageManager(); }
    public static UserManager getUserDataStore() { return getUserManager(); }
    public static InventoryManager getInventoryDataStore() { return getInventoryManager(); }
    public static LeaderboardManager getLeaderboardDataStore() { return getLeaderboardManager(); }

    /**
     * Get the Inventory manager
     * @return the inventory manager
     */
    public static InventoryManager getInventoryManager() {
        if (inventoryManager == null) {
            inventoryManager = new InventoryManager();
        }

        return inventoryManager;
    }

    /**
     * Get the ServerJSONParser
     * @return serverJsonParser
     */
    public static ServerJsonParser getServerJsonParser() {
        if (serverJsonParser == null) {
            serverJsonParser = new ServerJsonParser();
        }

        return serverJsonParser;
    }

    /**
     * Gets the user manager.
     * 
     * @return the user manager
     */
    public static UserManager getUserManager() {
        // Getters with a matching setter below can be handed a prepared instance before first use;
        // the others always build their own.
        if (userManager == null) {
            userManager = new UserManager();
        }

        return userManager;
    }

    /**
     * There is no setter for this one, so the instance built here stays in place for as long as
     * the class is loaded.
     */
    public static ChatMessageManager getChatMessageManager() {
        if(chatMessageManager == null) {
            chatMessageManager = new ChatMessageManager();
        }

        return chatMessageManager;
    }

    /**
     * Gets the game manager.
     * 
     * @return the game manager
     */
    public static GameManager getGameManager() {
        if (gameManager == null) {
            gameManager = new GameManager();
        }

        return gameManager;
    }

    /**
     * A BillingManager needs the activity and callback it serves, so it is only what
     * setBillingManager was given.
     */
    public static BillingManager getBillingManager() {
        return billingManager;
    }

    public static LeaderboardManager getLeaderboardManager() {
        if (leaderboardManager == null) {
            leaderboardManager = new LeaderboardManager();
        }
        return leaderboardManager;
    }
    
    public static PlainGameClient getPlainGameClient() {
        if (plainGameClient == null) {
            plainGameClient = new PlainGameClient();
        }
        return plainGameClient;
    }
    
    /**
     * @return The WidgetProvider to provide widgets.
     */
    public static WidgetProvider getWidgetProvider() {
        if (widgetProvider == null) {
            widgetProvider = new WidgetProvider();
        }
        return widgetProvider;
    }

    /**
     * @return the transient data store
     */
    public static TransientDataStore getTransientDataStore() {
        if (transientDataStore == null) {
            transientDataStore = new TransientDataStore();
        }
        return transientDataStore;
    }

    public static AuthHeaderInterceptor getAuthHeaderInterceptor() {
        if (authHeaderInterceptor == null) {
            authHeaderInterceptor = new AuthHeaderInterceptor();
        }
        return authHeaderInterceptor;
    }

    public static CoinShopManager getCoinShopManager() {
        if (coinShopManager == null) {
            coinShopManager = new CoinShopManager();
        }
        return coinShopManager;
    }

    /** The store's catalogue as the screens outside the store read and load it (remove ads). */
    public static ProductRepository getStoreManager() { return getStoreCenter(); }

    /** The store's catalogue, which refreshes the products after a purchase. */
    public static ProductRepository getProductManager() { return getStoreCenter(); }

    public static MissionManager getMissionManager() {
        if (missionManager == null) {
            missionManager = new MissionManager();
        }
        return missionManager;
    }

    public static SuggestedFriendsProvider getSuggestedFriendsProvider() {
        if (suggestedFriendsProvider == null) {
            suggestedFriendsProvider = new SuggestedFriendsProvider();
        }
        return suggestedFriendsProvider;
    }

    public static AppRequestsManager getAppRequestsManager() {
        if (appRequestsManager == null) {
            appRequestsManager = new AppRequestsManager();
        }
        return appRequestsManager;
    }

    public static GuildService getGuildManager() { return ServiceRegistry.getGuildService(); }
    public static ContactsManager getContactManager() { return getContactsManager(); }
    public static AppRequestsManager getGiftManager() { return getAppRequestsManager(); }
    public static AppRequestsManager getRequestsManager() { return getAppRequestsManager(); }
    public static SuggestedFriendsProvider getSuggestionManager() { return getSuggestedFriendsProvider(); }
    /** The analytics session the screens keep alive. */
    public static AnalyticsManager getSessionTracker() { return Analytics.getSessionTracker(); }

    public static AchievementManager getAchievementManager() {
        if (achievementManager == null) {
            achievementManager = new AchievementManager();
        }
        return achievementManager;
    }

    public static PlayingNowManager getPlayingNowManager() {
        if (playingNowManager == null) {
            playingNowManager = new PlayingNowManager();
        }
        return playingNowManager;
    }

    public static GameNavigator getGameNavigator() {
        if (gameNavigator == null) {
            gameNavigator = new GameNavigator();
        }
        return gameNavigator;
    }

    public static UserCache getUserCache() {
        if (userCache == null) {
            userCache = new UserCache();
        }
        return userCache;
    }

    public static UserCenter getUserCenter() {
        if (userCenter == null) {
            userCenter = new UserCenter();
        }
        return userCenter;
    }

    public static ContactsManager getContactsManager() {
        return ContactsManager.getInstance();
    }

    public static ClubManager getClubManager() {
        if (clubManager == null) {
            clubManager = new ClubManager();
        }
        return clubManager;
    }

    /** The server JSON parser, under the names its callers use. */
    /** One background thread that runs the stores' disk writes in the order they are posted. */
    public static synchronized android.os.Handler getBackgroundQueue() {
        if (backgroundQueue == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("BackgroundQueue");
            thread.start();
            backgroundQueue = new android.os.Handler(thread.getLooper());
        }
        return backgroundQueue;
    }

    public static ServerJsonParser getParser() { return getServerJsonParser(); }
    public static ServerJsonParser getDataParser() { return getServerJsonParser(); }
    public static ServerJsonParser getJsonCodec() { return getServerJsonParser(); }
    public static ServerJsonParser getProtocol() { return getServerJsonParser(); }

    public static AnalyticsManager getAnalyticsManager() { return AnalyticsManager.getInstance(); }
    public static FacebookManager getFacebookManager() { return FacebookManager.getInstance(); }
    public static ConfigManager getConfigManager() { return ConfigManager.getInstance(); }
    public static ChatMessageManager getChatManager() { return getChatMessageManager(); }
    public static UserManager getUserService() { return getUserManager(); }
    public static UserManager getUserLoader() { return getUserManager(); }
    public static GameManager getGameService() { return getGameManager(); }

    /**
     * Reads only the static field. PlayingNowManager.setPlayingNowOptedOut writes the choice to
     * the user's extended data, not here.
     */
    public static boolean isPlayingNowOptedOut() {
        return playingNowOptedOut;
    }

    /**
     * Setters swap the shared instance for every later getter call. Passing null drops it, so the
     * next getter call builds a new default instance.
     */
    public static void setUserManager(UserManager userManager) { ManagerLocator.userManager = userManager; }
    public static void setGameManager(GameManager gameManager) { ManagerLocator.gameManager = gameManager; }
    public static void setBillingManager( BillingManager billingManager ) { ManagerLocator.billingManager = billingManager; }
    public static synchronized void setPurchaseCenter(PurchaseCenter purchaseCenter) { ManagerLocator.purchaseCenter = purchaseCenter; }
    public static void setDatabaseManager(DatabaseManager2 databaseManager) {
        ManagerLocator.databaseManager = databaseManager;
    }
    public static void setServerJsonParser( ServerJsonParser serverJsonParser ) { ManagerLocator.serverJsonParser = serverJsonParser; }
    public static void setLeaderboardManager( LeaderboardManager leaderboardManager ) { ManagerLocator.leaderboardManager = leaderboardManager; }
    public static void setAchievementManager(AchievementManager achievementManager) { ManagerLocator.achievementManager = achievementManager; }
    public static void setGameNavigator(GameNavigator gameNavigator) { ManagerLocator.gameNavigator = gameNavigator; }
    public static void setUserCache(UserCache userCache) { ManagerLocator.userCache = userCache; }

}
