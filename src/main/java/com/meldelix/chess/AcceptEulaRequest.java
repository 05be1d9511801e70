/*
 * Sends a no-result server request that accepts the EULA, taking its call details from
 * AcceptEulaRequestParams.
 */
package com.meldelix.chess;

import android.content.Context;

public class AcceptEulaRequest extends ServerRequestTask<Void> {
    public AcceptEulaRequest(Context context, ResponseCallback2<Void> callback) {
        super(context, callback);
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new AcceptEulaRequestParams(this);
    }
}
