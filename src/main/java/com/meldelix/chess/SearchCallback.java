/*
 * Chains a search after a preceding engine command: when that command completes, goSearch runs for
 * timeMs and reports its move to fallbackCallback, while errors of the first command go to
 * bestMoveCallback.
 */
package com.meldelix.chess;

class SearchCallback implements CompletionListener {

    final UciEngine engine;
    final BestMoveListener bestMoveCallback;
    final long timeMs;
    final BestMoveListener fallbackCallback;

    SearchCallback(
        UciEngine context,
        BestMoveListener bestMoveCallback,
        long timeMs,
        BestMoveListener fallbackCallback) {
        this.engine = context;
        this.bestMoveCallback = bestMoveCallback;
        this.timeMs = timeMs;
        this.fallbackCallback = fallbackCallback;
    }

    @Override
    public void onError(EngineError err) {
        if (bestMoveCallback != null) {
            bestMoveCallback.onError(err);
        }
    }

    @Override
    public void onComplete() {
        engine.goSearch(timeMs, fallbackCallback);
    }
}
