/*
 * Submits a prepared move to the shared ChessSession off the calling thread. The result callback
 * comes from the game in the MoveTask, built from its start time, listener, board and squares plus
 * the end state previewed before submission. Results reach the caller only through that callback.
 */
package com.meldelix.chess;

class MoveAsyncTask extends BackgroundTask<Void, Void>
{
    final MoveTask task;
    final GameEndType state;
    
    MoveAsyncTask(final MoveTask t, final GameEndType gameState) {
        super();
        this.task = t;
        this.state = gameState;
    }
    
    @Override
    protected Void doInBackground(final Void... params)
    {
        ChessSession.getInstance().submitMove(this.task.game.gameId, this.task.move, this.task.game.createMoveCallback(this.task.startTime, this.state, this.task.listener, this.task.board, this.task.from, this.task.to));
        return null;
    }
}
