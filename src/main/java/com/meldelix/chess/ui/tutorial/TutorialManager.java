/*
 * Selects at most one tutorial to offer from a JSON config and shows it when the user qualifies.
 * The constructor calls loadTutorials, which parses each entry in the device language, sorts the
 * entries by tutorialVersion, and keeps the lowest version above the stored seen version as
 * pendingTutorial. showTutorialIfNeeded then checks the experiment bucket, the installed app
 * version and that content exists before showing a TutorialDialogFragment. markTutorialSeen,
 * called from that dialog, writes the seen version that later loads compare against.
 */
package com.meldelix.chess.ui.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.AppExperiments;
import com.meldelix.chess.TutorialPageData;
import com.meldelix.chess.app.ChessApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialManager
{

    /**
     * pendingTutorial stays null when the config is empty or malformed, or when nothing is newer
     * than the seen version.
     */
    public TutorialData pendingTutorial = null;

    public TutorialManager()
    {
        loadTutorials();
    }

    /**
     * This overwrites a single int, so the stored value is the last version marked, not the
     * highest; marking 3 after 5 stores 3.
     */
    public static void markTutorialSeen(int version)
    {
        Context c = ChessApplication.getChessApplication();
        SharedPreferences preferences = c.getSharedPreferences("tutorial_prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = preferences.edit();
        editPrefs.putInt("tutorial_version_seen", version);
        editPrefs.commit();
    }

    public boolean isInExperiment()
    {

        // Without a pending tutorial, showTutorialIfNeeded returns at once.
        if (this.pendingTutorial == null)
        {
            return false;
        } else if (this.pendingTutorial.experimentName == null || TextUtils.isEmpty(this.pendingTutorial.experimentName))
        {
            // if there is no experiment, that is the same as always showing the tutorial
            return true;
        }

        int bucket = AppExperiments.getExperimentValue(this.pendingTutorial.experimentName);

        HashSet<Integer> buckets = new HashSet<Integer>();
        // Each comma-separated entry is trimmed; empty entries are skipped and the rest must parse
        // as integers.
        for (String s : this.pendingTutorial.experimentVariants.split(","))
        {
            String variant = s.trim();
            if (variant.length() == 0)
            {
                continue;
            }
            // An entry that is not a number throws NumberFormatException out of this method. For
            // example, " 1, ,3" yields {1, 3}, so bucket 3 qualifies and bucket 2 does not.
            buckets.add(Integer.valueOf(variant));
        }

        return buckets.contains(bucket);

    }

    public void showTutorialIfNeeded(BaseDialogFragment2 fragment)
    {
        if (!isInExperiment())
        {
            return;
        }
        Context c = ChessApplication.getChessApplication();
        // If the version lookup fails, the error is logged and no dialog is shown.
        int appVersionCode = 0;
        try
        {
            appVersionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (Exception ex)
        {
            ErrorReporter.getInstance().logException(ex);
            return;
        }

        // minAppVersion defaults to 0, so entries without it pass this check on any install.
        if (appVersionCode >= this.pendingTutorial.minAppVersion)
        {
            // A pending tutorial with no title or with zero pages is never shown.
            if (this.pendingTutorial.title != null && this.pendingTutorial.viewPageList.size() != 0)
            {
                try
                {
                    fragment.showDialogDefault(TutorialDialogFragment.newInstance(this.pendingTutorial));
                } catch (Exception exception)
                {
                    ErrorReporter.getInstance().logException(exception);
                }
            }
        }
    }

    public final void loadTutorials()
    {

        String tutorialJson = AppExperiments.getTutorialConfig();
        if (tutorialJson == null || TextUtils.isEmpty(tutorialJson))
        {
            return;
        }

        try
        {
            JSONArray jArray = new JSONArray(tutorialJson);
            JSONObject tutorial = null;

            List<TutorialData> data = new ArrayList<TutorialData>();
            for (int i = 0; i < jArray.length(); ++i)
            {
                tutorial = jArray.getJSONObject(i);
                TutorialData d = new TutorialData();

                // getString and getInt throw when a required field is missing, which aborts the
                // whole load, so even valid entries leave no tutorial pending.
                d.tutorialName = tutorial.getString("tutorialName");
                d.minAppVersion = tutorial.optInt("minAppVersion", 0);
                d.tutorialVersion = tutorial.getInt("tutorialVersion");
                d.experimentName = tutorial.optString("experimentName", "");
                d.experimentVariants = tutorial.optString("experimentVariants", "");

                // read the localized JSON
                String lang = Locale.getDefault().getLanguage();
                // The config must hold an object keyed by the device language, such as "en";
                // without one, the load is aborted.
                JSONObject langTutorial = tutorial.getJSONObject(lang);
                d.title = langTutorial.getString("title");
                JSONArray pages = langTutorial.getJSONArray("pages");
                d.viewPageList = new ArrayList<TutorialPageData>();
                for (int x = 0; x < pages.length(); ++x)
                {
                    JSONObject pageJSON = pages.getJSONObject(x);
                    TutorialPageData page = new TutorialPageData();
                    page.featureName = pageJSON.optString("featureName", "");
                    page.featureDescription = pageJSON.optString("featureDescription", "");
                    // Missing page fields become empty strings. Note that the JSON key is spelled
                    // "featureImageURL".
                    page.featureImageUrl = pageJSON.optString("featureImageURL", "");
                    d.viewPageList.add(page);
                }

                data.add(d);
            }

            // sort by tutorial version
            Collections.sort(data, new Comparator<TutorialData>()
            {
                @Override
                public int compare(TutorialData d1, TutorialData d2)
                {
                    return (d1.tutorialVersion < d2.tutorialVersion) ? -1
                            : ((d1.tutorialVersion == d2.tutorialVersion) ? 0 : 1);
                }

            });

            // The seen version defaults to 0, so on a first run every tutorial with a positive
            // version counts as newer.
            int tutorialVersionSeen = ChessApplication.getChessApplication().getSharedPreferences(
                    "tutorial_prefs", Context.MODE_PRIVATE).getInt(
                    "tutorial_version_seen", 0);

            // the first tutorial newer than the last one seen is shown
            for (TutorialData t : data)
            {
                // With versions 1, 3 and 5 and a seen version of 1, version 3 is chosen.
                if (t.tutorialVersion > tutorialVersionSeen)
                {
                    this.pendingTutorial = t;
                    break;
                }
            }

        } catch (JSONException ex)
        {
            // malformed config leaves no tutorial pending
        }
    }
}
