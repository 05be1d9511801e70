/*
 * Drives a UCI engine from launch to a single best move. start links callback objects in a fixed
 * order: startup, option query, sending the caller's options, isready, new game, then search.
 * RestartingListener and GoRetryCallback retry a failed search on a new engine with another time
 * control, for up to three searches in all. runSearch wraps one search with a watchdog that sends
 * stop after timeoutMillis.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class UciEngineHelper {

    static final String TAG = UciEngineHelper.class.getSimpleName();

    public static void start(Context context, String command,
            final List<String> args, final List<UciOption> options,
            final List<String> gameParams, final long timeoutMillis, final BestMoveListener callback) {
        // Without a callback, nothing is created or started.
        if (callback == null) {
            return;
        }

        // helper objects
        final AtomicReference<UciEngine> engineRef = new AtomicReference<UciEngine>(new UciEngine(command, args));
        // This reference is filled after initCallback exists, because RestartingListener is built
        // before initCallback but must restart engines with it.
        final AtomicReference<EngineInitListener> restartListener = new AtomicReference<EngineInitListener>();
        // Counts search attempts: GoRetryCallback increments it, and RestartingListener reads it
        // to stop restarting after three.
        final AtomicInteger startCounter = new AtomicInteger(0);
        
        final RestartingListener restart = new RestartingListener(engineRef, startCounter, command, args, restartListener, context, callback);
        final GoRetryCallback goRetry = new GoRetryCallback(engineRef, callback, startCounter, gameParams, timeoutMillis, restart);
        final ReadyThenCallback newGameCallback = new ReadyThenCallback(engineRef, callback, goRetry);
        final OptionsHandler optionsHandler = new OptionsHandler(engineRef, callback, options, newGameCallback);
        final InitCallback initCallback = new InitCallback(engineRef, optionsHandler, callback);
        
        // finish up the circular reference
        restartListener.set(initCallback);
        
        // start it up
        engineRef.get().startEngine(context, initCallback);
    }

    public static void runSearch(final UciEngine engine,
            final List<String> gameParams, final TimeControl searchLimit,
            final long timeoutMillis, final BestMoveListener callback) {
        if (callback == null) {
            return;
        }

        if (engine == null) {
            callback.onError(EngineError.EngineInitializationFailure);
            return;
        }

        // cancelled is shared by the result handler and the timeout task, so a result that arrives
        // first stops the watchdog from sending stop. The watchdog timer fires after timeoutMillis
        // whatever the time control.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final SearchTimeoutTask timeoutTask = new SearchTimeoutTask(cancelled, engine, callback);
        final SearchResultHandler resultHandler = new SearchResultHandler(cancelled, timeoutTask, callback);

        final long searchTimeout;
        // Infinite gives -1, FixedTime gives timeoutMillis, and TimeCapped falls to default and
        // gives 0.
        switch (searchLimit) {
        case Infinite:
            searchTimeout = -1;
            break;
        case FixedTime:
            searchTimeout = timeoutMillis;
            break;
        default:
            searchTimeout = 0L;
            break;
        }

        // start searching
        engine.searchPosition(gameParams, searchTimeout, resultHandler);
        
        (new Timer()).schedule(timeoutTask, timeoutMillis);
    }

    public static void sendOptions(UciEngine engine, List<UciOption> options, CompletionListener callback) {
        if (options != null) {
            // feed in default options
            for (UciOption option : options) {
                engine.setOption(option);
            }
        }

        // wait for the ready command
        if (callback != null) {
            // A zero timeout means TimedCommand.attach schedules no timer, so the wait for readyok
            // has no time limit.
            engine.sendCommand("isready", true, new ReadyTimeoutCommand(0L, callback));
        }
    }
    
    /**
     * Starts a separate engine only to fetch its options for callback; no search follows.
     */
    public static void init(Context context, String command, final List<String> args, final OptionsListener callback) {
    	if (callback != null) {
    		final UciEngine engine = new UciEngine(command, args);
    		engine.startEngine(context, new OptionsInitCallback(engine, callback));
    	}
    }
}
