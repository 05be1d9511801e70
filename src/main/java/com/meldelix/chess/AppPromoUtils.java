/*
 * Builds user-facing text and launch data for suggested friends and cross-promoted games.
 * getSuggestionDescription picks a localized string from the friend's display state, and
 * getSuggestionMessage formats a message from the app display name and the friend's short name.
 * getLaunchIntent chooses which package of a PromotedGame to open, based on the store build that
 * isAmazonStore reports. Every method is static and reads app-wide state through WFApplication.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.Date;

public class AppPromoUtils {

   /**
    * Each display state maps to one string resource. Only NewUser and the default branch pass the
    * app display name as a format argument, and the default branch reuses the new-player resource.
    */
   public static String getSuggestionDescription(Context context, WFSuggestedFriend wfSuggestedFriend) {
      String description;
      Resources res = context.getResources();
      switch (wfSuggestedFriend.getDisplayState()) {
         case NewPlayer:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_player_new_description);
            break;
         case HighEngagement:
            // Played within the last day, within the last week, or earlier
            Date twentyFour = new Date(System.currentTimeMillis() - 86400000L);
            // The cut-offs are 24 hours (86,400,000 ms) and 7 days (604,800,000 ms) before now.
            // For example, a last-active date 3 days ago fails the first after() test and passes
            // the second, so it gets the this-week text. after() is strict, so a date exactly at a
            // cut-off falls to the next branch.
            Date oneWeek = new Date(System.currentTimeMillis() - 604800000L);
            Date lastUserGameActive = wfSuggestedFriend.getUser().getLastGameActiveDate();
            if (lastUserGameActive.after(twentyFour)) {
               description = res.getString(StringResources.game_create_list_item_suggested_friend_engagement_high_played_today_description);
            } else if (lastUserGameActive.after(oneWeek)) {
               description = res.getString(StringResources.game_create_list_item_suggested_friend_engagement_high_played_this_week_description);
            } else {
               description = res.getString(StringResources.game_create_list_item_suggested_friend_engagement_high_fallback_description);
            }
            break;
         case NewUser:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_user_new_description,
               WFApplication.getAppDisplayNameFor(context));
            break;
         case InactiveUser:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_user_inactive_description);
            break;
         case RecentOpponent:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_opponent_recent_description);
            break;
         case RecentPlayer:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_player_recent_description);
            break;
         case LowEngagement:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_engagement_low_description);
            break;
         default:
            description = res.getString(
               StringResources.game_create_list_item_suggested_friend_player_new_description,
               WFApplication.getAppDisplayNameFor(context));
      }
      return description;
   }

   public static String getSuggestionMessage(Context context, WFSuggestedFriend wfSuggestedFriend) {
      // The first format argument is the app display name, not a token, despite the variable's
      // name.
      String authToken = WFApplication.getAppDisplayNameFor(context);
      String name = wfSuggestedFriend.getUser().getShortDisplayName();
      // Html.fromHtml("&#160;") yields a non-breaking space, which keeps the name on one line.
      // String.replace accepts the returned CharSequence.
      name = name.replace(" ", Html.fromHtml("&#160;"));
      name = name.replace(".", "");
      return context.getString(StringResources.suggested_friend_message, authToken, name);
   }

   public static PromotedGame[] getPromotedGames() {
      // Returns whatever array WFApplication's getCustomStrings provides.
      return WFApplication.getInstance().getCustomStrings();
   }

   /**
    * Amazon builds try only the Amazon free package. Other builds try the Play Store paid package
    * first and the free one second. The result is null when neither package has a launch intent,
    * because getLaunchIntentForPackage returns null for packages that are not installed.
    */
   public static Intent getLaunchIntent(PromotedGame currentGame) {
      PackageManager pm = WFApplication.getInstance().getPackageManager();

      //Retrieve primary & secondary games
      String primaryGame;
      String secondaryGame;


      if (isAmazonStore()) {
         primaryGame = currentGame.getPackageAmazonStoreFreeVersion();
         secondaryGame = "";
      } else {
         primaryGame = currentGame.getPackagePlayStoreFreeVersion();
         secondaryGame = currentGame.getPackagePlayStorePaidVersion();
      }

      //Prefer the secondary (paid) game if installed, otherwise fall back to the primary one
      Intent game = TextUtils.isEmpty(secondaryGame) ? null : pm.getLaunchIntentForPackage(secondaryGame);

      // Reached when the paid package is empty, as for entries built with the five-argument
      // PromotedGame constructor, or when it is not installed.
      if (game == null) {
         game = pm.getLaunchIntentForPackage(primaryGame);
      }

      return game;
   }

   /**
    * Only the two Amazon Appstore SKUs return true; every other SKU counts as a Play Store build.
    */
   public static boolean isAmazonStore() {
      switch (WFApplication.getInstance().getAppSku()) {
         case AmazonAppstoreFree:
         case AmazonAppstorePaid:
            return true;
         default:
            return false;
      }
   }
}
