/*
 * Callback for TokenStore.requestToken that receives either the token or an error code and
 * message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

public interface TokenListener {
    void onTokenReceived(WFGwfToken token);
    void onError(ApiError code, String error_string);
}
