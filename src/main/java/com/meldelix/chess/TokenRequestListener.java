/*
 * Bridges the token step and the config fetch. It holds what PrefsCache.requestConfig gathered,
 * starts a TokenFetchTask with the token on success, and on a token error reports failure to the
 * callback if one was given.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.List;
import java.util.Map;

public class TokenRequestListener implements TokenManager.TokenCallback {
    public final PrefsCache.Callback callback;
    public final String meldelixAccountId;
    public final String userId;
    public final List<String> list;
    public final Map map;
    public final PrefsCache prefs;

    public TokenRequestListener(PrefsCache prefs, String userId, String zngUser, Map<String, Object> map, List<String> list, PrefsCache.Callback callback) {
        this.prefs = prefs;
        this.userId = userId;
        this.meldelixAccountId = zngUser;
        this.map = map;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onSuccess(WFGwfToken token) {
        // Each token success starts a new task, so a repeated onSuccess sends the request again.
        new TokenFetchTask(this, token).execute();
    }

    @Override
    public void onError(ServiceErrorCode error, String message) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
