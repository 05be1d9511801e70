package com.meldelix.chess;

import android.content.Context;

/**
 * Fetches a URL the server handed out, such as the link of a server dialog's button. The reply
 * is not read, hence Void.
 */
public class UrlFetchRequest extends ServerRequestTask<Void> {
    final String url;

    public UrlFetchRequest(Context context, String url, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.url = url;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NetworkTask<Void>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public String executeRequest() {
                return url;
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }
        };
    }
}
