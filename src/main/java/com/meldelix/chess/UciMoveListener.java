/*
 * Passes the UCI engine's answer to a thread waiting in computeMove through a BlockingResult. On
 * error it sets null first, so the waiting thread is released, then dumps the engine log and
 * reports the error name and CPU architecture to Crashlytics.
 */
package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;

class UciMoveListener implements BestMoveListener {
    final UciChessEngine owner;
    final BlockingResult<String> result;
    UciMoveListener(final UciChessEngine owner, BlockingResult<String> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onError(EngineError error) {
        result.setValue(null);
        UciEngine.dumpLog();
        Crashlytics.logException(new Exception("Error finding move, error type: " + error.name()
                + ", arch: " + System.getProperty("os.arch")));
    }

    @Override
    public void onBestMove(String move) {
        result.setValue(move);
    }
}
