/*
 * Decides when to ask the user to rate the app, and shows that dialog. The "ar_helper" shared
 * preferences hold the crash-free move count, the popups shown on the current day, whether the
 * user rated, and the day of the last hard decline. Each of these is written with commit(). The
 * in-memory rateDialogPending flag is set whenever a move is counted and cleared once the dialog
 * shows, so at most one dialog follows each counted move. showRateDialog is gated by
 * shouldShowRateDialog, and each button changes counters that later checks read.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.meldelix.chess.app.ChessApplication;

import java.util.Locale;

public class RateDialogHelper {

  /**
   * Not persisted: it starts false in every process, so no dialog shows until
   * incrementCrashFreeMoves has run in that process.
   */
  public static boolean rateDialogPending;
  private static final String SHARED_PREF_NAME = "ar_helper";
  private static final String LAST_POPUP_DAY_KEY = "last_popup_day";
  private static final String POPUPS_TODAY_KEY = "popups_today";
  private static final String CRASH_FREE_MOVES_KEY = "crash_free_moves";
  private static final String DID_RATE_KEY = "did_rate";
  private static final String LAST_HARD_DECLINE_DAY_KEY = "last_hard_decline_day";
  private static final String FALLBACK_RATE_URL = "http://shortlink.example/rate";

  /**
   * Epoch milliseconds times this factor, truncated to int, gives the day number that the popup
   * and decline keys store.
   */
  public static float MILLIS_TO_DAYS = 1 / 86400000f;

  public static void incrementCrashFreeMoves() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    int currentFreeMoves = prefs.getInt(CRASH_FREE_MOVES_KEY, 0);
    // Raising the stored count also marks a dialog as pending. shouldShowRateDialog compares this
    // count with the minimum number of moves.
    prefs.edit().putInt(CRASH_FREE_MOVES_KEY, ++currentFreeMoves).commit();
    rateDialogPending = true;
  }

  public static int getCrashFreeMoves() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    return prefs.getInt(CRASH_FREE_MOVES_KEY, 0);
  }

  public static void resetCrashFreeMoves() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    prefs.edit().putInt(CRASH_FREE_MOVES_KEY, 0).commit();
  }

  public static void markRated() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    prefs.edit().putBoolean(DID_RATE_KEY, true).commit();
  }

  public static boolean didRate() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    return prefs.getBoolean(DID_RATE_KEY, false);
  }

  public static void recordHardDecline() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    int currentDay = (int)(System.currentTimeMillis() * MILLIS_TO_DAYS);
    prefs.edit().putInt(LAST_HARD_DECLINE_DAY_KEY, currentDay).commit();
  }

  public static int daysSinceHardDecline() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    // A missing key reads as day 0, so a user who never declined gets the whole day count since
    // the epoch.
    int lastHardDay = prefs.getInt(LAST_HARD_DECLINE_DAY_KEY, 0);
    int currentDay = (int)(System.currentTimeMillis() * MILLIS_TO_DAYS);
    int daysSinceDecline = currentDay - lastHardDay;
    // Example: stored day 100 and current day 103 give 3. If the clock moved back so the current
    // day is earlier, the result is Integer.MAX_VALUE and the wait counts as over.
    return daysSinceDecline < 0 ? Integer.MAX_VALUE : daysSinceDecline;
  }

  public static void incrementPopupsToday() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    int currentPopupsToday = prefs.getInt(POPUPS_TODAY_KEY, 0);
    // Leaves the stored day untouched. The count is right only after getPopupsToday has written
    // today's day number, which showRateDialog ensures through its earlier call to
    // shouldShowRateDialog.
    prefs.edit().putInt(POPUPS_TODAY_KEY, ++currentPopupsToday).commit();
  }

  public static int getPopupsToday() {
    Application app = ChessApplication.getChessApplication();
    SharedPreferences prefs = app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    int oldPopupDay = prefs.getInt(LAST_POPUP_DAY_KEY, 0);
    int currentDay = (int)(System.currentTimeMillis() * MILLIS_TO_DAYS);
    int popupsToday = 0;
    // Reading the count also rolls it over. On a new day the stored day is updated and 0 is
    // returned.
    if (currentDay != oldPopupDay) {
      // A new day: reset the counter
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(POPUPS_TODAY_KEY, 0);
      editor.putInt(LAST_POPUP_DAY_KEY, currentDay);
      editor.commit();
    } else {
      popupsToday = prefs.getInt(POPUPS_TODAY_KEY, 0);
    }
    return popupsToday;
  }

  public static boolean shouldShowRateDialog() {
    // Each check that fails returns false at once. A user who rated never sees the dialog again,
    // and without a pending move nothing else is read.
    if (didRate()) {
      return false;
    }

    if (!rateDialogPending) {
      return false;
    }
    Context context = ChessApplication.getChessApplication();
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // Don't show below the configured minimum version
      if (packageInfo.versionCode < AppExperiments.getRateMeMinAppVersion()) {
        return false;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Check max popups today
    if (getPopupsToday() >= AppExperiments.getRateMeMaxPopupsPerDay()) {
      return false;
    }

    // Number of moves needed to determine show/no show for popup
    if (getCrashFreeMoves() < AppExperiments.getRateMeMinMoves()) {
      return false;
    }

    // Number of days since last hard decline
    if (daysSinceHardDecline() < AppExperiments.getRateMeNeverAgainMinDays()) {
      return false;
    }
    return true;
  }

  public static void showRateDialog(final Activity activity) {
    if (!shouldShowRateDialog()) {
      return;
    }
    AlertDialog.Builder builder;
    builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog));

    builder.setTitle(activity.getString(R.string.rate_dialog_title));
    builder.setMessage(activity.getString(R.string.rate_dialog_message));

    String laterText;
    String noText;
    String yesText;
    // English locales get the dialog-specific button labels; every other language uses the generic
    // later, no and yes strings.
    if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
      laterText = activity.getString(R.string.rate_dialog_ask_later_text);
      noText = activity.getString(R.string.rate_dialog_dont_ask_text);
      yesText = activity.getString(R.string.rate_dialog_rate_text);
    } else {
      laterText = activity.getString(R.string.general_later);
      noText = activity.getString(R.string.general_no);
      yesText = activity.getString(R.string.general_yes);
    }
    builder.setNeutralButton(laterText, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Ask again - reset crash free move counting
        resetCrashFreeMoves();
        Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "ask_later", null, null, null, null, null, false);
      }
    });
    builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Don't ask anymore - record hard decline
        declineRate();
        resetCrashFreeMoves();
        Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "cancel", null, null, null, null, null, false);
      }
    });
    builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.meldelix.chess.googleplay"));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        // Marked as rated before the store launch, so the prompt stays off even if neither the
        // store nor the fallback link opens.
        acceptRate();
        Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "confirm", null, null, null, null, null, false);
        try {
          activity.startActivity(intent);
        } catch (Exception e) {
          // No store app: fall back to the web link
          Intent alternateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FALLBACK_RATE_URL));
          try {
            activity.startActivity(alternateIntent);
          } catch (Exception ee) {
            // ignored
          }
        }
      }
    });


    AlertDialog alert = builder.create();
    // Neither the back key nor an outside tap dismisses the dialog. It closes only through one of
    // the three buttons.
    alert.setCancelable(false);
    alert.setCanceledOnTouchOutside(false);
    alert.show();
    // These run right after show, not on a button press, so the pending flag clears and today's
    // popup count rises even before the user answers.
    rateDialogPending = false;
    incrementPopupsToday();
    Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "viewed", null, null, null, null, null, false);
  }

  public static void declineRate() {
    recordHardDecline();
  }

  public static void acceptRate() {
    markRated();
  }
}
