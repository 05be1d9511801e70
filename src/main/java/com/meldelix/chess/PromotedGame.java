/*
 * Fixed catalogue of cross-promoted games, each with a numeric game id, display name, promo-bar
 * drawable and store package names. The five-argument constructor leaves the paid Play Store
 * package empty, which AppPromoUtils.getLaunchIntent treats as having no paid version. The URL
 * getters build store links for the free package of whichever store the build targets.
 */
package com.meldelix.chess;

public enum PromotedGame {



    /**
     * In the six-argument form the paid Play Store package comes last, after the Amazon package.
     * Here the Play free and Amazon free packages are the same name.
     */
    WORDSTREAK(
        109,
        "Word Streak", DrawableResources.xpromobar_wswf,
        "com.meldelix.scramble",
        "com.meldelix.scramble",
        "com.meldelix.scramble.paid"
    ),

    HANGING(
        93,
        "Hanging",
        DrawableResources.xpromobar_hanging,
        "com.meldelix.hanging",
        "com.meldelix.hanging"
    ),

    GEMS(
        5000014,
        "Gems",
        DrawableResources.xpromobar_gems,
        "com.meldelix.gems.googleplay",
        "com.meldelix.gems.amazon"
    ),

    MATCHING(
        5000004,
        "Matching",
        DrawableResources.xpromobar_matching,
        "com.meldelix.matching",
        "com.meldelix.matching.amazon"
    ),

    CHESS(
        92,
        "Chess",
        DrawableResources.xpromobar_chess,
        "com.meldelix.chess.googleplay",
        "com.meldelix.chess.amazon"
    ),

    WTP(
        5001130,
        "WTP?",
        DrawableResources.xpromobar_wtp,
        "com.meldelix.gswf",
        "com.meldelix.gswf.amazon.free",
        "com.meldelix.gswfpaid"
    ),

    /**
     * Five-argument form, so there is no paid package, and both stores use the same package name.
     */
    WWF(
        5002535,
        "Words",
        DrawableResources.xpromobar_wwf,
        "com.meldelix.wwf2.free",
        "com.meldelix.wwf2.free"

    );
   private final int gameId;
   private final int resourceId;
   private final String displayName;
   private final String playStoreFreeVersion;
   private final String playStorePaidVersion;
   private final String amazonStoreFreeVersion;

   /**
    * The argument order differs from the field order: the Amazon package comes before the paid
    * Play package, and the display name arrives as status.
    */
   private PromotedGame(
      int gameId,
      String status,
      int resourceId,
      String packagePlayStoreFreeVersion,
      String packageAmazonStoreFreeVersion,
      String packagePlayStorePaidVersion
   ) {
      this.gameId = gameId;
      this.resourceId = resourceId;
      this.displayName = status;
      this.playStoreFreeVersion = packagePlayStoreFreeVersion;
      this.playStorePaidVersion = packagePlayStorePaidVersion;
      this.amazonStoreFreeVersion = packageAmazonStoreFreeVersion;
   }

   /**
    * The paid package is set to an empty string rather than null, so TextUtils.isEmpty in
    * getLaunchIntent skips the paid lookup.
    */
   private PromotedGame(
      int gameId,
      String status,
      int resourceId,
      String packagePlayStoreFreeVersion,
      String packageAmazonStoreFreeVersion) {
      this.gameId = gameId;
      this.resourceId = resourceId;
      this.displayName = status;
      this.playStoreFreeVersion = packagePlayStoreFreeVersion;
      this.playStorePaidVersion = "";
      this.amazonStoreFreeVersion = packageAmazonStoreFreeVersion;
   }

   public int getGameId() {
      return this.gameId;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public int getResourceId() {
      return this.resourceId;
   }

   public String getPackagePlayStoreFreeVersion() {
      return this.playStoreFreeVersion;
   }

   public String getPackagePlayStorePaidVersion() {
      return this.playStorePaidVersion;
   }

   public String getPackageAmazonStoreFreeVersion() {
      return this.amazonStoreFreeVersion;
   }

   /**
    * Appends the free package for the current store to that store's app scheme. For CHESS, a Play
    * build appends com.meldelix.chess.googleplay and an Amazon build appends
    * com.meldelix.chess.amazon. Paid packages are never linked.
    */
   public String getStoreMarketUrl() {
      String storeMarketUrl = "";
      if (AppPromoUtils.isAmazonStore()) {
         storeMarketUrl = "amzn://apps/android?p=" + this.getPackageAmazonStoreFreeVersion();
      } else {
         storeMarketUrl = "market://details?id=" + this.getPackagePlayStoreFreeVersion();
      }
      return storeMarketUrl;
   }

   /**
    * Uses the same package choice as getStoreMarketUrl, but builds a web page address instead of a
    * store-app scheme.
    */
   public String getStoreHttpUrl() {

      String httpUrl = "";
      if (AppPromoUtils.isAmazonStore()) {
         httpUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + this.getPackageAmazonStoreFreeVersion();
      } else {
         httpUrl = "https://play.google.com/store/apps/details?id=" + this.getPackagePlayStoreFreeVersion();
      }

      return httpUrl;
   }

}
