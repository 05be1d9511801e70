package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The app's key-value settings (server addresses, poll timers, the current user id, reset
 * flags...), kept in shared preferences so that they outlive the process.
 */
public class ConfigManager {
    private static final String PREFS_NAME = "AppConfig";
    private static final String SESSION_KEY = "SessionKey";
    private static ConfigManager instance;

    private Context context;
    private String prefsName = PREFS_NAME;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Binds the settings to a context and a preferences file of the caller's choice. */
    public void init(Context context, String prefsName) {
        this.context = context.getApplicationContext();
        if (prefsName != null) {
            this.prefsName = prefsName;
        }
    }

    private Context context() {
        return context != null ? context : WFApplication.getInstance();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void setValue(String key, long value) {
        putLong(key, value);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /** Sets a flag; with commitNow the write is done before returning. */
    public void setBoolean(String key, boolean value, boolean commitNow) {
        SharedPreferences.Editor editor = prefs().edit().putBoolean(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }

    /** A random key for this install's analytics session, made once and kept. */
    public synchronized String getSessionKey() {
        String key = getString(SESSION_KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            putString(SESSION_KEY, key);
        }
        return key;
    }

    /** The analytics session id and tracking value the ad events carry: the session key. */
    public String getSessionId() {
        return getSessionKey();
    }

    public String getValue() {
        return getSessionKey();
    }

    /** The platform id of the device's account before sign-in (kept with its anonymous token); null before it has one. */
    public String getPreAuthId() {
        return context().getSharedPreferences("AnonAuth", Context.MODE_PRIVATE).getString("zid", null);
    }

    /** Whether the signed-in account is linked to Facebook. */
    public void setFacebookLinked(boolean linked) {
        setBoolean("FacebookLinked", linked);
    }

    /** Whether the signed-in account is linked to Google. */
    public void setGoogleLinked(boolean linked) {
        setBoolean("GoogleLinked", linked);
    }

    public void clear(Context context) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    public String getAppVersion() {
        return getVersionName();
    }

    /* The server's flags that every reply carries (ServiceCallbackAdapter.handleResponse). */

    /** The server reset this user's data, so the local database must be reset too. */
    public boolean needsDbReset() {
        return getBoolean("DbReset", false);
    }

    /** The server asks for a newer client than the installed one. */
    public boolean needsClientUpgrade() {
        PackageInfo info = packageInfo();
        return info != null && getInt("MinimumClientVersion", 0) > info.versionCode;
    }

    /** Resets the local database; the flag is cleared once that succeeded. */
    public void resetDatabase(final ServiceCallback<Void> callback) {
        ServiceRegistry.getDatabaseService().resetDatabase(new ServiceCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                setBoolean("DbReset", false);
                callback.onComplete(result);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /** Loads the app config from the server again. */
    public void fetchConfig() {
        ServiceRegistry.getAppCenter().refreshConfig();
    }

    public String getClientVersion() {
        return getVersionName();
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public String getAppName() {
        return WFApplication.getAppDisplayNameFor(context());
    }
}
