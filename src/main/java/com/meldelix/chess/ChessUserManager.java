/*
 * Adapts user handling for chess: preferences are returned as ChessUserPreferences, six locale
 * codes are offered, and a user the base lookup cannot find is taken from the shared user cache.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.Arrays;
import java.util.List;

public class ChessUserManager extends UserManager {
    @Override
    public WFUserPreferences getUserPreferences() {
        return getChessUserPreferences();
    }

    public ChessUserPreferences getChessUserPreferences() {
        // The cast throws ClassCastException if the stored preferences are of another type.
        return (ChessUserPreferences) super.getUserPreferences();
    }

    @Override
    public List<String> getSupportedLocales() {
        return Arrays.asList("en", "es", "de", "ru", "tr", "pt");
    }

    @Override
    public WFUser loadUser(long userId) {
        WFUser user = super.loadUser(userId);
        return (user != null) ? user : ManagerLocator.getUserCache().getCachedUser(userId);
    }
}
