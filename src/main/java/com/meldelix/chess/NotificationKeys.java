/*
 * Launch actions passed under the launchAction key, each constant holding its action string.
 */
package com.meldelix.chess;

public enum NotificationKeys {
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

    private final String action;

    private NotificationKeys(String action) {
        this.action = action;
    }

    public static String getKey() {
        return "launchAction";
    }

    /**
     * Case-sensitive: "showgame" does not match ShowGame, and a null compare returns false.
     */
    public boolean matchesAction(final String compare) {
        return (this.action != null && this.action.equals(compare));
    }

    public String getValue() {
        return this.action;
    }

    /**
     * For ShowGame this gives launchAction=showGame; the value is not URL-encoded.
     */
    public String toParamString() {
        return getKey() + "=" + getValue();
    }
}
