/*
 * Keeps experiment sections in a process-wide singleton, with an in-memory map in front of a
 * shared-preferences copy. load stores the caller's settings, merges the requested section names
 * and, when a user is logged in, passes them to an ExperimentLoader through
 * TokenStore.requestToken. setExperiments takes in the results, and getSection reads sections back
 * from memory first, then from preferences.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads experiment sections and caches them in shared preferences.
 */
public class EosConfig {
    @SuppressWarnings("unused")
    private static final String TAG = EosConfig.class.getSimpleName();

    private static EosConfig INSTANCE = new EosConfig();
    public static EosConfig getInstance() {
        return INSTANCE;
    }

    int configVersion;
    int cacheMode;
    private boolean useLocalCache;
    Context appContext;
    private HashMap<String, Experiment> cachedSections = new HashMap<>();

    public void load(Context context, int version, int mode, boolean local,
                     Map<String, Object> attributes, ExperimentListener listener,
                     List<String>... sections) {
        appContext = context.getApplicationContext();
        configVersion = version;
        cacheMode = mode;
        useLocalCache = local;

        List<String> mergedSections = mergeLists(sections);
        fetchConfig(mergedSections, attributes, listener);
    }

    /**
     * Concatenates the lists in argument order and keeps duplicates; for example [a, b] and [b, c]
     * give [a, b, b, c].
     */
    private List<String> mergeLists(List<String>... lists) {
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < lists.length; i++) {
            for (String section : lists[i]) {
                sections.add(section);
            }
        }

        return sections;
    }

    private void fetchConfig(final List<String> experiments,
                             Map<String, Object> attributes,
                             final ExperimentListener listener) {
        // An empty section list and a missing user both end here with onError and no token
        // request.
        if (experiments.size() <= 0) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        if (user == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        final String entityId = user.getMeldelixAccountId();
        final String gamerId = Long.toString(user.getUserId());
        // This writes into the caller's map, so attributes must be mutable and non-null; a null
        // map throws NullPointerException here.
        attributes.put("request.custom.version", ServiceLocator.getConfigManager().getAppVersion());
        TokenStore.getInstance().requestToken(new ExperimentLoader(this, gamerId, entityId,
                attributes, experiments, listener));
    }


    /** The experiments the assignment fetch got, found by getSection from now on. */
    public void setExperiments(Map<String, Experiment> experiments) {
        // New entries overwrite cached ones with the same key. The copy passed to saveSections is
        // a separate map that holds the same Experiment objects.
        cachedSections.putAll(experiments);
        saveSections(new HashMap<>(experiments));
    }

    @SuppressWarnings("unused")
    public Experiment getSection(String section) {
        // Only hits are cached: a section missing from preferences returns null and is read from
        // preferences again on the next call.
        if (!cachedSections.containsKey(section)) {
            Experiment experiment = loadSection(section);
            if (experiment != null) {
                cachedSections.put(section, experiment);
            }
        }

        return cachedSections.get(section);
    }

    public static boolean getBoolean(Experiment section, String variable, boolean defaultValue) {
        return section != null ? section.getBooleanVariable(variable, defaultValue) : defaultValue;
    }

    public static int getInt(Experiment section, String variable, int defaultValue) {
        return section != null ? section.getIntVariable(variable, defaultValue) : defaultValue;
    }

    private void saveSections(HashMap<String, Experiment> sections) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sections != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : sections.keySet()) {
                Experiment exp = sections.get(key);
                // Entries are stored under exp.getExperiment(), not under the map key, while
                // loadSection looks them up by section name, so the two need to match.
                editor.putString(exp.getExperiment(), exp.toJson().toString());
            }
            editor.apply();
        }
    }

    private Experiment loadSection(String section) {
        String json = getPreferences().getString(section, "{}");
        // The "{}" default marks a missing key; a stored value of exactly "{}" is treated the same
        // way and yields null.
        return !TextUtils.equals(json, "{}") ? new Experiment(json) : null;
    }

    private SharedPreferences getPreferences() {
        return WFApplication.getInstance().getSharedPreferences("eos_shared_preferences",
                Context.MODE_PRIVATE);
    }
}
