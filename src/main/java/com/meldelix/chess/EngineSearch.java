/*
 * Runs one move search on an external UCI engine through a chain of asynchronous callbacks, each
 * stage starting the next from its success handler: preparation reports to a progress listener,
 * which requests options; success there applies the caller's options and waits for isready, then
 * starts a new game, then searches. The stages share an atomic reference to the current engine, a
 * stored listener and an attempt counter, so a failed search can swap in a fresh engine and rerun
 * the chain with a looser time control. goWithTimeout pairs each search with a timer that sends
 * stop once the time limit passes.
 */
package com.meldelix.chess;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class EngineSearch {
    public static final String TAG = "j32";

    /**
     * Each engine runs this chain: prepare, read options, apply options and wait for isready, start
     * a new game, then search. A null callback means nothing is started.
     */
    public static void searchWithFallback(final Context context, final String binaryName, final List<String> extraFileNames, final List<UciOption> options, final List<String> moves, final long maxSearchTimeMillis, final EngineCallbacks.MoveCallback moveCallback) {
        if (moveCallback == null) {
            return;
        }
        // Holds the engine in use; a retry replaces it, and each callback reads it at call time,
        // so shutdown and commands reach the newest engine.
        final AtomicReference engineReference = new AtomicReference<>(new UciEngine(binaryName, extraFileNames));
        final AtomicReference listenerReference = new AtomicReference<>();
        // Counts searches started; it is bumped in commandCallback.onReady, which lets each rerun
        // of the chain pick the next time control.
        final AtomicInteger attempts = new AtomicInteger(0);
        // Restarts the engine with the next search mode after a failed search, up to three attempts
        final EngineCallbacks.MoveCallback retryingCallback = new EngineCallbacks.MoveCallback() {
            @Override
            public void onError(EngineError engineError) {
                ((UciEngine) engineReference.get()).shutdown();
                // Trace: after the first search the counter is 1, so failures at 1 and 2 restart
                // the chain, while a failure of the third search sees 3 and goes to the caller.
                if (attempts.get() < 3) {
                    engineReference.set(new UciEngine(binaryName, extraFileNames));
                    UciEngine.ProgressListener listener = (UciEngine.ProgressListener) listenerReference.get();
                    if (listener != null) {
                        ((UciEngine) engineReference.get()).prepareEngine(context, listener);
                        return;
                    }
                }
                // Reached after the last attempt, or when no listener was stored to restart
                // preparation with.
                moveCallback.onError(engineError);
            }

            @Override
            public void onMove(String move) {
                ((UciEngine) engineReference.get()).shutdown();
                moveCallback.onMove(move);
            }
        };
        // Runs once the new game is set up; it picks the time control and starts the search.
        final EngineCallbacks.CommandCallback commandCallback = new EngineCallbacks.CommandCallback() {
            @Override
            public void onError(EngineError engineError) {
                ((UciEngine) engineReference.get()).shutdown();
                moveCallback.onError(engineError);
            }

            @Override
            public void onReady() {
                TimeControl searchMode;
                // getAndIncrement returns the old count: 0 gives TimeCapped, 1 FixedTime, 2
                // Infinite; any higher count ends with ProcessRuntimeError instead of a search.
                int attempt = attempts.getAndIncrement();
                if (attempt != 0) {
                    if (attempt != 1) {
                        if (attempt != 2) {
                            ((UciEngine) engineReference.get()).shutdown();
                            moveCallback.onError(EngineError.ProcessRuntimeError);
                            return;
                        }
                        Log.w(EngineSearch.getTag(), "fixed time go failed, trying infinite go");
                        searchMode = TimeControl.Infinite;
                    } else {
                        Log.w(EngineSearch.getTag(), "capped go failed, trying fixed time go");
                        searchMode = TimeControl.FixedTime;
                    }
                } else {
                    searchMode = TimeControl.TimeCapped;
                }
                // Search failures go to retryingCallback rather than straight to the caller, which
                // is what makes the restart possible.
                EngineSearch.goWithTimeout((UciEngine) engineReference.get(), moves, searchMode, maxSearchTimeMillis, retryingCallback);
            }
        };
        // Runs when syncMoves gets its isready reply; errors from options, isready or the new game
        // end the chain without a retry.
        final EngineCallbacks.CommandCallback newGameCallback = new EngineCallbacks.CommandCallback() {
            @Override
            public void onError(EngineError engineError) {
                ((UciEngine) engineReference.get()).shutdown();
                moveCallback.onError(engineError);
            }

            @Override
            public void onReady() {
                ((UciEngine) engineReference.get()).newGame(commandCallback);
            }
        };
        final EngineCallbacks.OptionsCallback optionsCallback = new EngineCallbacks.OptionsCallback() {
            @Override
            public void onError(EngineError engineError) {
                ((UciEngine) engineReference.get()).shutdown();
                moveCallback.onError(engineError);
            }

            @Override
            public void onSuccess(List<UciOption> engineOptions) {
                EngineSearch.syncMoves((UciEngine) engineReference.get(), options, newGameCallback);
            }
        };
        UciEngine.ProgressListener progressListener = new UciEngine.ProgressListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onDone(boolean ready) {
                UciEngine uciEngine = (UciEngine) engineReference.get();
                // A failed preparation ends the chain at once; only failed searches are retried.
                if (!ready) {
                    uciEngine.shutdown();
                    moveCallback.onError(EngineError.EngineInitializationFailure);
                    return;
                }
                uciEngine.requestUciOptions(optionsCallback);
            }
        };
        // Stored before preparation starts so retryingCallback can rerun the whole chain on a new
        // engine with this same listener.
        listenerReference.set(progressListener);
        ((UciEngine) engineReference.get()).prepareEngine(context, progressListener);
    }

    /**
     * Prepares an engine and, when it is ready, asks it for its UCI options; the options or the
     * failure go to optionsCallback, and a null callback starts nothing.
     */
    public static void startEngine(Context context, String binary, List<String> args, final com.meldelix.chess.EngineCallbacks.OptionsCallback optionsCallback) {
        if (optionsCallback == null) {
            return;
        }
        final UciEngine uciEngine = new UciEngine(binary, args);
        uciEngine.prepareEngine(context, new UciEngine.ProgressListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onDone(boolean ready) {
                if (ready) {
                    uciEngine.requestUciOptions(optionsCallback);
                } else {
                    optionsCallback.onError(EngineError.EngineInitializationFailure);
                }
            }
        });
    }

    public static void goWithTimeout(final UciEngine uciEngine, List<String> moves, final TimeControl mode, final long maxSearchTimeMillis, final com.meldelix.chess.EngineCallbacks.MoveCallback moveCallback) {
        if (moveCallback == null) {
            return;
        }
        if (uciEngine == null) {
            moveCallback.onError(EngineError.EngineInitializationFailure);
            return;
        }
        // Shared by the timer task and searchCallback so the timer sends no stop after a result
        // has already arrived.
        final AtomicBoolean finished = new AtomicBoolean(false);
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Only an error from stop is forwarded to the caller; its onReady does nothing.
                if (!finished.get()) {
                    uciEngine.stop(new com.meldelix.chess.EngineCallbacks.CommandCallback() {
                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onError(EngineError engineError) {
                            moveCallback.onError(engineError);
                        }
                    });
                }
                // Cancelling ends the Timer's background thread; each call creates its own Timer,
                // so this releases it after it fires.
                timer.cancel();
            }
        };
        // Marks the search finished and cancels the timer before forwarding either outcome to the
        // caller.
        com.meldelix.chess.EngineCallbacks.MoveCallback searchCallback = new com.meldelix.chess.EngineCallbacks.MoveCallback() {
            @Override
            public void onMove(String move) {
                finished.set(true);
                timerTask.cancel();
                timer.cancel();
                moveCallback.onMove(move);
            }

            @Override
            public void onError(EngineError engineError) {
                Log.e(EngineSearch.getTag(), "Got search error: " + engineError);
                finished.set(true);
                timerTask.cancel();
                timer.cancel();
                moveCallback.onError(engineError);
            }
        };
        // Maps the mode to the time given to findBestMove: Infinite gives -1, FixedTime the full
        // limit, TimeCapped or any other mode 0. Example: with a 5000 ms limit FixedTime passes
        // 5000, and in every mode the timer also fires at 5000 ms.
        long searchTime;
        switch (mode) {
            case Infinite:
                searchTime = -1L;
                break;
            case FixedTime:
                searchTime = maxSearchTimeMillis;
                break;
            default:
                searchTime = 0L;
                break;
        }
        uciEngine.findBestMove(moves, searchTime, searchCallback);
        // Scheduled after the search is started, so the limit counts from the moment findBestMove
        // returns.
        timer.schedule(timerTask, maxSearchTimeMillis);
    }

    /**
     * Sends each option, then isready, turning an error, a timeout or a reply into onError,
     * onError(TimedOut) or onReady; options are still sent when the callback is null, and only
     * isready is skipped.
     */
    public static void syncMoves(UciEngine uciEngine, List<UciOption> options, final com.meldelix.chess.EngineCallbacks.CommandCallback commandCallback) {
        if (options != null) {
            for (UciOption uciOption : options) {
                uciEngine.setOption(uciOption);
            }
        }
        if (commandCallback == null) {
            return;
        }
        uciEngine.sendCommand("isready", true, new TimedCommand<Void>(0L) {
            @Override
            public void onFinished(Void result, EngineError engineError, boolean timedOut) {
                if (engineError != null) {
                    commandCallback.onError(engineError);
                } else if (timedOut) {
                    commandCallback.onError(EngineError.TimedOut);
                } else {
                    commandCallback.onReady();
                }
            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
