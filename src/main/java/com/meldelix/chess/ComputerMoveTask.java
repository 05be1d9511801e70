package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Date;

/**
 * Computes and submits the computer's move off the UI thread, then releases the task queue.
 */
public class ComputerMoveTask extends BackgroundTask<Void, Void> {
    final ChessGameFragment fragment;
    final GameStateModel game;
    final TaskQueue2 callback;

    /**
     * @param fragment fragment that's launching the actions
     * @brief constructor for setting up the references to the fragment and game state
     */
    public ComputerMoveTask(final ChessGameFragment fragment, final GameStateModel game, final TaskQueue2 callback) {
        this.fragment = fragment;
        this.game = game;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(final Void... voids) {
        // raise the thread priority for the AI computation task
        try {
            // Raising the priority is best effort. If it fails, the error is ignored and the
            // computation runs at the thread's existing priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        } catch (Exception e) {
            // ignored
        }

        try {
            // time the AI computation
            final long aiStart = (new Date()).getTime();

            final WFMove move = ChessGameFragment.getBoardController(fragment).getEngine().computeMove();
            // Wall-clock milliseconds spent in computeMove, passed to the move listener for
            // tracking.
            final long aiTime = (new Date()).getTime() - aiStart;

            // record the AI time
            ChessGameFragment.getPendingGameIds(fragment).add(aiTime);

            // A null move is turned into an exception so the catch below logs it and recovers the
            // board.
            if (move == null) {
                Log.e(ChessGameFragment.getLogTag(), "AI Computer had error");
                throw new IllegalStateException("AI Computer failed to generate a move");
            }

            // NOTE: don't submit the move if the engine was stopped or the game is finished
            if (!ChessGameFragment.getBoardController(fragment).getEngine().isStopped() &&
                (game != null) && !game.isFinished()) {
                ChessGameFragment.getBoardController(fragment).submitMove(move, new ComputerMoveListener(this, aiTime));
            }
        } catch (Exception e) {
            // Any failure, including the null move, is logged and the board recovered instead of
            // letting the exception leave the task.
            Crashlytics.logException(e);
            // recover the board after the failure
            ChessGameFragment.getBoardController(fragment).recover();
        }

        // hide the header
        ChessGameFragment.setHeaderVisible(fragment, false);

        // tell the task queue that we're done
        ThreadUtils.runOnUiThread(new ComputerMoveFinishRunnable(this));
        // Reached after both success and failure, so the header is always hidden and the queue
        // always moves on.
        return null;
    }
}
