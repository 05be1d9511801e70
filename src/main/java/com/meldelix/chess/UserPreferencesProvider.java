/*
 * Supplies user preferences by building a new ChessUserPreferences from the inherited context on
 * every call, with no caching.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class UserPreferencesProvider extends DatabaseManager2 {
    @Override
    public WFUserPreferences getPreferences() {
        return createUserPreferences();
    }

    public ChessUserPreferences createUserPreferences() {
        return new ChessUserPreferences(this.context);
    }
}
