package com.meldelix.chess;

/**
 * Accessors for the app's shared services (the instances ManagerLocator holds). The instance is
 * the game manager, which keeps the current game.
 */
public class AppServices {
    private AppServices() {
    }

    public static GameManager getInstance() {
        return ManagerLocator.getGameManager();
    }

    public static GameManager getGameManager() {
        return ManagerLocator.getGameManager();
    }

    public static GameManager getGameCenter() {
        return ManagerLocator.getGameManager();
    }

    public static UserManager getUserManager() {
        return ManagerLocator.getUserManager();
    }

    public static UserCenter getUserCenter() {
        return ManagerLocator.getUserCenter();
    }

    public static UserCache getUserCache() {
        return ManagerLocator.getUserCache();
    }

    public static ClubManager getClubManager() {
        return ManagerLocator.getClubManager();
    }

    public static AchievementManager getAchievementManager() {
        return ManagerLocator.getAchievementManager();
    }

    public static InventoryManager getInventoryManager() {
        return ManagerLocator.getInventoryManager();
    }

    public static PrivacyManager getPrivacyManager() {
        return ManagerLocator.getPrivacyManager();
    }

    public static ChatMessageManager getChatCenter() {
        return ManagerLocator.getChatMessageManager();
    }

    /** The notifier of game notifications: a game's notification shows its board and "remind me later". */
    public static ChessNotificationHelper getPushNotifier() {
        return (ChessNotificationHelper) ChessNotificationHelper.getSharedInstance();
    }

    /** Crew members are the players of the app's VIP list; they get the crew badge. */
    public static boolean isCrewMember(long userId) {
        return AppConstants.vipUserIds.contains(userId);
    }

    private static AsyncResults asyncResults;

    /** The cached stats, locations and accounts of other players, made on first use. */
    public static synchronized AsyncResults getAsyncResults() {
        if (asyncResults == null) {
            asyncResults = new AsyncResults();
        }
        return asyncResults;
    }

    public static boolean isVip(long userId) {
        return AppConstants.vipUserIds.contains(userId);
    }
}
