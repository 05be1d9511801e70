/*
 * Caches experiment configurations by name, backed by private SharedPreferences that hold each
 * config as JSON, and starts their refresh from a server. init keeps the application context,
 * mode, flags and force flag, merges the experiment name lists and calls requestConfig.
 * requestConfig checks for experiments and a current user, stamps the app version into the params,
 * and asks TokenManager for a token through a TokenRequestListener. TokenFetchTask later reads the
 * context, mode and flags through the static accessors and writes results back with storeEntries.
 * getEntry answers from memory and reads preferences only on a miss.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrefsCache {
    public static final String KEY_VERSION = "request.custom.version";
    public static final String PREFS_NAME = "eos_shared_preferences";
    /**
     * Eager singleton; init must run on it before any request, or the task reads a null context.
     */
    public static PrefsCache instance = new PrefsCache();
    /**
     * In-memory cache filled lazily by getEntry; saveEntries writes only to preferences and never
     * updates this map.
     */
    public HashMap<String, ExperimentConfig> entries;
    public Context appContext;
    public int flags;
    public boolean forceRefresh;
    public int mode;


    public PrefsCache() {
        entries = new HashMap<>();
    }


    public static PrefsCache getInstance() {
        return instance;
    }

    /**
     * The static accessors let TokenFetchTask read this state from outside, on its background
     * thread.
     */
    public static Context getAppContext(PrefsCache cache) {
        return cache.appContext;
    }

    public static int getMode(PrefsCache cache) {
        return cache.mode;
    }

    public static int getFlags(PrefsCache cache) {
        return cache.flags;
    }

    public static void storeEntries(PrefsCache cache, HashMap<String, ExperimentConfig> entries) {
        cache.saveEntries(entries);
    }

    public static float getFloatValue(ExperimentConfig tag, String name, float defaultValue) {
        if (tag != null) {
            return tag.getFloat(name, defaultValue);
        }
        return defaultValue;
    }

    public static int getIntValue(ExperimentConfig tag, String name, int defaultValue) {
        if (tag != null) {
            return tag.getInt(name, defaultValue);
        }
        return defaultValue;
    }

    public static String getStringValue(ExperimentConfig tag, String name, String defaultValue) {
        if (tag == null) {
            return defaultValue;
        }

        // A missing variable falls back to the default as well, so a null tag and an absent name
        // give the same result.
        String result = tag.getVariable(name);
        return null != result ? result : defaultValue;
    }

    public static boolean getBooleanValue(ExperimentConfig tag, String name, boolean defaultValue) {
        boolean result;
        if (tag != null) {
            result = tag.getBoolean(name, defaultValue);
        } else {
            result = defaultValue;
        }
        return result;
    }

    @SafeVarargs
    public final List<String> concatLists(List<String>... experiments) {
        // Lists are appended in argument order and duplicates are kept, e.g. [a,b] and [b] give
        // [a,b,b].
        List<String> combo = new ArrayList<>();
        for (int i = 0; i < experiments.length; i++) {
            for (String experiment : experiments[i]) {
                combo.add(experiment);
            }
        }

        return combo;
    }

    @Nullable
    public ExperimentConfig getEntry(String name) {
        // Only a missing key triggers a disk read; a null load is not stored, so later calls for
        // that name read preferences again.
        if (!entries.containsKey(name)) {
            ExperimentConfig entry = loadEntry(name);
            if (entry != null) {
                entries.put(name, entry);
            }
        }
        return entries.get(name);
    }

    @Nullable
    public final ExperimentConfig loadEntry(String name) {
        SharedPreferences prefs = getPreferences();
        // "{}" is both the default for an absent key and a stored empty object, and either one
        // yields null rather than an empty config.
        String json = prefs.getString(name, "{}");
        ExperimentConfig tag = null;
        if (!TextUtils.equals(json, "{}"))
            tag = new ExperimentConfig(json);
        return tag;
    }

    public final void saveEntries(HashMap<String, ExperimentConfig> entries) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor;
        if (entries != null) {
            editor = preferences.edit();
            for (String id : entries.keySet()) {
                ExperimentConfig entry = entries.get(id);
                // Keys are taken from entry.getExperiment(), not from the map key. apply() writes
                // asynchronously.
                editor.putString(entry.getExperiment(), entry.toJson().toString());
            }
            editor.apply();
        }
    }

    public void init(Context context,
                     int mode, int flags,
                     boolean forceRefresh,
                     Map<String, Object> map,
                     Callback callback,
                     List<String>... experiments) {

        // The application context is kept rather than the given one, so a short-lived Activity is
        // not held by the singleton.
        appContext = context.getApplicationContext();
        this.mode = mode;
        this.flags = flags;
        this.forceRefresh = forceRefresh;

        requestConfig(concatLists(experiments), map, callback);
    }

    public final void requestConfig(@NonNull List<String> experiments,
                                    Map<String, Object> map,
                                    Callback callback) {
        // An empty list and a missing user both end in onFailure without any token request.
        if (experiments.size() <= 0) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        WFUser user = AppServices2.getInstance().getCurrentUser();
        if (user == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String zngUser = user.getMeldelixAccountId();
        String userId = Long.toString(user.getUserId());
        // add version stamp onto request params
        Object version = Analytics.getInstance().getAppVersion();
        // Writes into the caller's map, so the map must be non-null and mutable, and the caller
        // sees the added key.
        map.put(KEY_VERSION, version);
        Map<String, Object> tmp = map;
        // The listener carries the user ids, params, names and callback through the token step to
        // TokenFetchTask.
        TokenRequestListener tokenListener = new TokenRequestListener(this, userId, zngUser, tmp, experiments, callback);
        TokenManager.getInstance().requestToken(tokenListener);
    }

    public final SharedPreferences getPreferences() {
        return WFApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public interface Callback {
        void onSuccess(List<ExperimentConfig> configs);

        void onFailure();
    }
}
