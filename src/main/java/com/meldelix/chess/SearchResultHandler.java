/*
 * Wraps a search's listener so that a result, whether an error or a best move, marks the search
 * finished and cancels the pending timeout task before being forwarded. Setting cancelled also
 * keeps SearchTimeoutTask from sending stop if its cancel comes too late.
 */
package com.meldelix.chess;

import android.util.Log;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

final class SearchResultHandler implements BestMoveListener {
	
	final AtomicBoolean cancelled;
	final TimerTask timeoutTask;
	final BestMoveListener delegate;
	
	SearchResultHandler(AtomicBoolean cancelled, TimerTask timeoutTask, BestMoveListener delegate) {
		this.cancelled = cancelled;
		this.timeoutTask = timeoutTask;
		this.delegate = delegate;
	}
	
	@Override
	public void onError(EngineError error) {
        Log.e(UciEngineHelper.TAG, "Got search error: " + error);
        cancelled.set(true);
        timeoutTask.cancel();
        delegate.onError(error);
    }

    @Override
    public void onBestMove(String move) {
        cancelled.set(true);
        timeoutTask.cancel();
        delegate.onBestMove(move);
    }
}
