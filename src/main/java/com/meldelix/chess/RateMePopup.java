/*
 * Decides when to ask the player to rate the app and shows a three-button dialog that opens the
 * store URL. shouldShowRateMe checks a feature flag and the time since the "lastPrompt" value in
 * the "rate-me-popup" preferences, and only then calls showRateMeDialog. Each button stores a new
 * lastPrompt time and logs the choice through the analytics tracker, so the answer controls how
 * long until the next prompt.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class RateMePopup {

   /**
    * Returns false, showing nothing, when the store URL is null or empty; returns true once the
    * dialog has been added.
    */
   public static final boolean showRateMeDialog(final FragmentActivity activity) {
      String storeUrl = WFApplication.getInstance().getStoreUrl();
      if(storeUrl != null && storeUrl.length() >= 1) {
         WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(activity, DialogKey.GameListFragment_RateMeDialog.ordinal());
         builder.setTitle(activity.getString(com.meldelix.wfframework.R.string.txt_rate_me_popup_title, new Object[]{WFApplication.getAppDisplayNameFor(activity)}));
         builder.setMessage(activity.getString(com.meldelix.wfframework.R.string.txt_rate_me_popup_message));
         builder.setPositiveButton(activity.getString(com.meldelix.wfframework.R.string.general_ok));
         builder.setNegativeButton(activity.getString(com.meldelix.wfframework.R.string.general_no));
         builder.setNeutralButton(activity.getString(com.meldelix.wfframework.R.string.general_later));
         final WFNewAlertDialogFragment dialog = builder.build();
         final String url = storeUrl;
         dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onNeutralClicked(int id, String value) {
               // Storing the current time means the next prompt waits only the configured minimum
               // interval.
               RateMePopup.saveLastPromptTime(System.currentTimeMillis());
               RateMePopup.trackPromptAction("later");
            }

            @Override
            public void onNegativeClicked(int id, String value) {
               // Do not ask again for 60 days.
               RateMePopup.saveLastPromptTime(System.currentTimeMillis() + 5184000000L);
               RateMePopup.trackPromptAction("cancel");
            }

            @Override
            public void onPositiveClicked(int id, String value) {
               // Do not ask again for 30 days.
               RateMePopup.saveLastPromptTime(System.currentTimeMillis() + 2592000000L);
               RateMePopup.trackPromptAction("accept");

               try {
                  // Any failure to launch the store URL is caught and logged as "failed" instead
                  // of crashing.
                  activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
               } catch (Exception e) {
                  RateMePopup.trackPromptAction("failed");
               }

            }

            @Override
            public void onDialogCancelled(int id) {
               // Dismissing the dialog counts the same as choosing later.
               this.onNeutralClicked(id, null);
            }
         });
         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
         transaction.add(dialog, "dialog" + dialog.getDialogId());
         // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
         // state, at the cost of losing it on restore.
         transaction.commitAllowingStateLoss();
         return true;
      } else {
         return false;
      }
   }

   public static final boolean shouldShowRateMe(FragmentActivity activity) {
      if(!WFApplication.getInstance().isRateMePopupEnabled()) {
         return false;
      } else {
         SharedPreferences preferences = WFApplication.getInstance().getSharedPreferences("rate-me-popup", Context.MODE_PRIVATE);
         long now = System.currentTimeMillis();
         long minIntervalMillis = WFAppConfig.getRateMePopupMinIntMillis();
         // A missing key reads as 0, so the first check passes whenever the minimum interval is
         // shorter than the current epoch time; the dialog is attempted only when the interval has
         // passed.
         return now - preferences.getLong("lastPrompt", 0L) > minIntervalMillis && showRateMeDialog(activity);
      }
   }

   public static final void storeLastPromptTime(long timeMillis) {
      SharedPreferences.Editor editor = WFApplication.getInstance().getSharedPreferences("rate-me-popup", Context.MODE_PRIVATE).edit();
      editor.putLong("lastPrompt", timeMillis);
      // commit writes the preference synchronously before returning.
      editor.commit();
   }

   public static void saveLastPromptTime(long timeMillis) {
      storeLastPromptTime(timeMillis);
   }

   public static void trackPromptAction(String action) {
      logReviewPromptEvent(action);
   }

   public static final void logReviewPromptEvent(String action) {
      Analytics.getTracker().track("flows", "review_prompt", "autopop", action, null, null, null);
   }
}
