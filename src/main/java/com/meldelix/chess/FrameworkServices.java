package com.meldelix.chess;

/**
 * Accessors for the framework's services (the same instances ManagerLocator holds). The account
 * service is the game server client, which also carries the account-state listener.
 */
public class FrameworkServices {
    private FrameworkServices() {
    }

    public static ChessServerClient accountService() {
        return ManagerLocator.getRemoteService();
    }

    public static UserManager getUserSession() {
        return ManagerLocator.getUserManager();
    }

    public static GameManager getGameService() {
        return ManagerLocator.getGameManager();
    }
}
