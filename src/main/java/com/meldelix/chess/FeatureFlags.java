/*
 * Keeps the enabled feature codes as an in-memory list behind one eager singleton, saved as a
 * newline-joined string under "features" in the "ZMFeatures" preferences. init must run first: it
 * opens the preferences, keeps the forced and blocked lists, reloads the saved list and sets
 * loaded, and until then isEnabled answers false for every code. setFeatures replaces the list
 * only when it differs from the current one, re-applies the forced and blocked lists and writes it
 * back. Every public instance method is synchronized on the instance, so all of them share one
 * lock.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * A singleton holding the enabled feature flags. The flags passed to #setFeatures are cached
 * in the preferences and reloaded on #init; forced features are always added and blocked
 * features always removed.
 *
 */
public class FeatureFlags {

    private static final String logTag = FeatureFlags.class.getSimpleName();
    private static FeatureFlags instance = new FeatureFlags();

    private List<String> forcedFeatures = null;
    private List<String> blockedFeatures = null;

    /**
     * False until init completes; isEnabled checks it so no code reads as enabled before the
     * cached list is loaded.
     */
    private boolean loaded = false;
    private boolean dirty = true;

    private List<String> features = null;
    /**
     * Stays null until init, so saveToCache called before init fails inside its try and is only
     * logged.
     */
    private SharedPreferences prefs = null;

    public static FeatureFlags getInstance()
    {
        return instance;
    }

    private FeatureFlags()
    {
        loaded = false;
        features = new ArrayList<String>();
    }

    public synchronized void init(Context context, List<String> forcedFeatures, List<String> blockedFeatures)
    {
        prefs = context.getSharedPreferences("ZMFeatures", Context.MODE_PRIVATE);
        this.forcedFeatures = forcedFeatures;
        this.blockedFeatures = blockedFeatures;
        loadFromCache();
        loaded = true;
        dirty = true;
    }

    public synchronized void setFeatures(List<String> newFeatures)
    {
        boolean set = false;
        // Change test: differing sizes, or a union larger than the current list. Example: current
        // [a, b], new [a, c] has equal size 2, but the union {a, b, c} has 3, so the list is
        // replaced.
        if(newFeatures.size() != features.size()) {
            set = true;
        }
        if(!set) {
            Set<String> tmp = new HashSet<String>();
            for(String feature : newFeatures) {
                tmp.add(feature);
            }
            for(String feature : features) {
                tmp.add(feature);
            }
            if(tmp.size() != features.size()) {
                set = true;
            }
        }
        if(set) {
            Set<String> unblockedFeatures = new HashSet<String>();
            unblockedFeatures.addAll(features);

            features.clear();
            features.addAll(newFeatures);

            // forced overrides
            if(forcedFeatures != null) {
                // Forced codes are added before blocked ones are removed, so a code in both lists
                // ends up disabled; removeAll drops every copy of a blocked code.
                features.addAll(forcedFeatures);
            }
            // blocked overrides
            if(blockedFeatures != null) {
                features.removeAll(blockedFeatures);
            }

            // The saved list already holds the forced additions and lacks the blocked codes.
            saveToCache();
        }
        dirty = false;
    }

    public synchronized boolean isEnabled(String code)
    {
        return loaded && features.contains(code);
    }

    private void loadFromCache()
    {
        // load last #setFeatures from disk
        try {
            String f = prefs.getString("features", "");
            features.clear();
            // Reverses saveToCache: "a\nb\n" splits into [a, b], since String.split drops trailing
            // empty strings.
            Collections.addAll(features, f.split("\\n"));

            // forced overrides
            if(forcedFeatures != null) {
                features.addAll(forcedFeatures);
            }
            // blocked overrides
            if(blockedFeatures != null) {
                features.removeAll(blockedFeatures);
            }
        } catch(Exception e) {
            Log.e(logTag, "loadFeaturesFromCache exception: " + e);
        }
    }

    private void saveToCache()
    {
        // save everything to disk
        try {
            StringBuilder f = new StringBuilder();
            for (String feature : features) {
                // Each code is followed by a newline, the separator loadFromCache splits on.
                f.append(feature).append('\n');
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("features", f.toString());
            SharedPreferencesCompat.apply(editor);
        } catch(Exception e) {
            Log.e(logTag, "saveFeaturesToCache exception: " + e);
        }
    }
}
