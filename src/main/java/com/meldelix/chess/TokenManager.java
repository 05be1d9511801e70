/*
 * Holds the current service token as a process-wide singleton, restoring it from shared
 * preferences at construction and saving it as JSON after each refresh. requestToken answers at
 * once when there is no current user or when both parts of the held token have more than a day
 * left. Otherwise it queues the callback and starts a single refresh, and callers arriving during
 * that refresh join the same queue. When the refresh answers, the queue is copied and cleared
 * under the instance lock, and the queued callbacks are told the outcome outside it.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {
    /**
     * Created when the class loads, which reads AppContext and the stored token at that point.
     */
    public static final TokenManager INSTANCE = new TokenManager();
    public Context appContext;
    public Gson gson;
    /**
     * Callbacks waiting on the refresh in flight. Guarded by this instance's monitor.
     */
    public List<TokenCallback> pendingCallbacks;
    /**
     * Stays true from the first expired request until the refresh answers. Guarded together with
     * pendingCallbacks.
     */
    public boolean refreshing;
    public WFGwfToken token;

    public interface TokenCallback {
        void onError(ServiceErrorCode serviceErrorCode, String message);

        void onSuccess(WFGwfToken token);
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public TokenManager() {
        this.pendingCallbacks = new ArrayList();
        this.appContext = AppContext.getInstance().getApplicationContext();
        this.gson = new GsonBuilder().create();
        loadToken();
    }

    public void clearToken() {
        this.token = null;
        // Clears every key in the WFToken preferences file. commit writes synchronously, unlike
        // the apply used in saveToken.
        this.appContext.getSharedPreferences("WFToken", 0).edit().clear().commit();
    }

    // A token counts as expired when either part runs out within a day.
    public final boolean isTokenExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        WFGwfToken heldToken = this.token;
        // Expiry values are seconds, converted to milliseconds. A game token ending 20 hours from
        // now leaves 72,000,000 ms, under 86,400,000, so it counts as expired.
        return heldToken == null || heldToken.getGameTokenExpirySeconds() * 1000L - currentTimeMillis < 86400000L
                || heldToken.getNetworkTokenExpirySeconds() * 1000L - currentTimeMillis < 86400000L;
    }

    public final void loadToken() {
        SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("WFToken", 0);
        // A missing or empty stored string leaves token unchanged, which is null during
        // construction.
        if (sharedPreferences.contains("WFToken")) {
            String json = sharedPreferences.getString("WFToken", null);
            if (!TextUtils.isEmpty(json)) {
                this.token = this.gson.fromJson(json, WFGwfToken.class);
            }
        }
    }

    public void requestToken(@Nullable final TokenCallback tokenCallback) {
        if (!ServiceRegistry.getUserManager().hasCurrentUser()) {
            if (tokenCallback != null) {
                // Without a user, the callback fails at once and no refresh starts. A null
                // callback receives nothing.
                tokenCallback.onError(ServiceErrorCode.UnauthorizedAccess, "No current user");
            }
        } else if (!isTokenExpired()) {
            if (tokenCallback != null) {
                tokenCallback.onSuccess(this.token);
            }
        } else {
            boolean alreadyRefreshing;
            synchronized (this) {
                if (tokenCallback != null) {
                    this.pendingCallbacks.add(tokenCallback);
                }
                // Only the caller that moves refreshing from false to true starts the network
                // call. Later callers just wait in the queue.
                alreadyRefreshing = this.refreshing;
                this.refreshing = true;
            }
            if (!alreadyRefreshing) {
                ManagerLocator.getApiClient().getGwfToken(this.appContext, new RequestCallback<WFGwfToken>() {
                    @Override
                    public void onProgress(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, WFGwfToken result) {
                    }

                    @Override
                    public void onFailure(int requestId, ApiError apiError, String message) {
                        List<TokenCallback> callbacks;
                        synchronized (TokenManager.this) {
                            // Copying and clearing under the lock, then notifying outside it,
                            // means a callback that calls requestToken again starts a new refresh
                            // rather than joining the finished one.
                            callbacks = new ArrayList<>(TokenManager.this.pendingCallbacks);
                            TokenManager.this.pendingCallbacks.clear();
                            TokenManager.this.refreshing = false;
                        }
                        for (TokenCallback tokenCallback : callbacks) {
                            tokenCallback.onError(ViewBase.toServiceErrorCode(apiError), message);
                        }
                    }

                    @Override
                    public void onSuccess(int requestId, WFGwfToken newToken) {
                        List<TokenCallback> callbacks;
                        synchronized (TokenManager.this) {
                            // The token is replaced and saved before refreshing is cleared, so a
                            // request arriving right after sees the new token.
                            TokenManager.this.token = newToken;
                            TokenManager.this.saveToken();
                            callbacks = new ArrayList<>(TokenManager.this.pendingCallbacks);
                            TokenManager.this.pendingCallbacks.clear();
                            TokenManager.this.refreshing = false;
                        }
                        for (TokenCallback tokenCallback : callbacks) {
                            tokenCallback.onSuccess(newToken);
                        }
                    }
                }, ThreadMode.BackgroundThread);
            }
        }
    }

    public final void saveToken() {
        if (this.token != null) {
            String json = this.gson.toJson(this.token);
            SharedPreferences.Editor editor = this.appContext.getSharedPreferences("WFToken", 0).edit();
            editor.putString("WFToken", json);
            editor.apply();
        }
    }

    /**
     * Returns null when no token is held. It neither checks expiry nor triggers a refresh.
     */
    public String getGameToken() {
        WFGwfToken heldToken = this.token;
        if (heldToken != null) {
            return heldToken.getGameToken();
        }
        return null;
    }
}
