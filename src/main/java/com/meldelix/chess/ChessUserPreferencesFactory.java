/*
 * Factory override that builds ChessUserPreferences from the inherited context field.
 */
package com.meldelix.chess;

public class ChessUserPreferencesFactory extends UserPreferencesFactory {

    @Override
    public ChessUserPreferences createUserPreferences() {
        return new ChessUserPreferences(context);
    }
}
