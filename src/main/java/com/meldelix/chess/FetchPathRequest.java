/*
 * Sends a GET to a caller-given server path and yields no result value; FetchPathTask builds the
 * URL from path.
 */
package com.meldelix.chess;

import android.content.Context;

public class FetchPathRequest extends ServerRequest<Void> {
    final String path;

    public FetchPathRequest(Context context, String path, RequestCallback<Void> onComplete)
    {
        super(context, onComplete);
        this.path = path;
    }

    @Override
    protected TaskParameters createParameters() {
        return new FetchPathTask(this);
    }
}
