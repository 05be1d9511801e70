/*
 * Ties one game's session, board controller, header, footer and board view together, and sends the
 * player's moves and game-ending actions to the game manager or game controller. The constructor
 * reads the current session, builds header and footer first because the board attaches to both,
 * then replays the saved moves in initBoard, which also sets the real gameId. Moves go out through
 * makeMove, whose wrapListener logs analytics and unlocks achievements as soon as the listener is
 * built. Draw, checkmate and resign successes force a sync, log completion events and call
 * endGame. The fragment is held weakly, and the notify methods do nothing once it is gone.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.game.view.Graveyard;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Control the relation between the gameboard.
 */
public class RematchAction {
  /**
   * Orders games newest first by their effective date, which is updatedAt or else createdAt. A
   * game that was never updated sorts ahead of any updated game. Example: lhs updated 10:00 and
   * rhs updated 11:00 gives rhsDate.compareTo(lhsDate) > 0, so rhs comes first.
   */
  public static final Comparator<WFGame> recentFirstComparator = new Comparator<WFGame>() {

    @Override
    public int compare(WFGame lhs, WFGame rhs) {
      Date rhsDate = rhs.getUpdatedAt() == null ? rhs.getCreatedAt() : rhs.getUpdatedAt();
      Date lhsDate = lhs.getUpdatedAt() == null ? lhs.getCreatedAt() : lhs.getUpdatedAt();

      // These checks look at the raw updatedAt, not at the fallback date, so the never-updated
      // group always wins over an updated game whatever the dates are.
      if (lhs.getUpdatedAt() == null && rhs.getUpdatedAt() != null) {
        return -1;
      } else if (lhs.getUpdatedAt() != null && rhs.getUpdatedAt() == null) {
        return 1;
      } else {
        // The operands are swapped (rhs before lhs), which is what makes the order descending.
        int comparison = rhsDate.compareTo(lhsDate);

        if (comparison == 0) {
          // Ties are broken by createdAt, also newest first. If rhs has no createdAt, lhs is
          // placed first.
          comparison = rhs.getCreatedAt() != null ? rhs.getCreatedAt().compareTo(lhs.getCreatedAt()) : -1;
        }

        return comparison;
      }
    }
  };

  /**
   * Puts finished games ahead of running ones. Inside each group, never-updated games come first,
   * then the rest oldest first, which is the reverse of recentFirstComparator.
   */
  public static final Comparator<WFGame> gameOverFirstComparator = new Comparator<WFGame>() {

    @Override
    public int compare(WFGame lhs, WFGame rhs) {
      // Show games that are over first
      int firstGameEnded = lhs.isGameOver() ? 1 : 0;
      int secondGameEnded = rhs.isGameOver() ? 1 : 0;
      // Example: lhs is over (1) and rhs is not (0), so 0 - 1 = -1 and lhs sorts first. A result
      // of zero means both games are in the same group.
      int gamesOver = secondGameEnded - firstGameEnded;

      if (gamesOver != 0) {
        return gamesOver;
      } else {
        Date rhsDate = rhs.getUpdatedAt() == null ? rhs.getCreatedAt() : rhs.getUpdatedAt();
        Date lhsDate = lhs.getUpdatedAt() == null ? lhs.getCreatedAt() : lhs.getUpdatedAt();

        if (lhs.getUpdatedAt() == null && rhs.getUpdatedAt() != null) {
          return -1;
        }

        if (lhs.getUpdatedAt() != null && rhs.getUpdatedAt() == null) {
          return 1;
        }

        // Ascending here (lhs before rhs), unlike the descending order in recentFirstComparator.
        int comparison = lhsDate.compareTo(rhsDate);

        if (comparison == 0) {
          // Ties fall back to createdAt, oldest first. An lhs with no createdAt is placed after
          // rhs.
          comparison = lhs.getCreatedAt() != null ? lhs.getCreatedAt().compareTo(rhs.getCreatedAt()) : 1;
        }
        return comparison;
      }
    }
  };

  /**
   * Indexed by difficulty - 1 in resignGame, so difficulty 1 gives "beginner" and 4 gives
   * "impossible". Difficulty 0 never reaches this array.
   */
  public String[] difficultyNames = {"beginner", "intermediate", "expert", "impossible"};

  /**
   * Holds a move waiting to be finalized. makeMove reads it and then clears it, and computeScore
   * dereferences it, so it must be non-null whenever computeScore runs.
   */
  public PendingMove pendingMove = null;

  /**
   * Number of consecutive CHECK statuses seen by checkAchievements. Any other status resets it to
   * zero.
   */
  public int checkCount = 0;

  /**
   * Held weakly so this controller does not keep the fragment alive, which is why each forwarding
   * method checks get() for null.
   */
  public final WeakReference<GameBoardFragment> viewRef;
  public final RelativeLayout layout;
  public final GameSession2 session;
  public final boolean practiceMode;
  public final PlayerHeader header;
  public final GameBoardPromptController footer;

  public int difficulty;
  public final ChessBoardController board;
  public final BoardView boardView;

  /**
   * Stays -1 until initBoard copies the session's id. getGameIdText shows negative ids with a "C"
   * prefix.
   */
  public long gameId;

  /**
   * Create instance.
   *
   * @param gameboardFragment fragment that owns this controller
   * @param containerLayout container layout used to host the headers and footers
   */
  public RematchAction(GameBoardFragment gameboardFragment, RelativeLayout containerLayout) {
    viewRef = new WeakReference<GameBoardFragment>(gameboardFragment);
    layout = containerLayout;
    Context context = ChessApplication.getInstance().getApplicationContext();
    // The current game from the game manager is cast to GameSession2, so the constructor expects
    // the active session to be of that type.
    session = (GameSession2) ServiceRegistry.getGameManager().getCurrentGame();
    practiceMode = getSession().getGame().isPracticeModeCreateType();
    // practiceMode is assigned just above because createHeader and createFooter both read it.
    header = createHeader(containerLayout);
    footer = createFooter(containerLayout);
    Graveyard graveyard = (Graveyard) containerLayout.findViewById(R.id.graveyard);
    graveyard.setGameboardHeader(header);
    graveyard.setGameboardFooter(footer);
    // When the graveyard resizes, the board is hidden so it is never shown at a stale size, and it
    // is made visible again after the fit check below.
    graveyard.setGraveyardResizeListener(new Graveyard.ResizeListener() {
      @Override
      public void onGraveyardResized(@SuppressWarnings("UnusedParameters") Graveyard view) {
        // Hide the board view until we have things all sized correctly
        boardView.setVisibility(View.INVISIBLE);
        ThreadUtils.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // Shrink the board to fit between the header and the footer
              View parent = (View) boardView.getParent();
              int headerBottom = header.getHeaderView().getBottom();
              int footerTop = footer.getView().getTop();
              // Height available between the header's bottom and the footer's top. Example: header
              // bottom 200 and footer top 1000 give 800. A board taller than 800 is resized to the
              // parent's width by 800; the board is only ever shrunk here, never enlarged.
              int boardHeight = footerTop - headerBottom;
              if (boardHeight < boardView.getHeight()) {
                boardView.resizeBoard(parent.getWidth(), boardHeight);
              }

              // Reshow the view
              boardView.setVisibility(View.VISIBLE);
            }
          }
        );
      }
    });


    Map<String, String> customData = getSession().getGame().getCustomData();
    // Difficulty comes from the "practiceModeDifficulty" custom-data entry. A null map or a
    // missing key gives 0, and a non-numeric value makes Integer.parseInt throw
    // NumberFormatException.
    difficulty = customData == null
      ? 0
      : customData.get("practiceModeDifficulty") != null
        ? Integer.parseInt(customData.get("practiceModeDifficulty"))
        : 0;

    // The board is built with the difficulty just read, then gets the footer as its game screen
    // and the header as its status indicator.
    board = createBoard(gameboardFragment, containerLayout, difficulty);
    board.attachGameScreen(footer);
    board.setStatusIndicator(header);

    boardView = createBoardView(context, containerLayout, board);
    // Reset to -1 so the id is a known placeholder until initBoard reads the real value from the
    // session.
    gameId = -1L;
    initBoard();

    // The session binds this controller only after the moves have been replayed and gameId is set.
    getSession().bindController(this);
    board.submitResult();
  }

  /**
   * Example: gameId 42 gives "42", and the placeholder -1 gives "C-1".
   */
  public String getGameIdText() {
    String text = Long.toString(gameId);
    return gameId < 0L ? "C" + Long.toString(gameId) : text;
  }

  public void closeView() {
    GameBoardFragment fragment = viewRef.get();

    if (fragment != null)
      fragment.startNextGame();
  }

  /**
   * Clears the static rematch listener in GameOverDialogs and detaches the board view's listener.
   */
  public void release() {
    GameOverDialogs.clearRematchListener();
    boardView.setBoardViewListener(null);
  }

  public void updateHeader() {
    // Returns early while the header or the session is missing. Otherwise it passes both users and
    // the player's side to the header.
    if (header == null || getSession() == null) {
      return;
    }

    Context context = ChessApplication.getInstance().getApplicationContext();
    WFUser firstUser = getSession().getFirstUser();
    WFUser secondUser = getSession().getSecondUser();
    boolean isWhitePlayer = getSession().isPlayerWhite();
    if (header != null){
      header.placeTiles(context, firstUser, secondUser, isWhitePlayer);
    }
  }

  public void refreshView() {
    GameBoardFragment gameboard = viewRef.get();

    if (gameboard != null)
      gameboard.onRematchRequested();
  }

  public void notifyGameUpdated() {
    GameBoardFragment gameboard = viewRef.get();

    if (gameboard != null)
      gameboard.onBoardCleared();
  }

  /**
   * Logs a "played" event for one move. The status maps to "checkmate", "check" or "technical"
   * (for DRAW); any other status leaves the result null. The move number sent is
   * board.getMoveCount() + 1.
   */
  public final void trackMove(Piece piece, GridPosition from, GridPosition to, ChessRules.GameStatus status) {
    // Determine outcome of move
    final String moveCheckString = "check";
    final String moveCheckmateString = "checkmate";
    final String moveDrawString = "technical";

    String moveResult = null;

    switch (status) {
      case CHECKMATE:
        moveResult = moveCheckmateString;
        break;
      case CHECK:
        moveResult = moveCheckString;
        break;
      case DRAW:
        moveResult = moveDrawString;
        break;
    }

    // Determine move type (castling, promotion or en passant)
    String modifier = null;
    // Only the first matching modifier is recorded, checked in this order: castling, then
    // promotion, then en passant.
    if (ChessBoardController.isCastlingMove(from, to, piece))
      modifier = "castling";
    else if (ChessBoardController.isPromotionMove(piece, to))
      modifier = "pawn_promote";
    else if (ChessBoardController.isEnPassantMove(from, to, board.getBoard()))
      modifier = "en_passant";

    // The move is logged as from>to using GridPosition.toString, and the game id uses
    // getGameIdText, so a placeholder id shows with its "C" prefix.
    AnalyticsTracker.getManager().addCountEventFull(
        "game_actions",
        "played",
        piece.toString(),
        from.toString() + ">" + to.toString(),
        moveResult,
        modifier,
        Integer.toString(board.getMoveCount() + 1),
        getGameIdText(),
        false);
  }

  public void notifyViewReady() {
    GameBoardFragment gameboard = viewRef.get();

    if (gameboard != null)
      gameboard.showCorruptedGameDialog();
  }

  public void showResult(ChessRules.GameStatus status) {
    GameBoardFragment gameboard = viewRef.get();

    if (gameboard != null)
      gameboard.showGameOverDialog(status);
  }

  /**
   * The move is created with user id -1 and the current move count. Tracking and endGame run only
   * from onMoveSubmitted; the other callbacks do nothing.
   */
  public void resign() {
    // Create and send move
    int moveNo = board.getMoveCount();
    // The move is first created with user id -1 and the current move count, then sent separately
    // through submitMoveToServer.
    ServiceRegistry.getGameManager().createMove(
      gameId,
      -1L,
      moveNo,
      99, 0, 0, 0, 0, "",
      0, null);

    ServiceRegistry.getGameManager().submitMoveToServer(gameId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove move, ServiceErrorCode errorType, String contentType) {
      }

      @Override
      public void onMoveSending(WFMove move) {
      }

      @Override
      public void onMoveSubmitted(WFMove move) {
        // Track
        AnalyticsTracker.getManager().addEvent(
          "game_completion_v2",
          "lose",
          "resigned",
          null,
          null,
          Long.toString(-1L),
          getGameIdText());

        endGame(true, false, false);
      }
    });
  }

  /**
   * Submits the pending move if there is one; otherwise it submits the given move. With no pending
   * move and a null move, nothing is sent. userId is the current user's id only when move is null
   * and -1 otherwise.
   */
  public void makeMove(WFMove move, final MoveListener movedListener) {
    // Update the crash-free move count
    if (!isPracticeMode())
      RateDialogHelper.incrementCrashFreeMoves();

    long userId = move == null
      ? ServiceRegistry.getUserContext().getCurrentUserId()
      : -1L;

    if (pendingMove != null) {
      // When a pending move exists we finalize it and submit the
      // transaction to the server
      Piece piece = pendingMove.piece;
      // The score must be computed before pendingMove is cleared below, because computeScore reads
      // pendingMove.from and pendingMove.to.
      int score = computeScore();
      // The promotion code is -1 when no promotion is pending; otherwise it is encoded from the
      // piece kind and the player's color.
      int promo = board.getPendingPromotion() != null
        ? Piece.encodeCode(board.getPendingPromotion(), board.getPlayerColor())
        : -1;

      GridPosition to = pendingMove.to;
      GridPosition from = pendingMove.from;
      // Cleared after its fields are copied out, so the same pending move cannot be submitted
      // twice.
      pendingMove = null;

      // Create and send move
      ServiceRegistry.getGameManager().createAndSubmitMove(
        gameId,
        userId,
        board.getMoveCount(),
        from.x, to.x,
        from.y, to.y,
        promo, null,
        score, new HashMap<String, String>());

      // Evaluate listener and track move
      ChessRules.GameStatus status = ChessRules.getStatus(board, board.getPlayerColor());
      // Building the wrapper logs the move and checks achievements right away, before the server
      // answers.
      MoveListener listener = wrapListener(userId, status, movedListener, piece, from, to);
      ServiceRegistry.getGameManager().submitMoveToServer(gameId, listener);
    } else if (move != null) {
      // No pending move, so the given move is submitted
      Piece piece = board.getPieceAt(move.getX1(), move.getY1());
      GridPosition from = new GridPosition(move.getX1(), move.getY1());
      GridPosition to = new GridPosition(move.getX2(), move.getY2());

      WFMove localMove = new WFMove(
        gameId,
        userId,
        board.getMoveCount(),
        move.getX1(), move.getX2(),
        move.getY1(), move.getY2(),
        move.getPromoted(), null,
        0, null, new HashMap<String, String>());

      // In solo play, a MoveRunnable is run on the UI thread; it reads the status against the AI
      // color and starts a MoveTask that submits the move in the background. Otherwise the end
      // state is computed and the move is submitted here directly.
      if (AppExperiments.isSoloPlayActive()) {
        ThreadUtils.runOnUiThread(new MoveRunnable(this, localMove, userId, movedListener, piece, from, to));
      } else {
        ChessRules.GameStatus status = ChessRules.getEndState(board, board.getAiColor());
        ServiceRegistry.getGameController().submitPassAndPlayMove(
          gameId, localMove, wrapListener(userId, status, movedListener, piece, from, to));
      }
    }
  }

  public void notifyStateChanged() {
    GameBoardFragment gameboard = viewRef.get();

    if (gameboard != null)
      gameboard.refreshGameState();
  }

  /**
   * Forwards the win, checkmate and draw flags to the board's achievement logic, and skips this
   * when there is no board.
   */
  public void endGame(boolean result, boolean checkmate, boolean draw) {
    if (board != null)
      board.awardAchievements(result, checkmate, draw);
  }

  public void checkAchievements(Piece piece, GridPosition from, GridPosition to, ChessRules.GameStatus status) {

    // Example: three CHECK statuses in a row bring the count to 3 and unlock TheEndIsNear. A
    // fourth check makes it 4, so the unlock does not fire again unless a non-check resets the
    // count.
    if (status == ChessRules.GameStatus.CHECK)
      checkCount++;
    else
      checkCount = 0;

    if (checkCount == 3)
      ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.TheEndIsNear.id);


    // At most one of these three unlocks fires per move. A promotion counts only when the pending
    // promotion is a knight.
    if (ChessBoardController.isCastlingMove(from, to, piece))
      ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.Fortification.id);
    else if (ChessBoardController.isPromotionMove(piece, to) && (board.getPendingPromotion() == Piece.PieceKind.KNIGHT))
      ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.KnightingCeremony.id);
    else if (ChessBoardController.isEnPassantMove(from, to, board.getBoard()))
      ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.YouShallNotPass.id);

    // Whatever piece is on the destination square is treated as the captured piece. A pawn taking
    // a queen unlocks Blindsided.
    Piece capturePiece = board.getPieceAt(to.x, to.y);
    if (piece.getKind() == Piece.PieceKind.PAWN && capturePiece != null)
      if (capturePiece.getKind() == Piece.PieceKind.QUEEN)
        ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.Blindsided.id);
  }

  /**
   * Tracking and achievements run when the listener is built, not when the server answers.
   * listener may be null. On success, a DRAW or CHECKMATE status is routed to declareDraw or
   * declareCheckmate, which forward to listener themselves.
   */
  public final MoveListener wrapListener(
    final long currentUserId,
    final ChessRules.GameStatus status,
    final MoveListener listener,
    Piece piece,
    GridPosition from,
    GridPosition to) {

    trackMove(piece, from, to, status);

    // Achievements are checked only for moves whose piece has the player's color.
    if (board.getPlayerColor() == piece.getColor())
      checkAchievements(piece, from, to, status);

    return new MoveListener() {
      @Override
      public void onMoveFailed(WFMove move, ServiceErrorCode errorType, String contentType) {
        if (listener != null)
          listener.onMoveFailed(move, errorType, contentType);
      }

      @Override
      public void onMoveSending(WFMove move) {
        if (listener != null)
          listener.onMoveSending(move);
      }

      @Override
      public void onMoveSubmitted(WFMove move) {
        // On DRAW or CHECKMATE, listener is not called here. The declare methods send a further
        // move and forward to listener from their own callbacks.
        if (status == ChessRules.GameStatus.DRAW)
          declareDraw(listener);
        else if (status == ChessRules.GameStatus.CHECKMATE)
          declareCheckmate(currentUserId, listener);
        else if (listener != null)
          listener.onMoveSubmitted(move);
      }
    };
  }

  public void notifyBoardChanged() {
    GameBoardFragment gameboard = viewRef.get();

    // Asks the fragment to share the game's PGN, if the fragment still exists.
    if (gameboard != null) {
      gameboard.sharePgn();
    }
  }

  /**
   * Turns the pending move plus its promotion code (-1 when there is none) into a move index
   * through BoardCoords. pendingMove must be set before this is called.
   */
  public int computeScore() {
    int promo = board.getPendingPromotion() != null
      ? Piece.encodeCode(board.getPendingPromotion(), board.getPlayerColor())
      : -1;

    return BoardCoords.getInstance().computeMoveIndex(
      pendingMove.from, pendingMove.to, promo);
  }

  public final void initBoard() {
    // Registers this instance with GameOverDialogs before the saved moves are replayed.
    GameOverDialogs.setRematchAction(this);

    for (WFMove m : getSession().getMoves()) {
    }

    // The player's color must be set before replay so the board knows which side is the player.
    board.setPlayerColor(getSession().isPlayerWhite()
      ? Piece.Side.WHITE
      : Piece.Side.BLACK);

    // The board gets its own copy of the session's move list, so the replay does not change the
    // session's list.
    board.replayGameMoves(new ArrayList<>(getSession().getMoves()));
    board.checkGameStart();

    // From here on, the id used in moves and in getGameIdText is the session's real game id.
    gameId = getSession().getGameId();
  }

  /**
   * The static accessors below let MoveRunnable and MoveTask reach the board, the game id and the
   * listener wrapper.
   */
  public static ChessBoardController boardOf(RematchAction action) {
    return action.board;
  }

  public static long gameIdOf(RematchAction action) {
    return action.gameId;
  }

  /**
   * Delegates to wrapListener, so when MoveTask calls it, tracking and achievement checks run on
   * the background thread.
   */
  public static MoveListener createListener(RematchAction action, long currentUserId, ChessRules.GameStatus status,
                                            MoveListener listener, Piece piece, GridPosition from, GridPosition to) {
    return action.wrapListener(currentUserId, status, listener, piece, from, to);
  }

  public boolean isPracticeMode() {
    return practiceMode;
  }

  /**
   * Sync, analytics and the drawn ending run only from onMoveSubmitted.
   */
  public void acceptDraw() {
    ServiceRegistry.getGameManager().submitDrawMove(gameId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove wfMove, ServiceErrorCode errorType, String contentType) {
      }

      @Override
      public void onMoveSending(WFMove wfMove) {
      }

      @Override
      public void onMoveSubmitted(WFMove wfMove) {
        forceSync();
        // The second session user's id is logged for the accepted draw after the sync is
        // requested.
        long opponentId = getSession().getSecondUser().getUserId();
        AnalyticsTracker.getManager().addEvent(
          "game_completion_v2", "draw", "accepted",
          null,
          null,
          String.valueOf(opponentId),
          getGameIdText()
        );

        endGame(false, false, true);
      }
    });
  }

  /**
   * acceptTakeback runs when sending starts; once the move is submitted a sync is forced.
   */
  public void requestTakeback() {
    // The id passed here is the current user's id.
    long opponentId = ServiceRegistry.getUserContext().getCurrentUserId();
    ServiceRegistry.getGameManager().updateOpponentAndSubmit(gameId, opponentId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove wfMove, ServiceErrorCode errorType, String contentType) {
      }

      @Override
      public void onMoveSending(WFMove wfMove) {
        getSession().acceptTakeback();
      }

      @Override
      public void onMoveSubmitted(WFMove wfMove) {
        forceSync();
      }
    });
  }

  /**
   * Creates a move with code 94 at the current move count. No listener is attached, so nothing is
   * tracked or synced.
   */
  public void declineDraw() {
    long currentUserId = ServiceRegistry.getUserContext().getCurrentUserId();
    ServiceRegistry.getGameManager().createMoveDefault(gameId,
      currentUserId,
      board.getMoveCount(),
      94,
      0, 0, 0, 0, null, 0, null);
  }

  /**
   * Only a successful submission logs the decline, using the game's create type and opponent id. A
   * failure is silently ignored.
   */
  public void declineGame() {
    ServiceRegistry.getGameManager().submitDeclineInviteMove(gameId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove move, ServiceErrorCode type, String msg) {
      }

      @Override
      public void onMoveSending(WFMove move) {
      }

      @Override
      public void onMoveSubmitted(WFMove move) {
        WFGame game = getSession().getGame();
        long opponentId = game.getOpponentId();
        String createType = game.getCreateType();

        AnalyticsTracker.getManager().addEvent(
          "game_completion_dtl", "declined", null, createType, null,
          String.valueOf(opponentId),
          getGameIdText());
      }
    });
  }

  /**
   * Ends the game as a draw before forwarding the submission. Practice games also record the
   * difficulty name.
   */
  public void declareDraw(final MoveListener listener) {
    ServiceRegistry.getGameManager().submitDrawMove(gameId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove wfMove, ServiceErrorCode errorType, String contentType) {
        if (listener != null)
          listener.onMoveFailed(wfMove, errorType, contentType);
      }

      @Override
      public void onMoveSending(WFMove wfMove) {
        if (listener != null)
          listener.onMoveSending(wfMove);
      }

      @Override
      public void onMoveSubmitted(WFMove wfMove) {
        forceSync();
        // In practice mode, the event also carries "computer_draw" and the difficulty name.
        long opponentId = getSession().getSecondUser().getUserId();

        if (!isPracticeMode()) {
          AnalyticsTracker.getManager().addEvent(
            "game_completion_v2", "draw", "technical", null, null,
            String.valueOf(opponentId),
            getGameIdText()
          );
        } else {
          AnalyticsTracker.getManager().addEvent(
            "game_completion_v2", "draw", "technical",
            "computer_draw",
            DifficultyNames.nameFor(getDifficulty()),
            String.valueOf(opponentId),
            getGameIdText()
          );
        }

        // endGame runs before listener is told about the submission.
        endGame(false, false, true);

        if (listener != null)
          listener.onMoveSubmitted(wfMove);
      }
    });
  }

  public void declareCheckmate(long currentUserId, final MoveListener listener) {
    // currentUserId is passed to submitGameOverMove. The winner is later judged from the submitted
    // move's user id.
    ServiceRegistry.getGameManager().submitGameOverMove(gameId, currentUserId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove move, ServiceErrorCode errorType, String contentType) {
        if (listener != null)
          listener.onMoveFailed(move, errorType, contentType);
      }

      @Override
      public void onMoveSending(WFMove move) {
        if (listener != null)
          listener.onMoveSending(move);
      }

      @Override
      public void onMoveSubmitted(WFMove move) {
        forceSync();
        long currentId = getSession().getSecondUser().getUserId();
        long opponentId = getSession().getFirstUser().getUserId();

        GameBoardFragment fragment = viewRef.get();

        if (!isPracticeMode()) {
          AnalyticsTracker.getManager().addEvent(
            "game_completion_v2", "win", "checkmate", null, null,
            String.valueOf(currentId),
            getGameIdText()
          );
        } else {
          // The submitted move's user id is compared with the first session user's id. If they
          // match, the event is a "win"/"computer_lose" and endGame gets a true result.
          if (move.getUserId() == opponentId) {
            AnalyticsTracker.getManager().addEvent(
              "game_completion_v2", "win", "checkmate",
              "computer_lose",
              DifficultyNames.nameFor(getDifficulty()),
              String.valueOf(currentId),
              getGameIdText()
            );
          } else {
            AnalyticsTracker.getManager().addEvent(
              "game_completion_v2", "lose", "checkmate",
              "computer_win",
              DifficultyNames.nameFor(getDifficulty()),
              String.valueOf(currentId),
              getGameIdText()
            );
          }
        }

        // Here listener is forwarded before endGame, which is the reverse of the order in
        // declareDraw.
        if (listener != null)
          listener.onMoveSubmitted(move);

        endGame(move.getUserId() == opponentId, true, false);

        // Check for overall chess achievements
        if (isPracticeMode() && (move.getUserId() == opponentId) && (getDifficulty() == 3)) {
            ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.ManVsMachine.id);
        } else if (isPracticeMode() && (move.getUserId() == opponentId) && (getDifficulty() == 1)) {
            ServiceRegistry.getAchievementService().unlock(AchievementManager.Achievement.Rookie.id);
        }
      }
    });
  }

  /**
   * Ends a game whose replay was flagged corrupt with the result its board shows: checkmate is won
   * by whoever made the last move, any other final status is a draw.
   */
  public void submitGameResult(ChessRules.GameStatus status) {
    WFMove lastMove = getSession().getLastMove();
    // With no last move, even a CHECKMATE status is ended as a draw.
    if (status == ChessRules.GameStatus.CHECKMATE && lastMove != null) {
      declareCheckmate(lastMove.getUserId(), null);
    } else {
      declareDraw(null);
    }
  }

  /**
   * Tells the player the game is corrupt; the dialog's OK sends the pass (requestTakeback).
   */
  public void submitCorruption() {
    notifyViewReady();
  }

  /**
   * Passes a null move and a null listener, so only an existing pending move is sent, under the
   * current user's id.
   */
  public void makeEmptyMove() {
    makeMove(null, null);
  }

  public void offerDraw() {
    long opponentId = ServiceRegistry.getUserContext().getCurrentUserId();
    // Creates the offer with code 95 in four of its numeric slots and with the current user's id.
    // A draw "offered" event is logged only on success.
    ServiceRegistry.getGameManager().createMoveWithCallback(gameId, opponentId,
      board.getMoveCount(),
      95,
      95,
      95,
      95,
      0,
      null, 0, null,
      new MoveListener() {
        @Override
        public void onMoveFailed(WFMove pendingMove, ServiceErrorCode errorType, String contentType) {
          // Unused
        }

        @Override
        public void onMoveSending(WFMove pendingMove) {
          // Unused
        }

        @Override
        public void onMoveSubmitted(WFMove pendingMove) {
          long currentId = getSession().getSecondUser().getUserId();

          AnalyticsTracker.getManager().addEvent(
            "game_completion_v2", "draw", "offered", null, null,
            String.valueOf(currentId),
            getGameIdText()
          );
        }
      });
  }

  public void resignGame() {
    // Unlike resign, this path forces a sync and logs the difficulty before ending the game as a
    // loss.
    ServiceRegistry.getGameManager().submitResignMove(gameId, new MoveListener() {
      @Override
      public void onMoveFailed(WFMove wfMove, ServiceErrorCode errorType, String contentType) {
      }

      @Override
      public void onMoveSending(WFMove wfMove) {

      }

      @Override
      public void onMoveSubmitted(WFMove wfMove) {
        forceSync();
        long opponentId = getSession().getSecondUser().getUserId();
        int difficulty = getDifficulty();

        AnalyticsTracker.getManager().addEvent(
          "game_completion_v2", "lose", "resigned",
          isPracticeMode() ? "computer_win" : null,
          difficulty > 0 ? difficultyNames[difficulty - 1] : Integer.toString(difficulty),
          String.valueOf(opponentId),
          getGameIdText());

        endGame(false, false, false);
      }
    });
  }

  /**
   * Forced poll through SyncScheduler; the success callbacks above call it before reading the
   * session users.
   */
  public final void forceSync() {
    SyncScheduler.getInstance().requestSync(ChessApplication.getInstance(), WFSyncService.PollType.Force);
  }

  /**
   * The factory methods below are called from the constructor, so an override sees only the fields
   * assigned before its call.
   */
  public BoardView createBoardView(Context context, RelativeLayout mainLayout, ChessBoardController boardController) {
    return new BoardView(context, mainLayout, boardController);
  }

  public ChessBoardController createBoard(GameBoardFragment gameboardFragment, RelativeLayout mainLayout, int difficulty) {
    return new ChessBoardController(gameboardFragment, mainLayout, difficulty);
  }

  public GameBoardPromptController createFooter(RelativeLayout mainLayout) {
    return new GameBoardPromptController(mainLayout, this, practiceMode);
  }

  public PlayerHeader createHeader(RelativeLayout mainLayout) {
    return new PlayerHeader(mainLayout, practiceMode);
  }

  public BoardView getBoardView() {
    return boardView;
  }

  public int getDifficulty() {
    return difficulty;
  }

  public GameSession2 getSession() {
    return session;
  }

  public ChessBoardController getBoard() {
    return board;
  }

  public long getGameId() {
    return gameId;
  }

  /**
   * The piece and squares of a move that makeMove will finalize. Its fields are final, so a change
   * means building a new instance.
   */
  public static class PendingMove {
    public final Piece piece;
    public final GridPosition from;
    public final GridPosition to;

    public PendingMove(Piece piece, GridPosition from, GridPosition to) {
      this.piece = piece;
      this.from = from;
      this.to = to;
    }
  }
}
