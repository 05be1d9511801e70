package com.meldelix.chess;

import static com.meldelix.chess.PieceColor.BLACK;
import static com.meldelix.chess.Piece.PieceKind.PAWN;

class BoardSnapshot {

  final MoveHistory parent;
  public int[][] grid;
  public boolean whiteLeftCastle, whiteRightCastle, blackLeftCastle, blackRightCastle, pawnDoubleStep;
  public int ply;

  public BoardSnapshot(MoveHistory parent, ChessPiece[][] board, Square fromSquare, Square toSquare) {
    this.parent = parent;
    // Squares are encoded as 0 for empty, the type ordinal for white, and ordinal + 10 for black.
    // For example, a black piece of ordinal 3 is stored as 13.
    grid = new int[8][8];
    for (int col = 0; col < 8; ++col) {
      for (int row = 0; row < 8; ++row) {
        ChessPiece piece = board[col][row];
        if (piece != null) {
          grid[col][row] = piece.getType().ordinal();
          if (piece.getColor() == BLACK) {
            grid[col][row] += 10;
          }
        }
        else {
          grid[col][row] = 0;
        }
      }
    }

    //Check for White castling potential (rook and king unmoved)
    ChessPiece whiteLeftRook = board[0][0];
    ChessPiece whiteRightRook = board[7][0];
    ChessPiece whiteKing = board[4][0];
    whiteLeftCastle = (whiteLeftRook != null && !whiteLeftRook.hasMoved()) && (whiteKing != null && !whiteKing.hasMoved());
    whiteRightCastle = (whiteRightRook != null && !whiteRightRook.hasMoved()) && (whiteKing != null && !whiteKing.hasMoved());

    //Check for Black castling potential (rook and king unmoved)
    ChessPiece blackKing = board[4][7];
    ChessPiece blackLeftRook = board[0][7];
    ChessPiece blackRightRook = board[7][7];
    blackLeftCastle = (blackLeftRook != null && !blackLeftRook.hasMoved()) && (blackKing != null && !blackKing.hasMoved());
    blackRightCastle = (blackRightRook != null && !blackRightRook.hasMoved()) && (blackKing != null && !blackKing.hasMoved());

    ChessPiece movedPiece = board[toSquare.row][toSquare.column];
    int distance = Math.abs(fromSquare.column - toSquare.column);
    // A snapshot flagged here never matches any other in isSamePosition.
    pawnDoubleStep = movedPiece.getType() == PAWN && distance == 2;

    // Read before MoveHistory adds the record, so ply is this move's number. Its parity identifies
    // the side that moved.
    ply = parent.moves.size() + 1;
  }

  /**
   * Compares this board position with another for threefold repetition: neither may follow a two-square pawn move, both must have
   * the same side to move (by ply parity), the same castling rights and the same piece placement.
   *
   * @param other the board state to compare with
   * @return true if both positions count as the same.
   */
  public boolean isSamePosition(BoardSnapshot other) {
    boolean ret = false;
    if (!this.pawnDoubleStep && !other.pawnDoubleStep && ply % 2 == other.ply % 2 &&
            this.whiteLeftCastle == other.whiteLeftCastle && this.blackLeftCastle == other.blackLeftCastle &&
            this.whiteRightCastle == other.whiteRightCastle && this.blackRightCastle == other.blackRightCastle) {
      ret = true;
      for (int col = 0; col < 8; ++col) {
        for (int row = 0; row < 8; ++row) {
          if (this.grid[col][row] != other.grid[col][row]) {
            ret = false;
            // This exits only the row loop. ret stays false, so the result still holds.
            break;
          }
        }
      }
    }
    return ret;
  }

}
