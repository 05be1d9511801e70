/*
 * BestMoveListener that publishes the best move, or null on any engine error, into a
 * BlockingResult for a waiting thread.
 */
package com.meldelix.chess;

final class StringResultCallback implements BestMoveListener {
    final BlockingResult result;

    StringResultCallback(BlockingResult result) {
        this.result = result;
    }

    @Override
    public void onError(EngineError errorType) {
        result.setValue(null);
    }

    @Override
    public void onBestMove(String move) {
        result.setValue(move);
    }

}
