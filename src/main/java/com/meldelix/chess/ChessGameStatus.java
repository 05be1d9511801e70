/*
 * Works out the state of a chess position after a pending move, and unlocks achievements when a
 * game ends. The two getGameState overloads hand the controller's selected piece, target square
 * and promotion code to the engine's previewState. getGameStateForTurn instead scans the
 * controller's simulated board itself and builds its answer from GameEndType ordinals.
 * updateAchievements scans the real board. Both scans sort non-king pieces into a white list and a
 * black list through collectPiece, and isInsufficientMaterial reads those lists.
 */
package com.meldelix.chess;

import java.util.ArrayList;

public class ChessGameStatus {
    private static final String className = ChessGameStatus.class.getSimpleName();

    /**
     * Returns NORMAL when the controller has no simulated board. Otherwise it needs a selected
     * piece and a target square, and it turns the promotion type, if there is one, into a piece
     * code for myColor, with -1 meaning no promotion.
     */
    public static GameEndType getGameState(ChessBoardController controller, PieceColor myColor) {
        ArrayList<ChessPiece> myPieces = new ArrayList<ChessPiece>();
        ArrayList<ChessPiece> opponentPieces = new ArrayList<ChessPiece>();

        PieceColor opponentColor = (myColor == PieceColor.WHITE ? PieceColor.BLACK : PieceColor.WHITE);


        if (controller.getSimulatedBoard() == null) {
            return GameEndType.NORMAL;
        } else {
            int pieceCode = -1;
            if (controller.getPromotionType() != null) {
                pieceCode = ChessPiece.getPieceCode(controller.getPromotionType(), myColor);
            }

            return ChessEngine.getInstance().previewState(controller.getSelectedPiece().getPosition(),
                    controller.getTargetSquare(), pieceCode);
        }
    }

    /**
     * Works like the overload above, but the caller supplies the piece code directly instead of
     * having it derived from the promotion type.
     */
    public static GameEndType getGameState(ChessBoardController controller, PieceColor myColor, int pieceCode) {
        return (controller.getSimulatedBoard() == null) ? GameEndType.NORMAL
                : ChessEngine.getInstance().previewState(controller.getSelectedPiece().getPosition(),
                controller.getTargetSquare(), pieceCode);
    }

    /**
     * Judges the simulated board from the side of myColor's opponent. It returns NORMAL in solo
     * play or when there is no simulated board, and DRAW on insufficient material; otherwise it
     * combines the CHECK and DRAW bits.
     */
    public static GameEndType getGameStateForTurn(ChessBoardController controller, PieceColor myColor) {
        int state = 0;

        if (ChessAppConfig.isSoloPlayActive()) {
            return GameEndType.NORMAL;
        }

        ArrayList<ChessPiece> myPieces = new ArrayList<ChessPiece>();
        ArrayList<ChessPiece> opponentPieces = new ArrayList<ChessPiece>();

        PieceColor opponentColor = myColor == PieceColor.WHITE ? PieceColor.BLACK : PieceColor.WHITE;


        ChessPiece[][] simBoard = controller.getSimulatedBoard();

        if (simBoard == null) {
            return GameEndType.NORMAL;
        }

        ChessPiece king = MoveGenerator.findKing(opponentColor, simBoard);

        // The state is built by OR-ing ordinals, so it relies on NORMAL=0, CHECK=1, DRAW=2 and
        // CHECKMATE=3 in GameEndType; reordering those constants changes every result.
        state |= GameEndType.NORMAL.ordinal();

        // The CHECK bit is set when isMoveLegal rejects the opponent king's square for myColor.
        if (!controller.isMoveLegal(king.getPosition(), simBoard, myColor)) {
            state |= GameEndType.CHECK.ordinal();
        }

        boolean hasMoves = false;

        // The loops run while isOnBoard accepts the index, so the board size comes from
        // MoveGenerator. Every piece is collected, and hasMoves turns true once any opponent piece
        // has a legal move.
        for (int x = 0; MoveGenerator.isOnBoard(x); x++) {
            for (int y = 0; MoveGenerator.isOnBoard(y); y++) {
                ChessPiece piece = simBoard[x][y];
                if (piece != null) {
                    if ((piece.getColor() == opponentColor) && (!controller.getLegalMoves(piece, simBoard).isEmpty())) {
                        hasMoves = true;
                    }

                    collectPiece(myPieces, opponentPieces, piece);
                }
            }
        }

        // Insufficient material takes priority over check and over a lack of moves, returning DRAW
        // before the move test.
        if (isInsufficientMaterial(myPieces, opponentPieces)) {
            return GameEndType.DRAW;
        }

        // CHECK | DRAW gives the ordinal of CHECKMATE
        if (!hasMoves) {
            state |= GameEndType.DRAW.ordinal();
        }

        // With no check and no moves, state is 0 | 2 = 2, so the result is DRAW; with check and
        // moves it stays 1, CHECK.
        return GameEndType.values()[state];
    }

    /**
     * Unlocks achievements from the controller's actual board. Because collectPiece files white
     * pieces as the first list, the branches for a black player read the two lists the other way
     * round to compare the player's count with the opponent's.
     */
    public static void updateAchievements(ChessBoardController controller, PieceColor myColor, final boolean isCheckmate) {

        ArrayList<ChessPiece> myPieces = new ArrayList<ChessPiece>();
        ArrayList<ChessPiece> opponentPieces = new ArrayList<ChessPiece>();
        boolean onlyPawnsKings = true;

        PieceColor opponentColor = (myColor == PieceColor.WHITE) ? PieceColor.BLACK : PieceColor.WHITE;
        ChessPiece[][] simBoard = controller.getBoard();

        MoveGenerator.findKing(opponentColor, simBoard);

        for (int x = 0; MoveGenerator.isOnBoard(x); x++) {
            for (int y = 0; MoveGenerator.isOnBoard(y); y++) {
                ChessPiece piece = simBoard[x][y];
                if (piece != null) {
                    collectPiece(myPieces, opponentPieces, piece);
                    if ((piece.getType() != Piece.PieceKind.PAWN) && (piece.getType() != Piece.PieceKind.KING)) {
                        onlyPawnsKings = false;
                    }
                }
            }
        }

        // ArmyOfPawns needs a checkmate with nothing but pawns and kings left, of either colour.
        if (isCheckmate && onlyPawnsKings) {
            ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.ArmyOfPawns.id);
        }

        if ((myColor == PieceColor.WHITE) && (isCheckmate)) {
            // Counts exclude kings, so 10 here means ten white pieces besides the king remain.
            if (myPieces.size() == 10) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.WalkInThePark.id);
            }
            if (myPieces.size() < opponentPieces.size()) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.TacticalLeader.id);
            }
            // NoMercy needs at least five more non-king pieces than the other side, for example 8
            // against 3.
            if (myPieces.size() - opponentPieces.size() >= 5) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.NoMercy.id);
            }
            // RedWedding is tested against the black list in both colour branches.
            if (opponentPieces.size() == 0) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.RedWedding.id);
            }
        } else if ((myColor == PieceColor.BLACK) && (isCheckmate)) {
            if (opponentPieces.size() == 10) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.WalkInThePark.id);
            }
            if (myPieces.size() > opponentPieces.size()) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.TacticalLeader.id);
            }
            if (opponentPieces.size() - myPieces.size() >= 5) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.NoMercy.id);
            }
            if (opponentPieces.size() == 0) {
                ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.RedWedding.id);
            }
        } else {

            // Reached only without checkmate; ToTheBitterEnd needs the player's own colour to have
            // nothing left but its king.
            if ((myColor == PieceColor.WHITE) && (!isCheckmate)) {
                if (myPieces.size() == 0) {
                    ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.ToTheBitterEnd.id);
                }

            } else if ((myColor == PieceColor.BLACK) && (!isCheckmate)) {
                if (opponentPieces.size() == 0) {
                    ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.ToTheBitterEnd.id);
                }

            }
        }


    }

    /**
     * Kings are skipped so list sizes count only other pieces; any non-white piece goes into the
     * second list, whatever colour the caller plays.
     */
    private static void collectPiece(ArrayList<ChessPiece> myPieces, ArrayList<ChessPiece> opponentPieces, ChessPiece piece) {
        if (piece.getType() == Piece.PieceKind.KING) {
            return;
        }
        if (piece.getColor() == PieceColor.WHITE) {
            myPieces.add(piece);
        } else {
            opponentPieces.add(piece);
        }
    }

    /**
     * Takes the white and black non-king lists. It returns true for king against king, for a king
     * and one knight or bishop against a bare king, and for one bishop each on squares of the same
     * colour.
     */
    private static boolean isInsufficientMaterial(ArrayList<ChessPiece> myPieces, ArrayList<ChessPiece> opponentPieces) {
        if ((myPieces.size() == 0) && (opponentPieces.size() == 0)) {
            return true;
        }
        if ((myPieces.size() == 0) && (opponentPieces.size() == 1)) {
            if (((opponentPieces.get(0).getType() == Piece.PieceKind.KNIGHT) || (opponentPieces.get(0).getType() == Piece.PieceKind.BISHOP))) {
                return true;
            }

        } else if ((myPieces.size() == 1) && (opponentPieces.size() == 0) &&
                (((myPieces.get(0).getType() == Piece.PieceKind.KNIGHT) || (myPieces.get(0).getType() == Piece.PieceKind.BISHOP)))) {
            return true;
        }


        if ((myPieces.size() == 1) && (opponentPieces.size() == 1)) {
            ChessPiece myPiece = myPieces.get(0);
            ChessPiece opponentPiece = opponentPieces.get(0);

            // bishops on squares of the same colour
            if ((myPiece.getType() == Piece.PieceKind.BISHOP) && (opponentPiece.getType() == Piece.PieceKind.BISHOP)) {
                // Square colour is the parity of x + y: bishops on (0,0) and (3,1) both have even
                // sums, so they share a colour and the position counts as drawn.
                if (((myPiece.getPosition().x + myPiece.getPosition().y) % 2) == ((opponentPiece.getPosition().x + opponentPiece.getPosition().y) % 2)) {
                    return true;
                }
            }
        }

        return false;
    }
}
