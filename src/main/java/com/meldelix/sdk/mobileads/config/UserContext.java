/*
 * Collects per-user targeting key/value pairs into one AdTargetingParameters instance, with a
 * setter for each known key. A non-null argument adds the value under its key, and null removes
 * the key. Every add goes through addCustomTargetingParameter, which logs the call but hides the
 * values of token and auth keys. setPlayerId is the only setter that also records a separate
 * player id and posts to the LiveData notifier.
 */
package com.meldelix.sdk.mobileads.config;

import androidx.lifecycle.MutableLiveData;

import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.AdTargetingValue;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.List;

public class UserContext {
    /**
     * Key strings for the targeting parameters. Values stored under the alternateUserToken. prefix
     * or under user.authInfo are redacted in the logs.
     */
    public interface TargetingParameters {
        String FacebookId = "alternateUserId.facebookId";
        String GwfId = "alternateUserId.gwfId";
        String ZLiveId = "alternateUserId.zLiveId";
        String PlayerId = "alternateUserId.playerId";
        String AppNetworkUserId = "alternateUserId.appNetworkUserId";

        String FacebookToken = "alternateUserToken.facebookToken";
        String GwfToken = "alternateUserToken.gwfToken";
        String ZLiveToken = "alternateUserToken.zliveToken";

        String UserAuthInfo = "user.authInfo";
        String TargetingOptionalFeatures = "appClient.optionalFeatures";
        String TargetingRewardEnabled = "appClient.rewardEnabled";
    }

    private static final String mLOG_TAG = "UserContext";

    /**
     * Mirrors the PlayerId parameter; only setPlayerId writes it.
     */
    private String alternatePlayerId = null;
    private final AdTargetingParameters mActiveParams = new AdTargetingParameters();
    /**
     * Carries no data of its own; observers treat each post as a change signal.
     */
    private MutableLiveData<String> mLiveData = new MutableLiveData<>();

    /**
     * user.authInfo is matched exactly and token keys by prefix, so a custom key such as
     * alternateUserToken.other is also redacted. A null key skips the check and is passed on
     * unchanged.
     */
    public void addCustomTargetingParameter(String key, AdTargetingValue value) {
        // token and auth values are kept out of the log
        boolean secret =
                key != null
                        && (key.startsWith("alternateUserToken.")
                                || key.equals(TargetingParameters.UserAuthInfo));
        AdLog.d(
                mLOG_TAG,
                "addCustomTargetingParameter called with key: "
                        + key
                        + "and value: "
                        + (secret ? "[redacted]" : value));
        mActiveParams.add(key, value);
    }

    public void removeCustomTargetingParameter(String key) {
        AdLog.d(mLOG_TAG, "removeCustomTargetingParameter called with key: " + key);
        mActiveParams.remove(key);
    }

    /**
     * Clears only the parameters; alternatePlayerId and the notifier are left as they are.
     */
    public void removeAllCustomTargetingParameters() {
        mActiveParams.removeAll();
    }

    public void setAppNetworkUserId(String appNetworkUserId) {
        AdLog.d(mLOG_TAG, "setAppNetworkUserId called with appNetworkUserId: " + appNetworkUserId);
        if (appNetworkUserId != null) {
            addCustomTargetingParameter(
                    TargetingParameters.AppNetworkUserId, new AdTargetingValue(appNetworkUserId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.AppNetworkUserId);
        }
    }

    public void setFacebookId(String facebookId) {
        AdLog.d(mLOG_TAG, "setFacebookId called with facebookId: " + facebookId);
        if (facebookId != null) {
            addCustomTargetingParameter(
                    TargetingParameters.FacebookId, new AdTargetingValue(facebookId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.FacebookId);
        }
    }

    public void setFacebookToken(String facebookToken) {
        // Logs only whether a token was given, as [redacted] or null. addCustomTargetingParameter
        // hides the value again when it is stored.
        AdLog.d(
                mLOG_TAG,
                "setFacebookToken called with facebookToken: "
                        + (facebookToken != null ? "[redacted]" : null));
        if (facebookToken != null) {
            addCustomTargetingParameter(
                    TargetingParameters.FacebookToken, new AdTargetingValue(facebookToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.FacebookToken);
        }
    }

    public void setGwfId(String gwfId) {
        AdLog.d(mLOG_TAG, "setGwfId called with gwfId: " + gwfId);
        if (gwfId != null) {
            addCustomTargetingParameter(TargetingParameters.GwfId, new AdTargetingValue(gwfId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.GwfId);
        }
    }

    public void setGwfToken(String gwfToken) {
        AdLog.d(
                mLOG_TAG,
                "setGWFToken called with gwfToken: " + (gwfToken != null ? "[redacted]" : null));
        if (gwfToken != null) {
            addCustomTargetingParameter(TargetingParameters.GwfToken, new AdTargetingValue(gwfToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.GwfToken);
        }
    }

    public void setOptionalFeatures(List<String> optionalFeatures) {
        AdLog.d(
                mLOG_TAG, "setOptionalFeatures called with optionalFeatures: " + optionalFeatures);
        if (optionalFeatures != null) {
            addCustomTargetingParameter(
                    TargetingParameters.TargetingOptionalFeatures,
                    new AdTargetingValue(optionalFeatures));
        } else {
            removeCustomTargetingParameter(TargetingParameters.TargetingOptionalFeatures);
        }
    }

    public void setPlayerId(String playerId) {
        AdLog.d(mLOG_TAG, "setPlayerId called with playerId: " + playerId);
        if (playerId != null) {
            // Set before the parameter update and the notification, so observers that read
            // getAlternatePlayerId see the new value.
            alternatePlayerId = playerId;
            addCustomTargetingParameter(
                    TargetingParameters.PlayerId, new AdTargetingValue(playerId));
        } else {
            alternatePlayerId = null;
            removeCustomTargetingParameter(TargetingParameters.PlayerId);
        }
        // Runs for both set and clear. postValue delivers on the main thread, so observers are
        // called later, not during this call.
        notifyObservers();
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        AdLog.d(
                mLOG_TAG, "setTargetingRewardEnabled called with targetingRewardEnabled: " + rewardEnabled);
        // false removes the key instead of storing false, so the parameter is present only while
        // rewards are enabled.
        if (rewardEnabled) {
            addCustomTargetingParameter(
                    TargetingParameters.TargetingRewardEnabled, new AdTargetingValue(rewardEnabled));
        } else {
            removeCustomTargetingParameter(TargetingParameters.TargetingRewardEnabled);
        }
    }

    public void setUserAuthInfo(String snId, String snZid, String snAuthToken) {
        AdLog.d(
                mLOG_TAG,
                "setUserAuthInfo called with snId: "
                        + snId
                        + ", snZid: "
                        + snZid
                        + ", snAuthToken: "
                        + (snAuthToken != null ? "[redacted]" : null));
        // All three parts are required; for example, ("1", "2", "t") is stored as "1:2:t". If any
        // part is null, an earlier value is removed.
        if (snId != null && snZid != null && snAuthToken != null) {
            String authtoken = snId + ":" + snZid + ":" + snAuthToken;
            addCustomTargetingParameter(
                    TargetingParameters.UserAuthInfo, new AdTargetingValue(authtoken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.UserAuthInfo);
        }
    }

    public void setZLiveId(String zLiveId) {
        AdLog.d(mLOG_TAG, "setZLiveId called with zLiveId: " + zLiveId);
        if (zLiveId != null) {
            addCustomTargetingParameter(TargetingParameters.ZLiveId, new AdTargetingValue(zLiveId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.ZLiveId);
        }
    }

    public void setZLiveToken(String zLiveToken) {
        AdLog.d(
                mLOG_TAG,
                "setZLiveToken called with zLiveToken: "
                        + (zLiveToken != null ? "[redacted]" : null));
        if (zLiveToken != null) {
            addCustomTargetingParameter(
                    TargetingParameters.ZLiveToken, new AdTargetingValue(zLiveToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.ZLiveToken);
        }
    }

    private void notifyObservers() {
        mLiveData.postValue("");
    }

    /**
     * Returns the instance held here, so changes made through it are seen by this context and by
     * later callers.
     */
    public AdTargetingParameters getActiveParameters() {
        return mActiveParams;
    }

    public String getAlternatePlayerId() {
        return alternatePlayerId;
    }

    /**
     * Receives a post on every setPlayerId call, whatever the new id.
     */
    public MutableLiveData<String> getOnChangedNotifier() {
        return mLiveData;
    }
}
