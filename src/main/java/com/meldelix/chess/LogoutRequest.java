package com.meldelix.chess;

import android.content.Context;

/**
 * Ends the session on the game server.
 */
public class LogoutRequest extends ServerRequestTask<Void> {
    public LogoutRequest(Context context, ResponseCallback2<Void> callback) {
        super(context, callback);
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new LogoutRequestParams(this);
    }
}
