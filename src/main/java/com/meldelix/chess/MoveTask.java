package com.meldelix.chess;

/**
 * Submits the move from a background task.
 */
public class MoveTask extends BackgroundTask<Void, Void> {
  public final MoveRunnable runnable;
  public final ChessRules.GameStatus status;

  public MoveTask(MoveRunnable runnable, ChessRules.GameStatus status) {
    super();
    this.runnable = runnable;
    this.status = status;
  }

  /**
   * Runs in the background, so building the listener tracks the move here. userId is passed on
   * as the user id.
   */
  @Override
  public Void doInBackground(Void... params) {
    ChessGameController controller = ServiceRegistry.getGameController();
    long gameId = RematchAction.gameIdOf(runnable.action);
    MoveListener listener = RematchAction.createListener(runnable.action, runnable.userId, status, runnable.listener, runnable.piece, runnable.from, runnable.to);
    controller.submitPassAndPlayMove(gameId, runnable.move, listener);
    return null;
  }
}
