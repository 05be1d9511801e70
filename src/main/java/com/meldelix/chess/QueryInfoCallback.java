/*
 * Passes the outcome of query info generation to a holder and then counts down a SignalBatch.
 */
package com.meldelix.chess;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback
{
    public SignalBatch completion;
    public AdQueryHolder resultHandler;

    public QueryInfoCallback(AdQueryHolder resultHandler, SignalBatch completion)
    {
        super();
        this.completion = completion;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onFailure(String error)
    {
        // On failure the error text goes to setToken; either path counts down exactly once, so a
        // waiter is released in both cases.
        resultHandler.setToken(error);
        completion.countDown();
    }

    @Override
    public void onSuccess(QueryInfo result)
    {
        resultHandler.setQueryInfo(result);
        completion.countDown();
    }
};
