package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldelix.sdk.mobileads.adengine.AdEngineClientStorage;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyConsent {

  public static final String CONSENT_CHANGED_BROADCAST_ACTION = "com.meldelix.ads.consent.changed";

  private static final String LOG_TAG = "PrivacyConsent";
  private static final String SHARED_PREFS = "zade_privacy_consent";
  public static final String VERSION_KEY = "version";
  private static final String TIMESTAMP_KEY = "timestamp";

  private static final int GDPR_USER_OPT_IN = 1;
  private static final int GDPR_USER_OPT_OUT = 0;

  /**
   * Eagerly created single instance; its fields stay unset until initialize is called.
   */
  private static final PrivacyConsent mInstance = new PrivacyConsent();

  private Context mApplicationContext;
  private SharedPreferences mPrefs;

  private final Object mWriteLock = new Object();

  private long mVersion = Status.Unknown.getValue();
  private long mTimestampMs;

  private boolean mPlayerCCPAOptOut = false;

  public enum Status {
    Unknown(-1),
    No(0),
    Yes(1);

    private final int value;

    Status(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  private PrivacyConsent() {}

  private void updatePropertiesFromStorage() {
    // A missing version reads as Unknown and a missing timestamp as 0.
    this.mVersion = this.mPrefs.getLong(VERSION_KEY, Status.Unknown.getValue());
    this.mTimestampMs = this.mPrefs.getLong(TIMESTAMP_KEY, 0);
    this.mPlayerCCPAOptOut = this.getPlayerCCPAOptOutStatusFromClientStorage(this.mApplicationContext);
  }

  /**
   * Converts model into a Map.
   * Will return null if Status.Unknown
   * @return Map 
   */
  public Map<String, Object> asMap() {
    if (this.getStatus() == Status.Unknown) {
      return null;
    }
    Map<String, Object> gdpr = new HashMap<>();
    gdpr.put(VERSION_KEY, mVersion);
    gdpr.put(TIMESTAMP_KEY, mTimestampMs);
    return gdpr;
  }

  private void broadcastChange() {
    if (mApplicationContext == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction(CONSENT_CHANGED_BROADCAST_ACTION);
    // Receivers run before this returns, on whichever thread calls it.
    LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcastSync(intent);
  }

  // -1 is unknown, 0 is opt-out, any other version counts as opt-in
  private Status getStatusFromVersion(long version_value) {
    // Only the low 32 bits are compared. For example, 4294967296 casts to 0 and reads as No.
    int version = (int)version_value;
    if (version == -1) {
      return Status.Unknown;
    }
    if (version == GDPR_USER_OPT_OUT) {
      return Status.No;
    }
    return Status.Yes;
  }

  /**
   * Check the client storage to see if the player is opted out and return true/false accordingly
   * @param context Context
   * @return true if player is opted out, false otherwise
   */
  public boolean getPlayerCCPAOptOutStatusFromClientStorage(final Context context) {
    String ccpaOptOutStr = null;

    try {
      JSONObject jsonObj = AdEngineClientStorage.getSharedStorage(context).getValuesAsJSON();
      if(jsonObj != null) {
        // A missing key throws, is caught, and leaves the string null, so the result is false.
        ccpaOptOutStr = jsonObj.getString("ccpa_is_player_opt_out");
      }
    } catch (JSONException e) {
      Log.e(LOG_TAG, "Unable to retrieve client storage.", e);
    }

    if (ccpaOptOutStr == null) {
      Log.d(LOG_TAG, "No ccpa_is_player_opt_out use default value.");
      return false;
    }

    boolean playerOptOut = false;
    try {
      // The stored value is itself JSON holding a boolean "value". If it is malformed or lacks
      // that field, the result stays false.
      playerOptOut = new JSONObject(ccpaOptOutStr).getBoolean("value");
    } catch (JSONException e) {
      Log.i(LOG_TAG, "Unable to read Player CCPA Opt Out value from AdEngineClientStorage", e);
    }
    Log.d(LOG_TAG, "Player CCPA Opt Out value is " + playerOptOut);

    return playerOptOut;
    }

  /**
   * Initializes the PrivacyConsent class; only the first call takes effect
   * @param context any context, its application context is kept
   */
  public void initialize(Context context) {
    if(mApplicationContext == null) {
      this.mApplicationContext = context.getApplicationContext();
      this.mPrefs = this.mApplicationContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
      updatePropertiesFromStorage();
    }
  }

  /**
   * Updates the consent version and timestamp and persists them to SharedPreferences.
   * An unknown version does not overwrite a known status.
   * @param version_ version number of consent
   */
  public void updateVersion(Long version_) {
    // Null is treated as Unknown. An Unknown version may still replace an Unknown status, which
    // refreshes the timestamp and broadcasts again.
    Long version = (version_ == null) ? (long) Status.Unknown.getValue() : version_;

    if (getStatusFromVersion(version) == Status.Unknown && this.getStatus() != Status.Unknown) {
      return;
    }

    // The in-memory state changes at once. The write and broadcast run later and read the fields
    // at that time, so a newer update may be the one persisted. The broadcast is sent even when
    // the version is unchanged.
    this.mVersion =  version;
    this.mTimestampMs = System.currentTimeMillis();

    ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
        @Override
        public void run() {
          // Persist changes
          SharedPreferences.Editor editor = mPrefs.edit();
          editor.putLong(VERSION_KEY, mVersion);
          editor.putLong(TIMESTAMP_KEY, mTimestampMs);
          editor.apply();
          broadcastChange();
        }
    });
  }


  /**
   * Restores consent info from a JSON object.
   * @param consent JSONObject
   */
  public void updateWithJson(JSONObject consent) {
    synchronized (mWriteLock) {
      // Without a version the JSON is ignored. Without a timestamp the JSONException is caught and
      // nothing is written.
      if (!consent.has(VERSION_KEY)) return;
      try {
        final long newVersion = consent.getLong(VERSION_KEY);
        if (getStatusFromVersion(newVersion) == Status.Unknown && this.getStatus() != Status.Unknown) {
          return;
        }

        // Captured now so the broadcast check compares against the version held at call time.
        final long originalVersion = this.mVersion;

        final long newTimestampAsLong = consent.getLong(TIMESTAMP_KEY);

        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
          @Override
          public void run() {
            // Persist changes
            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            prefsEditor.putLong(VERSION_KEY, newVersion);
            prefsEditor.putLong(TIMESTAMP_KEY, newTimestampAsLong);
            prefsEditor.apply();
            // Fields change only here, after apply has updated the in-memory prefs. getStatus
            // returns the old value until this task runs, and the CCPA flag is re-read too.
            updatePropertiesFromStorage();

            // Broadcast only when the version changed
            if (newVersion != originalVersion) {
              broadcastChange();
            }
          }
        });
      } catch (JSONException e) {
        if (AdLog.isEnabled()) {
          Log.e(LOG_TAG, "Failure parsing JSON for PrivacyConsent");
        }
      }
    }
  }

  /**
   * Returns the singleton instance of this class.
   * @return PrivacyConsent
   */
  public static PrivacyConsent getInstance() {
    return mInstance;
  }

  private boolean isConsentExplicitlyYes() {
    return PrivacyConsent.getInstance().getStatus() == Status.Yes;
  }

  /**
   * Current consent status derived from the stored version.
   * @return Status status
   */
  public Status getStatus() {
    return getStatusFromVersion(mVersion);
  }

  /**
   * Returns the timestamp in millis when this consent information was valid
   * @return long
   */
  public long getTimestampMs() {
    return mTimestampMs;
  }

  /**
   * Returns the GDPR consent version that this object represents
   * @return long
   */
  public long getVersion() {
    return mVersion;
  }

  /**
   * Returns whether or not the user has explicitly given consent, as an integer (0 = false, 1 = true)
   * @return int
   */
  public int isConsentExplicitlyYesAsInt() {
    // Unknown and No both give 0.
    return isConsentExplicitlyYes() ? 1 : 0;
  }

  /**
   * Return whether the player had opted out of sharing data
   * @return boolean - true means use opt out
   */
  public boolean isPlayerCCPAOptOut() {
    return mPlayerCCPAOptOut;
  }
}
