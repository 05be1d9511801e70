package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class that encapsulates logic to keep a valid GWF token on hand.
 *
 * This implementation will load up the token from saved prefs when its created.
 * If the existing token expires within 24 hours a new request is fired off in order
 * to replace the existing saved value to make sure existing callers that need a token
 * have a valid non-expired token at their disposal.
 */
public class TokenStore {
    /**
     * Built on first use. The constructor reads WFApplication's context and prefs, so the
     * application must exist before getInstance is called.
     */
    private static final TokenStore INSTANCE = new TokenStore();
    WFGwfToken token;
    /**
     * Only one fetch is in flight at a time. Requests that arrive meanwhile wait in
     * pendingCallbacks until TokenRefreshCallback resets this flag.
     */
    boolean refreshing;
    List<TokenListener> pendingCallbacks = new ArrayList<>();
    private Context context;
    private Gson gson;

    public static TokenStore getInstance() {
        return INSTANCE;
    }

    private TokenStore() {
        context = WFApplication.getInstance().getApplicationContext();
        gson = new GsonBuilder().create();
        loadToken();
    }

    private void loadToken() {
        // load from prefs
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "WFToken", Context.MODE_PRIVATE);

        // The prefs file and the key are both "WFToken". A missing or empty value leaves token
        // null, which counts as expiring.
        if (sharedPreferences.contains("WFToken")) {
            String serializedToken = sharedPreferences.getString("WFToken", null);

            if (!TextUtils.isEmpty(serializedToken)) {
                token = gson.fromJson(serializedToken, WFGwfToken.class);
            }
        }
    }

    /**
     * A null token is never written, so the last saved value stays. apply() writes asynchronously.
     */
    void saveToken() {
        if (token != null) {
            String tokenStr = gson.toJson(token);
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "WFToken", Context.MODE_PRIVATE).edit();
            editor.putString("WFToken", tokenStr);
            editor.apply();
        }
    }

    /**
     * True when there is no token or when either expiry is less than one day away.
     */
    private boolean isTokenExpiringSoon() {
        boolean expiringSoon;

        // Expiry values are seconds and are converted to milliseconds. For example, 3600 s left is
        // 3,600,000 ms, which is under 86,400,000, so a refresh starts.
        long now = System.currentTimeMillis();
        long oneDay = 86400000L;

        // no token ? -> expiring
        // less than 1 day? -> expiring
        expiringSoon = (token == null
                || (token.getGameTokenExpirySeconds() * 1000L - now) < oneDay
                || (token.getNetworkTokenExpirySeconds() * 1000L - now) < oneDay);
        return expiringSoon;
    }

    /**
     * Check if a valid (non expired) token reference exists and deliver via
     * callback, otherwise refresh and report ready when done
     *
     * @param listener TokenListener
     */
    public void requestToken(TokenListener listener) {
        // A signed-out caller gets UnauthorizedAccess at once; nothing is queued or fetched.
        if (!ManagerLocator.getUserManager().isLoggedIn()) {
            if (listener != null) {
                listener.onError(ApiError.UnauthorizedAccess, "No current user");
            }
            return;
        }
        // The listener is queued even when a fetch is already running. A null listener still
        // starts a refresh.
        if (isTokenExpiringSoon()) {
            if (listener != null) {
                pendingCallbacks.add(listener);
            }
            if (!refreshing) {
                refreshing = true;
                ManagerLocator.getApiClient().getGwfToken(context,
                        new TokenRefreshCallback(this), ThreadMode.BackgroundThread);
            }
        } else if (listener != null) {
            // A fresh token is delivered synchronously on the caller's thread.
            listener.onTokenReceived(token);
        }
    }

    /**
     * Null until a token exists; expiry is not checked here.
     */
    public String getGameToken() {
        return token != null ? token.getGameToken() : null;
    }
}
