/*
 * Keeps the app's typed settings. Each ConfigValue pairs a field name with a typed default, and
 * all reads and writes go through Analytics.getConfig() under the key "config" plus that name.
 * saveConfig takes a map of field names to values, keeps only registered keys, and converts
 * strings to the default's type. It then stamps the check time and version code that
 * shouldFetchConfig compares against. Experiments are integer ConfigValues whose stored number is
 * a variant index, and an ExperimentProperty stores a JSON array of per-variant values and picks
 * the element for the current variant. The static registries CONFIG_VALUES, EXPERIMENTS,
 * PRE_AUTH_EXPERIMENT_NAMES and EXPERIMENT_PROPERTIES are global state, filled by the static block
 * and the put methods.
 */
package com.meldelix.wfframework.datamodel;

import android.content.Context;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.WFApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field and method outside the nested classes is static, so the registries and the stored
 * values are shared by the whole process.
 */
public class WFAppConfig {
    /**
     * Matches the 0L default of LAST_CHECKED_TIME.
     */
    public static final long LAST_CHECKED_TIME_DEFAULT = 0;
    /**
     * One hour in milliseconds (60 × 60 × 1000); shouldFetchConfig compares the time since
     * LAST_CHECKED_TIME against it.
     */
    public static final long MIN_TIME_BETWEEN_CHECKS = 3600000;
    private static final String LOG_TAG = "WFAppConfig";
    /**
     * Field names such as "AddFeatures" are the keys looked up in the map passed to saveConfig.
     * Prefixed with "config", they are also the keys in the persisted store.
     */
    public static final ConfigValue<String> ADD_FEATURES = new ConfigValue<String>("AddFeatures", "");
    public static final ConfigValue<Boolean> ENABLE_COIN_STORE = new ConfigValue<Boolean>("EnableCoinStore", true);
    public static final ConfigValue<Boolean> ENABLE_PATCHER = new ConfigValue<Boolean>("EnablePatcher", false);
    /**
     * 1000 × 60 × 60 × 24 × 7 = 604,800,000 is computed in int arithmetic, which still fits below
     * Integer.MAX_VALUE, and is then cast to long. The cast is required because an int cannot box
     * to the Long this ConfigValue<Long> needs, and that Long default makes saveConfig and
     * getValue treat the setting as a long.
     */
    public static final ConfigValue<Long> PIRATED_TIME_TO_LIVE = new ConfigValue<Long>("PTTL", (long)(1000 * 60 *
            60 * 24 * 7));
    public static final ConfigValue<String> PATCH_SERVER = new ConfigValue<String>("PatchServer",
            "http://patch.example/patcher/xwf/android/patchable_2012_11_16-14_17");
    // NUDGE configuration
    public static final ConfigValue<Integer> NUDGE_MINIMUM_TIME = new ConfigValue<Integer>("NudgeMinimumTime", 480);
    public static final ConfigValue<Boolean> NUDGE_REMINDERS_ENABLED = new ConfigValue<Boolean>("NudgeEnableReminders", true);
    /**
     * Private, so other classes read it only through getMaxMissionLevel. It is still registered in
     * the static block, so saveConfig can change it.
     */
    private static final ConfigValue<Integer> MAX_MISSION_LEVEL = new ConfigValue<Integer>("MaxMissionLevel", 30);
    public static final ConfigValue<String> NUDGE_STRING = new ConfigValue<String>("NudgeString", "(Nudge!)");
    public static final ConfigValue<Integer> NUDGE_FIRST_TIME = new ConfigValue<Integer>("FirstNudgeTime", 24);
    public static final ConfigValue<Integer> NUDGE_SECOND_TIME = new ConfigValue<Integer>("SecondNudgeTime", 48);
    // NUDGE configuration over
    public static final ConfigValue<Boolean> ENABLE_SUGGESTED_FRIENDS = new ConfigValue<Boolean>
	("EnableSuggestedFriends", false);
    public static final ConfigValue<Boolean> ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS = new ConfigValue<Boolean>
            ("EnableSuggestedFriendsForHighUsers", true);
    public static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MIN = new ConfigValue<Integer>
	("SuggestedFriendsActivityLowMin", 0);
    public static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MAX = new ConfigValue<Integer>
	("SuggestedFriendsActivityLowMax", 2);
    public static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MIN = new ConfigValue<Integer>
	("SuggestedFriendsActivityHighMin", 3);
    public static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MAX = new ConfigValue<Integer>
	("SuggestedFriendsActivityHighMax", 10);
    public static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_NO_GAMES = new ConfigValue<Integer>
	("SuggestedFriendsHighNoGames", 2);
    public static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_ONE_GAME = new ConfigValue<Integer>
	("SuggestedFriendsHighOneGame", 2);
    public static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MANY_GAMES = new ConfigValue<Integer>
	("SuggestedFriendsHighManyGames", 1);
    public static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_NO_GAMES = new ConfigValue<Integer>
	("SuggestedFriendsLowNoGames", 2);
    public static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_ONE_GAMES = new ConfigValue<Integer>
	("SuggestedFriendsLowOneGame",2);
    public static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MANY_GAMES = new ConfigValue<Integer>
	("SuggestedFriendsLowManyGames", 1);
	/**
	 * 7 × 24 × 3600 = 604,800. The L on the last factor makes the product a long, so it boxes to
	 * the Long the type parameter requires.
	 */
	public static final ConfigValue<Long> LAPSED_USER_THRESHOLD_SECONDS = new ConfigValue<Long>
	("NumSecondsForUserLapsed", 7*24*3600L); // 1 week
	public static final ConfigValue<Integer> LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER = new ConfigValue<Integer>
	("MaxMyTurnGamesForUserLapsed", 1); 	 // 1 or less my-turn games
	public static final ConfigValue<Integer> LAPSED_USER_NUM_USERS_DISPLAY = new ConfigValue<Integer>
	("NumUsersDisplayForUserLapsed", 3); 	 // 3 opponents
	public static final ConfigValue<Boolean> LAPSED_USER_AFTER_HOME_KEY = new ConfigValue<Boolean>
	("UserLapsedAfterHomeKey", true); 	 // should the user lapsed dialog be displayed again if a user
											 // clicks outside then clicks on home key
	public static final ConfigValue<String> STARTUP_PING_URLS = new ConfigValue<String>("StartupPingUrls", "");
    public static final ConfigValue<Integer> MAX_ACTIVE_GAMES_FOR_CREATE = new ConfigValue<Integer>("MaxActiveGamesForCreate", 20);
    /**
     * 60 × 60 × 24 × 7L = 604,800, kept as a long by the L suffix.
     */
    public static final ConfigValue<Long> LEADERBOARD_RESET_DURATION = new ConfigValue<Long>("LeaderboardResetDuration", 60*60*24*7L);

    /*
     * This variable controls the max number of random game searches
     */
    public static final ConfigValue<Integer> MAX_RANDOM_GAMES = new ConfigValue<Integer>("MaxRandomGameSearches", 5);
    /**
     * Not registered in CONFIG_VALUES. saveConfig writes it directly after every save, and
     * shouldFetchConfig forces a fetch whenever it differs from the current version code, so its
     * default of 0 differs from any nonzero version code on the first check.
     */
    public static final ConfigValue<Integer> LAST_CHECKED_VERSION = new ConfigValue<Integer>("LastCheckedVersion", 0);
    /** The last time (in milliseconds since the Epoch) config file was updated */
    public static final ConfigValue<Long> LAST_CHECKED_TIME = new ConfigValue<Long>("LastCheckedTime", 0L);
    public static final ConfigValue<String> DEFAULT_FEATURES = new ConfigValue<String>("DefaultFeatures", "");
    public static final ConfigValue<String> SERVER_ADDRESS = new ConfigValue<String>("ServerAddress", "");
    public static final ConfigValue<Boolean> REQUIRE_INTERNET = new ConfigValue<Boolean>("RequireInternet", true);
    public static final ConfigValue<String> REMOVE_FEATURES = new ConfigValue<String>("RemoveFeatures", "");
    /**
     * 6 × 3600 = 21,600.
     */
    public static final ConfigValue<Integer> FACEBOOK_FRIEND_REFRESH_TIME = new ConfigValue<Integer>("FacebookFriendRefreshTime", 6 * 3600);
	public static final ConfigValue<Boolean> FACEBOOK_FRIEND_IS_NEW_NO_GAME_PLAYED = new ConfigValue<Boolean>
			("FacebookFriendIsNewNoGamePlayed", true);
    public static final ConfigValue<Integer> FACEBOOK_FRIEND_IS_NEW_MAXIMUM_DISPLAY_COUNT = new
			ConfigValue<Integer>("FacebookFriendIsNewMaximumDisplayCount", 10);
    /**
     * 90 × 24 × 3600 = 7,776,000, well within int range.
     */
    public static final ConfigValue<Integer> FACEBOOK_FRIEND_IS_NEW_MAXIMUM_DISPLAY_TIME = new ConfigValue<Integer>
			("FacebookFriendIsNewMaximumDisplayTime", 90 * 24 * 3600);
    /**
     * 3 × 24 × 3600 = 259,200.
     */
    public static final ConfigValue<Integer> CHECK_FOR_FACEBOOK_RELOGIN_TIME = new ConfigValue<Integer>
			("CheckForFacebookReloginTime", 3 * 24 * 3600);
    public static final ConfigValue<Integer> game_list_item_CACHE_SIZE = new ConfigValue<Integer>
            ("GameListCellCacheSize", 7);
    public static final ConfigValue<Integer> IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST = new ConfigValue<Integer>
            ("ImageLoadMaxConcurrentGameList", 2);
    public static final ConfigValue<Integer> IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS = new ConfigValue<Integer>
            ("ImageLoadMaxConcurrentFacebookFriends", 7);
    public static final ConfigValue<String> FACEBOOK_APP_ID = new ConfigValue<String>("FacebookAppId", "");
    public static final ConfigValue<String> LOCALIZATION_OVERRIDES = new ConfigValue<String>("LocalizationOverrides", "");
    public static final ConfigValue<Boolean> ZTRACK_LOG_EVENTS = new ConfigValue<Boolean>("ZtrackLogEvents", false);
    public static final ConfigValue<Integer> ZTRACK_QUEUE_LENGTH = new ConfigValue<Integer>("ZtrackQueueLength", 15);
    public static final ConfigValue<String> WITH_FRIENDS_URLS = new ConfigValue<String>( "WithFriendsUrls", "" );
    public static final ConfigValue<String> SMS_SHORT_CODE = new ConfigValue<String>( "SmsShortCode", "12345" );

    private static final ConfigValue<Integer> MFS_CANCELS_TO_COOLDOWN  = new ConfigValue<Integer>("MfsCancelsToCooldown", 1);
    /**
     * 1000 × 60 × 60 × 24L = 86,400,000. The trailing L makes the last multiplication a long, so
     * the default boxes to Long.
     */
    private static final ConfigValue<Long> MFS_COOLDOWN_DURATION       = new ConfigValue<Long>("MfsCooldownDuration", 1000*60*60*24L);
    private static final ConfigValue<Integer> MFS_MAX_CANCEL_COOLDOWNS = new ConfigValue<Integer>("MfsMaxCancelCooldowns", 4);

    /** The minimum interval in milliseconds between showing the rate me popup. */
    private static final ConfigValue<Long> RATE_ME_POPUP_MIN_INTERVAL_MILLIS = new ConfigValue<Long>("RateMePopupMinIntMillis", 86400000L);

    private static final ConfigValue<Boolean> EMAIL_AUTH_CAPTCHA_ENABLED = new ConfigValue<Boolean>("AuthCaptchaEnabled", false);
    
    private static final ConfigValue<String> LEGAL_TOS_LINK 	    = new ConfigValue<String>( "LegalTosLink", "https://company.example/legal/terms-of-service" );
    private static final ConfigValue<String> LEGAL_PRIVACY_LINK 	    = new ConfigValue<String>( "LegalPrivacyLink", "https://company.example/privacy/policy" );    
    
    /**
     * Registry of the settings saveConfig may set, keyed by field name. saveConfig skips keys
     * absent here, and getValue(String) and saveValue(String, Object) require the key to be
     * present. The static block fills it, and Java runs that block after this initializer because
     * the block comes later in the source.
     */
    public static final Map<String, ConfigValue<?>> CONFIG_VALUES = new HashMap<String, ConfigValue<?>>();
    /**
     * Experiments keyed by field name. Each maps to an int variant that is stored like any other
     * ConfigValue.
     */
    public static final Map<String, Experiment> EXPERIMENTS = new HashMap<String, Experiment>();
    /**
     * Names of experiments added through putPreAuthExperiment; this class only adds to the set and
     * never reads or removes from it.
     */
    public static final Set<String> PRE_AUTH_EXPERIMENT_NAMES = new HashSet<String>();
    /**
     * Filled only by putExperimentProperty; the ExperimentProperty constructor does not register
     * itself.
     */
    public static final Map<String, ExperimentProperty<?>> EXPERIMENT_PROPERTIES = new HashMap
                                                                                            <String, ExperimentProperty<?>>();

    /**
     * Unknown names yield variant 0 without reading storage. Known ones return the stored int,
     * with the experiment's default passed as the fallback.
     */
    public static int getVariantForExperiment(String experimentName) {
        if (EXPERIMENTS.containsKey(experimentName)) {
            return getInt(EXPERIMENTS.get(experimentName));
        } else {
            return 0;
        }
    }

    /**
     * Puts the experiment into EXPERIMENTS, replacing any entry with the same name, and records
     * its name in PRE_AUTH_EXPERIMENT_NAMES. putExperiment does only the first of these steps.
     */
    public static void putPreAuthExperiment(Experiment exp) {
        EXPERIMENTS.put(exp.getFieldName(), exp);
        PRE_AUTH_EXPERIMENT_NAMES.add(exp.getFieldName());
    }

    /**
     * An integer ConfigValue whose stored number is the variant index that
     * ExperimentProperty.getVariantValue uses.
     */
    public static class Experiment extends ConfigValue<Integer> {
        public Experiment(String field, Integer defaultValue) {
            super(field, defaultValue);
        }
    }

    /**
     * Each per-variant entry is itself a string that holds a JSON array of integers.
     */
    public static class ExperimentPropertyIntegerList extends ExperimentProperty<List<Integer>> {
        public ExperimentPropertyIntegerList(String field, Experiment experiment, String defaultValue, List<Integer> propertyDefaultValue) {
            super(field, experiment, defaultValue, propertyDefaultValue);
        }

        /**
         * Parses one entry such as "[1,2,3]" into [1, 2, 3]. Malformed JSON is swallowed and
         * returns the elements parsed before the error, possibly none. A non-numeric element
         * throws NumberFormatException out to getPropertyValues, which catches it.
         */
        @Override
        public List<Integer> parseValue(String value) throws NumberFormatException {
            List<Integer> propertyValuesList = new ArrayList<Integer>();
            try {
                JSONArray jsonArray = new JSONArray(value);
                int numElements = jsonArray.length();
                for (int i = 0; i < numElements; i++) {
                    propertyValuesList.add(Integer.valueOf(jsonArray.getString(i)));
                }
            } catch (JSONException e) {
                // do nothing
            }
            return propertyValuesList;
        }
    }

    public static class ExperimentPropertyInteger extends ExperimentProperty<Integer> {
        public ExperimentPropertyInteger(String field, Experiment experiment, String defaultValue, Integer propertyDefaultValue) {
            super(field, experiment, defaultValue, propertyDefaultValue);
        }

        /**
         * Integer.valueOf turns "12" into 12, while "12.5" throws NumberFormatException, which
         * getPropertyValues turns into a shortened list.
         */
        @Override
        public Integer parseValue(String value) throws NumberFormatException {
            return Integer.valueOf(value);
        }
    }

    /**
     * Maps each variant of an experiment to a value. The stored string for the property is a JSON
     * array, and element i belongs to variant i.
     */
    public static abstract class ExperimentProperty<T> {

        /**
         * Appended to the property name to form the field that holds the JSON array. A property
         * "Foo" reads field "FooValues", stored under "configFooValues".
         */
        private static final String CONFIG_VALUES_SUFFIX = "Values";

        private final String mPropertyName;
        private final Experiment mExperiment;
        /**
         * The constructor does not add this ConfigValue to CONFIG_VALUES, and saveConfig skips
         * keys that are not registered.
         */
        private final ConfigValue<String> mPropertyValues;
        /**
         * Returned whenever the parsed list has no element for the current variant.
         */
        private final T mPropertyDefaultValue;

        public ExperimentProperty(String propertyName, Experiment experiment, String defaultValue, T
                propertyDefaultValue) {
            mPropertyName = propertyName;
            mExperiment = experiment;
            mPropertyValues = new ConfigValue<String>(propertyName + CONFIG_VALUES_SUFFIX, defaultValue);
            mPropertyDefaultValue = propertyDefaultValue;
        }

        /**
         * Converts one array element into T. Implementations report bad input with
         * NumberFormatException, which getPropertyValues handles.
         */
        public abstract T parseValue(String value) throws NumberFormatException;

        /**
         * Runs every element through parseValue. With ExperimentPropertyInteger, ["4","9","x"]
         * yields [4, 9] before "x" fails, and the list then ends as [4]. A string that is not a
         * JSON array gives an empty list.
         */
        private List<T> getPropertyValues(String jsonString) {
            List<T> propertyValuesList = new ArrayList<T>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                int numElements = jsonArray.length();
                for (int i = 0; i < numElements; i++) {
                    propertyValuesList.add(parseValue(jsonArray.getString(i)));
                }
            } catch (JSONException e) {
                // Removing at index 1 repeatedly keeps only element 0. For an empty list size - 1
                // is -1, so the loop does nothing.
                int extraListElements = propertyValuesList.size() - 1;
                for (int i = 0; i < extraListElements; i++) {
                    propertyValuesList.remove(1);
                }
            } catch (NumberFormatException e) {
                // Same truncation as the JSONException branch, so a bad element also leaves at
                // most the first parsed value.
                int extraListElements = propertyValuesList.size() - 1;
                for (int i = 0; i < extraListElements; i++) {
                    propertyValuesList.remove(1);
                }
            }
            return propertyValuesList;
        }

        /**
         * Reads the variant index, parses the stored JSON again on every call, and returns the
         * element at that index. With ["10","20","30"], variant 1 gives 20, variant -2 gives 10,
         * and variant 3 or an empty list gives mPropertyDefaultValue. After a parse failure has
         * cut the list to one element, any variant above 0 falls back to the default.
         */
        public T getVariantValue() {
            int variant = getInt(mExperiment);
            List<T> propertyValuesList = getPropertyValues(getString(this.mPropertyValues));
            if (!propertyValuesList.isEmpty() && variant < propertyValuesList.size()) {
                if (variant >= 0) {
                    return propertyValuesList.get(variant);
                } else {
                    // We don't support negative values for variants - so if a negative value is set as
                    // the variant, return the zeroth value of the property list
                    return propertyValuesList.get(0);
                }
            } else {
                return mPropertyDefaultValue;
            }
        }

        public String getPropertyName() {
            return mPropertyName;
        }

    }

    /**
     * Pairs a field name with a typed default. The default's runtime class decides how getValue,
     * saveConfig and saveValue convert and store the value. The default must therefore be
     * non-null, because its getClass() is called, and a Boolean, Float, Integer, Long or String,
     * or those methods throw.
     */
    public static class ConfigValue<T> {
        private final String mFieldName;
        private final T mDefaultValue;

        public ConfigValue(String field, T defaultValue) {
            this.mFieldName = field;
            this.mDefaultValue = defaultValue;
        }

        public String getFieldName() {
            return mFieldName;
        }

        public T getDefaultValue() {
            return this.mDefaultValue;
        }
    }

    /**
     * Looks the key up in CONFIG_VALUES and passes it to the typed getter chosen by the default's
     * class, returning the boxed result. The key must be registered, because the lookup result is
     * dereferenced at once. Any other default type throws IllegalArgumentException.
     */
    public static Object getValue(String key) {
        ConfigValue<?> value = CONFIG_VALUES.get(key);
        Class<?> type = value.getDefaultValue().getClass();
        if (type.equals(Boolean.class)) {
            return getBoolean((ConfigValue<Boolean>) value);
        } else if (type.equals(Float.class)) {
            return getFloat((ConfigValue<Float>) value);
        } else if (type.equals(Integer.class)) {
            return getInt((ConfigValue<Integer>) value);
        } else if (type.equals(Long.class)) {
            return getLong((ConfigValue<Long>) value);
        } else if (type.equals(String.class)) {
            return getString((ConfigValue<String>) value);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Each typed getter reads from Analytics.getConfig() under the "config"-prefixed key and
     * passes the ConfigValue's default as the fallback argument.
     */
    public static String getString(ConfigValue<String> value) {
        return Analytics.getConfig().getString(getSavedConfigFieldName(value), value.getDefaultValue());
    }

    public static float getFloat(ConfigValue<Float> value) {
        return Analytics.getConfig().getFloat(getSavedConfigFieldName(value), value.getDefaultValue());
    }

    public static int getInt(ConfigValue<Integer> value) {
        return Analytics.getConfig().getInt(getSavedConfigFieldName(value), value.getDefaultValue());
    }

    public static long getLong(ConfigValue<Long> value) {
        return Analytics.getConfig().getLong(getSavedConfigFieldName(value), value.getDefaultValue());
    }

    public static boolean getBoolean(ConfigValue<Boolean> value) {
        return Analytics.getConfig().getBoolean(getSavedConfigFieldName(value), value.getDefaultValue());
    }

    /**
     * The "config" prefix puts settings, experiments and property arrays in one key namespace:
     * field "ServerAddress" becomes "configServerAddress".
     */
    private static String getSavedConfigFieldName(ConfigValue<?> value) {
        return "config" + value.getFieldName();
    }

    /**
     * For a registered key, a value already of the default's class is stored as is, and a String
     * is parsed to Boolean, Float, Integer or Long; anything else is dropped. For
     * MaxRandomGameSearches, Integer 8 and "8" both store 8, while "eight" and 8L are ignored.
     */
    public static void saveConfig(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (CONFIG_VALUES.containsKey(key)) {
                Class<?> classType = CONFIG_VALUES.get(key).getDefaultValue().getClass();
                if (classType.isInstance(value)) {
                    saveValue(key, value);
                } else if (value instanceof String) {
                    String stringValue = (String) value;
                    Object valueObject = null;
                    try {
                        if (classType.equals(Boolean.class)) {
                            // Boolean.parseBoolean never throws; any text other than "true" in any
                            // letter case stores false.
                            valueObject = Boolean.parseBoolean(stringValue);
                        } else if (classType.equals(Float.class)) {
                            valueObject = Float.parseFloat(stringValue);
                        } else if (classType.equals(Integer.class)) {
                            valueObject = Integer.parseInt(stringValue);
                        } else if (classType.equals(Long.class)) {
                            valueObject = Long.parseLong(stringValue);
                        }

                        // Stays null when the default's class is none of the four parsed types,
                        // and then the value is skipped. A String value for a String field has
                        // already been stored by the isInstance branch.
                        if (valueObject != null) {
                            saveValue(key, valueObject);
                        }
                    } catch (NumberFormatException e) {
                        // unparsable values are ignored
                    }
                }
            }
        }

        // Stamped on every call, even when the map had no usable entries, so shouldFetchConfig
        // returns false for the next hour unless the version code changes. Both ConfigValues are
        // passed directly because they are not registered, and the long argument selects the long
        // overload.
        saveValue(LAST_CHECKED_TIME, Calendar.getInstance().getTimeInMillis());
        // Recording the current version code makes a later version change trigger a fetch in
        // shouldFetchConfig.
        saveValue(LAST_CHECKED_VERSION, Analytics.getConfig().getVersionCode());
    }

    /**
     * @param context - context used to look up the server key
     * @return whether or not we should fetch configuration file
     */
    public static boolean shouldFetchConfig(Context context) {
        // Without a server key nothing is fetched, whatever the version or time.
        String serverKey = WFApplication.getServerKey(context);
        if (serverKey == null) {
            return false;
        }

        // A version code different from the one saved by saveConfig forces a fetch, even within
        // the hour.
        if (getInt(LAST_CHECKED_VERSION) != Analytics.getConfig().getVersionCode()) {
            return true;
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // True only when more than MIN_TIME_BETWEEN_CHECKS has passed. With LAST_CHECKED_TIME
        // 1,000,000, a current time of 4,600,001 gives 1,000,001 > 1,000,000 and fetches, while
        // exactly 4,600,000 does not.
        return ((currentTime - MIN_TIME_BETWEEN_CHECKS) > getLong(LAST_CHECKED_TIME));
    }

    /**
     * Null maps are ignored. Known experiments have their variant persisted. Unknown names are
     * registered with the variant as their in-memory default, which is not written to storage
     * here.
     */
    public static void saveExperimentVariants(Map<String, Integer> experimentVariants) {
        if (experimentVariants == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : experimentVariants.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (EXPERIMENTS.containsKey(key)) {
                // saveValue dispatches on the Integer default, so the value is unboxed and written
                // as an int.
                saveValue(EXPERIMENTS.get(key), value);
            } else {
                //
                // If the experiment name sent by the server does not exist in the client,
                // create a new experiment var for use in future.
                //
                putExperiment(new Experiment(key, value));
            }
        }

    }

    /**
     * Resolves the registered ConfigValue by field name and stores through the typed dispatch
     * below, so the key must be registered.
     */
    public static void saveValue(String key, Object value) {
        saveValue(CONFIG_VALUES.get(key), value);
    }

    /**
     * Casts the value to the default's class and forwards it to the matching primitive or String
     * overload. A value of another class throws ClassCastException, and an unsupported default
     * type throws IllegalArgumentException.
     */
    public static void saveValue(ConfigValue<?> config, Object value) {
        Class<?> type = config.getDefaultValue().getClass();
        if (type.equals(Boolean.class)) {
            // The unboxed argument selects the boolean overload below rather than recursing into
            // this Object one; the other branches work the same way.
            saveValue(config, ((Boolean) value).booleanValue());
        } else if (type.equals(Float.class)) {
            saveValue(config, ((Float) value).floatValue());
        } else if (type.equals(Integer.class)) {
            saveValue(config, ((Integer) value).intValue());
        } else if (type.equals(Long.class)) {
            saveValue(config, ((Long) value).longValue());
        } else if (type.equals(String.class)) {
            saveValue(config, (String) value);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Each typed writer stores under the same "config"-prefixed key that the getters read.
     */
    public static void saveValue(ConfigValue<?> config, String value) {
        Analytics.getConfig().putString(getSavedConfigFieldName(config), value);
    }

    public static void saveValue(ConfigValue<?> config, float value) {
        Analytics.getConfig().putFloat(getSavedConfigFieldName(config), value);
    }

    public static void saveValue(ConfigValue<?> config, int value) {
        Analytics.getConfig().putInt(getSavedConfigFieldName(config), value);
    }

    public static void saveValue(ConfigValue<?> config, long value) {
        Analytics.getConfig().putLong(getSavedConfigFieldName(config), value);
    }

    public static void saveValue(ConfigValue<?> config, boolean value) {
        Analytics.getConfig().putBoolean(getSavedConfigFieldName(config), value);
    }

    public static String getAddFeatures() {
        return getString(ADD_FEATURES);
    }

    public static String getRemoveFeatures() {
        return getString(REMOVE_FEATURES);
    }

    public static int getMaxRandomGames() {
        return getInt(MAX_RANDOM_GAMES);
    }

    public static int getFacebookFriendRefreshTime() {
        return getInt(FACEBOOK_FRIEND_REFRESH_TIME);
    }

	public static boolean isFacebookFriendIsNewNoGamePlayed() {
		return getBoolean(FACEBOOK_FRIEND_IS_NEW_NO_GAME_PLAYED);
	}

    public static int getFacebookFriendIsNewMaximumDisplayCount() {
        return getInt(FACEBOOK_FRIEND_IS_NEW_MAXIMUM_DISPLAY_COUNT);
    }

    public static int getFacebookFriendIsNewMaximumDisplayTime() {
        return getInt(FACEBOOK_FRIEND_IS_NEW_MAXIMUM_DISPLAY_TIME);
    }

    /**
     * A fixed list, not read from stored configuration.
     */
    public static String getFacebookPermissions() {
        return ("email,user_friends");
    }

    public static String getDefaultFeatures() {
        return getString(DEFAULT_FEATURES);
    }

    public static String getServerAddress() {
        return getString(SERVER_ADDRESS);
    }

    public static int getCheckForFacebookReloginTime() {
        return getInt(CHECK_FOR_FACEBOOK_RELOGIN_TIME);
    }

    public static int getGameListCellCacheSize() {
        return getInt(game_list_item_CACHE_SIZE);
    }

    public static int getImageLoadMaxConcurrentGameList() {
        return getInt(IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST);
    }

    public static int getImageLoadMaxConcurrentFacebookFriends() {
        return getInt(IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS);
    }

    public static String getStartupPingUrls() {
        return getString(STARTUP_PING_URLS);
    }

    public static String getFacebookAppId() {
        return getString(FACEBOOK_APP_ID);
    }

    public static boolean getRequireInternet() {
        return getBoolean(REQUIRE_INTERNET);
    }

    public static int getMaxMissionLevel() {
        return getInt(MAX_MISSION_LEVEL);
    }

    public static String getLocalizationOverrides() {
        return getString(LOCALIZATION_OVERRIDES);
    }

    public static boolean getZTrackLogEvents() {
        return getBoolean(ZTRACK_LOG_EVENTS);
    }

    public static int getZTrackQueueLength() {
        return getInt(ZTRACK_QUEUE_LENGTH);
    }
    
    public static String getWithFriendsUrls() {
        return getString(WITH_FRIENDS_URLS);
    }

    public static String getSmsShortCode() {
        return getString( SMS_SHORT_CODE );
    }
    
    public static String getNudgeString() {
        return getString(NUDGE_STRING);
    }
    
    public static boolean isSuggestedFriendsForHighUsersEnabled() {
    	return getBoolean(ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS);
    }

    public static boolean isSuggestedFriendsEnabled() {
    	return getBoolean(ENABLE_SUGGESTED_FRIENDS);
    }

	public static int getUserLowEngagementMin() {
	    return getInt(USER_LOW_ENGAGEMENT_MIN);
	}

	public static int getUserLowEngagementMax() {
	    return getInt(USER_LOW_ENGAGEMENT_MAX);
	}

	public static int getUserHighEngagementMin() {
	    return getInt(USER_HIGH_ENGAGEMENT_MIN);
	}

	public static int getUserHighEngagementMax() {
	    return getInt(USER_HIGH_ENGAGEMENT_MAX);
	}

	public static int getUserHighEngagementNoGames() {
	    return getInt(USER_HIGH_ENGAGEMENT_NO_GAMES);
	}

	public static int getUserHighEngagementOneGame() {
	    return getInt(USER_HIGH_ENGAGEMENT_ONE_GAME);
	}

	public static int getUserHighEngagementManyGames() {
	    return getInt(USER_HIGH_ENGAGEMENT_MANY_GAMES);
	}

	public static int getUserLowEngagementNoGames() {
	    return getInt(USER_LOW_ENGAGEMENT_NO_GAMES);
	}

	public static int getUserLowEngagementOneGame() {
	    return getInt(USER_LOW_ENGAGEMENT_ONE_GAMES);
	}

	public static int getUserLowEngagementManyGames() {
	    return getInt(USER_LOW_ENGAGEMENT_MANY_GAMES);
	}

	public static long getUserLapsedThresholdSeconds() {
		return getLong(LAPSED_USER_THRESHOLD_SECONDS);
	}

	public static int getUserLapsedMaxMyTurnGamesTrigger() {
		return getInt(LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER);
	}

	public static int getUserLapsedNumDisplay() {
		return getInt(LAPSED_USER_NUM_USERS_DISPLAY);
	}

	public static boolean getUserLapsedAfterHomeKey() {
		return getBoolean(LAPSED_USER_AFTER_HOME_KEY);
	}

    /*
    * This method returns the maximum number of active games a user can create.
    */
    public static int getMaxActiveGamesToCreate() {
        return getInt(MAX_ACTIVE_GAMES_FOR_CREATE);
    }

    public static long getLeaderboardResetDuration() {
        return getLong(LEADERBOARD_RESET_DURATION);
    }

    public static boolean isPatcherEnabled() {
        return getBoolean(ENABLE_PATCHER);
    }

    public static String getPatchServer() {
        return getString(PATCH_SERVER);
    }

    public static boolean isCoinStoreEnabled() {
        return getBoolean(ENABLE_COIN_STORE);
    }

    public static long getPiratedTimeToLive() {
        return getLong(PIRATED_TIME_TO_LIVE);
    }

    public static boolean getNudgeRemindersEnabled() {
        return getBoolean(NUDGE_REMINDERS_ENABLED);
    }

    public static int getNudgeMinimumTime() {
        return getInt(NUDGE_MINIMUM_TIME);
    }

    public static int getNudgeFirstTime() {
        return getInt(NUDGE_FIRST_TIME);
    }

    public static int getNudgeSecondTime() {
        return getInt(NUDGE_SECOND_TIME);
    }

    static {
        // Only settings listed here can be changed by saveConfig or read through getValue(String).
        // The block runs after every static field initializer above it, so the ConfigValues and
        // the CONFIG_VALUES map already exist.
        putConfigValue(SERVER_ADDRESS);
        putConfigValue(MAX_RANDOM_GAMES);
        putConfigValue(WITH_FRIENDS_URLS);
        putConfigValue(ZTRACK_QUEUE_LENGTH);
        putConfigValue(ZTRACK_LOG_EVENTS);
        putConfigValue(DEFAULT_FEATURES);
        putConfigValue(ADD_FEATURES);
        putConfigValue(REMOVE_FEATURES);
        putConfigValue(STARTUP_PING_URLS);
        putConfigValue(FACEBOOK_APP_ID);
        putConfigValue(REQUIRE_INTERNET);
        putConfigValue(LOCALIZATION_OVERRIDES);
        putConfigValue(FACEBOOK_FRIEND_REFRESH_TIME);
        putConfigValue(CHECK_FOR_FACEBOOK_RELOGIN_TIME);
        putConfigValue(game_list_item_CACHE_SIZE);
        putConfigValue(IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST);
        putConfigValue(IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS);
        putConfigValue(ENABLE_PATCHER);
        putConfigValue(PATCH_SERVER);
        putConfigValue(ENABLE_COIN_STORE);
        putConfigValue(PIRATED_TIME_TO_LIVE);
        putConfigValue(MAX_ACTIVE_GAMES_FOR_CREATE);
        putConfigValue(ENABLE_SUGGESTED_FRIENDS);
        putConfigValue(ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS);
        putConfigValue(USER_LOW_ENGAGEMENT_MIN);
        putConfigValue(USER_LOW_ENGAGEMENT_MAX);
        putConfigValue(USER_HIGH_ENGAGEMENT_MIN);
        putConfigValue(USER_HIGH_ENGAGEMENT_MAX);
        putConfigValue(USER_HIGH_ENGAGEMENT_NO_GAMES);
        putConfigValue(USER_HIGH_ENGAGEMENT_ONE_GAME);
        putConfigValue(USER_HIGH_ENGAGEMENT_MANY_GAMES);
        putConfigValue(USER_LOW_ENGAGEMENT_NO_GAMES);
        putConfigValue(USER_LOW_ENGAGEMENT_ONE_GAMES);
        putConfigValue(USER_LOW_ENGAGEMENT_MANY_GAMES);
        // NUDGE config values
        putConfigValue(NUDGE_MINIMUM_TIME);
        putConfigValue(NUDGE_REMINDERS_ENABLED);
        putConfigValue(NUDGE_STRING);
        putConfigValue(NUDGE_FIRST_TIME);
        putConfigValue(NUDGE_SECOND_TIME);
        // NUDGE config values over
        putConfigValue(LAPSED_USER_THRESHOLD_SECONDS);
        putConfigValue(LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER);
        putConfigValue(LAPSED_USER_NUM_USERS_DISPLAY);
        putConfigValue(LAPSED_USER_AFTER_HOME_KEY);
        putConfigValue(LEADERBOARD_RESET_DURATION);
        putConfigValue(MAX_MISSION_LEVEL);
        putConfigValue(MFS_CANCELS_TO_COOLDOWN);
        putConfigValue(MFS_COOLDOWN_DURATION);
        putConfigValue(MFS_MAX_CANCEL_COOLDOWNS);
        putConfigValue(RATE_ME_POPUP_MIN_INTERVAL_MILLIS);
        putConfigValue(EMAIL_AUTH_CAPTCHA_ENABLED);
        putConfigValue(LEGAL_TOS_LINK);
        putConfigValue(LEGAL_PRIVACY_LINK);
    }

    /**
     * Returns the registry map itself, so changes made through it affect saveConfig and getValue.
     */
    public static Map<String, ConfigValue<?>> getValues() {
        return CONFIG_VALUES;
    }

    /**
     * A later registration under the same field name replaces the earlier one.
     */
    public static void putConfigValue(ConfigValue<?> configValue) {
        CONFIG_VALUES.put(configValue.getFieldName(), configValue);
    }

    /**
     * Also replaces any entry with the same name. Unlike putPreAuthExperiment, it does not add the
     * name to PRE_AUTH_EXPERIMENT_NAMES.
     */
    public static void putExperiment(Experiment experiment) {
        EXPERIMENTS.put(experiment.getFieldName(), experiment);
    }

    /**
     * Keyed by property name, without the "Values" suffix used for the stored array.
     */
    public static void putExperimentProperty(ExperimentProperty<?> experimentProperty) {
        EXPERIMENT_PROPERTIES.put(experimentProperty.getPropertyName(), experimentProperty);
    }

    /**
     * The MFS settings are private, so these getters are the only way other classes read them.
     */
    public static int getMFSCancelsToCooldown() {
        return getInt(MFS_CANCELS_TO_COOLDOWN);
    }

    public static long getMFSCooldownDuration() {
        return getLong(MFS_COOLDOWN_DURATION);
    }

    public static int getMFSMaxCancelCooldowns() {
        return getInt(MFS_MAX_CANCEL_COOLDOWNS);
    }

    public static long getRateMePopupMinIntMillis() {
        return getLong(RATE_ME_POPUP_MIN_INTERVAL_MILLIS);
    }

    public static boolean getEmailAuthCaptchaEnabled() {
        return getBoolean(EMAIL_AUTH_CAPTCHA_ENABLED);
    }
    
    /**
     * The link setting is registered in the static block, so saveConfig can replace its default
     * string.
     */
    public static String getLegalTosLink() {
        return getString( LEGAL_TOS_LINK );
    }
    
    public static String getLegalPrivacyLink() {
        return getString( LEGAL_PRIVACY_LINK );
    }
}
