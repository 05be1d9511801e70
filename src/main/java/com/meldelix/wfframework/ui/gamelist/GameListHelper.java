/*
 * Static helpers for the game list. They cover a catalog of cross-promoted games with package
 * names per store, building store links, and finding a launch intent for an installed game. They
 * also format a suggested-friend message and decide whether the running build is an Amazon
 * Appstore one. The store check drives both the URL choice and the package choice, and it is based
 * on the application's SKU.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;

import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

public class GameListHelper
{
    /**
     * Each constant has an id, a label, a drawable, and package names for the free Play Store,
     * free Amazon and optional paid Play Store builds.
     */
    public static enum XPromoGame
    {
        /**
         * The six-argument form takes its last three strings in this order: Play free, Amazon
         * free, Play paid.
         */
        WORDSTREAK(109, "Word Streak", R.drawable.xpromobar_wswf, "com.meldelix.scramble", "com.meldelix.scramble", "com.meldelix.scramble.paid"), 
        /**
         * The five-argument form leaves the paid package as an empty string.
         */
        HANGING(93, "Hanging", R.drawable.xpromobar_hanging, "com.meldelix.hanging", "com.meldelix.hanging"), 
        GEMS(5000014, "Gems", R.drawable.xpromobar_gems, "com.meldelix.gems.googleplay", "com.meldelix.gems.amazon"), 
        MATCHING(5000004, "Matching", R.drawable.xpromobar_matching, "com.meldelix.matching", "com.meldelix.matching.amazon"), 
        CHESS(92, "Chess", R.drawable.xpromobar_chess, "com.meldelix.chess.googleplay", "com.meldelix.chess.amazon"), 
        WTP(5001130, "WTP?", R.drawable.xpromobar_wtp, "com.meldelix.gswf", "com.meldelix.gswf.amazon.free", "com.meldelix.gswfpaid"), 
        WWF(5002535, "Words", R.drawable.xpromobar_wwf, "com.meldelix.wwf2.free", "com.meldelix.wwf2.free");
        
        public final String amazonStoreFreeVersion;
        public final String displayName;
        public final int gameId;
        public final int resourceId;
        public final String playStoreFreeVersion;
        public final String playStorePaidVersion;
        
        private XPromoGame(final int gameId, final String displayName, final int resourceId, final String playStoreFreeVersion, final String amazonStoreFreeVersion) {
            this.gameId = gameId;
            this.resourceId = resourceId;
            this.displayName = displayName;
            this.playStoreFreeVersion = playStoreFreeVersion;
            // Empty means "no paid version". getLaunchIntent skips the paid lookup when this is
            // empty.
            this.playStorePaidVersion = "";
            this.amazonStoreFreeVersion = amazonStoreFreeVersion;
        }
        
        private XPromoGame(final int gameId, final String displayName, final int resourceId, final String playStoreFreeVersion, final String amazonStoreFreeVersion, final String playStorePaidVersion) {
            this.gameId = gameId;
            this.resourceId = resourceId;
            this.displayName = displayName;
            this.playStoreFreeVersion = playStoreFreeVersion;
            this.playStorePaidVersion = playStorePaidVersion;
            this.amazonStoreFreeVersion = amazonStoreFreeVersion;
        }
        
        public String getDisplayName() {
            return this.displayName;
        }
        
        public int getGameId() {
            return this.gameId;
        }
        
        public String getPackageAmazonStoreFreeVersion() {
            return this.amazonStoreFreeVersion;
        }
        
        public String getPackagePlayStoreFreeVersion() {
            return this.playStoreFreeVersion;
        }
        
        public String getPackagePlayStorePaidVersion() {
            return this.playStorePaidVersion;
        }
        
        public int getResourceId() {
            return this.resourceId;
        }
        
        public String getStoreHttpUrl() {
            if (isAmazonStore()) {
                return "http://www.amazon.com/gp/mas/dl/android?p=" + this.getPackageAmazonStoreFreeVersion();
            }
            return "https://play.google.com/store/apps/details?id=" + this.getPackagePlayStoreFreeVersion();
        }
        
        public String getStoreMarketUrl() {
            if (isAmazonStore()) {
                return "amzn://apps/android?p=" + this.getPackageAmazonStoreFreeVersion();
            }
            return "market://details?id=" + this.getPackagePlayStoreFreeVersion();
        }
    }
    
    // Prefers an installed paid Play Store version, falling back to the free package.
    public static Intent getLaunchIntent(final XPromoGame xPromoGame) {
        final PackageManager packageManager = WFApplication.getInstance().getPackageManager();
        final boolean amazonStore = isAmazonStore();
        // Takes the free package for the current store, which is the fallback target.
        final String s = amazonStore ? xPromoGame.getPackageAmazonStoreFreeVersion() : xPromoGame.getPackagePlayStoreFreeVersion();
        String s2;
        if (amazonStore) {
            // Amazon builds never try a paid package.
            s2 = "";
        }
        else {
            s2 = xPromoGame.getPackagePlayStorePaidVersion();
        }
        Intent intent;
        if (!TextUtils.isEmpty(s2)) {
            // getLaunchIntentForPackage returns null when the package is not installed, which
            // leads into the fallback below.
            intent = packageManager.getLaunchIntentForPackage(xPromoGame.getPackagePlayStorePaidVersion());
        }
        else {
            intent = null;
        }
        if (intent == null) {
            // For example, WORDSTREAK on a Play build tries com.meldelix.scramble.paid first and
            // then com.meldelix.scramble. If neither is installed, the result is still null, so
            // callers must handle null.
            intent = packageManager.getLaunchIntentForPackage(s);
        }
        return intent;
    }
    
    public static String getSuggestedFriendMessage(final Context context, final WFSuggestedFriend wfSuggestedFriend) {
        final String apiKey = WFApplication.getAppDisplayNameFor(context);
        return context.getString(R.string.suggested_friend_message, new Object[] { apiKey, wfSuggestedFriend.getUser().getShortDisplayName().replace(" ", Html.fromHtml("&#160;")).replace(".", "") });
    }
    
    /**
     * The list and its order come from the application instance, not from XPromoGame.values().
     */
    public static XPromoGame[] getXPromoGames() {
        final WFApplication instance = WFApplication.getInstance();
        return instance.getXPromoGames();
    }
    
    public static boolean isAmazonStore() {
        // Only the two Amazon SKUs give true. Every other SKU is treated as a Play Store build.
        switch (WFApplication.getInstance().getAppSku()) {
            default: {
                return false;
            }
            case AmazonAppstoreFree:
            case AmazonAppstorePaid: {
                return true;
            }
        }
    }
}
