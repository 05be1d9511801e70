/*
 * Forwards the outcome of ad query-info generation to a QueryInfoListener, then calls markDone on
 * its SignalBatch. On both success and failure the listener is called first, so markDone runs only
 * after the result has been handed over.
 */
package com.meldelix.chess;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class AdQueryInfoCallback extends QueryInfoGenerationCallback {
    public SignalBatch doneCallback;
    public QueryInfoListener queryInfoListener;

    public AdQueryInfoCallback(QueryInfoListener listener, SignalBatch doneCallback) {
        this.doneCallback = doneCallback;
        this.queryInfoListener = listener;
    }

    @Override
    public void onFailure(String errorMessage) {
        this.queryInfoListener.onQueryInfoFailure(errorMessage);
        this.doneCallback.markDone();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.queryInfoListener.onQueryInfoSuccess(queryInfo);
        this.doneCallback.markDone();
    }
}
