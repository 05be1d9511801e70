/*
 * Applies moves to a shared board array and records each one on a stack, so moves can be undone in
 * reverse order. applyMove updates the board and the piece's position, moved flag and kind. For
 * castling or en passant it also pushes a linked record for the rook or the passed pawn. undoMove
 * pops records, restores the board and piece state, and follows links so that such a pair is
 * undone as one move.
 */
package com.meldelix.chess;

import java.util.Stack;

public class MoveHistory2 {
    public final Stack<MoveRecord> moves;
    /**
     * Indexed as board[x][y]; the caller's array is stored and changed in place.
     */
    public final Piece[][] board;

    public class MoveRecord {
        public GridPosition fromSquare;
        public GridPosition toSquare;
        public Piece movedPiece;
        public Piece capturedPiece;
        // Kind of the piece before the move, restored on undo.
        public Piece.PieceKind promotion;
        public boolean movedBefore;
        /**
         * When true, undoing this record also undoes the record beneath it.
         */
        public boolean chainedUndo;

        public MoveRecord(Piece p, Piece cap, GridPosition from, GridPosition to, Piece.PieceKind promo, boolean moved, boolean chainNext) {
            this.movedPiece = p;
            this.capturedPiece = cap;
            this.fromSquare = from;
            this.toSquare = to;
            this.promotion = promo;
            this.movedBefore = moved;
            this.chainedUndo = chainNext;
        }
    }

    public MoveHistory2(Piece[][] board) {
        this.board = board;
        this.moves = new Stack<>();
    }

    public final void applyMove(Piece piece, GridPosition to, Piece.PieceKind promotion, boolean chain) {
        // The piece on the target square is recorded as captured. A null target records no capture
        // and only lifts the piece off the board.
        MoveRecord rec = new MoveRecord(piece, to != null ? this.board[to.x][to.y] : null, piece.getPosition(), to, piece.getKind(), piece.isMoved(), chain);
        // Read before the board changes: both tests look at the moving piece on its origin square.
        boolean castling = to != null && ChessBoardController.isCastlingMove(rec.fromSquare, to, piece);
        boolean enPassant = to != null && ChessBoardController.isEnPassantMove(rec.fromSquare, to, this.board);
        this.board[rec.fromSquare.x][rec.fromSquare.y] = null;
        if (rec.toSquare != null) {
            this.board[rec.toSquare.x][rec.toSquare.y] = rec.movedPiece;
            rec.movedPiece.setPosition(rec.toSquare);
            rec.movedPiece.markMoved();
            // Only a pawn is promoted, and makeMove passes null, so in that case the kind stays
            // the same.
            if (rec.movedPiece.getKind() == Piece.PieceKind.PAWN && promotion != null) {
                rec.movedPiece.setKind(promotion);
            }
        }
        this.moves.push(rec);
        if (rec.toSquare != null) {
            GridPosition coordinate;
            // Castling also moves the rook; en passant removes the passed pawn. Both are undone together with this move.
            if (castling) {
                Piece chessPiece;
                // Kingside example: a king moving from x 4 to x 6 takes the rook from x 7 to x 5.
                // On the queenside, with the king moving to x 2, the rook goes from x 0 to x 3.
                if (rec.toSquare.x > rec.fromSquare.x) {
                    chessPiece = this.board[7][rec.fromSquare.y];
                    coordinate = new GridPosition(rec.toSquare.x - 1, rec.fromSquare.y);
                } else {
                    chessPiece = this.board[0][rec.fromSquare.y];
                    coordinate = new GridPosition(rec.toSquare.x + 1, rec.fromSquare.y);
                }
                makeLinkedMove(chessPiece, coordinate, true);
            } else if (enPassant) {
                // The passed pawn stands on the target file and the origin rank, and moving it to
                // null removes it.
                makeLinkedMove(this.board[rec.toSquare.x][rec.fromSquare.y], null, true);
            }
        }
    }

    public void undoMove() {
        // Stack.pop throws EmptyStackException when no move is recorded.
        MoveRecord rec = this.moves.pop();
        if (rec.toSquare != null) {
            this.board[rec.toSquare.x][rec.toSquare.y] = rec.capturedPiece;
        }
        this.board[rec.fromSquare.x][rec.fromSquare.y] = rec.movedPiece;
        rec.movedPiece.setPosition(rec.fromSquare);
        rec.movedPiece.setMoved(rec.movedBefore);
        rec.movedPiece.setKind(rec.promotion);
        // The linked record was pushed after the main move, so it is popped first, and this call
        // then restores the main move.
        if (rec.chainedUndo) {
            undoMove();
        }
    }

    public void undoAll() {
        while (!this.moves.isEmpty()) {
            undoMove();
        }
    }

    public void makeMove(Piece piece, GridPosition to) {
        applyMove(piece, to, null, false);
    }

    public void makeMovePromoting(Piece piece, GridPosition to, Piece.PieceKind promotion) {
        applyMove(piece, to, promotion, false);
    }

    public final void makeLinkedMove(Piece piece, GridPosition to, boolean chain) {
        applyMove(piece, to, null, chain);
    }

    public Piece[][] getBoard() {
        return this.board;
    }
}
