package com.meldelix.chess;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Base of the platform API requests (MeldelixApiUrl: device auth, experiments, guilds, blocking,
 * muting, messages): a NetworkTask that hands its result or error to a ResponseCallback2, as
 * ServerRequestTask does for the game server.
 */
public abstract class BaseApiRequest<T> extends NetworkTask<T> {
    public ResponseCallback2<T> callback;
    public ApiError failureKind;
    public String token;

    public BaseApiRequest(Context context, ResponseCallback2<T> callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The anonymous API token, sent as the Authorization header when set.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) {
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        // The user's session, as the game server requests send it (blocking, muting, profiles).
        ServerRequest.sendSessionCookie(connection);
    }

    @Override
    public int mapErrorCode(int errorCode) {
        this.failureKind = ChessServerClient.toErrorType(errorCode);
        return super.mapErrorCode(errorCode);
    }

    @Override
    public void onError() {
        if (callback != null) {
            if (responseCode != 0) {
                callback.handleError(0, failureKind != null ? failureKind : ChessServerClient.toErrorType(responseCode), errorMessage);
            } else {
                callback.handleResult(0, result);
            }
        }
        ServiceRegistry.getSessionManager().onRequestFinished();
    }

    @Override
    public void onFinish() {
        this.callback = null;
    }
}
