/*
 * Decides once, at construction, whether an upgrade prompt should be shown and which one, then
 * shows it and tracks how often it has been seen. The constructor parses the JSON array from
 * ChessAppConfig and sorts the entries by version. It picks the lowest version above the finished
 * one whose app-version range and daily limit fit, reading progress from the migration_prefs
 * shared preferences. showMigrationDialog displays the chosen entry and calls recordDialogView,
 * which updates the same preferences and marks the entry finished after enough total views.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MigrationDialogManager {
    /**
     * Stays null when nothing qualifies or parsing fails, which makes showMigrationDialog return
     * false.
     */
    MigrationInfo migration;

    public MigrationDialogManager() {
        String migrationConfigString = ChessAppConfig.getMigrationConfig();

        try {
            JSONArray rawMigrations = new JSONArray(migrationConfigString);

            // Maps migrationVersion to its position in the raw array; if a version repeats, the
            // later index is kept.
            HashMap<Integer, Integer> rawIndices = new HashMap<Integer, Integer>();
            List<MigrationInfo> migrations = new ArrayList<MigrationInfo>(rawMigrations.length());
            for (int i = 0; i < rawMigrations.length(); i++) {
                JSONObject current = rawMigrations.getJSONObject(i);
                MigrationInfo parsed = new MigrationInfo();
                // migrationVersion is required: a missing or non-integer value throws
                // JSONException and abandons all parsing, leaving migration null. The optional
                // bounds default to the full int range and one view per day.
                parsed.migrationVersion = current.getInt("migrationVersion");
                parsed.minAppVersion = current.optInt("minAppVersion", 0);
                parsed.maxAppVersion = current.optInt("maxAppVersion", Integer.MAX_VALUE);
                parsed.maxDailyViews = current.optInt("maxDailyViews", 1);
                // Content comes from the object keyed by the device language code and falls back
                // to "en", so it may still be null.
                parsed.localizedContent = current.optJSONObject(Locale.getDefault().getLanguage());
                if (parsed.localizedContent == null) {
                    parsed.localizedContent = current.optJSONObject("en");
                }
                migrations.add(parsed);
                // Store the raw index, since the sort change the indexing and we also need the link info
                rawIndices.put(parsed.migrationVersion, i);
            }

            // Sort by version number
            Collections.sort(migrations, new MigrationVersionComparator(this));

            // Get the local info about which migrations have been completed
            SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("migration_prefs", Context.MODE_PRIVATE);
            // version_finished holds the highest migration marked done, and 0 means none.
            int completedVersion = prefs.getInt("version_finished", 0);
            int currentView = prefs.getInt("daily_view_count", 0);
            String lastViewDate = prefs.getString("date_last_viewed", "");

            // Get the current date and from that, get the current daily view count
            Calendar now = Calendar.getInstance();
            String today = new SimpleDateFormat("MM/dd/yy").format(now.getTime());
            // The stored date is compared as a formatted string, so any different day, earlier or
            // later, resets the daily count.
            if (!lastViewDate.equals(today)) {
                // Reset the view count if we're on a new day
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("daily_view_count", 0);
                editor.commit();

                currentView = 0;
            }

            // Get the current app version
            Context context = ChessApplication.getChessApplication();
            int appVersion;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionCode;
            } catch (Exception e) {
                Crashlytics.logException(e);
                // Without the app version nothing can be matched, so the constructor gives up with
                // migration left null.
                return;
            }

            // Decide which migration message to use, if any
            for (MigrationInfo current : migrations) {
                // Entries are sorted ascending, so the first match is the lowest eligible version.
                // Example: finished is 2, the app version is 40, and entries 1, 3 and 4 exist,
                // with entry 3 limited to 30..35. Entry 1 is done and entry 3 is out of range, so
                // 4 is chosen if fewer than its maxDailyViews were shown today.
                if (current.migrationVersion > completedVersion &&
                        appVersion >= current.minAppVersion &&
                        appVersion <= current.maxAppVersion &&
                        currentView < current.maxDailyViews) {
                    this.migration = current;
                    break;
                }
            }

            // Get the internal link, external link, and max total views from the original JSON, along with any
            // text info that wasn't set during the previous loop
            if (this.migration != null) {
                // The version is always in the map, because the chosen entry came from the same
                // parse.
                int rawIndex = rawIndices.get(this.migration.migrationVersion);
                JSONObject rawMigration = rawMigrations.getJSONObject(rawIndex);
                // optString returns an empty string for an absent key, and the click listener then
                // uses its defaults.
                this.migration.internalUri = rawMigration.optString("internalURI");
                this.migration.externalUri = rawMigration.optString("externalURI");
                // This defaults to 1, so without maxTotalViews a single showing finishes the
                // migration.
                this.migration.maxTotalViews = rawMigration.optInt("maxTotalViews", 1);
                JSONObject localizedContent = this.migration.localizedContent;
                if (localizedContent != null) {
                    // Missing text keys become empty strings, and showMigrationDialog falls back
                    // to the default string resources for them.
                    this.migration.title = localizedContent.optString("title");
                    this.migration.message = localizedContent.optString("message");
                    this.migration.buttonText = localizedContent.optString("buttonText");
                }
            }
        } catch (JSONException e) {
            // If the info fails to parse, do nothing
        }
    }

    public boolean showMigrationDialog(Context context) {
        if (this.migration == null) {
            return false;
        }

        // The dialog uses a device-default dialog theme whatever the caller's theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Dialog));
        builder.setTitle((this.migration.title != null && !TextUtils.isEmpty(this.migration.title)) ? this.migration.title : context.getString(R.string.migration_default_title));
        builder.setMessage((this.migration.message != null && !TextUtils.isEmpty(this.migration.message)) ? this.migration.message : context.getString(R.string.migration_default_message));

        MigrationDialogClickListener listener = new MigrationDialogClickListener(this, context);
        builder.setPositiveButton((this.migration.buttonText != null && !TextUtils.isEmpty(this.migration.buttonText)) ? this.migration.buttonText : context.getString(R.string.migration_default_button_text), listener);
        builder.show();

        // A view is counted as soon as the dialog is shown, not when the button is tapped.
        recordDialogView();

        ServiceLocator.getBda().logEvent("flows", "migration", "upgrade_dialog", "viewed", null, null, null);

        return true;
    }

    /**
     * Increments the daily and total counters and stamps today's date. Once the total reaches
     * maxTotalViews, the current migration is written as finished and both counters restart at 0.
     * Example: with maxTotalViews 3 and a stored total of 2, the total becomes 3, version_finished
     * is set and 0 is saved for both counters. total_view_count is one shared counter, not kept
     * per migration.
     */
    private void recordDialogView() {
        SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("migration_prefs", Context.MODE_PRIVATE);
        int dailyCount = prefs.getInt("daily_view_count", 0);
        int totalCount = prefs.getInt("total_view_count", 0);
        dailyCount++;
        totalCount++;

        SharedPreferences.Editor editor = prefs.edit();
        if (totalCount >= this.migration.maxTotalViews) {
            editor.putInt("version_finished", this.migration.migrationVersion);
            dailyCount = 0;
            totalCount = 0;
        }

        editor.putInt("daily_view_count", dailyCount);
        editor.putInt("total_view_count", totalCount);
        Calendar now = Calendar.getInstance();
        // The date is stored in the same format the constructor compares against.
        editor.putString("date_last_viewed", new SimpleDateFormat("MM/dd/yy").format(now.getTime()));
        editor.commit();
    }


}
