/*
 * Reads a board of Piece cells to drive end-of-game logic. sortPiece splits non-king pieces into
 * white and black lists, which awardAchievements uses to unlock achievements and getEndState and
 * isInsufficientMaterial use to detect draws. getEndState works on the controller's preview board
 * from the view of the side that just moved. It sets a CHECK bit when the opponent king's square
 * fails isValidMove and a DRAW bit when no opponent piece has a legal move, then maps the bits
 * back to a GameStatus by ordinal. getStatus and getStatusAtIndex instead ask BoardCoords for the
 * status of the selected piece's move.
 */
package com.meldelix.chess;

import java.util.ArrayList;

/**
 * Rules - things specific to chess.
 */
public class ChessRules {

  /**
   * Kings are never added, so every list built here counts only non-king pieces; the first list
   * always gets white pieces and the second black, whatever names the caller gives them.
   */
  public static void sortPiece(final ArrayList<Piece> pWhitePieces,
                               final ArrayList<Piece> pBlackPieces, Piece candidate) {
    if (candidate.getKind() == Piece.PieceKind.KING) {
      return;
    }

    if (candidate.getColor() == Piece.Side.WHITE) {
      pWhitePieces.add(candidate);
    } else {
      pBlackPieces.add(candidate);
    }
  }

  /**
   * Both lists are filled white-first regardless of pMyColor, so mMyPieces holds white pieces and
   * mTheirPieces black, and the Black branches read their own count from mTheirPieces; e.g. a
   * Black win with 10 black non-king pieces left passes mTheirPieces.size() == 10 for
   * WalkInThePark.
   */
  public static void awardAchievements(ChessBoardController pController, final Piece.Side pMyColor, final boolean pIWin) {
    ArrayList<Piece> mMyPieces = new ArrayList<>();
    ArrayList<Piece> mTheirPieces = new ArrayList<>();

    // Determine the players color
    Piece.Side theirColor = Piece.Side.WHITE;
    if (pMyColor == Piece.Side.WHITE) theirColor = Piece.Side.BLACK;

    Piece[][] mRealBoard = pController.getBoard();
    ChessMoveGenerator.findKing(theirColor, mRealBoard);

    boolean mArmyOfPawns = true;

    for (int i = 0; ChessMoveGenerator.isOnBoard(i); i++) {
      for (int j = 0; ChessMoveGenerator.isOnBoard(j); j++) {
        if (null != mRealBoard[i][j]) {
          sortPiece(mMyPieces, mTheirPieces, mRealBoard[i][j]);

          // Any non-pawn, non-king piece of either side clears the flag, so ArmyOfPawns needs both
          // armies reduced to kings and pawns.
          if (!(mRealBoard[i][j].getKind() == Piece.PieceKind.PAWN || mRealBoard[i][j].getKind() == Piece.PieceKind.KING)) {
            mArmyOfPawns = false;
          }
        }
      }
    }

    if (pIWin && mArmyOfPawns) {
      AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.ArmyOfPawns.id);
    }

    if ((pMyColor == Piece.Side.WHITE) && pIWin) {

      if (mMyPieces.size() == 10) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.WalkInThePark.id);
      }

      // With White as the winner, fewer white than black pieces means winning while behind in
      // material; the Black branch tests the reverse, more white than black.
      if (mMyPieces.size() < mTheirPieces.size()) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.TacticalLeader.id);
      }

      // Needs a lead of at least five: 8 white against 3 black gives 5 and unlocks, 7 against 3
      // gives 4 and does not.
      if (mMyPieces.size() - mTheirPieces.size() >= 5) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.NoMercy.id);
      }

      if (mTheirPieces.size() == 0) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.RedWedding.id);
      }

    } else if ((pMyColor == Piece.Side.BLACK) && pIWin) {

      if (mTheirPieces.size() == 10) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.WalkInThePark.id);
      }

      if (mMyPieces.size() > mTheirPieces.size()) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.TacticalLeader.id);
      }

      if (mTheirPieces.size() - mMyPieces.size() >= 5) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.NoMercy.id);
      }

      if (mMyPieces.size() == 0) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.RedWedding.id);
      }


    } else if ((pMyColor == Piece.Side.WHITE) && !pIWin) {

      if (mMyPieces.size() == 0) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.ToTheBitterEnd.id);
      }

    } else if ((pMyColor == Piece.Side.BLACK) && !pIWin) {

      if (mTheirPieces.size() == 0) {
        AppServices2.getInstance().unlockAchievement(AchievementManager.Achievement.ToTheBitterEnd.id);
      }
    }
  }


  /**
   * Returns the status (check or otherwise) for the front board
   */
  public static GameStatus getStatus(ChessBoardController pController, Piece.Side pColor) {
    ArrayList<Piece> mMyPieces = new ArrayList<>();
    ArrayList<Piece> mTheirPieces = new ArrayList<>();

    // Determine the players color
    Piece.Side theirColor = Piece.Side.WHITE;
    if (pColor == Piece.Side.WHITE) theirColor = Piece.Side.BLACK;

    // Without a preview board there is no pending move to judge, and this return comes before
    // getSelectedPiece is read.
    if (null == pController.getPreviewBoard()) {
      return GameStatus.NORMAL;
    }

    // -1 stands for no promotion; otherwise the pending promotion kind is encoded together with
    // the mover's colour.
    int promotion = -1;
    if (null != pController.getPendingPromotion()) {
      promotion = Piece.encodeCode(pController.getPendingPromotion(), pColor);
    }

    GameStatus status = BoardCoords.getInstance().getMoveStatus(
        pController.getSelectedPiece().getPosition(),
        pController.getTargetSquare(),
        promotion);

    return status;
  }

  /**
   * Returns the status (check or otherwise) for the front board
   */
  public static GameStatus getStatusAtIndex(ChessBoardController pController, Piece.Side pColor, int index) {
    if (null == pController.getPreviewBoard()) {
      return GameStatus.NORMAL;
    }

    // Same lookup as getStatus, but the caller's index is passed where getStatus passes the
    // promotion code.
    GameStatus status = BoardCoords.getInstance().getMoveStatus(
        pController.getSelectedPiece().getPosition(),
        pController.getTargetSquare(), index);

    return status;
  }

  /**
   * Returns the status (check, checkmate or draw) for the front board
   */
  public static GameStatus getEndState(ChessBoardController pController, Piece.Side pColor) {

    if (AppExperiments.isSoloPlayActive()) {
      return GameStatus.NORMAL;
    }

    ArrayList<Piece> mMyPieces = new ArrayList<>();
    ArrayList<Piece> mTheirPieces = new ArrayList<>();

    // Determine the players color
    Piece.Side theirColor = Piece.Side.WHITE;
    if (pColor == Piece.Side.WHITE) theirColor = Piece.Side.BLACK;

    Piece[][] mUpdatedBoard = pController.getPreviewBoard();
    if (null == mUpdatedBoard) {
      return GameStatus.NORMAL;
    }

    // The king of the side that must reply; its square is what isValidMove checks for the mover
    // pColor.
    Piece mMovedPiece = ChessMoveGenerator.findKing(theirColor, mUpdatedBoard);

    // Status is built as bits on ordinals: CHECK is 1 and DRAW is 2, so both together give 3,
    // which is CHECKMATE, and neither gives 0, NORMAL; the enum order of those four constants must
    // not change.
    int gameStatus = GameStatus.NORMAL.ordinal();

    boolean validPosition = pController.isValidMove(mMovedPiece.getPosition(), mUpdatedBoard, pColor);

    if (!validPosition) {
      // Check because if we cannot perform
      // this move, it means they're in check.
      gameStatus |= GameStatus.CHECK.ordinal();
    }

    boolean mFoundAMove = false;

    // Go through every piece on the board.
    // If they have a possible move, then the game has not ended.
    for (int i = 0; ChessMoveGenerator.isOnBoard(i); i++) {
      // The scan goes on after a move is found because sortPiece still needs every piece for the
      // material test.
      for (int j = 0; ChessMoveGenerator.isOnBoard(j); j++) {
        if (null != mUpdatedBoard[i][j]) {
          if (mUpdatedBoard[i][j].getColor() == theirColor) {
            if (!pController.getLegalMovesFor(mUpdatedBoard[i][j], mUpdatedBoard).isEmpty()) {
              mFoundAMove = true;
            }
          }

          sortPiece(mMyPieces, mTheirPieces, mUpdatedBoard[i][j]);
        }
      }
    }

    // Insufficient material returns DRAW at once, even when the CHECK bit was set.
    if (isInsufficientMaterial(mMyPieces, mTheirPieces)) {
      return GameStatus.DRAW;
    }

    if (!mFoundAMove) {
      // Draw because they are in stalemate; and they cannot perform any moves.
      gameStatus |= GameStatus.DRAW.ordinal();
    }

    return GameStatus.values()[gameStatus];
  }

  /**
   * Both lists hold non-king pieces as sortPiece built them, one per colour; the size tests run
   * before get(0), so an empty list is never indexed.
   */
  public static boolean isInsufficientMaterial(ArrayList<Piece> pMyPieces, ArrayList<Piece> pTheirPieces) {

    // Only kings left: no checkmate is possible.
    if (pMyPieces.size() == 0 && pTheirPieces.size() == 0) {
      return true;
    }

    // rule out bishop or knight piece by itself for one color
    if ((pMyPieces.size() == 0 && pTheirPieces.size() == 1) &&
        (pTheirPieces.get(0).getKind() == Piece.PieceKind.KNIGHT ||
            pTheirPieces.get(0).getKind() == Piece.PieceKind.BISHOP)
      ) {
      return true;
    }

    if ((pMyPieces.size() == 1 && pTheirPieces.size() == 0) &&
        (pMyPieces.get(0).getKind() == Piece.PieceKind.KNIGHT ||
            pMyPieces.get(0).getKind() == Piece.PieceKind.BISHOP)
      ) {
      return true;
    }

    // rule out two bishops which are on the same color
    if ((pMyPieces.size() == 1 && pTheirPieces.size() == 1)) {
      Piece pieceA = pMyPieces.get(0);
      Piece pieceB = pTheirPieces.get(0);
      if (pieceA.getKind() == Piece.PieceKind.BISHOP &&
          pieceB.getKind() == Piece.PieceKind.BISHOP) {
        // Square colour is the parity of x + y: bishops on (2,0) and (5,3) both give 0, the same
        // colour, so neither side can force mate.
        if ((pieceA.getPosition().x + pieceA.getPosition().y) % 2 ==
            (pieceB.getPosition().x + pieceB.getPosition().y) % 2) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Holds the game status
   */
  public static enum GameStatus {
    /**
     * Normal when no one is in check.
     */
    NORMAL,
    /**
     * In Check
     */
    CHECK,
    /**
     * Stalemate - will end in draw
     */
    DRAW,
    /**
     * Checkmate
     */
    CHECKMATE,
    /**
     * getEndState never yields this or any later constant, since its bits reach only ordinals 0 to
     * 3.
     */
    FORCED_DRAW,
    /**
     * Fifty move rule.
     */
    FIFTY_MOVE,
    /**
     * 3x same position draw.
     */
    THREEFOLD,

    /**
     * for Draw Agreements
     */
    AGREEMENT
  }
}
