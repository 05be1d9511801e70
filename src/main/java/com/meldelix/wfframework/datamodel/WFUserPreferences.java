package com.meldelix.wfframework.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.jni.WFBindings;

/**
 * This class specifies getter and setter methods to get and set the user preferences for a user
 * It also defines and maintains the SharedPreferences files to store the information for user preference
 */

public class WFUserPreferences
{
  /**
   * Two separate files: clear() wipes only mSharedPreferences, so the ADM and C2DM registration
   * state kept in mMessagingServiceSharedPreferences survives it.
   */
  public final SharedPreferences mSharedPreferences;
  public final SharedPreferences mMessagingServiceSharedPreferences;
  
  /**
   * The file name comes from this class's simple name, so renaming the class switches to a new
   * file and leaves previously stored preferences behind.
   */
  public static final String USER_PREFERENCES_FILE = 
      WFUserPreferences.class.getSimpleName();
  /**
   * Changing this name likewise starts a new, empty messaging file.
   */
  public static final String MESSAGING_SERVICE_PREFERENCES_FILE = "ServiceMessagingPrefs";
  
  /**
   * Construct and initialize the fields of this instance.
   * @param context 
   */
  public WFUserPreferences(final Context context)
  {
    this.mSharedPreferences = 
       context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
    this.mMessagingServiceSharedPreferences = 
       context.getSharedPreferences(MESSAGING_SERVICE_PREFERENCES_FILE, Context.MODE_PRIVATE);
    
    // Must run after both preference files are assigned. It runs on every construction but acts
    // only while the old index key is present and the new interval key is absent.
    upgradeNotificationInterval(context);
  }
  
  /**
   * Upgrade the storage for notification interval to a newer version of user preference file
   * @param context 
   */
  private void upgradeNotificationInterval(final Context context)
  {
    // The deprecated key holds a position into R.array.notification_option_values rather than the
    // interval itself.
    final String backgroundNotificationIntervalKey = 
       NonConfigurablePreferenceKeys.BACKGROUND_NOTIFICATION_INTERVAL_INDEX;
    
    // The new key takes precedence: once it exists, the old index is ignored. The old key is never
    // removed here.
    if (!this.mSharedPreferences.contains(
        ConfigurablePreferenceKeys.BACKGROUND_NOTIFICATION_INTERVAL)
        && this.mSharedPreferences.contains(backgroundNotificationIntervalKey))
    {
      // The 0 default is never used, since contains() was checked above.
      final int index = this.mSharedPreferences.getInt(backgroundNotificationIntervalKey, 0);
      // The order of this resource array defines what each stored index means; reordering or
      // inserting entries changes the interval a migrated user gets.
      final int[] notificationIntervals = 
         context.getResources().getIntArray(R.array.notification_option_values);
      final int numNotificationIntervals = notificationIntervals.length;
      
      // Example: with a three-entry array, indexes 0 to 2 become that entry's interval (the int
      // widens to long), index 3 turns notifications off, and any other index writes nothing.
      if (index >= 0 && index < numNotificationIntervals)
      {
        // An option was stored corresponding to one of the index values
        this.setBackgroundNotificationInterval(notificationIntervals[index]);
      }
      else if (index == numNotificationIntervals)
      {
        // Last value was previously mapped to OFF
        this.setNotificationsEnabled(false);
      }
    }
  }
  
  
  /**
   * Clear the user preferences currently stored in SharedPreferences
   */
  public void clear()
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    
    editor.clear();
    
    applyOrCommit(editor);
  }
    
  
  /**
   * Get the notification Ringtone's URI
   * @return The URI of the notification sound as a String; the device default is stored and
   *         returned if none was set.
   */
  public String getNotificationRingetoneUri()
  {
    // Read with a null default so "never set" can be told apart from a stored URI.
    String ringtoneUri = this.mSharedPreferences.getString(
        ConfigurablePreferenceKeys.NOTIFICATION_RINGTONE_URI, null);
    
    // This getter writes: the first call persists the device default so later reads find a stored
    // value. Settings.System.DEFAULT_NOTIFICATION_URI refers to whatever sound is the system
    // default, not one fixed sound.
    if (ringtoneUri == null)
    {
      // Update the preference with the default one for the device
      ringtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
      this.setNotificationRingtoneUri(ringtoneUri);
    }
    
    return ringtoneUri;
  }
  
  /**
   * Return amount of time since the stored install time
   * @return milliseconds since install, or 0 if no install time is stored
   */
  public long getTimeSinceInstall()
  {
    final long currentTime = System.currentTimeMillis();
    // Defaulting to the current time makes the result 0 when no install time is stored. The result
    // is negative if the system clock was set back after the install time was recorded.
    long installTime = this.mSharedPreferences.getLong(NonConfigurablePreferenceKeys.INSTALL_TIME, currentTime);
    return currentTime - installTime;
  }
  
  /**
   * Mark install time as needed.
   * Add this marker to old installations that don't have install time tagged
   */
  public void markInstallTimeAsNeeded()
  {
    // Writes only when absent, so an existing install time is never overwritten; where none
    // exists, the recorded time is when this first runs, not the real install.
    if(!this.mSharedPreferences.contains(NonConfigurablePreferenceKeys.INSTALL_TIME))
    {
      final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
      editor.putLong(NonConfigurablePreferenceKeys.INSTALL_TIME, System.currentTimeMillis());
      applyOrCommit(editor);
    }
  }

  /**
   * Messaging registration state lives in the messaging service file, not the user file, so
   * clear() does not reset it.
   */
  public void setADMRegistrationFailedAttempts(int amount)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    editor.putInt(NonConfigurablePreferenceKeys.ADM_REGISTRATION_FAILED_ATTEMPTS, amount);
    applyOrCommit(editor);
  }

  public void setADMRegistrationId(final String registrationId)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    editor.putString(NonConfigurablePreferenceKeys.ADM_REGISTRATION_ID, registrationId);
    applyOrCommit(editor);
  }
  
  /**
   * Stored as given; getADMRegistrationNextAttemptTime returns 0 when nothing was stored.
   */
  public void setADMRegistrationNextAttemptTime(long ms)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    editor.putLong(NonConfigurablePreferenceKeys.ADM_REGISTRATION_NEXT_ATTEMPT_TIME, ms);
    applyOrCommit(editor);
  }
  
  /**
   * Update the value of the BACKGROUND_NOTIFICATION_INTERVAL preference
   * @param interval The value to set (in milliseconds)
   */
  public void setBackgroundNotificationInterval(final long interval)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    // Stored as a decimal string, not a long: getBackgroundNotificationInterval reads it with
    // getString and Long.parseLong, and a long stored under this key would make getString throw
    // ClassCastException.
    final String strValue =  String.valueOf(interval);
    editor.putString(ConfigurablePreferenceKeys.BACKGROUND_NOTIFICATION_INTERVAL, strValue);
    applyOrCommit(editor);
  }

  /**
   * Update the value of the C2DM registration to the amount of times we tried and failed.
   * @param amount how many times a connection was attempted and failed
   */
  public void setC2dmRegistrationFailedAttempts(final int amount)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    // Kept in the messaging service file alongside the ADM values, so clear() leaves it in place.
    editor.putInt(NonConfigurablePreferenceKeys.C2DM_REGISTRATION_FAILED_ATTEMPTS, amount);
    applyOrCommit(editor);
  }

  /**
   * @param registrationId the C2DM registration ID
   */
  public void setC2dmRegistrationId(final String registrationId)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    editor.putString(NonConfigurablePreferenceKeys.C2DM_REGISTRATION_ID, registrationId);
    applyOrCommit(editor);
  }

  /**
   * Set when the application should try again.  Counterpart of setC2dmRegistrationFailedAttempts
   * @param ms the C2DM instance's next attempt time
   */
  public void setC2dmRegistrationNextAttemptTime(final long ms)
  {
    final SharedPreferences.Editor editor = this.mMessagingServiceSharedPreferences.edit();
    editor.putLong(NonConfigurablePreferenceKeys.C2DM_REGISTRATION_NEXT_ATTEMPT_TIME, ms);
    applyOrCommit(editor);
  }
  
  /**
   * Sets feature flag for Facebook Cards of Social to surface in game
   * @param setting True if enabled; false otherwise
   */
  public void setFacebookCOGSPostingEnable(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.FB_COGS_POSTING, setting);
    applyOrCommit(editor);
  }

  /**
   * Sets whether the user's first-time sync with host was completed or not.
   * @param setting The value to set
   */
  public void setFirstTimeSyncCompleted(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.FIRST_TIME_SYNC_COMPLETED, setting);
    applyOrCommit(editor);
  }
  
  /**
   * Set whether the first time nudge FTUE has been seen
   * @param setting The value to set
   */
  public void setFirstTimeToSeeNudgeFtue(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.FIRST_TIME_TO_SEE_NUDGE_FTUE, setting);
    applyOrCommit(editor);
  }

  /**
   * Set whether the user's first time user experience flow was completed or not.
   * @param setting The value to set
   */
  public void setFirstTimeUserExperienceCompleted(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.FIRST_TIME_USER_EXPERIENCE_COMPLETED, setting);
    applyOrCommit(editor);
  }

  /**
   * Sets whether the user's first time user experience flow was completed. Uses commit instead of apply,
   * which writes synchronously and so may block the calling thread.
   * @param setting The value to set
   */
  public void setFirstTimeUserExperienceCompletedAndCommit(boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.FIRST_TIME_USER_EXPERIENCE_COMPLETED, setting);
    // Unlike applyOrCommit, the value is on disk when this returns; the boolean result of commit()
    // is not checked.
    editor.commit();
  }

  /**
   * Sets whether the user's fresh install was completed or not.
   * @param setting The value to set
   */
  public void setFreshInstallCompleted(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.FRESH_INSTALL_COMPLETED, setting);
    applyOrCommit(editor);
  }

  /**
   * Sets feature flag for Lapser Badging Push Notifications
   * @param setting True if enabled; false otherwise
   */
  public void setLapserBadgingEnable(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.LAPSER_BADGING_PN, setting);
    applyOrCommit(editor);
  }

  /**
   * Updates the last time a GWF rename notification was shown successfully. 
   * @param notificationClickTime
   */
  public void setLastShownGWFRenameNotificationTime(final long notificationClickTime)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putLong(
       NonConfigurablePreferenceKeys.LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME, notificationClickTime);
    applyOrCommit(editor);
  }

  /**
   * Updates the MUSIC_ENABLED preference
   * @param enabled
   */
  public void setMusicEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.MUSIC_ENABLED, enabled);
    applyOrCommit(editor);
    
    // Update the game if the native side is loaded
    WFBindings.setMusicEnabled(enabled);
  }

  /**
   * Updates the MUSIC_VOLUME preference
   * @param musicVolume An int value from 0 to 100 inclusive
   */
  public void setMusicVolume(final int musicVolume)
  {
    // No range check: values outside 0 to 100 are stored as given.
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putInt(ConfigurablePreferenceKeys.MUSIC_VOLUME, musicVolume);
    applyOrCommit(editor);
  }

  /**
   * Sets the notification ringtone to the String value of the Uri
   * @param uri 
   */
  public void setNotificationRingtoneUri(final String uri)
  {
    // Android treats putString with null as removing the key, so the next
    // getNotificationRingetoneUri call stores the device default again.
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(ConfigurablePreferenceKeys.NOTIFICATION_RINGTONE_URI, uri);
    applyOrCommit(editor);
  }

  /**
   * Set whether vibration is enabled for notifications
   * @param vibrate The value to set
   */
  public void setNotificationVibrationEnabled(final boolean vibrate)
  {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.NOTIFICATION_VIBRATION_ENABLED, vibrate);
    applyOrCommit(editor);
  }

  /**
   * Set whether notifications are enabled or not.
   */
  public void setNotificationsEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.NOTIFICATIONS_ENABLED, enabled);
    applyOrCommit(editor);
  }

  /**
   * Set the Performance optimization flag
   * @param enabled The value to set
   */
  public void setPerformanceOptimizationEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.PERFORMANCE_OPTIMIZATION_ENABLED, enabled);
    applyOrCommit(editor);
  }

  /**
   * Updates the SOUND_EFFECTS_VOLUME preference
   * @param soundsVolume An int value from 0 to 100 inclusive
   */
  public void setSoundEffectsVolume(final int soundsVolume)
  {
    // As with music volume, values outside 0 to 100 are not clamped.
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putInt(ConfigurablePreferenceKeys.SOUND_EFFECTS_VOLUME, soundsVolume);
    applyOrCommit(editor);
  }

  /**
   * Updates the SOUNDS_ENABLED preference
   * @param enabled
   */
  public void setSoundsEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.SOUNDS_ENABLED, enabled);
    applyOrCommit(editor);
    
    // Update the game if the native side is loaded
    WFBindings.setSoundEnabled(enabled);
  }

  /**
   * Sets suggested friends in invite friends screen to be turned on/off
   * @param enabled True if enabled; false otherwise
   */
  public void setSuggestedFriendsEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.SUGGESTED_FRIENDS_ENABLED, enabled);
    applyOrCommit(editor);
  }

  /**
   * Updates the TUTORIAL_ENABLED preference
   * @param enabled
   */
  public void setTutorialEnabled(final boolean enabled)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.TUTORIAL_ENABLED, enabled);
    applyOrCommit(editor);
  }

  /**
   * Sets whether the user was reported as a pirate or not.
   * @param setting The value to set
   */
  public void setUserReportedAsPirate(final boolean setting)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putBoolean(NonConfigurablePreferenceKeys.USER_REPORTED_AS_PIRATE, setting);
    applyOrCommit(editor);
  }

  /**
   * Sets the session cookie
   * @param userSessionCookie The value to set
   */
  public void setUserSessionCookie(final String userSessionCookie)
  {
    final SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    editor.putString(NonConfigurablePreferenceKeys.SESSION_COOKIE, userSessionCookie);

    // Commit instead of apply so the value is written before this method returns
    editor.commit();
  }

  /**
   * Set whether vibration is enabled for the application
   * @param vibrate The value to set
   */
  public void setVibrationEnabled(final boolean vibrate)
  {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(ConfigurablePreferenceKeys.VIBRATION_ENABLED, vibrate);
    applyOrCommit(editor);
  }

  /**
   * @return Whether the user is allowed to post a Cards of Social card from the game to
   *         Facebook. This value is used to decide whether or not a "share" action
   *         surfaces in game. Currently always false.
   */
  public boolean shouldFacebookCOGSPostingSurface()
  {
    // Ignores the stored FB_COGS_POSTING flag; isFacebookCOGSPostingEnabled is what reads it.
    return false;
  }

  /**
   * Apply the modifications made to an editor via {@link SharedPreferencesCompat}.
   * @param editor The editor on which to apply changes
   */
  public static void applyOrCommit(final SharedPreferences.Editor editor)
  {
    // Every setter except the two that call commit() directly goes through here, so the write mode
    // for them is decided in one place.
    SharedPreferencesCompat.apply(editor);
  }

  /**
   * @return Whether notifications are enabled or not
   */
  public boolean areNotificationsEnabled()
  {
    // Notifications count as enabled until explicitly turned off, including after clear().
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.NOTIFICATIONS_ENABLED, true);
  }

  /**
   * @return the number of times the application failed to register with ADM
   */   
  public int getADMRegistrationFailedAttempts()
  {
    return this.mMessagingServiceSharedPreferences.getInt(
       NonConfigurablePreferenceKeys.ADM_REGISTRATION_FAILED_ATTEMPTS, 0);
  }

  /**
   * @return the ADM registration ID
   */
  public String getADMRegistrationId()
  {
    // null when no ID has been stored.
    return this.mMessagingServiceSharedPreferences.getString(
       NonConfigurablePreferenceKeys.ADM_REGISTRATION_ID, null);
  }
  
  /**
   * @return time the next attempt should occur
   */
  public long getADMRegistrationNextAttemptTime()
  {
    // 0 when no attempt time has been stored.
    return this.mMessagingServiceSharedPreferences.getLong(
            NonConfigurablePreferenceKeys.ADM_REGISTRATION_NEXT_ATTEMPT_TIME, 0);
  }

  /**
   * Checks the value of the BACKGROUND_NOTIFICATION_INTERVAL preference and converts it to an
   * integer of milliseconds
   * @return integer for the BACKGROUND_NOTIFICATION_INTERVAL preference
   */
  public long getBackgroundNotificationInterval()
  {
    // The default "300000" is 300,000 ms, i.e. 5 minutes. A stored value that is not a decimal
    // long makes Long.parseLong throw NumberFormatException.
    return Long.parseLong(this.mSharedPreferences.getString(
        ConfigurablePreferenceKeys.BACKGROUND_NOTIFICATION_INTERVAL, "300000"));
  }

  /**
   * @return the number of times the application failed to connect to C2DM
   */
  public int getC2dmRegistrationFailedAttempts()
  {
    return this.mMessagingServiceSharedPreferences.getInt(
       NonConfigurablePreferenceKeys.C2DM_REGISTRATION_FAILED_ATTEMPTS, 0);
  }

  /**
   * @return the registration ID for C2DM
   */
  public String getC2dmRegistrationId()
  {
    return this.mMessagingServiceSharedPreferences.getString(
       NonConfigurablePreferenceKeys.C2DM_REGISTRATION_ID, null);
  }
  
  /**
   * @return time the next attempt should occur
   */
  public long getC2dmRegistrationNextAttemptTime() 
  {
    return this.mMessagingServiceSharedPreferences.getLong(
       NonConfigurablePreferenceKeys.C2DM_REGISTRATION_NEXT_ATTEMPT_TIME, 0);
  }

  /**
   * Return the last time a GWF rename notification was shown successfully.
   */
  public long getLastShownGWFRenameNotificationTime()
  {
    return this.mSharedPreferences.getLong(
       NonConfigurablePreferenceKeys.LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME, 0);
  }

  /**
   * @return An int value from 0 to 100 representing the MUSIC_VOLUME preference
   */
  public int getMusicVolume()
  {
    // 100 (full volume) when never set, including after clear().
    return this.mSharedPreferences.getInt(ConfigurablePreferenceKeys.MUSIC_VOLUME, 100);
  }

  /**
   * @return An int value from 0 to 100 representing the SOUND_EFFECTS_VOLUME preference
   */
  public int getSoundEffectsVolume()
  {
    return this.mSharedPreferences.getInt(ConfigurablePreferenceKeys.SOUND_EFFECTS_VOLUME, 100);
  }

  /**
   * @return a String object that represents the session cookie for a user.
   */
  public String getUserSessionCookie()
  {
    // null when no cookie is stored, for example after clear().
    return this.mSharedPreferences.getString(NonConfigurablePreferenceKeys.SESSION_COOKIE, null);
  }

  /**
   * @return Whether the Facebook Cards of Social is enabled for surface or not
   */
  public boolean isFacebookCOGSPostingEnabled()
  {
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.FB_COGS_POSTING, false);
  }

  /**
   * Checks whether the user's first-time sync with host is completed or not.
   * @return True if the user's first-time sync with host completed. False otherwise.
   */
  public boolean isFirstTimeSyncCompleted()
  {
    return this.mSharedPreferences.getBoolean(
                        NonConfigurablePreferenceKeys.FIRST_TIME_SYNC_COMPLETED, false);
  }

  /**
   * Returns whether the nudge FTUE has been seen or not
   * @return True if the nudge FTUE has been seen. False otherwise.
   */
  public boolean isFirstTimeToSeeNudgeFtue()
  {
    // Returns true when the key was never written; only an explicit
    // setFirstTimeToSeeNudgeFtue(false) makes it false.
    return this.mSharedPreferences.getBoolean(
        NonConfigurablePreferenceKeys.FIRST_TIME_TO_SEE_NUDGE_FTUE, true);
  }

  /**
   * Returns whether the user's first time user experience flow is completed or not.
   * @return True if the first time user experience completed. False otherwise.
   */
  public boolean isFirstTimeUserExperienceCompleted()
  {
    return this.mSharedPreferences.getBoolean(
                        NonConfigurablePreferenceKeys.FIRST_TIME_USER_EXPERIENCE_COMPLETED, false);
  }

  /**
   * Checks whether the user's fresh install was completed or not.
   * @return True if the user's fresh install was complete. False otherwise.
   */
  public boolean isFreshInstallCompleted()
  {
    return this.mSharedPreferences.getBoolean(
                        NonConfigurablePreferenceKeys.FRESH_INSTALL_COMPLETED, false);
  }

  /**
   * Checks to see if enabled for Lapser Badging Push Notifications
   * @return True if enabled; false otherwise
   */
  public boolean isLapserBadgingEnabled()
  {
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.LAPSER_BADGING_PN, false);
  }

  /**
   * @return The value of the MUSIC_ENABLED preference
   */
  public boolean isMusicEnabled()
  {
    // Defaults to on until the user turns music off.
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.MUSIC_ENABLED, true);
  }

  /**
   * @return Whether vibration is enabled for notifications
   */
  public boolean isNotificationVibrationEnabled()
  {
    return this.mSharedPreferences.getBoolean(
        ConfigurablePreferenceKeys.NOTIFICATION_VIBRATION_ENABLED, true);
  }

  /**
   * @return Whether Performance optimization is enabled by the user
   */
  public boolean isPerformanceOptimizationEnabled()
  {
    return this.mSharedPreferences.getBoolean(
       ConfigurablePreferenceKeys.PERFORMANCE_OPTIMIZATION_ENABLED, true);
  }

  /**
   * @return The value of the SOUNDS_ENABLED preference
   */
  public boolean isSoundsEnabled()
  {
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.SOUNDS_ENABLED, true);
  }

  /**
   * @return True if suggested friends should be displayed; false otherwise
   */
  public boolean isSuggestedFriendsEnabled()
  {
    return this.mSharedPreferences.getBoolean(
       ConfigurablePreferenceKeys.SUGGESTED_FRIENDS_ENABLED, true);
  }

  /**
   * @return The value of the TUTORIAL_ENABLED preference
   */
  public boolean isTutorialEnabled()
  {
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.TUTORIAL_ENABLED, true);
  }

  /**
   * @return Whether vibration is enabled for the application
   */
  public boolean isVibrationEnabled()
  {
    return this.mSharedPreferences.getBoolean(ConfigurablePreferenceKeys.VIBRATION_ENABLED, true);
  }

  /**
   * Returns whether the user has been reported as a pirate or not.
   * @return If user is reported as a pirate. False otherwise.
   */
  public boolean wasUserReportedAsPirate()
  {
    return this.mSharedPreferences.getBoolean(NonConfigurablePreferenceKeys.USER_REPORTED_AS_PIRATE,
                        false);
  }

  /**
   * This interface defines a contract of all the preference keys which the user can configure
   * in the Options/Setting UI
   */
  public interface ConfigurablePreferenceKeys
  {
    /**
     * These strings are the stored key names; changing one orphans values already saved under the
     * old name.
     */
    String BACKGROUND_NOTIFICATION_INTERVAL = "BackgroundNotificationInterval";
    /** List of users that are blocked */
    String BLOCKED_USERS = "BlockedUsers";
    /** Facebook Cards of Social */
    String FB_COGS_POSTING = "FacebookCOGSPosting";
    /** Lapser badging push notifications */
    String LAPSER_BADGING_PN = "LapserBadgingPN";
    String MUSIC_ENABLED = "MusicEnabled";
    String MUSIC_VOLUME = "MusicVolume";
    String NOTIFICATIONS_ENABLED = "NotificationsEnabled";
    String NOTIFICATION_RINGTONE_URI = "NotificationRingtoneUri";
    String NOTIFICATION_VIBRATION_ENABLED = "NotificationVibrationEnabled";
    String OPTIONS_CATEGORY = "OptionsCategory";
    String OPTIONS_PREFERENCE_SCREEN = "OptionsPreferenceScreen";
    String PERFORMANCE_OPTIMIZATION_ENABLED = "PerformanceOptimizationEnabled";
    String PLAYING_NOW_ONLINE_PRESENCE = "PlayingNowOnlinePresence";
    String SOUND_EFFECTS_VOLUME = "SoundEffectsVolume";
    String SOUNDS_ENABLED = "SoundsEnabled";
    String SUGGESTED_FRIENDS_ENABLED = "SuggestedFriendsEnabled";
    String TUTORIAL_ENABLED = "TutorialEnabled";
    String VIBRATION_ENABLED = "VibrationEnabled";
  }
  
  /**
   * This interface defines a contract of all the preference keys which the user cannot configure
   * in the Options/Setting UI.
   */
  public interface NonConfigurablePreferenceKeys
  {
    /**
     * As above, these string values are what is on disk, so changing one loses the stored value.
     */
    String ADM_REGISTRATION_FAILED_ATTEMPTS = "AdmRegistrationFailedAttempts";
    String ADM_REGISTRATION_ID = "AdmRegistrationId";
    String ADM_REGISTRATION_NEXT_ATTEMPT_TIME = "AdmRegistrationNextAttemptTime";
    /**
     * Read only by upgradeNotificationInterval to migrate old values; nothing here writes it.
     */
    @Deprecated
    String BACKGROUND_NOTIFICATION_INTERVAL_INDEX = "BackgroundNotificationIntervalIndex";
    String C2DM_REGISTRATION_FAILED_ATTEMPTS = "C2dmRegistrationFailedAttempts";
    String C2DM_REGISTRATION_ID = "C2dmRegistrationId2";
    String C2DM_REGISTRATION_NEXT_ATTEMPT_TIME = "C2dmRegistrationNextAttemptTime";
    String FIRST_TIME_SYNC_COMPLETED = "FirstTimeSyncCompleted";
    String FIRST_TIME_TO_SEE_NUDGE_FTUE = "FirstTimeToSeeNudgeFtue";
    String FIRST_TIME_USER_EXPERIENCE_COMPLETED = "FirstTimeUserExperienceCompleted";
    String FRESH_INSTALL_COMPLETED = "FreshInstallCompleted";
    String INSTALL_TIME = "InstallTime";
    /** Last time a GWF rename notification was shown. */
    String LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME = "LastShownGWFRenameNotificationTime";
    String SESSION_COOKIE = "UserSessionCookie";
    String USER_REPORTED_AS_PIRATE = "URAP";
  }
}
