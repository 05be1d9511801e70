/*
 * Keeps the list of played moves for a chess game, classifying each as normal, castling, en
 * passant or promotion, and stores a board snapshot with every move so that repeated positions and
 * the fifty-move rule can be checked. recordMove appends a record and a snapshot together, so
 * moves and snapshots share indices, and it uses up the en passant target set through
 * setEnPassantTarget since the previous record. currentIndex marks the move the board currently
 * shows. undo and redo walk it back and forth, replaying each record on the board controller,
 * including a castle's rook, an en passant pawn or a promotion, and they update the turn counter.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;

public class MoveHistory {
    /**
     * Inner class, so each record belongs to one history. capturedPiece holds the en passant
     * target that was pending when the move was recorded, and undo and redo pass it to the board.
     */
    public class MoveRecord {
        public WFMove move;
        public MoveType type;
        public Piece capturedPiece;

        public MoveRecord(WFMove move, MoveType type, Piece captured) {
            this.move = move;
            this.type = type;
            this.capturedPiece = captured;
        }

        public String toString() {
            return this.move.toString();
        }
    }

    /**
     * Captures one board state with castling rights, an en passant chance and a move number so
     * that two positions can be compared. It is an inner class because moveNumber is read from the
     * enclosing history's move count.
     */
    public class PositionSnapshot {
        // codes to describe all 64 positions on the board. The base value is the ordinal of the piece
        // kind. To represent black pieces, add 10 to the ordinal (an empty square is 0).
        public int[][] pieceCodes = new int[8][8];

        public boolean whiteCanCastleRight;
        public boolean whiteCanCastleLeft;
        public boolean blackCanCastleRight;
        public boolean blackCanCastleLeft;
        public boolean enPassantAvailable;
        public int moveNumber;

        /**
         * Expects pieces indexed [x][y], with white's back rank at y = 0 and black's at y = 7,
         * piece1 as the move's start square and piece2 as its destination.
         */
        public PositionSnapshot(Piece[][] pieces, GridPosition piece1, GridPosition piece2) {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    Piece p = pieces[row][col];
                    if (p != null) {
                        pieceCodes[row][col] = p.getKind().ordinal();
                        if (p.getColor() == Piece.Side.BLACK) {
                            pieceCodes[row][col] += 10;
                        }
                    } else {
                        pieceCodes[row][col] = 0;
                    }
                }
            }

            // Castling rights depend only on whether the corner square and the king square at x =
            // 4 hold pieces that have never moved; an empty or moved square clears the right.
            Piece whiteLeftRook = pieces[0][0];
            Piece whiteRightRook = pieces[7][0];
            Piece whiteKing = pieces[4][0];

            whiteCanCastleLeft =
                    whiteLeftRook != null
                            && !whiteLeftRook.isMoved()
                            && whiteKing != null
                            && !whiteKing.isMoved();
            whiteCanCastleRight =
                    whiteRightRook != null
                            && !whiteRightRook.isMoved()
                            && whiteKing != null
                            && !whiteKing.isMoved();

            Piece blackKing = pieces[4][7];
            Piece blackLeftRook = pieces[0][7];
            Piece blackRightRook = pieces[7][7];

            blackCanCastleLeft =
                    blackLeftRook != null
                            && !blackLeftRook.isMoved()
                            && blackKing != null
                            && !blackKing.isMoved();
            blackCanCastleRight =
                    blackRightRook != null
                            && !blackRightRook.isMoved()
                            && blackKing != null
                            && !blackKing.isMoved();

            // Set when the piece now on the destination square is a pawn that moved two rows: from
            // y = 1 to y = 3 gives |1 - 3| = 2. The destination must hold a piece, or getKind is
            // called on null.
            enPassantAvailable = pieces[piece2.x][piece2.y].getKind() == Piece.PieceKind.PAWN && Math.abs(piece1.y - piece2.y) == 2;

            // One more than the moves recorded so far, so a snapshot built inside recordMove
            // carries the 1-based number of its own move. Only its parity is compared.
            moveNumber = MoveHistory.this.moves.size() + 1;
        }

        public boolean isSamePosition(PositionSnapshot other) {
            if (this.enPassantAvailable || other.enPassantAvailable) {
                // a position with an en passant chance never counts as a repeat.
                return false;
            }
            // Parity tells which side is to move, so moves 3 and 7 can match but moves 3 and 8
            // cannot.
            if ((moveNumber % 2) != (other.moveNumber % 2)) return false;
            if (whiteCanCastleLeft != other.whiteCanCastleLeft
                    || blackCanCastleLeft != other.blackCanCastleLeft
                    || whiteCanCastleRight != other.whiteCanCastleRight
                    || blackCanCastleRight != other.blackCanCastleRight) return false;
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    if (pieceCodes[row][col] != other.pieceCodes[row][col]) return false;
                }
            }

            return true;
        }
    }

    /**
     * Chosen in recordMove and read by undo and redo to decide which extra board change goes with
     * the main piece move.
     */
    public enum MoveType {
        NORMAL,
        EN_PASSANT,
        PROMOTION,
        CASTLE_LEFT,
        CASTLE_RIGHT
    }

    public final ChessBoardController board;
    public final ArrayList<MoveRecord> moves = new ArrayList<MoveRecord>();
    /**
     * Index into moves of the move the board shows; -1 is the starting position. undo and redo
     * only shift it and never remove records.
     */
    public int currentIndex = -1;
    public Piece enPassantTarget; // used when the the last move was a pawn jump that could be captured (or now can't)

    public int enPassantIndex; // the index of the last move that referenced an enPassant opportunity.
    // 50 move rule tracking
    public int pawnMoveIndex; // the index of the last PAWN move.

    /**
     * One snapshot per recorded move, added together with it, so snapshots.get(i) is the board as
     * it stood when moves.get(i) was recorded.
     */
    public final ArrayList<PositionSnapshot> snapshots;

    public MoveHistory(ChessBoardController board) {
        this.board = board;
        enPassantTarget = null;
        enPassantIndex = 0;
        pawnMoveIndex = 0;
        this.snapshots = new ArrayList<>();
    }

    /**
     * Puts each record's text on its own line with a trailing newline, giving an empty string when
     * there are no moves.
     */
    public String describeMoves() {
        StringBuilder builder = new StringBuilder();
        for (MoveRecord record : moves) {
            builder.append(record.toString());
            builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * Classifies by the piece that moved. A king shifting two columns is a castle. A pawn move
     * updates pawnMoveIndex and becomes EN_PASSANT when a target is pending and the pawn is not on
     * the target's square. Any other piece counts as PROMOTION when the move's promoted code is
     * not -1.
     */
    public void recordMove(WFMove move, Piece piece) {
        MoveType moveType = MoveType.NORMAL;
        if (piece.getKind() == Piece.PieceKind.KING) {
            if ((move.getX2() - move.getX1()) == 2) { // we castled to the right
                moveType = MoveType.CASTLE_RIGHT;
            } else if ((move.getX2() - move.getX1()) == -2) { // we castled to the left
                moveType = MoveType.CASTLE_LEFT;
            }
        } else if (piece.getKind() == Piece.PieceKind.PAWN) {
            pawnMoveIndex = moves.size() + 1; // 1 based
            if (enPassantTarget != null) {
                // last move was a pawn jump, capturing the pawn on this move is only possible if it wasn't
                // the same one.
                if (!piece.getPosition().matchesPosition(enPassantTarget.getPosition())) {
                    moveType = MoveType.EN_PASSANT;
                }
            }
        } else {
            if (move.getPromoted() != -1) {
                moveType = MoveType.PROMOTION;
            }
        }
        // For example, with 9 moves already recorded, this is move 10 and enPassantIndex becomes
        // 10.
        if (enPassantTarget != null) {
            enPassantIndex = moves.size() + 1; // index doesn't map to array!
        }
        // The record keeps the pending target rather than a piece removed by this move, so the
        // field is null unless setEnPassantTarget ran since the last record.
        MoveRecord record = new MoveRecord(move, moveType, enPassantTarget);
        // Reads board.getBoard() as it is now, including the piece on the destination square, so
        // the move must already be on the board. It is built before moves.add so that its
        // moveNumber equals this move's 1-based number.
        snapshots.add(
                new PositionSnapshot(
                        board.getBoard(),
                        new GridPosition(move.getX1(), move.getY1()),
                        new GridPosition(move.getX2(), move.getY2())));

        moves.add(record);
        currentIndex++;

        enPassantTarget = null; // valid only for the most recently recorded move
        BoardCoords.getInstance().addMove(move);
        board.getGameScreen().setTurnCounterText(currentIndex + 1);
    }

    /**
     * Returns the kind of the piece stored with the first record that has the same move id.
     * Returns null when no record matches or that record stored no piece.
     */
    public Piece.PieceKind getPieceKind(WFMove move) {
        Piece captured = null;
        for (MoveRecord record : moves) {
            if (record.move.getMoveId() == move.getMoveId()) {
                captured = record.capturedPiece;
                break;
            }
        }
        if (captured == null) {
            return null;
        }
        return captured.getKind();
    }

    /**
     * matches counts stored snapshots equal to the candidate built from pieces, and repeats counts
     * copies of the latest stored snapshot other than itself. Two earlier matches, or three
     * occurrences of the latest snapshot, give true. For example, if the latest position was also
     * stored at two earlier moves, it matches itself once and the others twice, so repeats ends at
     * 2.
     */
    public boolean isThreefoldRepetition(Piece[][] pieces, GridPosition piece1, GridPosition piece2) {
        if (snapshots.size() < 1) {
            return false;
        }
        PositionSnapshot currentSnapshot = new PositionSnapshot(pieces, piece1, piece2);
        PositionSnapshot lastSnapshot = snapshots.get(snapshots.size() - 1);
        int matches = 0;
        int repeats = -1; // the last move obviously repeats itself
        for (PositionSnapshot snapshot : snapshots) {
            if (snapshot.isSamePosition(currentSnapshot)) {
                matches++;
            }
            if (snapshot.isSamePosition(lastSnapshot)) {
                repeats++;
            }
        }
        return matches >= 2 || repeats >= 2;
    }

    /**
     * All three distances must be at least 100 half-moves: from the last pending en passant, from
     * the last pawn move and from the last removal of a piece.
     */
    public boolean isFiftyMoveRule(Piece[][] pieces) {
        // Subtracting a 1-based index gives the number of half-moves since that event. Example:
        // 160 half-moves with the last pawn move at 60 gives 100, which reaches fifty moves per side.
        return ((moves.size() - enPassantIndex) >= 100) && ((moves.size() - pawnMoveIndex) >= 100)
                && ((moves.size() - lastCaptureIndex()) >= 100);
    }

    // 1-based index of the last recorded move that removed a piece, or 0 if none is found.
    private int lastCaptureIndex() {
        // Walks from the newest snapshot back and treats any change in piece count between
        // neighbours as a capture; snapshot i belongs to move i + 1. For example, counts 32, 32,
        // 31, 31 first differ at i = 2, so move 3 is returned. The first snapshot has no
        // predecessor, so a drop there is not found.
        for (int i = snapshots.size() - 1; i > 0; i--) {
            if (countPieces(snapshots.get(i)) != countPieces(snapshots.get(i - 1))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * A code of zero is how an empty square is stored, so nonzero codes are the occupied squares.
     */
    private int countPieces(PositionSnapshot snapshot) {
        int count = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                if (snapshot.pieceCodes[row][col] != 0) count++;
            }
        }
        return count;
    }

    /**
     * The next recordMove stores this value in the new record and then resets it to null.
     */
    public void setEnPassantTarget(Piece piece) {
        enPassantTarget = piece;
    }

    /**
     * Replays the next record when the view is behind the latest move. The main piece moves with
     * no captured piece and the record's own move is passed along, then the record type adds a
     * rook shift, the removal of the stored pawn or a promotion.
     */
    public void redo() {
        if ((currentIndex < moves.size() - 1)) {
            currentIndex++;
            MoveRecord record = moves.get(currentIndex);
            int startX = record.move.getX1();
            int startY = record.move.getY1();
            int endX = record.move.getX2();
            int endY = record.move.getY2();
            board.movePieceOnBoard(startX, startY, endX, endY, null, true, record.move);
            // The king's destination fixes the rook squares. A king ending at x = 2 moves the rook
            // from x = 0 to x = 3, and a king ending at x = 6 moves it from x = 7 to x = 5.
            if (record.type == MoveType.CASTLE_LEFT) {
                board.movePiece(endX - 2, startY, endX + 1, endY, null);
            } else if (record.type == MoveType.CASTLE_RIGHT) {
                board.movePiece(endX + 1, startY, endX - 1, endY, null);
            } else if (record.type == MoveType.EN_PASSANT) {
                // the target is the captured piece. if we find a piece elsewhere at that spot,
                // remove it.
                board.setPieceAtSquare(record.capturedPiece.getPosition(), null);
            } else if (record.type == MoveType.PROMOTION) {
                // get the pawn, and promote it.
                Piece movedPiece = board.getBoard()[endX][endY];
                // The piece is read from the destination square because the main move has just
                // been replayed, and Piece.kindFromCode turns the stored code back into a kind.
                board.promotePiece(movedPiece, Piece.kindFromCode(record.move.getPromoted()));
            }
            board.getGameScreen().setTurnCounterText(currentIndex + 1);
            // Receives the record's stored piece, which is null unless an en passant target was
            // pending when the move was recorded.
            board.playCapture(record.capturedPiece);
        }
        // Runs even when nothing was replayed, so a redo at the latest move still sets the colour.
        if (isAtLatestMove()) {
            // now at the latest state.
            board.getGameScreen().setTurnCounterColor(-256);
        }
    }

    /**
     * deselectPiece runs only when there is something to replay, and each redo raises currentIndex
     * by one, so the loop stops at the latest move.
     */
    public void redoAll() {
        if (!isAtLatestMove()) {
            board.deselectPiece(); // remove any clicked square now.
        }
        while (!isAtLatestMove()) {
            redo();
        }
        board.getGameScreen().setTurnCounterText(currentIndex + 1);
    }

    /**
     * Reads the record before stepping back. The board is then given the record's stored piece and
     * the move that becomes the latest shown, or null when the view returns to the start.
     */
    public void undo() {
        if (currentIndex >= 0) {
            MoveRecord record = moves.get(currentIndex);
            currentIndex--;
            int startX = record.move.getX1();
            int startY = record.move.getY1();
            int endX = record.move.getX2();
            int endY = record.move.getY2();
            WFMove prevMove = null;
            if (currentIndex >= 0) {
                prevMove = moves.get(currentIndex).move;
            }
            board.movePieceOnBoard(endX, endY, startX, startY, record.capturedPiece, true, prevMove);
            if (record.type == MoveType.CASTLE_LEFT) {
                // Mirror of redo: the rook goes back from x = 3 to x = 0 for a left castle, and
                // from x = 5 to x = 7 for a right castle.
                board.movePiece(endX + 1, startY, endX - 2, endY, null);
            } else if (record.type == MoveType.CASTLE_RIGHT) {
                board.movePiece(endX - 1, startY, endX + 1, endY, null);
            } else if (record.type == MoveType.EN_PASSANT) {
                // put the captured piece back on its square.
                board.setPieceAtSquare(record.capturedPiece.getPosition(), record.capturedPiece);

            } else if (record.type == MoveType.PROMOTION) {
                // turn the promoted piece back into a pawn.
                Piece movedPiece = board.getBoard()[startX][startY];
                // The piece is read from the start square because the main move was reversed
                // first, so this order is required.
                board.promotePiece(movedPiece, Piece.PieceKind.PAWN);
            }
            board.getGameScreen().setTurnCounterText(currentIndex + 1);
            board.getGameScreen().setTurnCounterColor(-1);
            board.animateRemoval(record.capturedPiece);
        }

    }

    /**
     * Works like redoAll, stepping back until currentIndex is -1.
     */
    public void undoAll() {
        if (!isAtStart()) {
            board.deselectPiece();
        }
        while (!isAtStart()) {
            undo();
        }
        board.getGameScreen().setTurnCounterText(currentIndex + 1);
    }

    /**
     * Also true with an empty history, where isAtStart holds as well.
     */
    public boolean isAtLatestMove() {
        return currentIndex == (moves.size() - 1);
    }

    public final boolean isAtStart() {
        return currentIndex == -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getMoveCount() {
        return moves.size();
    }
}
