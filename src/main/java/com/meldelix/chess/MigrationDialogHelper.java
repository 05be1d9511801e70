/*
 * Chooses at most one migration prompt from a JSON config, using stored progress, the app's
 * version code and the day's view count, and shows it as an alert dialog. The constructor parses
 * the config and sets migration. showDialog displays the chosen entry and calls recordView.
 * recordView updates counters in "migration_prefs" and marks a migration finished once its total
 * views reach maxTotalViews. The dialog's button opens the internal URI and falls back to the
 * external one if that fails.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.meldelix.chess.app.ChessApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MigrationDialogHelper
{
	/**
	 * One config entry. URIs and maxTotalViews are filled only for the entry chosen; text fields
	 * come from its localized strings.
	 */
	public static class MigrationInfo
	{
		public int migrationVersion;
		public int minAppVersion;
		public int maxAppVersion;
		public int maxDailyViews;
		public int maxTotalViews;
		
		public String title;
		public String message;
		public String internalUri;
		public String externalUri;
		public String buttonText;
		
		public JSONObject localizedStrings;
	}
	
	/**
	 * Stays null when no entry qualifies, the config fails to parse, or the version code cannot be
	 * read; showDialog then returns false.
	 */
	public MigrationInfo migration;
	
	public MigrationDialogHelper() 
	{
		String migrationConfig = AppExperiments.getMigrationConfig();
		try 
		{
			JSONArray migrations = new JSONArray(migrationConfig);
			Map<Integer, Integer> migrationVersionMap = new HashMap<Integer, Integer>();
			List<MigrationInfo> migrationList = new ArrayList<MigrationInfo>(migrations.length());
			
			for(int i = 0; i < migrations.length(); i++)
			{
				JSONObject obj = migrations.getJSONObject(i);
				
				MigrationInfo migrationInfo = new MigrationInfo();
				// migrationVersion is required: a missing one throws JSONException and aborts the
				// whole parse. The other limits default to 0, Integer.MAX_VALUE and one view a
				// day.
				migrationInfo.migrationVersion = obj.getInt("migrationVersion");
				migrationInfo.minAppVersion = obj.optInt("minAppVersion", 0);
				migrationInfo.maxAppVersion = obj.optInt("maxAppVersion", Integer.MAX_VALUE);
				migrationInfo.maxDailyViews = obj.optInt("maxDailyViews", 1);
				
				// Uses the block for the device language, such as "fr", falls back to "en", and
				// may remain null.
				migrationInfo.localizedStrings = obj.optJSONObject(Locale.getDefault().getLanguage());
				if(migrationInfo.localizedStrings == null)
					migrationInfo.localizedStrings = obj.optJSONObject("en");
				
				migrationList.add(migrationInfo);
				// Keeps each version's index in the unsorted array so the chosen entry's raw JSON
				// can be fetched after sorting; for a repeated version the later index wins.
				migrationVersionMap.put(migrationInfo.migrationVersion, i);
			}
			
			// Ascending order makes the loop below pick the lowest pending version.
			Collections.sort(migrationList, new Comparator<MigrationInfo>(){
				@Override
				public int compare(MigrationInfo lhs, MigrationInfo rhs) {
					return lhs.migrationVersion - rhs.migrationVersion;
				}});
			
			Application app = ChessApplication.getChessApplication();
			SharedPreferences prefs = app.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE);
			
			// Defaults to 0, so every positive migrationVersion starts out pending.
			int finishedMigration = prefs.getInt("version_finished", 0);
			
			String lastViewed = prefs.getString("date_last_viewed", "");
			int dailyViewCount = prefs.getInt("daily_view_count", 0);
			
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			// A stored day differing from today, or none stored, resets the daily count to 0 and
			// persists it before selection.
			if(!lastViewed.equals(sdf.format(cal.getTime())))
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("daily_view_count", 0);
				dailyViewCount = 0;
				editor.commit();
			}
			
			Context c = ChessApplication.getChessApplication();
			int currentVersion;
			try 
			{
				currentVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
			} catch (Exception exc) 
			{
				// Failure is logged and the constructor returns with migration still null.
				ErrorReporter.getInstance().logException(exc);
				return;
			}
			
			for(MigrationInfo info : migrationList)
			{
				// Example: with version 2 finished, version code 50 and entries 1, 3 and 4, entry
				// 1 is skipped. Entry 3 wins if 50 lies within its bounds and today's views are
				// under maxDailyViews.
				if(info.migrationVersion > finishedMigration 
						&& currentVersion >= info.minAppVersion
						&& currentVersion <= info.maxAppVersion
						&& dailyViewCount < info.maxDailyViews)
				{	
					this.migration = info;
					break;
				}
			}
			
			if(migration != null)
			{
				JSONObject migrationConfigForVersion = migrations.getJSONObject(migrationVersionMap.get(migration.migrationVersion));
				
				migration.internalUri = migrationConfigForVersion.optString("internalURI");
				migration.externalUri = migrationConfigForVersion.optString("externalURI");
				// optString gives "" for absent URIs; maxTotalViews defaults to 1, so a single
				// view finishes the migration.
				migration.maxTotalViews = migrationConfigForVersion.optInt("maxTotalViews", 1);
				
				// When no localized block exists, title, message and buttonText stay null and
				// showDialog uses resource defaults.
				if(migration.localizedStrings != null)
				{
					migration.title = migration.localizedStrings.optString("title");
					migration.message = migration.localizedStrings.optString("message");
					migration.buttonText = migration.localizedStrings.optString("buttonText");
				}
			}
		} catch (JSONException e) 
		{
			// Malformed configuration: no migration dialog is offered
		}
	}
	
	/**
	 * Needs migration to be non-null. Example with maxTotalViews 3: the first two views store
	 * totals 1 and 2. The third writes version_finished and resets both counters, so the next
	 * constructor looks past this version.
	 */
	public final void recordView()
	{
		SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("migration_prefs", Context.MODE_PRIVATE);
		int dailyViewCount = prefs.getInt("daily_view_count", 0) + 1;
		int totalViewCount = prefs.getInt("total_view_count", 0) + 1;
		
		SharedPreferences.Editor editor = prefs.edit();
		if(totalViewCount >= migration.maxTotalViews)
		{
			editor.putInt("version_finished", migration.migrationVersion);
			dailyViewCount = 0;
			totalViewCount = 0;
		}
		editor.putInt("daily_view_count", dailyViewCount);
		editor.putInt("total_view_count", totalViewCount);
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		// Stamps today so the next constructor keeps, rather than resets, the daily count.
		editor.putString("date_last_viewed", sdf.format(cal.getTime()));
		editor.commit();
	}
	
	public boolean showDialog(final Context c)
	{
		if(migration == null)
			return false;
		
		// Shows the dialog in the device default dialog theme, whatever the caller's theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(c, android.R.style.Theme_DeviceDefault_Dialog));
		
		// Empty or missing config text falls back to string resources.
		String title = TextUtils.isEmpty(migration.title) ? c.getString(R.string.migration_default_title) : migration.title;
		String message = TextUtils.isEmpty(migration.message) ? c.getString(R.string.migration_default_message) : migration.message;
		String buttonText = TextUtils.isEmpty(migration.buttonText) ? c.getString(R.string.migration_default_button_text) : migration.buttonText;
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				Intent send = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(!TextUtils.isEmpty(migration.internalUri) ? migration.internalUri : "market://details?id=com.example.chess"));
				
				// Opens the target without a history entry and as a separate document.
				send.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				AnalyticsTracker.getInstance().trackEvent("flows", "migration", "upgrade_dialog", "clicked", null, null, null);
				try
				{
					c.startActivity(send);
				} catch(Exception exc)
				{
					Intent sendExternal = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(!TextUtils.isEmpty(migration.externalUri) ? migration.externalUri : "http://links.example/upgrade"));
					
					c.startActivity(sendExternal);
				}
			}
		});
		
		builder.show();
		// The view is counted and reported as soon as the dialog shows, whether or not the button
		// is pressed.
		recordView();
		AnalyticsTracker.getInstance().trackEvent("flows", "migration", "upgrade_dialog", "viewed", null, null, null);
		
		return true;
	}
}
