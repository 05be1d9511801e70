/*
 * Declares the experiments and typed config values that the chess app reads through WFAppConfig,
 * each built from a string key and a value, and registers all of them in the static initializer.
 * Most accessors call WFAppConfig on every invocation and turn an integer experiment state into a
 * yes/no answer by matching fixed sets of numbers. The Playing Now predicates differ: they test
 * the static variant field, which only loadPlayingNowVariant fills, so that call must come first
 * for them to follow the remote value. Two methods return constants without reading any config.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFAppConfig;

import java.util.Map;

public class AppExperiments extends WFAppConfig {
  // EXPERIMENT members
  // when adding a new experiment, register it
  // in the AppExperiments static initializer block
    
  public static final Experiment ZADE = new Experiment("cwf_zade", 0);
  public static final Experiment BADGING = new Experiment("cwf_badging", 0);
  /**
   * Its value reaches the isVariant predicates only through loadPlayingNowVariant, which copies it
   * into the static variant field.
   */
  public static final Experiment PLAYING_NOW_ANDROID = new Experiment("cwf_playing_now_android_v5", 0);
  public static final Experiment PLAYING_NOW_REMATCH = new Experiment("cwf_playing_now_rematch", 0);
  public static final Experiment SMS_INVITE = new Experiment("cwf_sms_invite_v2", 0);
  public static final Experiment LOGIN_OPTIMIZATION = new Experiment("cwf_login_optimization", 0);
  /**
   * Read by isSoloPlayActive and isSoloPlayOnline, and both of those also require an ARM build.
   */
  public static final Experiment SOLO_PLAY = new Experiment("cwf_solo_play", 0); 
  public static final Experiment BOARD_SHARE = new Experiment("cwf_board_share", 0); 
  public static final Experiment PROFILE_SHARE = new Experiment("cwf_profile_share", 0); 
  public static final Experiment FTUE = new Experiment("cwf_ftue", 0);
  public static final Experiment GUEST_MODE = new Experiment("cwf_guest_mode", 0);

  // CONFIG VALUE members
  public static final ConfigValue<String> NO_ADS_PRODUCT_ID =
      new ConfigValue<String>("NoAdsProductId", "chess.no_ads");
  public static final ConfigValue<Float> NO_ADS_PRICE_USD =
      new ConfigValue<Float>("NoAdsProductUsdPrice", 3.99f);
  public static final ConfigValue<String> TUTORIAL_CONFIG =
      new ConfigValue<String>("tutorial", "{}");
  public static final ConfigValue<Long> FTUE_LN_DELAY =
      new ConfigValue<Long>("cwf_ftue_ln_delay", 86400000L); // In millisecond. (24*60*60*1000)
  public static final ConfigValue<String> MIGRATION_CONFIG =
      new ConfigValue<String>("migration", "{}");
  public static final ConfigValue<Integer> DAYS_TO_AUTO_RESIGN_MATCHMAKING =
      new ConfigValue<Integer>("DaysToAutoResignMatchmaking", 5);
  public static final ConfigValue<Integer> DAYS_TO_AUTO_RESIGN_FRIEND =
      new ConfigValue<Integer>("DaysToAutoResignFriend", 5);

  // RateMe Config Values
  public static final ConfigValue<Integer> RATE_ME_MIN_APP_VERSION =
      new ConfigValue<Integer>("RateMeMinAppVersion", Integer.MAX_VALUE);
  public static final ConfigValue<Integer> RATE_ME_MAX_POPUPS_PER_DAY =
      new ConfigValue<Integer>("RateMeMaxPopupsPerDay", 1);
  public static final ConfigValue<Integer> RATE_ME_MIN_MOVES =
      new ConfigValue<Integer>("RateMeMinMoves", 10);
  public static final ConfigValue<Integer> RATE_ME_NEVER_AGAIN_MIN_DAYS =
      new ConfigValue<Integer>("RateMeNeverAgainMinDays", 30);

  public static final ConfigValue<Boolean> EOS_ENABLED = new ConfigValue<>("EosEnabled", false);

  // Playing Now variant, set by loadPlayingNowVariant()
  public static int variant = 0; 

  static {
    // Login optimization, FTUE and guest mode go through putPreAuthExperiment and the rest through
    // putExperiment, so a new experiment's registry depends on which call it is given; config
    // values use putConfigValue.
    WFAppConfig.putPreAuthExperiment(LOGIN_OPTIMIZATION);
    WFAppConfig.putPreAuthExperiment(FTUE);
    WFAppConfig.putPreAuthExperiment(GUEST_MODE);
    WFAppConfig.putExperiment(ZADE);
    WFAppConfig.putExperiment(BADGING);
    WFAppConfig.putExperiment(PLAYING_NOW_ANDROID);
    WFAppConfig.putExperiment(PLAYING_NOW_REMATCH);
    WFAppConfig.putExperiment(SMS_INVITE);
    WFAppConfig.putExperiment(SOLO_PLAY);
    WFAppConfig.putExperiment(BOARD_SHARE);
    WFAppConfig.putExperiment(PROFILE_SHARE);
    WFAppConfig.putConfigValue(NO_ADS_PRODUCT_ID);
    WFAppConfig.putConfigValue(NO_ADS_PRICE_USD);
    WFAppConfig.putConfigValue(TUTORIAL_CONFIG);
    WFAppConfig.putConfigValue(FTUE_LN_DELAY);
    WFAppConfig.putConfigValue(MIGRATION_CONFIG);
    WFAppConfig.putConfigValue(DAYS_TO_AUTO_RESIGN_MATCHMAKING);
    WFAppConfig.putConfigValue(DAYS_TO_AUTO_RESIGN_FRIEND);
    WFAppConfig.putConfigValue(RATE_ME_MIN_APP_VERSION);
    WFAppConfig.putConfigValue(RATE_ME_MAX_POPUPS_PER_DAY);
    WFAppConfig.putConfigValue(RATE_ME_MIN_MOVES);
    WFAppConfig.putConfigValue(RATE_ME_NEVER_AGAIN_MIN_DAYS);
    WFAppConfig.putConfigValue(EOS_ENABLED);
  }

  /**
   * Has no body; calling it only makes the JVM load this class, which runs the static initializer
   * once and registers every experiment and config value declared above.
   */
  public static void initialize() {
  // do nothing
  }
  
  /**
   * True only for solo play states 2 and 3 on ARM, e.g. state 2 on ARM gives true while
   * isSoloPlayOnline stays false, and state 3 on a non-ARM build gives false.
   */
  public static boolean isSoloPlayActive() {
	int soloPlayState = WFAppConfig.getInt(SOLO_PLAY);
    
	return ((soloPlayState == 2 || soloPlayState == 3) && ChessApplication.isArmArchitecture());
  }
  
  /**
   * Looks the key up in WFAppConfig.EXPERIMENTS and returns that experiment's int value, so a key
   * that is not registered there and a registered experiment whose value is 0 give the same
   * result.
   */
  public static int getExperimentValue(String experimentKey) { 
    // Given an experiment key, determine its current value
    Map<String, Experiment> experimentHashMap = WFAppConfig.EXPERIMENTS;
      
    if (experimentHashMap.containsKey(experimentKey)) {
      Experiment experiment = experimentHashMap.get(experimentKey);
      return WFAppConfig.getInt(experiment); 
    }

    return 0; // return a default/control value for experiements that do not exist    
  }

  /**
   * Always returns false; no experiment is consulted.
   */
  public static boolean isLegacyFlagOff() {
    return false;
  } 

  /**
   * Until this runs, variant is 0, so isVariantZeroOrOne and isVariantZeroToTwo answer true and
   * the other variant checks answer false.
   */
  public static void loadPlayingNowVariant(){
	  AppExperiments.variant = WFAppConfig.getInt(PLAYING_NOW_ANDROID);
    
  } 

  public static boolean isVariantZeroOrOne(){ // variant 0 - 1
	  return AppExperiments.variant == 0 || 
	  	AppExperiments.variant == 1;
  }
  
  public static boolean isVariantZeroToTwo(){ // variant 0 - 2, 
	  return  AppExperiments.variant == 0 || 
			  AppExperiments.variant == 1 ||
			  AppExperiments.variant == 2;
  }
  
  /**
   * The variant sets overlap, e.g. variant 5 makes this and isVariantFiveOrSix true, and variant 2
   * makes this and isVariantZeroToTwo true.
   */
  public static boolean isVariantTwoThreeOrFive(){ // variant 2, 3 and 5
	  return  AppExperiments.variant == 2 || 
			  AppExperiments.variant == 3 ||
			  AppExperiments.variant == 5;  
  }
  
  public static boolean isVariantThreeOrFour() {
      return  AppExperiments.variant == 3 || 
              AppExperiments.variant == 4;
  }
  
  public static boolean isVariantFiveOrSix(){
	  return AppExperiments.variant == 5 	|| 
		     AppExperiments.variant == 6;
  }

  /**
   * FTUE values 6 and 8 satisfy both this and isFtueVariantB, so the two are not exclusive, e.g. 5
   * gives A only, 7 gives B only and 3 gives neither.
   */
  public static boolean isFtueVariantA() {
    int variantAssigned = WFAppConfig.getInt(AppExperiments.FTUE);
    return variantAssigned == 2 || variantAssigned == 5
        || variantAssigned == 6 || variantAssigned == 8;
  }

  public static boolean isFtueVariantB() {
    int variantAssigned = WFAppConfig.getInt(AppExperiments.FTUE);
    return variantAssigned == 4 || variantAssigned == 6
        || variantAssigned == 7 || variantAssigned == 8;
  }

  /**
   * Guest mode value 4 counts as both A and B; 3 is A only and 2 is B only.
   */
  public static boolean isGuestModeVariantA() {
    return (WFAppConfig.getInt(AppExperiments.GUEST_MODE) == 3) ||
        (WFAppConfig.getInt(AppExperiments.GUEST_MODE) == 4) ;
  }

  public static boolean isGuestModeVariantB() {
    return (WFAppConfig.getInt(AppExperiments.GUEST_MODE) == 2) ||
        (WFAppConfig.getInt(AppExperiments.GUEST_MODE) == 4) ;
  }
  
  public static boolean isRematchVariantTwo() {
      return WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) == 2;
  }
  
  public static boolean isRematchVariantThree() {
      return WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) == 3;
  }
  
  public static boolean isRematchVariantFour() {
      return WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) == 4;
  }

  public static boolean isRematchVariantFive() {
      return WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) == 5;
  }
  
  /**
   * True for PLAYING_NOW_REMATCH values 2 through 5 inclusive, which are exactly the values that
   * one of the four isRematchVariant checks matches.
   */
  public static boolean isRematchInRange() {
	  return  (WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) >= 2) && 
	          (WFAppConfig.getInt(AppExperiments.PLAYING_NOW_REMATCH) <= 5);
  } 

  /**
   * Only state 3 on ARM counts as online, so this is a subset of isSoloPlayActive.
   */
  public static boolean isSoloPlayOnline() {
	int soloPlayState = WFAppConfig.getInt(SOLO_PLAY);
    
	return (soloPlayState == 3 && ChessApplication.isArmArchitecture());
  }
  
  /**
   * Values 2, 3 and 4 enable SMS invites, and 0, 1 or anything above 4 do not; the local variant
   * here hides the static Playing Now field.
   */
  public static boolean isSmsInviteEnabled() {
    int variant = WFAppConfig.getInt(AppExperiments.SMS_INVITE);
    return (variant >= 2 && variant <= 4);
  }

  public static int getBadgingLevel() {
    return WFAppConfig.getInt(AppExperiments.BADGING);
  }

  /**
   * Enabled means a level above 1, while getBadgingLevel returns the raw level, so level 1 reads
   * as disabled.
   */
  public static boolean isBadgingEnabled() {
    int level = WFAppConfig.getInt(AppExperiments.BADGING);
    return (level > 1);
  }

  /**
   * Only value 2 turns login optimization on.
   */
  public static boolean isLoginOptimizationEnabled() {
    int status = WFAppConfig.getInt(AppExperiments.LOGIN_OPTIMIZATION);
    return (status == 2);
  }
  
  /**
   * Board share value 3 is the full form and also passes isBoardShareEnabled; value 2 is enabled
   * but not full.
   */
  public static boolean isBoardShareFull() {
    int shareStatus = WFAppConfig.getInt(AppExperiments.BOARD_SHARE);
    return (shareStatus == 3);
  }
  
  public static boolean isBoardShareEnabled() {
    int shareStatus = WFAppConfig.getInt(AppExperiments.BOARD_SHARE);
    return (shareStatus == 2 || shareStatus == 3);
  }
  
  /**
   * Uses the same 2/3 scheme as board share, read from PROFILE_SHARE.
   */
  public static boolean isProfileShareFull() {
    int shareStatus = WFAppConfig.getInt(AppExperiments.PROFILE_SHARE);
    return (shareStatus == 3);
  }

  public static boolean isProfileShareEnabled() {
    int shareStatus = WFAppConfig.getInt(AppExperiments.PROFILE_SHARE);
    return (shareStatus == 2 || shareStatus == 3);
  }

  /**
   * The result is in milliseconds, the unit noted on FTUE_LN_DELAY.
   */
  public static long getFtueLnDelay() {
    return WFAppConfig.getLong(AppExperiments.FTUE_LN_DELAY);
  }

  /**
   * Returns the raw string, built with "{}", and leaves parsing to the caller.
   */
  public static String getMigrationConfig() {
    return WFAppConfig.getString(AppExperiments.MIGRATION_CONFIG);
  }

  public static int getDaysToAutoResignMatchmaking() {
    return WFAppConfig.getInt(AppExperiments.DAYS_TO_AUTO_RESIGN_MATCHMAKING);
  }

  public static int getDaysToAutoResignFriend() {
    return WFAppConfig.getInt(AppExperiments.DAYS_TO_AUTO_RESIGN_FRIEND);
  }

  public static String getNoAdsProductId() {
    return WFAppConfig.getString(AppExperiments.NO_ADS_PRODUCT_ID);
  }

  /**
   * Always returns true without reading any config.
   */
  public static boolean isEnabledByDefault() {
    return true;
  }

  public static String getTutorialConfig() {
    return WFAppConfig.getString(AppExperiments.TUTORIAL_CONFIG);
  }

  public static int getRateMeMinAppVersion() {
    return WFAppConfig.getInt(AppExperiments.RATE_ME_MIN_APP_VERSION);
  }

  public static int getRateMeMaxPopupsPerDay() {
    return WFAppConfig.getInt(AppExperiments.RATE_ME_MAX_POPUPS_PER_DAY);
  }

  public static int getRateMeMinMoves() {
    return WFAppConfig.getInt(AppExperiments.RATE_ME_MIN_MOVES);
  }

  public static int getRateMeNeverAgainMinDays() {
      return WFAppConfig.getInt(AppExperiments.RATE_ME_NEVER_AGAIN_MIN_DAYS);
  }
}
