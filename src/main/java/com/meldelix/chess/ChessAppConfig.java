/*
 * Declares the chess app's experiments and remote config values with their defaults, then
 * registers each one with the WFAppConfig base in the static block. Static getters read them back
 * through the inherited getInt, getLong, getFloat and getString. Most experiment getters turn an
 * integer variant into feature booleans, and none of those returns true for variants 0 or 1. The
 * playing-now variant is the exception: loadPlayingNowState copies it into playingNowState, and
 * the state checks read only that cached copy.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFAppConfig;

public class ChessAppConfig extends WFAppConfig {

  private static final Experiment zadeExperiment = new Experiment("cwf_zade", 0);
  private static final Experiment badgingExperiment = new Experiment("cwf_badging", 0);
  private static final Experiment playingNowExperiment = new Experiment("cwf_playing_now_android_v5", 0);
  private static final Experiment playingNowRematchExperiment = new Experiment("cwf_playing_now_rematch", 0);
  private static final Experiment smsInviteExperiment = new Experiment("cwf_sms_invite_v2", 0);
  private static final Experiment loginOptimizationExperiment = new Experiment("cwf_login_optimization", 0);
  private static final Experiment soloPlayExperiment = new Experiment("cwf_solo_play", 0);
  private static final Experiment boardShareExperiment = new Experiment("cwf_board_share", 0);
  private static final Experiment profileShareExperiment = new Experiment("cwf_profile_share", 0);
  private static final Experiment ftueExperiment = new Experiment("cwf_ftue", 0);
  private static final Experiment guestModeExperiment = new Experiment("cwf_guest_mode", 0);

  /**
   * Each ConfigValue pairs a key with a default whose type decides the getter, e.g. ftueLnDelay is
   * a Long read by getLong and noAdsProductUsdPrice a Float read by getFloat.
   */
  private static final ConfigValue<String> noAdsProductId = new ConfigValue<>("NoAdsProductId", "chess.no_ads");
  private static final ConfigValue<Float> noAdsProductUsdPrice = new ConfigValue<>("NoAdsProductUsdPrice", 3.99f);
  private static final ConfigValue<String> tutorialConfig = new ConfigValue<>("tutorial", "{}");
  private static final ConfigValue<Long> ftueLnDelay = new ConfigValue<>("cwf_ftue_ln_delay", 86400000L);
  private static final ConfigValue<String> migrationConfig = new ConfigValue<>("migration", "{}");
  private static final ConfigValue<Integer> daysToAutoResignMatchmaking = new ConfigValue<>("DaysToAutoResignMatchmaking", 5);
  private static final ConfigValue<Integer> daysToAutoResignFriend = new ConfigValue<>("DaysToAutoResignFriend", 5);
  /**
   * The default is the largest int value.
   */
  private static final ConfigValue<Integer> rateMeMinAppVersion = new ConfigValue<>("RateMeMinAppVersion", Integer.MAX_VALUE);
  private static final ConfigValue<Integer> rateMeMaxPopupsPerDay = new ConfigValue<>("RateMeMaxPopupsPerDay", 1);
  private static final ConfigValue<Integer> rateMeMinMoves = new ConfigValue<>("RateMeMinMoves", 10);
  private static final ConfigValue<Integer> rateMeNeverAgainMinDays = new ConfigValue<>("RateMeNeverAgainMinDays", 30);
  private static final ConfigValue<Boolean> eosEnabled = new ConfigValue<>("EosEnabled", false);

  /**
   * Stays 0 until loadPlayingNowState runs, and the early-state checks treat 0 as true.
   */
  private static int playingNowState = 0;

  static {
    // Login optimization, FTUE and guest mode go through putPreAuthExperiment and the others
    // through putExperiment; the block runs once on class load, before any getter here can
    // execute.
    putPreAuthExperiment(loginOptimizationExperiment);
    putPreAuthExperiment(ftueExperiment);
    putPreAuthExperiment(guestModeExperiment);

    putExperiment(zadeExperiment);
    putExperiment(badgingExperiment);
    putExperiment(playingNowExperiment);
    putExperiment(playingNowRematchExperiment);
    putExperiment(smsInviteExperiment);
    putExperiment(soloPlayExperiment);
    putExperiment(boardShareExperiment);
    putExperiment(profileShareExperiment);

    putConfigValue(noAdsProductId);
    putConfigValue(noAdsProductUsdPrice);
    putConfigValue(tutorialConfig);
    putConfigValue(ftueLnDelay);
    putConfigValue(migrationConfig);
    putConfigValue(daysToAutoResignMatchmaking);
    putConfigValue(daysToAutoResignFriend);
    putConfigValue(rateMeMinAppVersion);
    putConfigValue(rateMeMaxPopupsPerDay);
    putConfigValue(rateMeMinMoves);
    putConfigValue(rateMeNeverAgainMinDays);
    putConfigValue(eosEnabled);
  }

  public static void reset() {

  }

  public static String getNoAdsProductId() {
    return WFAppConfig.getString(noAdsProductId);
  }

  public static Float getNoAdsProductUsdPrice() {
    return WFAppConfig.getFloat(noAdsProductUsdPrice);
  }

  public static int getDaysToAutoResignMatchmaking() {
    return getInt(daysToAutoResignMatchmaking);
  }

  public static int getDaysToAutoResignFriend() {
    return getInt(daysToAutoResignFriend);
  }

  /**
   * Checks to see if the badging experiment is active.
   */
  public static boolean isBadgingActive() {
    // Variants 0 and 1 count as inactive, 2 and above as active; getBadgingValue gives the raw
    // variant for finer checks.
    return getInt(badgingExperiment) > 1;
  }

  /**
   * Returns the badging experiment variant.
   */
  public static int getBadgingValue() {
    return getInt(badgingExperiment);
  }

  public static long getFtueLnDelay() {
    return getLong(ftueLnDelay);
  }

  public static boolean isSupported() {
    return true;
  }

  public static boolean isEarlyState() {
    return playingNowState == 0 || playingNowState == 1;
  }

  /**
   * Covers states 0 to 2. Together with isEarlyState, isMidState and isLateState it groups 0 to 6,
   * and a state of 7 or more satisfies none of them.
   */
  public static boolean isUpToStateTwo() {
    return playingNowState == 0 || playingNowState == 1 || playingNowState == 2;
  }

  public static boolean isMidState() {
    return playingNowState == 3 || playingNowState == 4;
  }

  public static boolean isLateState() {
    return playingNowState == 5 || playingNowState == 6;
  }

  /**
   * Picks across the groups above: state 3 is both mid and in this set, while 4 is mid but not in
   * it.
   */
  public static boolean isStateTwoThreeOrFive() {
    return playingNowState == 2 || playingNowState == 3 || playingNowState == 5;
  }

  /**
   * Later remote changes reach the state checks only when this is called again.
   */
  public static void loadPlayingNowState() {
    playingNowState = getInt(playingNowExperiment);
  }

  /**
   * The SMS variant combines features: range one is 2–4, set three is {3,4,6,7}, set four is
   * {2,4,5,7} and active is 2–7. For example, 4 passes all three, 7 both sets but not range one,
   * and 5 only set four.
   */
  public static boolean isSmsInviteRangeOne() {
    int variant = getInt(smsInviteExperiment);
    return variant >= 2 && variant <= 4;
  }

  public static boolean isSmsInviteSetThree() {
    int variant = getInt(smsInviteExperiment);
    return variant == 3 || variant == 4 || variant == 6 || variant == 7;
  }

  public static boolean isSmsInviteSetFour() {
    int variant = getInt(smsInviteExperiment);
    return variant == 2 || variant == 4 || variant == 5 || variant == 7;
  }

  public static boolean isSmsInviteActive() {
    int variant = getInt(smsInviteExperiment);
    return variant >= 2 && variant <= 7;
  }

  /**
   * Retrieve the config for the tutorial
   *
   * @return the tutorial config JSON
   */
  public static String getTutorialConfig() {
    return getString(tutorialConfig);
  }

  /**
   * Looks the name up in the inherited EXPERIMENTS map; an unregistered name yields 0 instead of
   * failing.
   */
  public static int getExperimentValue(String a_name) {
    return EXPERIMENTS.containsKey(a_name) ? getInt(EXPERIMENTS.get(a_name)) : 0;
  }


  /**
   * Variants 2 to 5 each match exactly one of these four checks, and isRematchActive is true for
   * exactly those variants.
   */
  public static boolean isRematchVariantTwo() {
    return getInt(playingNowRematchExperiment) == 2;
  }

  public static boolean isRematchVariantThree() {
    return getInt(playingNowRematchExperiment) == 3;
  }

  public static boolean isRematchVariantFour() {
    return getInt(playingNowRematchExperiment) == 4;
  }

  public static boolean isRematchVariantFive() {
    return getInt(playingNowRematchExperiment) == 5;
  }

  public static boolean isRematchActive() {
    return getInt(playingNowRematchExperiment) >= 2 && getInt(playingNowRematchExperiment) <= 5;
  }

  public static String getMigrationConfig() {
    return getString(migrationConfig);
  }

  /**
   * Only variant 2 counts as optimized.
   */
  public static boolean isLoginOptimized() {
    return getInt(loginOptimizationExperiment) == 2;
  }

  public static int getRateMeMinAppVersion() {
    return getInt(rateMeMinAppVersion);
  }

  public static int getRateMeMaxPopupsPerDay() {
    return getInt(rateMeMaxPopupsPerDay);
  }

  public static int getRateMeMinMoves() {
    return getInt(rateMeMinMoves);
  }

  public static int getRateMeNeverAgainMinDays() {
    return getInt(rateMeNeverAgainMinDays);
  }

  /**
   * Both solo-play checks also require isArmArchitecture, so elsewhere they are false whatever the
   * variant; variant 3 is active and premium, 2 only active.
   */
  public static boolean isSoloPlayActive() {
    int soloPlay = getInt(soloPlayExperiment);
    boolean isActive =  (soloPlay == 2 || soloPlay == 3) && ChessApplication.isArmArchitecture();
    return isActive;
  }

  public static boolean isSoloPlayPremium() {
    boolean isPremium = getInt(soloPlayExperiment) == 3 && ChessApplication.isArmArchitecture();
    return isPremium;
  }

  public static boolean isFeatureDisabled() {
      return false;
  }

  /**
   * Variant 2 makes only isBoardShareEnabled true, while 3 makes it and isBoardShareFull true;
   * profile sharing below uses the same numbering.
   */
  public static boolean isBoardShareEnabled() {
    int boardSharing = getInt(boardShareExperiment);
    return boardSharing == 2 || boardSharing == 3;
  }

  public static boolean isBoardShareFull() {
    return getInt(boardShareExperiment) == 3;
  }

  public static boolean isProfileShareEnabled() {
    int profileSharing = getInt(profileShareExperiment);
    return profileSharing == 2 || profileSharing == 3;
  }

  public static boolean isProfileShareFull() {
    return getInt(profileShareExperiment) == 3;
  }

  /**
   * FTUE variants 2, 3 and 4 each turn on one check. Variant 5 turns on one and two, 6 one and
   * three, 7 two and three, and 8 all three.
   */
  public static boolean isFtueVariantOne() {
    int varient = getInt(ftueExperiment);
    return varient == 2 || varient == 5 || varient == 6 || varient == 8;
  }

  public static boolean isFtueVariantTwo() {
    int varient = getInt(ftueExperiment);
    return varient == 3 || varient == 5 || varient == 7 || varient == 8;
  }

  public static boolean isFtueVariantThree() {
    int varient = getInt(ftueExperiment);
    return varient == 4 || varient == 6 || varient == 7 || varient == 8;
  }

  /**
   * Guest mode 2 is enabled only, 3 is full only, and 4 is both enabled and full.
   */
  public static boolean isGuestModeEnabled() {
    return getInt(guestModeExperiment) == 2 || getInt(guestModeExperiment) == 4;
  }

  public static boolean isGuestModeFull() {
    return getInt(guestModeExperiment) == 3 || getInt(guestModeExperiment) == 4;
  }
}
