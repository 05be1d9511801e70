/*
 * Finds a user in the base cache first, and falls back to the session account's lookup by ID.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public class UserLookupCache extends UserCache {

    @Override
    public WFUser getUser(long playerId) {
        WFUser user = super.getUser(playerId);
        return (user != null) ?
               user :
               ChessSession.getAccount().getUserById(playerId);
    }
}
