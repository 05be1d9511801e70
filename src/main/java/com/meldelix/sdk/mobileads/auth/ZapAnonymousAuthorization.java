package com.meldelix.sdk.mobileads.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Anonymous authorization for one app. The player's anonymous zid is made once per install and
 * kept in preferences; each session gets a fresh session key.
 */
public class ZapAnonymousAuthorization implements AnonymousAuthorizationProvider {
    private static final String PREFS_NAME = "zap_anonymous_authorization";
    private static final String ZID_KEY = "zid";

    private static final Map<String, ZapAnonymousAuthorization> sInstances = new HashMap<>();
    private static volatile String sZid;

    private final String mAppId;

    private ZapAnonymousAuthorization(String appId) {
        mAppId = appId;
    }

    public static synchronized ZapAnonymousAuthorization getSharedInstance(String appId) {
        ZapAnonymousAuthorization instance = sInstances.get(appId);
        if (instance == null) {
            instance = new ZapAnonymousAuthorization(appId);
            sInstances.put(appId, instance);
        }
        return instance;
    }

    /**
     * The zid of the last authorized session, or null before any session.
     */
    public static String getZid() {
        return sZid;
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public void authorize(Context context, boolean retry, AbstractAuthCallback callback) {
        if (context == null) {
            callback.onError("No context to authorize with");
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String zid = prefs.getString(ZID_KEY, null);
        if (zid == null) {
            // A positive decimal id, as zids are numeric.
            zid = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString(ZID_KEY, zid).apply();
        }
        sZid = zid;
        callback.onSuccess(new AnonymousSession(mAppId, zid, UUID.randomUUID().toString()));
    }
}
