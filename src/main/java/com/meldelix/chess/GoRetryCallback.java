/*
 * Starts the search once a new game is ready, using a different time limit on each attempt.
 * startCounter is shared with RestartingListener: each call here takes its value and increments
 * it, so the first attempt uses TimeCapped, the second FixedTime and the third Infinite. Search
 * results go to callback, which restarts the engine on error and so leads back here. An error
 * before the search shuts the engine down and goes to listener.
 */
package com.meldelix.chess;

import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

final class GoRetryCallback implements CompletionListener {
	
	final AtomicReference engineRef;
	final BestMoveListener listener;
	final AtomicInteger startCounter;
	final List<String> gameParams;
	final long timeoutMillis;
	
	final BestMoveListener callback;
	
	GoRetryCallback(AtomicReference engineRef, BestMoveListener listener, AtomicInteger startCounter, List<String> gameParams, long timeoutMillis, BestMoveListener callback) {
		this.engineRef = engineRef;
		this.listener = listener;
		this.startCounter = startCounter;
		this.gameParams = gameParams;
		this.timeoutMillis = timeoutMillis;
		this.callback = callback;
	}
	
    @Override
    public void onError(EngineError error) {
        ((UciEngine)engineRef.get()).shutdown();
        listener.onError(error);
    }

    @Override
    public void onComplete() {
        // try capped time, fixed time, and then infinite
    	
        TimeControl tc;
        switch (startCounter.getAndIncrement()) {
        case 0:
            tc = TimeControl.TimeCapped;
            break;
        case 1:
            tc = TimeControl.FixedTime;
            Log.w(UciEngineHelper.TAG, "capped go failed, trying fixed time go");
            break;
        case 2:
            tc = TimeControl.Infinite;
            Log.w(UciEngineHelper.TAG, "fixed time go failed, trying infinite go");
            break;
        // A count of three or more ends the cycle: the engine is shut down and listener gets
        // ProcessRuntimeError.
        default:
            ((UciEngine)engineRef.get()).shutdown();
            listener.onError(EngineError.ProcessRuntimeError);
            return;
        }
        UciEngineHelper.runSearch(((UciEngine)engineRef.get()), gameParams, tc, timeoutMillis, callback);
    }
}
