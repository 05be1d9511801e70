/*
 * Picks a uniformly random legal move from the ChessEngine singleton and publishes it through the
 * BlockingResult of the RandomMoveTask that posted it; with no legal moves it reports an exception
 * and publishes null instead.
 */
package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;
import com.meldelix.core.util.Log;

import java.util.ArrayList;

class RandomCpuMoveTask implements Runnable {
    final RandomMoveTask task;

    RandomCpuMoveTask(RandomMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ArrayList<String> moves = ChessEngine.getInstance().getLegalMoves();

        if ((moves == null) || (moves.size() == 0)) {
            Crashlytics.logException(new IllegalStateException("No CPU moves to select from"));
            task.resultCallback.setValue(null);
            return;
        }

        for (String move : moves) {
            Log.d(UciChessEngine.LOG_TAG, "potential random move: " + move);
        }

        // Math.random is below 1, so the index runs from 0 to size - 1: with 3 moves, 0.999 gives
        // 2.997 and index 2.
        String move = moves.get((int)(Math.random() * moves.size()));
        Log.d(UciChessEngine.LOG_TAG, "randomly selected " + move);

        task.resultCallback.setValue(move);
    }
}
