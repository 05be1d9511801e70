package com.meldelix.core.localstorage.preferences;

import android.content.SharedPreferences;

/**
 * Saves preference edits without blocking the calling thread.
 */
public final class SharedPreferencesCompat {

    private SharedPreferencesCompat() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
