/*
 * Wires up the options preference screen. It points the screen at the shared user-preferences
 * file, inflates the options layout, and then attaches listeners and summaries to each preference
 * it finds by key. The small listener classes call back into its protected methods to apply volume
 * changes and refresh summaries. Preferences that app or user flags turn off are removed from the
 * options category. initPreferences must run before setupPreferences, and the activity should be
 * set first, since the Facebook posting listener is attached only when an activity is present.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.common.SeekBarPreference;

public class OptionsPresenter {
    protected final Context context;
    protected Activity activity;
    protected final PreferenceScreenHost screen;
    /**
     * Set by initPreferences; setupPreferences refuses to run while it is false.
     */
    private boolean initialized = false;

	public OptionsPresenter(Context context, PreferenceScreenHost screen) {
        // The application context is kept, so this field does not hold on to a caller's activity;
        // the activity, when needed, comes from setActivity.
        this.context = context.getApplicationContext();
		this.screen = screen;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

    /**
     * Must run before setupPreferences so that the preferences read and write the shared
     * user-preferences file instead of the default one.
     */
    public void initPreferences() {
        screen.getPreferenceManager().setSharedPreferencesName(
            WFUserPreferences.USER_PREFERENCES_FILE);

        initialized = true;
    }

    public int getTitleResource() {
        return LayoutResources.options;
    }

	public void setupPreferences() {
        if (!initialized) {
            throw new IllegalStateException("You must initialize the"
                + " model before the UI.");
        }

		// Inflating adds the options preferences to the host; binding can only find them
		// afterwards.
		screen.addPreferencesFromResource(
            OptionsPreferenceResources.options_preferences);

		bindPreferences();
	}

	protected void bindPreferences() {
		SeekBarPreference sounds = (SeekBarPreference) screen.findPreference(
            "SoundEffectsVolume");

		// Each preference is looked up by key and configured only when present, so a layout that
		// omits one just skips that block.
		if (sounds != null) {
            sounds.setContainerBackground(
                DrawableResources.menupanel_list_item_first_tab_left);

			sounds.setOnPreferenceChangeListener(
                new SoundVolumeChangeListener(this));
		}

		SeekBarPreference music = (SeekBarPreference) screen.findPreference(
            "MusicVolume");

		if (music != null) {
            music.setContainerBackground(DrawableResources.menupanel_list_item_middle);

			music.setOnPreferenceChangeListener(
                new MusicVolumeChangeListener(this));
		}

        CheckBoxPreference notifications = (CheckBoxPreference) screen
            .findPreference("NotificationsEnabled");

        if (notifications != null) {
            notifications.setOnPreferenceClickListener(
                new NotificationsClickListener(this, notifications));
        }

        Preference interval = screen.findPreference(
            "BackgroundNotificationInterval");

        if (interval != null) {
            interval.setOnPreferenceChangeListener(
                new NotificationIntervalChangeListener(this, interval));

            // The stored interval is a long, converted to a String because updateIntervalSummary
            // takes the same String form the change listener receives.
            updateIntervalSummary(interval,
                Long.toString(ManagerLocator.getUserManager().getPreferences()
                    .getBackgroundNotificationInterval()));
        }

        Preference ringtone = screen.findPreference(
            "NotificationRingtoneUri");

        if (ringtone != null) {
            ringtone.setOnPreferenceChangeListener(
                new RingtoneChangeListener(this, ringtone));

            ringtone.setOnPreferenceClickListener(
                new RingtoneClickListener(this));

            updateRingtoneSummary(ringtone,
                ManagerLocator.getUserManager().getPreferences()
                    .getNotificationRingetoneUri());
        }

        CheckBoxPreference vibrate = (CheckBoxPreference) screen
            .findPreference("NotificationVibrationEnabled");

        if (vibrate != null) {
            vibrate.setOnPreferenceClickListener(
                new VibrationClickListener(this, vibrate));
        }

        CheckBoxPreference fbPosting = (CheckBoxPreference) screen
            .findPreference("FacebookCOGSPosting");

        if (fbPosting != null) {
            // When the Facebook posting entry should not surface, it is removed from the options
            // category and no listener is attached.
            if (!ManagerLocator.getUserManager().getPreferences()
                    .shouldFacebookCOGSPostingSurface()) {

                PreferenceScreen options = (PreferenceScreen) screen
                    .findPreference("OptionsPreferenceScreen");

                if (options != null) {
                    PreferenceCategory category =
                        (PreferenceCategory) options.findPreference(
                            "OptionsCategory");

                    if (category != null) {
                        category.removePreference(fbPosting);
                    }
                }
            }
            else if (activity != null) {
                fbPosting.setOnPreferenceChangeListener(
                    new FacebookPostingChangeListener(this, fbPosting));
            }
        }

        CheckBoxPreference playingNow = (CheckBoxPreference) screen
            .findPreference("PlayingNowOnlinePresence");

        if (playingNow != null) {
			if  (WFApplication.getInstance().isPlayingNowEnabled()) {
				playingNow.setOnPreferenceClickListener(
					new PlayingNowClickListener2(this, playingNow));

				// The box shows the inverse of the user's playing_now_opt_out value; a missing
				// value parses as false, so the box starts checked.
				playingNow.setChecked(!Boolean.parseBoolean(ManagerLocator
					.getUserCenter().getCurrentUser().getExtendedData()
						.get("playing_now_opt_out")));
			}
			else {
				hidePlayingNowPreference();
			}
        }

        Preference blocked = screen.findPreference(
            "BlockedUsers");

        // The blocked-users entry stays only when it exists and isBlockedUsersEnabled() returns true. Otherwise
        // it is removed.
        if (blocked != null && !WFApplication.getInstance().isBlockedUsersEnabled()) {
            removePreference("OptionsCategory",
                "BlockedUsers");
        }
        else if (blocked != null) {
            blocked.setOnPreferenceClickListener(
                new BlockedUsersClickListener(this));
        }
	}

	protected void hidePlayingNowPreference() {
		removePreference("OptionsCategory",
			"PlayingNowOnlinePresence");
	}

    /**
     * Looks up the category inside the screen keyed OptionsPreferenceScreen and removes the
     * preference found by key; if either container is missing, nothing happens.
     */
    protected void removePreference(String categoryKey, String preferenceKey) {
        PreferenceScreen options = (PreferenceScreen) screen
            .findPreference("OptionsPreferenceScreen");

        if (options != null) {
            PreferenceCategory category =
                (PreferenceCategory) options.findPreference(categoryKey);

            if (category != null) {
                category.removePreference(screen.findPreference(preferenceKey));
            }
        }
    }

	protected void onSoundVolumeChanged(Preference preference,
			int newValue) {

        // The slider value is treated as a percentage: 75 becomes 0.75f for the sound manager.
        ServiceLocator.getSoundManager().setSoundVolume(newValue / 100f);
	}

	protected void onMusicVolumeChanged(Preference preference, int newValue) {
		// Same percentage scaling as the sound effects volume.
		ServiceLocator.getSoundManager().setMusicVolume(newValue / 100f);
	}

    /**
     * Shows how often background notifications are checked. When C2dmSupport reports support, the
     * entry is disabled and described as instant; otherwise the millisecond value is shown in
     * whole hours from one hour up and in whole minutes below that.
     */
    protected void updateIntervalSummary(Preference preference,
            String newValue) {

        long value = Long.parseLong(newValue);

        if (C2dmSupport.isC2dmSupported(context)) {
            preference.setEnabled(false);

            preference.setSummary(StringIds
                .options_list_item_notification_interval_description_instantly);
        }
        else {
            preference.setEnabled(true);

            int unit;
            String unitFormat;

            // Example: 5400000 ms is at least 3600000, so unit is 1 and the hours plural form is
            // used; 900000 ms gives 15 minutes. Integer division drops any remainder.
            if (value >= 60 * 60 * 1000) {
                unit = (int) (value / (60 * 60 * 1000));

                unitFormat = context.getResources().getQuantityString(
                    TimeUnitResources.hours, unit);
            }
            else {
                unit = (int) (value/ (60 * 1000));

                unitFormat = context.getResources().getQuantityString(
                    TimeUnitResources.minutes, unit);
            }

            // The unit count and its pluralized word fill the two format arguments of the
            // frequently description string.
            preference.setSummary(
                context.getString(StringIds
                    .options_list_item_notification_interval_description_frequently,
                    String.valueOf(unit), unitFormat));
        }
    }

    /**
     * The summary is the silent string for an empty or null value, the unknown string when no
     * ringtone resolves from the URI, and otherwise the ringtone's own title.
     */
    protected void updateRingtoneSummary(Preference preference,
            String newValue) {

        String title;

        if (TextUtils.isEmpty(newValue)) {
            title = context.getString(
                StringIds.options_list_item_notification_ringtone_silent);
        }
        else {
            Uri uri = Uri.parse(newValue);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);

            if (ringtone == null) {
                title = context.getString(StringIds
                    .options_list_item_notification_ringtone_unknown);
            }
            else {
                title = ringtone.getTitle(context);
            }
        }

        preference.setSummary(title);
    }
}
