/*
 * Receives each search result during UciEngineHelper.start. A best move shuts the engine down and
 * is passed on to callback. An error shuts the current engine down and, while fewer than three
 * searches have begun, replaces it with a fresh UciEngine built from the same command and args.
 * That engine is started with the shared init listener, which leads through setup to the next
 * search.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

final class RestartingListener implements BestMoveListener {
	
	final AtomicReference engineRef;
	final AtomicInteger startCounter;
	final String command;
	final List<String> args;
	final AtomicReference<EngineInitListener> listener;
	final Context context;
	final BestMoveListener callback;
	
	RestartingListener(AtomicReference engineRef, AtomicInteger startCounter, String command, List<String> args, AtomicReference<EngineInitListener> listener, Context context, BestMoveListener callback) {
		this.engineRef = engineRef;
		this.startCounter = startCounter;
		this.command = command;
		this.args = args;
		this.listener = listener;
		this.context = context;
		this.callback = callback;
	}
	
    @Override
    public void onError(EngineError error) {
        ((UciEngine)engineRef.get()).shutdown();
        if (startCounter.get() < 3) {
        	engineRef.set(new UciEngine(command, args));
        	// The init listener arrives through an AtomicReference filled after construction; if
        	// it is still null, the error is reported instead.
        	EngineInitListener inner = listener.get();
        	if (inner != null) {
        		((UciEngine)engineRef.get()).startEngine(context, inner);
        		return;
        	}
        }
        
        callback.onError(error);
    }

    @Override
    public void onBestMove(String move) {
        ((UciEngine)engineRef.get()).shutdown();
        callback.onBestMove(move);
    }
}
