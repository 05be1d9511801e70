/*
 * Pairs one played move with its move kind and the piece it captured, if any. Its string form is
 * the move's own string form.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class MoveRecord {

  final MoveHistory parent;
  public WFMove move;
  public MoveType type;
  public ChessPiece capturedPiece;

  public MoveRecord(MoveHistory parent, WFMove move, MoveType type, ChessPiece capturedPiece) {
    this.parent = parent;
    this.move = move;
    this.type = type;
    this.capturedPiece = capturedPiece;
  }

  @Override
  public String toString() {
    return move.toString();
  }
}
