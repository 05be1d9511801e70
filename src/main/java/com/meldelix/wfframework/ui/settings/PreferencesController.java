/*
 * Wires a preference screen of game options to the user's saved settings, audio volumes,
 * analytics, Facebook publish permission and the playing now service. A host supplies the
 * preference tree. Callers must run initializeModel() first, so values are kept in the user
 * preferences file, and then initializeView(), which inflates the options XML and runs
 * setupPreferences(). Each preference is looked up by key and skipped when absent, so a layout may
 * leave any of them out. Listeners refresh summaries, log analytics events or call services, and
 * some items are removed from the options category when their feature is off. The activity must be
 * set through setActivity() before setup and before the blocked users item is clicked.
 */
package com.meldelix.wfframework.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.C2dmSupportChecker;
import com.meldelix.chess.FacebookPermissionCallback;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.ResponseCallback2;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.common.SeekBarPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides helper methods for a PreferenceFragment
 */
public class PreferencesController {
    
    /**
     * Interface for the preference host
     */
    public static interface PreferenceHost {
        
        /**
         * Add preferences from an XML
         */
        public void addPreferencesFromResource(int preferencesResId);
        
        /**
         * Find a preference View based on the key
         */
        public Preference findPreference(CharSequence key);
        
        /**
         * Get the preference manager
         */
        public PreferenceManager getPreferenceManager();
    }

    /**
     * Set by initializeModel(). While it is false, initializeView() throws IllegalStateException.
     */
    public boolean modelInitialized = false;

    /**
     * Taken from the given context's application context. Used for resources, ringtone lookup and
     * the push support check.
     */
    public final Context appContext;
    public final PreferenceHost host;
    /**
     * Null until setActivity() is called. Needed to request the Facebook publish permission and to
     * start the blocked users screen.
     */
    public Activity activity;

    /**
     * Creates a new Preferences Controller
     */
    public PreferencesController(Context context, PreferenceHost host) {
        this.appContext = context.getApplicationContext();
        this.host = host;
    }

    /*
     * ----- Initialization Methods -----
     */

    /**
     * Initializes the model. Must be called before initializeView().
     */
    public void initializeModel() {

        // Set the preferences file name so android will use it to store the
        // preferences rather than the default one.
        host.getPreferenceManager().setSharedPreferencesName(WFUserPreferences.USER_PREFERENCES_FILE);

        // Used to prevent accidental calls to initializeView() prior to
        // initializeModel().
        modelInitialized = true;
    }

    /**
     * Sets up the listeners and summaries of the option preferences, and
     * removes the ones that are not available.
     */
    public void setupPreferences() {

        // The sound slider gets the first-item background and forwards each new value, delivered
        // as an Integer, to onSoundEffectsVolumeChanged(). Returning true lets the new value be
        // stored.
        SeekBarPreference volumePref = (SeekBarPreference) host.findPreference("SoundEffectsVolume");
        if (volumePref != null) {
            volumePref.setContainerBackground(R.drawable.menupanel_list_item_first_tab_left);
            volumePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    onSoundEffectsVolumeChanged(preference, (Integer) newValue);
                    return true;
                }

            });
        }

        // The music slider gets the middle-item background and forwards its Integer value to
        // onMusicVolumeChanged() the same way.
        SeekBarPreference musicPref = (SeekBarPreference) host.findPreference("MusicVolume");
        if (musicPref != null) {
            musicPref.setContainerBackground(R.drawable.menupanel_list_item_middle);
            musicPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    onMusicVolumeChanged(preference, (Integer) newValue);
                    return true;
                }
            });
        }

        // listen for preference changes
        CheckBoxPreference notificationsEnabledPref = (CheckBoxPreference) host.findPreference("NotificationsEnabled");
        // The click listener runs after the checkbox has toggled, so isChecked() already reports
        // the new state, which is logged as on or off. Returning false lets normal click handling
        // continue.
        if (notificationsEnabledPref != null) {
            notificationsEnabledPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    String value = notificationsEnabledPref.isChecked() ? "on" : "off";
                    Analytics.getTracker().logEvent("flows", "settings", "options", "notifications", value, null, null);
                    return false;
                }
            });
        }

        // The stored interval is a millisecond long. It is turned into text so that one summary
        // method serves both the initial value and the String that the change listener receives.
        Preference intervalPref = host.findPreference("BackgroundNotificationInterval");
        if (intervalPref != null) {
            intervalPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    updateBackgroundIntervalSummary(intervalPref, (String) newValue);
                    return true;
                }

            });

            String currentValue = Long.toString(AppServices2.getSettingsCenter().getUserPreferences().getBackgroundNotificationInterval());
            updateBackgroundIntervalSummary(intervalPref, currentValue);
        }

        // The change listener passes the chosen URI string to updateRingtoneSummary(), where an
        // empty value shows the silent label. The click listener only logs an event and returns
        // false, so default handling continues.
        Preference ringtonePref = host.findPreference("NotificationRingtoneUri");
        if (ringtonePref != null) {
            ringtonePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    updateRingtoneSummary(ringtonePref, (String) newValue);
                    return true;
                }

            });

            ringtonePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    Analytics.getTracker().logEvent("flows", "settings", "options", "ringtone", "clicked", null, null);
                    return false;
                }
            });

            String currentValue = AppServices2.getSettingsCenter().getUserPreferences().getNotificationRingetoneUri();
            updateRingtoneSummary(ringtonePref, currentValue);
        }

        // Vibration is handled like notifications: the state after the toggle is logged as on or
        // off.
        CheckBoxPreference vibrationPref = (CheckBoxPreference) host.findPreference("NotificationVibrationEnabled");
        if (vibrationPref != null) {
            vibrationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    String value = vibrationPref.isChecked() ? "on" : "off";
                    Analytics.getTracker().logEvent("flows", "settings", "options", "vibrate", value, null, null);
                    return false;
                }
            });
        }

        // When the user preferences say Facebook posting should not surface, the checkbox is
        // removed from the options category inside the root screen. Otherwise a change listener is
        // attached, but only if an activity has already been set.
        String key = "FacebookCOGSPosting";
        final CheckBoxPreference cogsPref = (CheckBoxPreference) host.findPreference(key);
        if (cogsPref != null) {
            if (!AppServices2.getSettingsCenter().getUserPreferences().shouldFacebookCOGSPostingSurface()) {
                PreferenceScreen rootScreen = (PreferenceScreen) host.findPreference("OptionsPreferenceScreen");
                if (rootScreen != null) {
                    PreferenceCategory optionsCategory = (PreferenceCategory) rootScreen.findPreference("OptionsCategory");
                    if (optionsCategory != null) {
                        optionsCategory.removePreference(cogsPref);
                    }
                }
            } else if (activity != null) {
                cogsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Turning on is accepted at once when the session already holds
                        // publish_actions. Otherwise the permission is requested and false is
                        // returned, so the box stays unchecked until the callback sets it: checked
                        // on success, unchecked on cancel or failure.
                        if ((Boolean) newValue) {
                            List<String> permissions = new ArrayList<String>(1);
                            permissions.add("publish_actions");
                            if (FacebookSessionManager.hasPermissions(permissions)) {
                                return true;
                            }

                            AppServices2.getUserCenter().requestPublishPermission(activity, false, new FacebookPermissionCallback() {

                                @Override
                                public void onCancel() {
                                    cogsPref.setChecked(false);
                                }

                                @Override
                                public void onFailure() {
                                    cogsPref.setChecked(false);
                                }

                                @Override
                                public void onSuccess() {
                                    cogsPref.setChecked(true);
                                }

                            });

                            return false;
                        } else {
                            // Turning posting off needs no permission and is always accepted.
                            return true;
                        }
                    }

                });
            }
        }

        // The checkbox exists only when the app enables playing now. Its checked state is the
        // inverse of the playing_now_opt_out flag in the current user's extended data.
        final CheckBoxPreference playingNowPref = (CheckBoxPreference) host.findPreference("PlayingNowOnlinePresence");
        if (playingNowPref != null) {
            if ((WFApplication.getInstance().isPlayingNowEnabled())) {
                playingNowPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        // Sends the checkbox state to the playing now service and returns true.
                        // The analytics event is logged only after the server accepts the change.
                        AppServices2.getPlayingNowService().setPlayingNowOptedOut(playingNowPref.isChecked(), new RequestCallback<Void>() {

                            @Override
                            public void onFailure(int messageId, ApiError error, String errorString) {
                                // Restore the checkbox from the server side
                                // opt-out value.
                                String optedOut = AppServices2.getUserCenter().getCurrentUser().getExtendedData()
                                        .get("playing_now_opt_out");
                                // On failure the box is reset from the server flag.
                                // Boolean.parseBoolean gives false for null or any text other than
                                // "true" (any case), so a missing flag shows the box as checked.
                                boolean optedOutBool = Boolean.parseBoolean(optedOut);
                                playingNowPref.setChecked(!optedOutBool);
                            }

                            @Override
                            public void onProgress(int startMessageId, int completeMessageId, int estimatedTimeMsec,
                                                 boolean timeIsAccurate, boolean success, Void response) {
                            }

                            @Override
                            public void onSuccess(int messageId, Void method) {
                                String value = playingNowPref.isChecked() ? "on" : "off";
                                Analytics.getTracker().logEvent("flows", "settings", "options", "playing_now", value, null, null);
                            }
                        });
                        return true;
                    }
                });

                // The initial state is read from the same flag. For example, "true" leaves the box
                // unchecked.
                String optedOut = AppServices2.getUserCenter().getCurrentUser().getExtendedData()
                        .get("playing_now_opt_out");
                boolean optedOutBool = Boolean.parseBoolean(optedOut);
                playingNowPref.setChecked(!optedOutBool);
            } else {
                removePlayingNowPreference();
            }
        }

        // When the feature is enabled, a click opens the blocked users activity from the registry,
        // using the stored activity. When it is disabled, the item is removed from the options
        // category.
        key = "BlockedUsers";
        Preference blockedUserPref = host.findPreference(key);
        if (blockedUserPref != null && (WFApplication.getInstance().isBlockedUsersEnabled())) {
            blockedUserPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(activity, ActivityRegistry.getInstance().getBlockedUsersClass());
                    activity.startActivity(intent);
                    return true;
                }
            });
        } else if (blockedUserPref != null) {
            removePreferenceFromCategory("OptionsCategory", "BlockedUsers");
        }
    }

    /*
     * ----- Overridable Callback Methods -----
     */
    /**
     * Invoked whenever the user changes the music volume.
     * 
     * @param preference the preference that is changing.
     * @param newValue a value between 0 and 100
     */
    public void onMusicVolumeChanged(Preference preference, int newValue) {
        // Scales the 0–100 slider value to 0.0–1.0, so 75 becomes 0.75f. Dividing by a float
        // literal avoids integer division, which would give 0 for every value below 100.
        Analytics.getAudio().setMusicVolume(newValue / 100.0f);
    }

    /**
     * Invoked whenever the user changes the sound effects volume.
     * 
     * @param preference the preference that is changing.
     * @param newValue a value between 0 and 100
     */
    public void onSoundEffectsVolumeChanged(Preference preference, int newValue) {
        // Uses the same scaling for sound effects, so 40 becomes 0.4f.
        Analytics.getAudio().setSoundVolume(newValue / 100.0f);
    }



    /*
     * ----- Reusable Helper Methods -----
     */

    /**
     * Remove a preference from the given category of the options screen, if
     * that category exists.
     * 
     * @param categoryKey the key to the category to check against
     * @param preferenceKey the key to the preference to possibly remove from
     *            that category
     */
    public void removePreferenceFromCategory(String categoryKey, String preferenceKey) {
        // The category is found inside the root screen with the key OptionsPreferenceScreen. If
        // either is missing, nothing happens. The preference itself is found through the host by
        // its key.
        PreferenceScreen rootScreen = (PreferenceScreen) host.findPreference("OptionsPreferenceScreen");
        if (rootScreen != null) {
            PreferenceCategory category = (PreferenceCategory) rootScreen.findPreference(categoryKey);
            if (category != null) {
                Preference pref = host.findPreference(preferenceKey);
                category.removePreference(pref);
            }
        }
    }

    /**
     * Adds the option preferences from resources and sets them up. The model
     * must be initialized first.
     */
    public void initializeView() {
        // Enforces the call order. Without initializeModel(), the preferences would use the
        // default shared preferences file rather than the user preferences file.
        if (!modelInitialized) {
            throw new IllegalStateException("You must initialize the model before the UI.");
        }

        // Inflating must come first, because setupPreferences() finds each preference by key in
        // the inflated tree.
        host.addPreferencesFromResource(R.xml.options_preferences);
        setupPreferences();
    }

    /**
     * Updates the background interval summary of a preference
     */
    public void updateBackgroundIntervalSummary(Preference intervalPref, String value) {
        // The value is the interval in milliseconds as decimal text. Long.parseLong throws
        // NumberFormatException for null, empty or non-numeric input.
        final long intervalMsec = Long.parseLong(value);
        final Resources r = appContext.getResources();

        // When push messages are supported, the interval does not apply. The preference is
        // disabled and shows the instant description.
        if (C2dmSupportChecker.isC2dmSupported(appContext)) {
            intervalPref.setEnabled(false);
            int resId = R.string.options_list_item_notification_interval_description_instantly;
            intervalPref.setSummary(resId);
        } else {
            String unit;
            int frequency;
            intervalPref.setEnabled(true);

            // At least one hour shows whole hours, anything shorter shows whole minutes, and both
            // are truncated. For example, 5400000 gives 1 hour, 900000 gives 15 minutes, and under
            // 60000 gives 0 minutes. The count also picks the plural form.
            if (intervalMsec >= 3600000L) {
                frequency = (int) (intervalMsec / 3600000L);
                unit = r.getQuantityString(R.plurals.hours, frequency);
            } else {
                frequency = (int) (intervalMsec / 60000L);
                unit = r.getQuantityString(R.plurals.minutes, frequency);
            }
            // The count is passed as text, together with the plural unit, into the
            // frequently-description format string.
            String summary = appContext.getString(R.string.options_list_item_notification_interval_description_frequently, String.valueOf(frequency), unit);
            intervalPref.setSummary(summary);
        }
    }

    /**
     * Sets the summary to the ringtone's title. A null or empty value shows the silent label, and
     * a URI that RingtoneManager cannot resolve to a ringtone shows the unknown label.
     */
    public void updateRingtoneSummary(Preference ringtonePref, String value) {
        String title;
        if (TextUtils.isEmpty(value)) {
            int titleId = R.string.options_list_item_notification_ringtone_silent;
            title = appContext.getString(titleId);
        } else {
            Uri uri = Uri.parse(value);
            Ringtone r = RingtoneManager.getRingtone(appContext, uri);
            if (r == null) {
                int titleId = R.string.options_list_item_notification_ringtone_unknown;
                title = appContext.getString(titleId);
            } else {
                title = r.getTitle(appContext);
            }
        }
        ringtonePref.setSummary(title);
    }

    /**
     * Returns the layout resource of the options screen.
     */
    public int getLayoutRes() {
        return R.layout.options;
    }

    /**
     * Called from setupPreferences() when the playing now feature is disabled.
     */
    public void removePlayingNowPreference() {
        removePreferenceFromCategory("OptionsCategory", "PlayingNowOnlinePresence");
    }

    /**
     * Must be called before setupPreferences(), or the Facebook posting listener is never
     * attached.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
