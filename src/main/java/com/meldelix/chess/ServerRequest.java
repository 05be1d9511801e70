package com.meldelix.chess;

import android.content.Context;

/**
 * A GET request with no body, sent to path under the configured server URL.
 */
public class ServerRequest extends ServerRequestTask<Void> {

    public final String path;

    public ServerRequest(Context context, String path, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.path = path;
    }

    @Override
    public WebRequest<Void>.RequestParams getParameters() {
        return new ServerRequestParams(this);
    }

}
