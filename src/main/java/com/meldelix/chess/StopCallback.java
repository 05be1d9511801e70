/*
 * Adapts a timed engine command with no result to a CompletionListener: an error is reported
 * through onError, otherwise onComplete is called.
 */
package com.meldelix.chess;

class StopCallback extends TimedCommand<Void> {

    final CompletionListener callback;
    final UciEngine engine;

    StopCallback(UciEngine engine, long timeout, CompletionListener callback) {
        super(timeout);
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onFinished(Void result, EngineError error, boolean timedOut) {
        // Without a callback the outcome is dropped.
        if (callback != null) {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onComplete();
            }
        }
    }

}
