/*
 * Holds a user with a display name fixed at construction, plus optional profile details that
 * callers may change later.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * A user together with its display details.
 */
public class PlayerInfo {
    public final WFUser user;
    public final String displayName;
    public String facebookId;
    public String avatarUrl;
    public String subtitle;
    public boolean online;

    public PlayerInfo(WFUser user, String displayName) {
        this.user = user;
        this.displayName = displayName;
    }

    /**
     * The user must not be null, since the name and Facebook id are read from it; the other
     * constructor leaves facebookId null.
     */
    public PlayerInfo(WFUser user) {
        this.user = user;
        this.displayName = user.getDisplayName();
        this.facebookId = user.getFacebookId();
    }
}
