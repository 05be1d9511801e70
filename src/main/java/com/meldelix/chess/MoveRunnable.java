package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

public class MoveRunnable implements Runnable {
  public final RematchAction action;
  public final WFMove move;
  public final long userId;
  public final MoveListener listener;
  public final Piece piece;
  public final GridPosition from;
  public final GridPosition to;

  public MoveRunnable(RematchAction action, WFMove move, long userId,
                      MoveListener listener, Piece piece, GridPosition from, GridPosition to) {
    this.action = action;
    this.move = move;
    this.userId = userId;
    this.listener = listener;
    this.piece = piece;
    this.from = from;
    this.to = to;
  }

  /**
   * Status is read against the AI color on the current thread before the background task starts.
   * userId is the user id that makeMove passed in.
   */
  @Override
  public void run() {
    ChessRules.GameStatus status = ChessRules.getStatus(RematchAction.boardOf(action), RematchAction.boardOf(action).getAiColor());
    new MoveTask(this, status).execute();
  }
}
