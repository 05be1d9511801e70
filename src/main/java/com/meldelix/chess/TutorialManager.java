/*
 * Picks at most one feature tutorial and decides whether this user gets it. The constructor parses
 * the JSON tutorial list from the app config, sorts it by tutorialVersion, and keeps the oldest
 * tutorial newer than the version stored in shared preferences. shouldShowTutorial applies the
 * experiment gate, and showTutorial adds the app-version and content checks before handing the
 * dialog to the host activity. saveTutorialVersionSeen writes the same preference key, but the
 * active tutorial is chosen only once, so a saved version affects only a TutorialManager built
 * afterwards.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.tutorial.ChessTutorialAlertDialogFragment;
import com.meldelix.chess.ui.tutorial.TutorialData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialManager {
    /**
     * Stays null when the config is absent, fails to parse, or every tutorial in it has already
     * been seen.
     */
    private TutorialData activeTutorial = null;

    public TutorialManager() {
        this.loadTutorials();
    }

    private void loadTutorials() {
        String config = ChessAppConfig.getTutorialConfig();

        // TextUtils.isEmpty also covers null, so a missing or empty config leaves no tutorial.
        if (config != null && !TextUtils.isEmpty(config)){
            try {
                JSONObject x;

                // Any JSONException below abandons the whole list, because activeTutorial is
                // assigned only after parsing and sorting finish.
                JSONArray tutorials = new JSONArray(config);
                List<TutorialData> tutorialsList = new ArrayList<TutorialData>();
                for (int i = 0; i < tutorials.length(); i++) {
                    x = tutorials.getJSONObject(i);
                    TutorialData data = new TutorialData();
                    // tutorialName, tutorialVersion, the language block, title and pages are
                    // required; the remaining fields fall back to defaults.
                    data.tutorialName = x.getString("tutorialName");
                    // The default of 0 lets any installed app version pass the check in
                    // showTutorial.
                    data.minAppVersion = x.optInt("minAppVersion", 0);
                    data.tutorialVersion = x.getInt("tutorialVersion");
                    data.experimentName = x.optString("experimentName", "");
                    data.experimentVariants = x.optString("experimentVariants", "");
                    // Switches x to the block for the device language code, for example "en"; a
                    // tutorial with no block for that language throws and stops loading.
                    x = x.getJSONObject(Locale.getDefault().getLanguage());
                    data.title = x.getString("title");
                    JSONArray tutorialPages = x.getJSONArray("pages");
                    data.viewPageList = new ArrayList<TutorialPageData>();
                    for (int j = 0; j < tutorialPages.length(); j++) {
                        x = tutorialPages.getJSONObject(j);
                        TutorialPageData pageData = new TutorialPageData();
                        pageData.featureName = x.optString("featureName", "");
                        pageData.featureDescription = x.optString("featureDescription", "");
                        // The JSON key is spelled featureImageURL, with upper-case URL.
                        pageData.featureImageUrl = x.optString("featureImageURL", "");
                        data.viewPageList.add(pageData);
                    }
                    tutorialsList.add(data);
                }

                // The order has to be ascending because the loop below takes the first match,
                // which is then the lowest unseen version.
                Collections.sort(tutorialsList, new TutorialVersionComparator(this));
                SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE);
                // Defaults to 0 when nothing is stored. Example: versions 3, 1, 2 sort to 1, 2, 3,
                // and with a stored value of 1 the tutorial with version 2 is chosen.
                int lastSeenVersion = prefs.getInt("tutorial_version_seen", 0);
                for (TutorialData data : tutorialsList) {
                    // The ordered collection is checked from oldest to newest and set to the oldest tutorial that user has not seen
                    if (data.tutorialVersion > lastSeenVersion) {
                        activeTutorial = data;
                        break;
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public boolean shouldShowTutorial() {
        boolean showTutorial = false;
        if (activeTutorial != null) {
            // With no experiment name the tutorial goes to every user.
            if (activeTutorial.experimentName == null || (TextUtils.isEmpty(activeTutorial.experimentName))) {
                showTutorial = true;
            }
            else {
                // The variant this user is assigned for the experiment, to be matched against the
                // listed variants.
                int variant = ChessAppConfig.getExperimentValue(activeTutorial.experimentName);
                Set<Integer> variants = new HashSet<Integer>();
                // experimentVariants is a comma-separated list of integers, for example "1,3" for
                // variants 1 and 3. Empty entries are skipped; every other entry must parse, or
                // Integer.valueOf throws NumberFormatException.
                for (String number : activeTutorial.experimentVariants.split(",")) {
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    variants.add(Integer.valueOf(number));
                }
                // Example: "1,3" shows the tutorial for variants 1 and 3 but not for 2, and an
                // empty string yields an empty set, so no one sees it.
                if (variants.contains(variant)) {
                    showTutorial = true;
                }
            }
        }

        return showTutorial;
    }

    public void showTutorial(final DialogHostActivity activity) {
        if (shouldShowTutorial()) {
            int appVersion;
            Context context = ChessApplication.getChessApplication();
            try {
                PackageManager pkgManager = context.getPackageManager();
                // The versionCode of the installed package, which is compared with minAppVersion.
                PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
                appVersion = pkgInfo.versionCode;
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                // If the app version can't be read, the tutorial is not shown.
                return;
            }
            // Example: minAppVersion 120 with versionCode 118 skips the dialog, and a tutorial
            // with no pages is skipped at any version.
            if (appVersion >= activeTutorial.minAppVersion && activeTutorial.title != null && activeTutorial.viewPageList.size() != 0) {
                try {
                    ChessTutorialAlertDialogFragment dialog = ChessTutorialAlertDialogFragment.newInstance(activeTutorial);
                    activity.showDialog(dialog);
                } catch (Exception ex) {
                    // Failures while building or showing the dialog are logged and not passed to
                    // the caller.
                    Crashlytics.logException(ex);
                }
            }
        }
    }

    /**
     * Overwrites the stored version with version_, even if the new value is lower.
     */
    public static void saveTutorialVersionSeen(int version_) {
        SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("tutorial_version_seen", version_);
        // commit writes synchronously, so the value is stored by the time this returns.
        editor.commit();
    }
}
