/*
 * Resolves the client id once per process and caches it in a static field. A value saved in the
 * private clientid_preferences file takes precedence, and the client_id string resource is the
 * fallback. setClientId writes an override to both preferences and the cache, so later getClientId
 * calls return it without reading storage again.
 */
package com.meldelix.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.toybox.R;

/**
 * Utilities class to update the client id at runtime.
 * This can be used to override the clientID initialized from strings.xml
 *
 */
public class ClientIdUtil {
    public static final String BACKUP_PERFERENCES_FILE_NAME = "clientid_preferences";
    private static final String TAG = "ClientIdUtil";
    private static final String CLIENT_ID_KEY = "uuid";
    private static String mClientId;

    public static String getClientId(final Context iContext) {
        // Only the first call, or any call while the cache is still null, reads preferences or
        // resources.
        if (mClientId == null) {
            mClientId = restore(iContext);
            if (mClientId == null) {
                mClientId = iContext.getResources().getString(R.string.client_id);
            }
        }

        Log.d(TAG, "getClientId " + mClientId);
        return mClientId;
    }

    private static String restore(final Context iContext) {
        final SharedPreferences sharedPref = iContext.getSharedPreferences(BACKUP_PERFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        final String lRetreivedClientId = sharedPref.getString(CLIENT_ID_KEY, null);

        Log.d(TAG, "Retrieving key: " + CLIENT_ID_KEY + " with value: " + lRetreivedClientId);

        return lRetreivedClientId;
    }

    public static void setClientId(final Context iContext, final String iClientId) {
        //store this overriding clientID in shared prefs
        final SharedPreferences prefs = iContext.getSharedPreferences(BACKUP_PERFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(CLIENT_ID_KEY, iClientId);
        SharedPreferencesCompat.apply(edit);

        Log.d(TAG, "Backing up locally in shared preferences: " + CLIENT_ID_KEY + " value: " + iClientId);
        // The cache is set directly, so the new id is returned at once regardless of when the
        // preference write reaches disk.
        mClientId = iClientId;
    }
}
