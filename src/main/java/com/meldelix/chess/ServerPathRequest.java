package com.meldelix.chess;

import android.content.Context;

/**
 * A GET request with no body, sent to path under the configured server URL.
 */
public class ServerPathRequest extends ServerRequestTask<Void> {

    public final String path;

    public ServerPathRequest(Context context, String path, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.path = path;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new ServerRequestParams(this);
    }

}
