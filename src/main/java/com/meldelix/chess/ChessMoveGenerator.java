package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;

/**
 * Generates valid moves for all of our chess pieces, including capture moves.
 */
public class ChessMoveGenerator {
        /**
         * Read only by addEnPassantMoves; while this is null, the en passant capture is never
         * offered.
         */
        public WFMove lastMove = null;
        public final MoveCache moveCache = new MoveCache();
        //True where no black (blackControl) or white (whiteControl) piece can move; rebuilt by updateControlMaps
        public final boolean[][] blackControl = new boolean[8][8];
        public final boolean[][] whiteControl = new boolean[8][8];
        //Board key at the last control map update; the maps are rebuilt when the board no longer matches it
        public String boardKey = null;


        /**
         * Returns the first king of that colour in scan order, or null if there is none.
         * removeIllegalMoves and addEnPassantMoves call getPosition() on the result, so both need
         * that king on the board.
         */
        public static Piece findKing(Piece.Side color, Piece[][] pieces) {
                for (int i = 0; isOnBoard(i); i++) {
                        for (int j = 0; isOnBoard(j); j++) {
                                if (pieces[i][j] != null &&
                                    pieces[i][j].getKind() == Piece.PieceKind.KING &&
                                    pieces[i][j].getColor() == color) {
                                        return pieces[i][j];
                                }
                        }
                }
                return null;
        }

        /**
         * Adds squares along one direction, one step at a time, until the edge or the first
         * occupied square. Example: a rook at (0,0) with step (1,0) and a piece at (3,0) adds
         * (1,0), (2,0) and (3,0).
         */
        public static void addRayMoves(GridPosition start,
                                          Piece[][] pieces,
                                          ArrayList<GridPosition> moves,
                                          int xStep,
                                          int yStep) {
                int startX = start.x;
                int startY = start.y;
                // Seven steps at most are enough, because the board is 8 squares wide.
                for (int i = 1; i < 8; i++) {
                        int destX = startX + (i * xStep);
                        int destY = startY + (i * yStep);
                        if (!isOnBoardSquare(destX, destY)) {
                                break;
                        } else if (pieces[destX][destY] != null) {
                                // An occupied square ends the ray but is still added, whatever its
                                // colour. Squares held by the mover's own side are dropped later
                                // by partitionBlockedMoves.
                                moves.add(new GridPosition(destX, destY));
                                break;
                        } else {
                                moves.add(new GridPosition(destX, destY));
                        }
                }
        }

        public static void addBishopMoves(GridPosition start, Piece[][] pieces, ArrayList<GridPosition> moves) {
                addRayMoves(start, pieces, moves, -1, -1);
                addRayMoves(start, pieces, moves, -1, 1);
                addRayMoves(start, pieces, moves, 1, -1);
                addRayMoves(start, pieces, moves, 1, 1);
        }

        /**
         * Updates the array of which squares are visible to each side
         */
        public final void updateControlMaps(Piece[][] pieces) {
                //First set all squares to being visible to all pieces
                for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                                // Square maps start as "unreachable" and are cleared below for
                                // every square some piece can move to.
                                whiteControl[i][j] = true;
                                blackControl[i][j] = true;
                        }
                }
                //And now iterate over the pieces and turn off visibility for every square a piece can move to
                for (int i = 0; i < 8; i++) {
                        for (int j= 0; j < 8; j++) {
                                if (pieces[i][j] != null) {
                                        Piece.Side color = pieces[i][j].getColor();
                                        // considerRisk is false here because risk checking calls
                                        // isSafeFrom, which can call back into this method.
                                        ArrayList<GridPosition> positions = generateMoves(pieces[i][j], pieces, false);
                                        for (GridPosition pos : positions) {
                                                if (color == Piece.Side.BLACK) {
                                                        blackControl[pos.x][pos.y] = false;
                                                } else {
                                                        whiteControl[pos.x][pos.y] = false;
                                                }
                                        }
                                }
                        }
                }
                // Stored last, so isSafeFrom skips the rebuild until the placement changes.
                boardKey = buildBoardKey(pieces);
        }

        /**
         * Builds a 64-character key, one character per square, scanned by y and then by x: the FEN
         * symbol of the piece, or "_" for an empty square. Only piece placement is encoded; moved
         * flags and lastMove are not.
         */
        public final String buildBoardKey(Piece[][] pieces) {
                StringBuilder posString = new StringBuilder(64);
                for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                                Piece piece = pieces[j][i];
                                if (piece != null) {
                                        posString.append(piece.getFenSymbol());
                                } else {
                                        posString.append("_");
                                }
                        }
                }
                return posString.toString();
        }

/**
 * Generates a list of legal moves.
 * @param piece - the piece to generate moves for
 * @param pieces - Array of chesspieces, null for empty squares
 * @return An array list of GridPositions corresponding to what moves are possible.
 */
        public ArrayList<GridPosition> getLegalMoves(final Piece piece, Piece[][] pieces) {
                // Castling and en passant are appended after risk filtering, because
                // addCastlingMoves and addEnPassantMoves do their own king-safety checks.
                ArrayList<GridPosition> moves = getValidMoves(piece, pieces);
                addSpecialMoves(piece, pieces, moves);
                return moves;
        }

/**
 * Returns list of moves which are physically valid; moves that leave the own king in check are removed only when considerRisk is set.
 * @param piece - the piece to generate moves for
 * @param pieces - Array of chesspieces, null for empty squares
 * @param considerRisk - whether to remove moves that leave the own king in check
 * @return An array list of GridPositions corresponding to what moves are possible.
 */
        public ArrayList<GridPosition> generateMoves(final Piece piece,
                                                     final Piece[][] pieces,
                                                     final boolean considerRisk) {
                Piece.Side otherColor =
                        (piece.getColor() == Piece.Side.WHITE)?Piece.Side.BLACK:Piece.Side.WHITE;
                // When risk filtering drops any cached move, the cached list is not returned and
                // the moves are rebuilt from scratch.
                ArrayList<GridPosition> moves = moveCache.get(pieces, piece);
                if (moves != null) {
                        //We need to compare lengths in case the board positions have gone away
                        int cachedLength = moves.size();
                        if (considerRisk) {
                                removeIllegalMoves(piece, pieces, otherColor, moves);
                        }
                        if (cachedLength == moves.size()) {
                                return moves;
                        }
                }
                // blooks collects squares that are reachable in shape but not as a move:
                // own-occupied squares, blocked pawn pushes and pawn diagonals with no enemy
                // piece.
                moves = new ArrayList<GridPosition>();
                ArrayList<GridPosition> blooks = new ArrayList<GridPosition>();
                switch (piece.getKind()) {
                case KING:
                        addKingMoves(piece.getPosition(), pieces, moves);
                        break;
                case QUEEN:
                        addQueenMoves(piece.getPosition(), pieces, moves);
                        break;
                case BISHOP:
                        addBishopMoves(piece.getPosition(), pieces, moves);
                        break;
                case KNIGHT:
                        addKnightMoves(piece.getPosition(), pieces, moves);
                        break;
                case ROOK:
                        addRookMoves(piece.getPosition(), pieces, moves);
                        break;
                case PAWN:
                        addPawnMoves(piece, pieces, moves, blooks);
                        break;
                }

                // Pawns are skipped because addPawnMoves already sends their blocked and
                // non-capturing squares to blooks.
                if (piece.getKind() != Piece.PieceKind.PAWN) {
                        partitionBlockedMoves(piece, pieces, otherColor, moves, blooks);
                }
                // A list is cached only when risk filtering removed nothing, which is the same
                // test applied when it is reused.
                if (considerRisk) {
                        int numMoves = moves.size();
                        removeIllegalMoves(piece, pieces, otherColor, moves);
                        if (numMoves == moves.size()) {
                                moveCache.put(pieces, piece, moves, blooks);
                        }
                }

                return moves;
        }

        public final void addKingMoves(final GridPosition start, final Piece[][] pieces,
                                  ArrayList<GridPosition> moves) {
                int startX = start.x;
                int startY = start.y;
                // Up to 8 neighbours, clipped to the board, with no occupancy check. Example: a
                // king at (0,0) gets 3 squares. Castling is added separately.
                for (int i = startX - 1; i <= startX + 1; i++) {
                        if (isOnBoard(i)) {
                                for (int j = startY - 1; j <= startY + 1; j++) {
                                        if (isOnBoard(j) && !(i == startX && j== startY)) {
                                                moves.add(new GridPosition (i, j));
                                        }
                                }
                        }
                }
        }

        public final void addKnightMoves(final GridPosition start, final Piece[][] pieces,
                                    ArrayList<GridPosition> moves) {
                int startX = start.x;
                int startY = start.y;
                // The two deltas, each with four sign combinations, give all 8 L-shaped jumps.
                // Example: a knight at (0,0) gets only (1,2) and (2,1).
                int [][] delta= {{1, 2}, {2, 1}};
                for (int i = 0 ; i < delta.length; i++) {
                        int deltaX = delta[i] [0];
                        int deltaY = delta[i] [1];
                        if (isOnBoard(startX + deltaX)) {
                                if (isOnBoard(startY + deltaY)) {
                                        moves.add(new GridPosition(startX + deltaX, startY + deltaY));
                                }
                                if (isOnBoard(startY - deltaY)) {
                                        moves.add(new GridPosition(startX + deltaX, startY - deltaY));
                                }
                        }
                        if (isOnBoard(startX - deltaX)) {
                                if (isOnBoard(startY + deltaY)) {
                                        moves.add(new GridPosition(startX - deltaX, startY + deltaY));
                                }
                                if (isOnBoard(startY - deltaY)) {
                                        moves.add(new GridPosition(startX - deltaX, startY - deltaY));
                                }
                        }
                }
        }

/*
 * White pawns move toward lower y, black pawns toward higher y. Squares ahead that are blocked and
 * diagonal squares that hold no enemy piece go to blooks instead of moves.
 */
        public final void addPawnMoves(final Piece pawn, final Piece[][] pieces,
                                  ArrayList<GridPosition> moves, ArrayList<GridPosition> blooks) {
                // The double step is not added here; addEnPassantMoves handles it. On the last row
                // nothing is added at all.
                int moveDir = (pawn.getColor() == Piece.Side.WHITE)?-1:1;
                int moveX = pawn.getPosition().x;
                int moveY = pawn.getPosition().y + moveDir;
                //Can I advance by one?
                if (isOnBoard(moveY)) {
                        if (pieces[moveX][moveY] == null) {
                                moves.add(new GridPosition(moveX, moveY));
                        } else {
                                blooks.add(new GridPosition(moveX, moveY));
                        }

                        //Can I attack?
                        moveX = pawn.getPosition().x - 1;
                        // A diagonal counts as a move only when it holds an enemy piece.
                        if (isOnBoard(moveX) && pieces[moveX][moveY] != null  && pieces[moveX][moveY].getColor() != pawn.getColor()) {
                                moves.add(new GridPosition (moveX, moveY));
                        } else {
                                blooks.add(new GridPosition(moveX, moveY));
                        }
                        //Can I attack?
                        moveX = pawn.getPosition().x + 1;
                        if (isOnBoard(moveX) && pieces[moveX][moveY] != null  && pieces[moveX][moveY].getColor() != pawn.getColor()) {
                                moves.add(new GridPosition (moveX, moveY));
                        } else {
                                blooks.add(new GridPosition(moveX, moveY));
                        }
                }
        }

        public final void addQueenMoves(final GridPosition start, final Piece[][] pieces,
                                   ArrayList<GridPosition> moves) {
                addBishopMoves(start, pieces, moves);
                addRookMoves(start, pieces, moves);
        }

        public final void addRookMoves(final GridPosition start, final Piece[][] pieces,
                                  ArrayList<GridPosition> moves) {
                addRayMoves(start, pieces, moves, 0, -1);
                addRayMoves(start, pieces, moves, 0, 1);
                addRayMoves(start, pieces, moves, -1, 0);
                addRayMoves(start, pieces, moves, 1, 0);
        }

        /**
         * Returns the same list it was given, with any castling or en passant square appended.
         */
        public final ArrayList<GridPosition> addSpecialMoves(final Piece piece,
                                                        final Piece[][] pieces, ArrayList<GridPosition> moves) {
                final Piece.Side otherColor =
                        (piece.getColor() == Piece.Side.WHITE)?Piece.Side.BLACK:Piece.Side.WHITE;
                switch (piece.getKind()) {
                case KING:
                        addCastlingMoves(piece, pieces, moves, otherColor);
                        break;
                case PAWN:
                        addEnPassantMoves(piece, pieces, moves, otherColor);
                        break;
                }
                return moves;
        }

/**
 * For castling to be valid:
 * There must be no pieces between the rook and king.
 * The king must not be in check.
 * The king must not move across a square that is under attack by an enemy piece.
 * Neither the king nor the rook involved may have moved previously in the game.
 * @param king King doing the castling.
 * @param pieces Current board pieces.
 * @param moves Moves array to add the new move to/check.
 * @param otherColor The team enemy to the Castling party.
 */
        public final void addCastlingMoves(Piece king, final Piece[][] pieces,
                                      ArrayList<GridPosition> moves, final Piece.Side otherColor) {
                // isSafeFrom returns true when the square is not attacked, so this requires
                // that the king is not in check.
                if (!king.isMoved() && isSafeFrom(king.getPosition(), pieces, otherColor)) {
                        final int kingRow = king.getPosition().y;
                        // Rooks are looked for only in columns 0 and 7 of the king's row. The
                        // king's own column is not checked; an unmoved king is taken to be on its
                        // start square.
                        Piece rightRook = pieces[7][kingRow];
                        Piece leftRook = pieces[0][kingRow];
                        if (rightRook != null &&
                            !rightRook.isMoved() &&
                            pieces[5][kingRow] == null &&
                            pieces[6][kingRow] == null) {
                                // The king passes column 5 and lands on 6, so both squares must be
                                // safe.
                                if (isKingSafeAt(king, new GridPosition(5, kingRow), pieces, otherColor) &&
                                    isKingSafeAt(king, new GridPosition(6, kingRow), pieces, otherColor)) {
                                        moves.add(new GridPosition(6, kingRow));
                                }
                        }

                        // Column 1 must be empty but is never tested for attack, because the king
                        // only crosses 3 and lands on 2.
                        if (leftRook != null &&
                            !leftRook.isMoved() &&
                            pieces[3][kingRow] == null &&
                                pieces[2][kingRow] == null &&
                                pieces[1][kingRow] == null) {
                                if (isKingSafeAt(king, new GridPosition(3, kingRow), pieces, otherColor) &&
                                    isKingSafeAt(king, new GridPosition(2, kingRow), pieces, otherColor)) {
                                        moves.add(new GridPosition(2, kingRow));
                                }
                        }

                }
        }

/**
 * Adds the double step or the en passant capture if open.
 * @param pawn Piece pawn to validate can attack.
 * @param pieces Chesspiece layout array.
 * @param moves Move array to check
 */
        public final void addEnPassantMoves(final Piece pawn, final Piece[][] pieces,
                                       ArrayList<GridPosition> moves, final Piece.Side otherColor) {
                final int moveDir = (pawn.getColor() == Piece.Side.WHITE)?-1:1;
                // Row 3 for white and row 4 for black is where a pawn stands next to an enemy pawn
                // that has just made its double step.
                final int startRow = (pawn.getColor() == Piece.Side.WHITE)?3:4;
                GridPosition enPassant = null;
                //double move for pawns that haven't moved yet.
                if (!pawn.isMoved() &&
                    pieces[pawn.getPosition().x][pawn.getPosition().y + moveDir * 1] == null &&
                    pieces[pawn.getPosition().x][pawn.getPosition().y + moveDir * 2] == null) {
                        // Double step for an unmoved pawn whose two squares ahead are empty.
                        // Indexing y + 2 * moveDir assumes an unmoved pawn is at least two rows
                        // from the far edge. Only one of the double step and en passant is
                        // produced per call.
                        enPassant = new GridPosition(
                                pawn.getPosition().x,
                                pawn.getPosition().y + moveDir * 2);
                } else if (lastMove != null && pawn.getPosition().y == startRow) {
                        Piece attacker = pieces[lastMove.getX2()][lastMove.getY2()];
                        if (attacker != null &&
                            attacker.getKind() == Piece.PieceKind.PAWN &&
                            attacker.getColor() == otherColor) {
                                // The last move must be an enemy pawn's two-row advance that ended
                                // beside this pawn on the same row.
                                if (Math.abs(lastMove.getY2() - lastMove.getY1()) == 2 &&
                                    lastMove.getY2() == pawn.getPosition().y &&
                                    (lastMove.getX2() == pawn.getPosition().x-1 ||
                                     lastMove.getX2() == pawn.getPosition().x+1)) {
                                        // The target square is the one the enemy pawn skipped
                                        // over. Example: a white pawn at (4,3) and a black move
                                        // (3,1) to (3,3) give the target (3,2).
                                        enPassant = new GridPosition(lastMove.getX2(), lastMove.getY2() + moveDir * 1);
                                }
                        } else {
                                //No piece on the last move's destination square; this shouldn't be happening
                                if ( attacker == null) {
                                        // Reported only when the destination is empty; an own
                                        // piece or a non-pawn there just means no en passant.
                                        ErrorReporter.getInstance().report(
                                                new IllegalStateException(
                                                        String.format(
                                                                "Invalid last move? No piece moving from (%d, %d) to (%d, %d)",
                                                                lastMove.getX1(),
                                                                lastMove.getY1(),
                                                                lastMove.getX2(),
                                                                lastMove.getY2() )));
                                }
                        }
                }

                if (null != enPassant && isMoveSafe(pawn, enPassant,
                                                    findKing(pawn.getColor(), pieces).getPosition(),
                                                    pieces, otherColor)) {
                        moves.add(enPassant);
                }

        }

        /**
         * Checks whether no piece of the attacking side can move to a square, rebuilding the control maps first if the board changed.
         *
         * @param pos       GridPosition on the board to check
         * @param pieces    2D array of chess pieces on the board
         * @param attacking Side (White or Black) whose pieces are checked
         * @return True if no piece of the attacking side can move to pos (IE: a King there would not be in check)
         */
        public boolean isSafeFrom(GridPosition pos,
                                       Piece[][] pieces,
                                       Piece.Side attacking) {
                // The control maps are rebuilt lazily, only when the piece placement differs from
                // the one they were built for.
                String posKey = buildBoardKey(pieces);
                if (!posKey.equals(boardKey)) {
                        updateControlMaps(pieces);
                }
                // Note the inverted sense: true means no piece of the attacking side can reach
                // pos.
                if (attacking == Piece.Side.BLACK) {
                        return blackControl[pos.x][pos.y];
                } else {
                        return whiteControl[pos.x][pos.y];
                }
        }

        public final boolean isSafeAfterMove(final Piece piece, final GridPosition dest,
                                        final GridPosition king,
                                        final Piece[][] pieces, final Piece.Side attacker) {
                // The check reads pieces between makeMove and undoMove. Because the board key
                // changes, this forces a map rebuild both here and on the next check against the
                // restored board.
                MoveHistory2 history = new MoveHistory2(pieces);
                history.makeMove(piece, dest);

                // king is the square the own king occupies after the move; for king moves it
                // equals dest.
                boolean safe = isSafeFrom(king, pieces, attacker);
                // Must run before pieces is used again, or callers see the simulated position.
                history.undoMove();
                return safe;
        }

        public final void removeIllegalMoves(final Piece piece,
                                        final Piece[][] pieces,
                                        final Piece.Side otherColor,
                                        ArrayList<GridPosition> moves) {
                if (piece.getKind() != Piece.PieceKind.KING) {
                        final GridPosition king = findKing(piece.getColor(), pieces).getPosition();
                        // If the king is not attacked now and this piece shares no rank, file or
                        // diagonal with it, no move of this piece can expose the king. In that
                        // case every move is kept without simulation.
                        if (isSafeFrom(king, pieces, otherColor) && !isAligned(king, piece.getPosition())) {
                                return;
                        }
                        // Iterates over a clone because removing from the list being iterated
                        // would throw ConcurrentModificationException. testPos comes from the
                        // clone, so it is the same object held in moves.
                        for (GridPosition testPos : (ArrayList<GridPosition>)moves.clone()) {
                                if (!isMoveSafe(piece, testPos, king, pieces, otherColor))
                                        moves.remove(testPos);
                        }
                } else {
                        // Each king destination is tested by simulating the king standing there.
                        for (GridPosition testPos : (ArrayList<GridPosition>)moves.clone()) {
                                if (!isKingSafeAt(piece, testPos, pieces, otherColor)) {
                                        moves.remove(testPos);
                                }
                        }

                }
        }

        /**
         * True for the same file, the same rank, or the same diagonal; pieces in between are
         * ignored. Example: (4,7) and (1,4) differ by 3 and 3, so they are aligned.
         */
        public final boolean isAligned(GridPosition target, GridPosition me) {
                return target.x == me.x ||
                        target.y == me.y ||
                        Math.abs(target.x - me.x) == Math.abs(target.y - me.y);
        }

/**
 * Moves the squares held by the piece's own side from moves to others.
 * @param piece piece we're checking
 * @param pieces board layout.
 * @param moves raw moves.
 */
        public final void partitionBlockedMoves(final Piece piece, final Piece[][] pieces,
                                           final Piece.Side blockingSide,
                                           ArrayList<GridPosition> moves,
                                           ArrayList<GridPosition> others) {
                // Iterates over the snapshot so that moves can be changed safely inside the loop.
                ArrayList<GridPosition> snapshot = (ArrayList<GridPosition>)moves.clone();
                if (piece.getKind() != Piece.PieceKind.PAWN) {
                        for (GridPosition testPos : snapshot) {
                                if (!isEmptyOrOwnedBy(testPos, pieces, blockingSide)) {
                                        moves.remove(testPos);
                                        others.add(testPos);
                                }
                        }
                }
        }

        public final boolean isKingSafeAt(final Piece piece,
                                     final GridPosition dest,
                                     final Piece[][] pieces,
                                     final Piece.Side attacker) {
                // The king's square after the move is dest itself.
                return isSafeAfterMove(piece, dest, dest, pieces, attacker);
        }

        public final boolean isMoveSafe(final Piece piece, final GridPosition dest,
                                   final GridPosition king,
                                   final Piece[][] pieces, final Piece.Side attacker) {
                return isSafeAfterMove(piece, dest, king, pieces, attacker);
        }

        public WFMove getLastMove() {
                return lastMove;
        }

        public void setLastMove(WFMove lastMove) {
                this.lastMove = lastMove;
        }

        public static boolean isEmptyOrOwnedBy(GridPosition pos, final Piece[][] pieces, Piece.Side blockingSide) {
                // Keeps empty squares and squares held by blockingSide; generateMoves passes the
                // opposing side, so capturable squares stay.
                return pieces[pos.x][pos.y] == null || pieces[pos.x][pos.y].getColor() == blockingSide;
        }

        /**
         * Board coordinates run from 0 to 7 inclusive.
         */
        public static boolean isOnBoard(int input) {
                return (input >= 0 && input < 8);
        }

        public static boolean isOnBoardSquare(int x, int y) {
                return isOnBoard(x) && isOnBoard(y);
        }

        public ArrayList<GridPosition> getValidMoves(Piece piece, Piece[][] pieces) {
                return generateMoves(piece, pieces, true);
        }
}
