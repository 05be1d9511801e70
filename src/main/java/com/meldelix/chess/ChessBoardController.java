/*
 * Runs one chess game on screen. It keeps an 8x8 Piece grid indexed [column][row], with black's
 * back rank on row 0 and white's on row 7. Server moves are replayed onto that grid and fed into
 * MoveHistory, and touches become selections and move submissions. Server moves enter through
 * replayGameMoves and applyMove; in non-local games each non-meta move's BoardCoords checksum is
 * compared, and a mismatch sets gameCorrupted. Touches flow through onBoardTouch, setTargetSquare
 * and setInteractionState, whose PENDING_SUBMIT step stores a pending move and asks
 * GameBoardPromptController for promotion, a draw claim or confirmation. The board view, prompt
 * controller and player header are attached after construction and must be set before touches,
 * replays or turn switches are handled.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ChessBoardController {
    /**
     * Index 0 is "8" because row 0 of the board array holds black's back rank, so row index maps
     * straight to this label.
     */
    public static final String[] rankLabels = {
            "8", "7", "6", "5", "4", "3", "2", "1"
    };
    /**
     * Index 0 is "A", matching column 0 of the board array (the queen-side rook column).
     */
    public static final String[] fileLabels = {
            "A", "B", "C", "D", "E", "F", "G", "H"
    };

    // accessors used by the anonymous callbacks
    public static boolean setInputEnabledFor(ChessBoardController controller, boolean enabled) {
        // Returns the value it was given, so a callback can set the flag and use the result in one
        // expression.
        controller.inputEnabled = enabled;
        return enabled;
    }

    public static GameBoardPromptController getGameScreenOf(ChessBoardController controller) {
        return controller.gameScreen;
    }

    public static void showOutcomeDialog(ChessBoardController controller, boolean byResignation,
        DialogInterface.OnDismissListener dismissListener) {
        controller.showGameOverDialog(byResignation, dismissListener);
    }

    public static boolean isVsComputer(ChessBoardController controller) {
        return controller.vsComputer;
    }

    /**
     * A king shifting exactly two columns counts as castling; the row is not checked. A null piece
     * is never castling.
     */
    public static boolean isCastlingMove(GridPosition source, GridPosition target, Piece movedPiece) {
        return movedPiece != null
                && movedPiece.getKind() == Piece.PieceKind.KING
                && Math.abs(source.x - target.x) == 2;
    }

    //是否吃过路兵：源位置是pawn，换了列且目标为空
    public static boolean isEnPassantMove(GridPosition source, GridPosition target, Piece[][] board) {
        // Reads the piece at the source square, so the pawn must still be there; callers test this
        // before moving it off.
        Piece movedPiece = board[source.x][source.y];
        return movedPiece != null
                && movedPiece.getKind() == Piece.PieceKind.PAWN
                && source.x != target.x
                && board[target.x][target.y] == null;
    }

    /**
     * Final and may be null; the computer-game branches of handleDisplayState check it before
     * showing practice results.
     */
    public final GameBoardFragment gameActivity;//当前开局活动
    public InteractionState interactionState;//用户交互的状态

    public Piece.Side playerColor;//玩家执的颜色
    public Piece selectedPiece;//当前选中的piece
    public ArrayList<GridPosition> legalTargets;//当前选中的piece可以移动到的位置
    /**
     * Set only through setTargetSquare, so it always comes from the current legalTargets list.
     */
    public GridPosition targetSquare;//将要移动到的位置

    public float touchX;//手指触屏的x坐标
    public float touchY;//手指触屏的y坐标

    public int aiDifficulty;
    /**
     * Counts moves applied by applyMove; checkGameStart reacts when it equals 1 and
     * handleRemoteMove when a draw offer arrives at 1.
     */
    public int moveCount;
    /**
     * White moves first; switchTurn flips this after each applied move unless the game has ended.
     */
    public Piece.Side currentTurn;

    /**
     * Indexed [x][y]: x is the column (0 to 7, A to H) and y the row, with row 0 holding black's
     * back rank.
     */
    public Piece[][] board;//棋盘状态
    public final ChessMoveGenerator moveRules;//步法规则器
    public final MoveHistory historyNavigator;//历史记录导航器
    public final GraveyardView captureEffects;//被吃piece管理器
    public final GameSession gameSession;
    public final PieceBitmapCache pieceImageCache;//创建piece的位图

    public boolean vsComputer;//是否人机
    public AiOpponent aiOpponent;//人机
    /**
     * Armed on a finger-up over the board, so the next tap-and-release on the same selected piece
     * deselects it.
     */
    public boolean tapArmed;//点击的标志位
    /**
     * Last board move applied from the server; onBoardTouch highlights it when the player taps
     * outside their turn.
     */
    public WFMove lastMove;//上一步

    public BoardView boardView;//棋盘视图
    public GameBoardPromptController gameScreen;//界面管理器，和用户做确认交互
    public PlayerHeader statusIndicator;//头像管理器

    public Piece.PieceKind pendingPromotion;//需要晋升的type
    public boolean gameEnded;//游戏是否结束的标志位
    public boolean inputEnabled;//是否开启点击
    public boolean moveAllowed;//是否允许移动
    public Piece.PieceKind capturedPieceType;//被吃piece的类型
    /**
     * Forwards a dialog dismissal to the board view's listener when one is registered;
     * handleDisplayState passes this listener only in computer games.
     */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            BoardView.BoardViewListener viewListener = boardView.getBoardViewListener();
            if (viewListener != null) {
                viewListener.onDialogDismissed();
            }
        }
    };
    /**
     * Set when a replayed move's checksum disagrees, a move cannot be applied, or a simulated move
     * lacks squares; submitResult reads it to report the game.
     */
    public boolean gameCorrupted;

    public ChessBoardController(GameBoardFragment gameActivity, RelativeLayout relativeLayout,
                                int aiLevel) {
        // Uses the game manager's current game as the session.
        this(gameActivity, relativeLayout, aiLevel, ServiceRegistry.getGameManager().getCurrentGame());
    }

    public ChessBoardController(GameBoardFragment gameActivity, RelativeLayout relativeLayout,
                                int aiLevel, GameSession gameSession) {
        // The board, history and graveyard are built before the AI so setupStartingPosition can
        // use the bitmap cache and session id it needs.
        Context context = ChessApplication.getChessApplication().getApplicationContext();
        this.gameActivity = gameActivity;
        this.interactionState = InteractionState.IDLE;
        this.touchX = 0.0F;
        this.touchY = 0.0F;
        this.moveCount = 0;
        this.currentTurn = Piece.Side.WHITE;
        this.moveRules = new ChessMoveGenerator();
        this.historyNavigator = new MoveHistory(this);
        this.statusIndicator = null;
        this.gameScreen = null;
        this.pieceImageCache = new PieceBitmapCache(context);
        this.captureEffects = new GraveyardView(context, relativeLayout, this.pieceImageCache);
        this.pendingPromotion = null;
        this.gameEnded = false;
        this.inputEnabled = true;
        this.moveAllowed = true;
        this.gameSession = gameSession;
        this.tapArmed = false;
        this.aiDifficulty = 0;
        // Must run after gameSession is assigned, because it resets BoardCoords with the session's
        // game id.
        this.setupStartingPosition();
        this.vsComputer = false;
        // Any positive level makes this a computer game and becomes the stored difficulty; zero or
        // negative leaves both at their defaults.
        if (aiLevel > 0) {//人机
            this.vsComputer = true;
            this.aiDifficulty = aiLevel;
            if (AppExperiments.isSoloPlayActive()) {
                // The engine plays black when the game's creator id is anything but -1, and white
                // otherwise.
                Piece.Side aiColor = !(gameSession.getGame().getCreatedByUserId() != -1L) ? Piece.Side.WHITE : Piece.Side.BLACK;
                UciMoveFinder engineOpponent = new UciMoveFinder("Arasan_18.0.JA_uci.arm5", UciMoveFinder.bookFiles, 5000L, aiColor, gameSession, this);
                this.aiOpponent = engineOpponent;
                engineOpponent.setSkillLevel(aiLevel);
            } else {
                // This searcher always plays black.
                this.aiOpponent = new MoveSearcher(this, Piece.Side.BLACK, this.moveRules, aiLevel);
            }
        }

    }

    public GameSession getGameSession() {
        return this.gameSession;
    }

    public ChessRules.GameStatus getDrawReason() {
        ChessRules.GameStatus currentStatus = BoardCoords.getInstance().getStatus();
        // A status of NORMAL means the draw did not come from the position, so it is reported as
        // AGREEMENT; any other status passes through.
        return currentStatus == ChessRules.GameStatus.NORMAL ? ChessRules.GameStatus.AGREEMENT : currentStatus;
    }

    public AiOpponent getAiOpponent() {
        return this.aiOpponent;
    }

    public WFMove getAiMove() {
        // Requires a computer game; aiOpponent is null otherwise.
        return this.aiOpponent.nextMove();
    }

    public Piece.Side getAiColor() {
        return this.aiOpponent.getSide();
    }

    public final void setInteractionState(InteractionState state) {
        // Repeating the current state does nothing, so prompts are not shown twice.
        if (state != this.interactionState) {
            if (state == InteractionState.PENDING_SUBMIT) {
                RematchAction rematchAction = ((GameSession2) this.getGameSession()).getRematchAction();
                // Needs selectedPiece and targetSquare set. It stores the piece, its current
                // square and the target on the rematch action before any prompt is shown.
                rematchAction.pendingMove = new RematchAction.PendingMove(selectedPiece, selectedPiece.getPosition(), this.targetSquare);
                // A pawn reaching row 0 or 7 first needs a piece choice, so only the promotion
                // prompt is shown; the state is still stored at the end of the method.
                if (isPromotionMove(this.selectedPiece, this.targetSquare)) {
                    this.gameScreen.showPromote();
                } else {
                    // The state is stored before the claims or submit run, so anything they
                    // trigger already sees PENDING_SUBMIT.
                    this.interactionState = state;
                    // Each claim check builds its own preview board through getPreviewBoard with
                    // the pending promotion applied.
                    if (this.historyNavigator.isFiftyMoveRule(this.getPreviewBoard())) {
                        this.gameScreen.showFiftyMoveClaim();
                    } else if (this.historyNavigator.isThreefoldRepetition(this.getPreviewBoard(), this.selectedPiece.getPosition(), this.targetSquare)) {
                        this.gameScreen.showThreefoldClaim();
                    } else {
                        this.requestMoveSubmit();
                    }
                }
            } else if (this.interactionState == InteractionState.PENDING_SUBMIT) {
                // Leaving PENDING_SUBMIT for any other state closes whatever prompt was shown for
                // it.
                this.gameScreen.dismissPrompt();
            }

            this.interactionState = state;
        }

    }

    public void refreshBoardView() {
        this.boardView.cancelAnimation();
        this.deselectPiece();
        // Stops a running animation and drops the selection before stepping history back, so no
        // stale highlight is drawn over the earlier position.
        this.historyNavigator.undo();
    }

    public void submitResult() {//提交结果
        final RematchAction rematchAction = ((GameSession2) this.getGameSession()).getRematchAction();
        WFGame game = ServiceRegistry.getGameManager().getGame(rematchAction.getGameId());
        // Acts only when the local board was flagged corrupted and the server game is still
        // running.
        if (!game.isGameOver() && this.gameCorrupted) {
            ChessRules.GameStatus gameStatus = BoardCoords.getInstance().getStatus();
            boolean isDuplicateMove = BoardCoords.getInstance().isDuplicateMove();
            // A terminal local status (neither NORMAL nor CHECK) with no duplicate move is
            // submitted as the game result; otherwise the game is reported corrupted.
            if (gameStatus != ChessRules.GameStatus.NORMAL && gameStatus != ChessRules.GameStatus.CHECK && !isDuplicateMove) {
                rematchAction.submitGameResult(gameStatus);
            } else {
                rematchAction.submitCorruption();
            }
        }
    }

    public void setupStartingPosition() {
        // Replaces the whole array, so any earlier board object held elsewhere is no longer the
        // live board.
        this.board = (Piece[][]) Array.newInstance(Piece.class, 8, 8);

        int col;
        int row;
        for (col = 0; col < 8; ++col) {
            for (row = 0; row < 8; ++row) {
                this.board[col][row] = null;
            }
        }
        // place pawns

        for (col = 0; col < 8; ++col) {
            // Black pawns go on row 1 and white pawns on row 6, next to their back ranks on rows 0
            // and 7.
            this.placePiece(Piece.PieceKind.PAWN, Piece.Side.BLACK, new GridPosition(col, 1));
            this.placePiece(Piece.PieceKind.PAWN, Piece.Side.WHITE, new GridPosition(col, 6));
        }
        // place rooks   左上和右上
        this.placePiece(Piece.PieceKind.ROOK, Piece.Side.BLACK, new GridPosition(0, 0));
        this.placePiece(Piece.PieceKind.ROOK, Piece.Side.BLACK, new GridPosition(7, 0));
        // 左下和右下
        this.placePiece(Piece.PieceKind.ROOK, Piece.Side.WHITE, new GridPosition(0, 7));
        this.placePiece(Piece.PieceKind.ROOK, Piece.Side.WHITE, new GridPosition(7, 7));
        // place knights
        this.placePiece(Piece.PieceKind.KNIGHT, Piece.Side.BLACK, new GridPosition(1, 0));
        this.placePiece(Piece.PieceKind.KNIGHT, Piece.Side.BLACK, new GridPosition(6, 0));
        this.placePiece(Piece.PieceKind.KNIGHT, Piece.Side.WHITE, new GridPosition(1, 7));
        this.placePiece(Piece.PieceKind.KNIGHT, Piece.Side.WHITE, new GridPosition(6, 7));
        // place bishops
        this.placePiece(Piece.PieceKind.BISHOP, Piece.Side.BLACK, new GridPosition(2, 0));
        this.placePiece(Piece.PieceKind.BISHOP, Piece.Side.BLACK, new GridPosition(5, 0));
        this.placePiece(Piece.PieceKind.BISHOP, Piece.Side.WHITE, new GridPosition(2, 7));
        this.placePiece(Piece.PieceKind.BISHOP, Piece.Side.WHITE, new GridPosition(5, 7));
        // place queens 和 kings
        this.placePiece(Piece.PieceKind.KING, Piece.Side.BLACK, new GridPosition(4, 0));
        this.placePiece(Piece.PieceKind.QUEEN, Piece.Side.BLACK, new GridPosition(3, 0));
        this.placePiece(Piece.PieceKind.KING, Piece.Side.WHITE, new GridPosition(4, 7));
        this.placePiece(Piece.PieceKind.QUEEN, Piece.Side.WHITE, new GridPosition(3, 7));
        // Puts the shared BoardCoords state back to the start for this game id, so it matches the
        // freshly placed pieces.
        BoardCoords.getInstance().reset(this.gameSession.getGameId());
    }

    public void enableMoving() {
        this.moveAllowed = true;
    }

    public void replayGameMoves(List<WFMove> gameMoveList) {
        // Replay always starts with white to move; the header learns whether that is the player.
        this.statusIndicator.setActiveSide(Piece.Side.WHITE, this.playerColor == Piece.Side.WHITE);
        int moveIndex = 0;
        for (WFMove nextMove : gameMoveList) {
            // The pre-increment makes the flag true only for the final move. With three moves the
            // flags are false, false, true, so only the last one runs handleRemoteMove and its
            // dialogs.
            this.applyMove(nextMove, ++moveIndex == gameMoveList.size());
            // Once a mismatch is found the checks stop, so only the first bad move is logged;
            // local games and meta moves carry no comparable checksum.
            if (!this.gameCorrupted && !this.getGameSession().isLocalGame() && !nextMove.isMetaMove()) {
                int boardChecksum = BoardCoords.getInstance().getChecksum();
                if (boardChecksum != nextMove.getBoardChecksum()) {
                    this.gameCorrupted = true;
                    AnalyticsTracker.getInstance().logDetailedEvent("corrupt_game_details", Long.toString(nextMove.getMoveId()), Integer.toString(boardChecksum), Integer.toString(nextMove.getBoardChecksum()), null, null, Long.toString(this.getGameSession().getGame().getOpponentId()), Long.toString(this.getGameSession().getGameId()), true);
                }
            }
        }
        BoardCoords.getInstance().finishReplay();
        ChessUserPreferences chessUserPreferences = (ChessUserPreferences) ServiceRegistry.getUserManager().getUserPreferences();
        // moveIndex equals the list size here, so zero means a computer game with no moves yet;
        // the welcome dialog is shown once per user.
        if (moveIndex == 0 && this.vsComputer && !chessUserPreferences.hasPlayedComputerGame()) {
            chessUserPreferences.setPlayedComputerGame();
            GameOverDialogs.showDialogWithCancel(R.layout.chess_game_computer_welcome_dialog, null);
        }
        this.deselectPiece();
    }

    public Piece[][] copyBoard() {
        // Each non-null piece is rebuilt with new Piece(piece), so changing the copy leaves
        // this.board's pieces alone.
        Piece[][] copy = (Piece[][]) Array.newInstance(Piece.class, 8, 8);
        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 8; ++col) {
                Piece piece = this.getPieceAt(row, col);
                if (piece != null) {
                    copy[row][col] = new Piece(piece);
                } else {
                    copy[row][col] = null;
                }
            }
        }
        return copy;
    }


    //在棋盘副本上按照指定路线移动piece
    public Piece[][] simulateMove(GridPosition piecePosition, GridPosition targetPosition, Piece[][] board, Piece.PieceKind promotionType) {
        // A missing source or target marks the game corrupted and returns null instead of a board.
        if (targetPosition != null && piecePosition != null) {
            Piece[][] newBoard = (Piece[][]) Array.newInstance(Piece.class, 8, 8);
            Piece movedPiece = board[piecePosition.x][piecePosition.y];
            for (int i = 0; i < 8; ++i) {
                // Each column array is cloned, so squares can be reassigned freely. Pieces left in
                // place are still the same objects as on the original board, which is why moved
                // pieces are rebuilt below.
                newBoard[i] = board[i].clone();
            }
            if (isCastlingMove(piecePosition, targetPosition, movedPiece)) {//王车易位
                // Moving right (king-side) takes the rook from column 7 and puts it one column
                // left of the king; moving left takes it from column 0 and puts it one column
                // right. Example: king 4 to 6 gives dir -1 and the rook lands on column 5.
                int dir = piecePosition.x - targetPosition.x <= 0 ? -1 : 1;
                int col = piecePosition.x - targetPosition.x <= 0 ? 7 : 0;
                Piece rook = newBoard[col][piecePosition.y];//先获取没有移动前的车
                newBoard[targetPosition.x + dir][piecePosition.y] = new Piece(rook);
                newBoard[targetPosition.x + dir][piecePosition.y].setPosition(new GridPosition(targetPosition.x + dir, piecePosition.y));
                newBoard[targetPosition.x + dir][piecePosition.y].markMoved();
                // The old rook square is cleared using the rook's own recorded position, which is
                // column 7 or 0 when the board is consistent.
                newBoard[rook.getPosition().x][rook.getPosition().y] = null;
            }
            // Tested before the pawn leaves its source square; the captured pawn sits on the
            // target column and the source row.
            if (isEnPassantMove(piecePosition, targetPosition, newBoard)) {//吃过路兵
                newBoard[targetPosition.x][piecePosition.y] = null;
            }
            if (promotionType == null) {
                // No promotion choice means the piece keeps its kind.
                promotionType = movedPiece.getKind();
            }

            // The moved piece is rebuilt at the target, with a bitmap for its possibly promoted
            // kind, so the original board's piece is not changed.
            newBoard[targetPosition.x][targetPosition.y] = new Piece(promotionType, movedPiece.getColor(), this.pieceImageCache.getPieceBitmap(promotionType, movedPiece.getColor()), targetPosition);
            newBoard[targetPosition.x][targetPosition.y].markMoved();
            newBoard[piecePosition.x][piecePosition.y] = null;
            return newBoard;
        } else {
            this.gameCorrupted = true;
            return null;
        }
    }

    public void checkGameStart() {
        // Applies only when it is the player's turn after the first move of a game against a
        // person that was not found through matchmaking.
        if (!this.gameEnded && this.getMoveCount() == 1 && this.isPlayerTurn() && !this.getGameSession().getGame().isMatchMaking() && !this.vsComputer) {
            // Moving stays blocked unless this game id appears among the application's active game
            // ids; otherwise the invite prompt is shown.
            this.moveAllowed = false;
            for (Long activeId : ChessApplication.getActiveGameIds()) {
                if (activeId.longValue() == this.getGameSession().getGameId()) {
                    this.moveAllowed = true;
                    break;
                }
            }
            if (!this.moveAllowed) {
                this.gameScreen.showGameInvite();
            }
        }
    }

    public void handleDisplayState() {//开局时加载，和对手移动时加载
        WFGame.WFGameDisplayState displayState = getGameSession().getGame().getDisplayState();
        // True the first time this display state is shown, so achievements, analytics and text
        // dialogs fire only once per result.
        boolean justCompleted = !this.getGameSession().getGame().hasViewedCurrentDisplayState();
        Context context = ChessApplication.getChessApplication().getApplicationContext();
        long opponentId = this.getGameSession().getGame().getOpponentId();
        long gameId = this.getGameSession().getGameId();
        String strGameId = Long.toString(gameId);
        if (gameId < 0L) {
            // Negative game ids get a "C" prefix in analytics strings.
            strGameId = "C" + Long.toString(gameId);
        }
        // Assumed finished here; only the final else, for a display state with no result, sets it
        // back to false.
        this.gameEnded = true;
        // The dismiss listener is passed on only in computer games; other games get null.
        DialogInterface.OnDismissListener dismissListener = this.vsComputer ? this.dismissListener : null;
        if (displayState == WFGame.WFGameDisplayState.DRAW) {
            if (justCompleted) {
                awardAchievements(false, false, true);
                int drawDialogResId;
                switch (this.getDrawReason()) {
                    case DRAW:
                        drawDialogResId = R.string.chess_game_draw_stalemate;
                        break;
                    case FORCED_DRAW:
                        drawDialogResId = R.string.chess_game_draw_forced_draw;
                        break;
                    case THREEFOLD:
                        drawDialogResId = R.string.chess_game_draw_threefold;
                        break;
                    case FIFTY_MOVE:
                        drawDialogResId = R.string.chess_game_draw_fifty_move;
                        break;
                    default:
                        drawDialogResId = R.string.chess_game_draw_mutual_agreement;
                }

                // The text dialog names the draw reason; cancelling it opens the general draw
                // dialog.
                GameOverDialogs.showTextDialog(context.getString(drawDialogResId), new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        GameOverDialogs.showDrawDialog(ChessBoardController.isVsComputer(ChessBoardController.this), null);
                    }
                });
            } else {
                GameOverDialogs.showDrawDialog(this.vsComputer, dismissListener);
            }
        } else {
            if (displayState == WFGame.WFGameDisplayState.RESIGNED_USER) {
                if (this.vsComputer && this.gameActivity != null) {
                    this.gameActivity.showPracticeResultDialog(false);
                } else {
                    GameOverDialogs.showLoseDialog(this.vsComputer, dismissListener);
                }
            } else if (displayState == WFGame.WFGameDisplayState.WON_OPPONENT) {
                //对手赢
                if (aiOpponent != null) {
                    // Difficulty 4 with a fresh result shows the animated loss dialog; other
                    // computer losses go to the practice result dialog.
                    if (this.aiDifficulty == 4 && justCompleted) {//人机难度高
                        GameOverDialogs.showLoseAnimatedDialog(this.vsComputer, dismissListener);
                    } else {
                        this.gameActivity.showPracticeResultDialog(false);
                    }
                } else {//人人对弈
                    GameOverDialogs.showLoseDialog(this.vsComputer, dismissListener);
                }

                if (justCompleted) {
                    awardAchievements(false, true, false);
                }

                if (justCompleted && !this.vsComputer) {
                    AnalyticsTracker.getInstance().logEvent("game_completion_v2", "lose", "checkmate", null, null, String.valueOf(opponentId), strGameId);
                }
            } else if (displayState == WFGame.WFGameDisplayState.RESIGNED_OPPONENT) {
                if (justCompleted) {
                    awardAchievements(true, false, false);
                    GameOverDialogs.showTextDialog(context.getString(R.string.chess_game_opponent_resigned), new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the resignation notice opens the win dialog marked as a
                            // win by resignation.
                            showOutcomeDialog(ChessBoardController.this, true, null);
                        }
                    });
                    AnalyticsTracker.getInstance().logEvent("game_completion_v2", "win", "opponent_resigned", null, null, String.valueOf(opponentId), strGameId);
                } else {
                    this.showGameOverDialog(true, null);
                }
            } else if (displayState == WFGame.WFGameDisplayState.WON_USER) {
                if (this.vsComputer && this.gameActivity != null) {
                    this.gameActivity.showPracticeResultDialog(true);
                } else {
                    this.showGameOverDialog(false, dismissListener);
                }
            } else if (displayState == WFGame.WFGameDisplayState.INVITE_DECLINED_USER) {
                if (justCompleted) {
                    // The declined-invite text depends on whether the player has white or black.
                    if (this.playerColor == Piece.Side.WHITE) {
                        GameOverDialogs.showTextDialog(context.getString(R.string.chess_game_opponent_declined_game), null);
                    } else {
                        GameOverDialogs.showTextDialog(context.getString(R.string.game_invite_declined), null);
                    }
                }
            } else if (displayState == WFGame.WFGameDisplayState.CORRUPTED) {
                if (justCompleted) {
                    GameOverDialogs.showTextDialog(context.getString(R.string.game_corrupted), null);
                    AnalyticsTracker.getInstance().logEvent("game_stats", "match_crashed", null, null, null, String.valueOf(opponentId), strGameId);
                }
            } else {
                this.gameEnded = false;
            }
        }

        // Runs for every display state, so the footer button always matches the final gameEnded
        // value.
        this.gameScreen.updateFooterButton(this.gameEnded, this.vsComputer);
    }

    public final void showGameOverDialog(final boolean byResignation, final DialogInterface.OnDismissListener dismissListener) {
        if (this.boardView != null) {
            // The win dialog needs a board surface with a non-zero size. Until then it is queued
            // on the board view, which runs it later.
            if (this.boardView.isSurfaceReady() && this.boardView.surfaceWidth * this.boardView.surfaceHeight > 0) {
                GameOverDialogs.showWinDialog(this.vsComputer, byResignation, dismissListener);
            } else {
                // wait until the board view has a size
                this.boardView.queueAction(new Runnable() {
                    public void run() {
                        GameOverDialogs.showWinDialog(ChessBoardController.isVsComputer(ChessBoardController.this), byResignation, dismissListener);
                    }
                });
            }

        }
    }

    public final void handleRemoteMove(WFMove lastMove) {
        Context context = ChessApplication.getChessApplication().getApplicationContext();
        // Both values are read before handleDisplayState runs. Called from applyMove before
        // switchTurn, so isPlayerTurn here is true only when the player made this move.
        boolean completedGame = !this.getGameSession().getGame().hasViewedCurrentDisplayState();
        boolean playerTurn = this.isPlayerTurn();
        this.handleDisplayState();
        // An x1 above 8 marks a move with no board squares, such as a draw offer or a draw
        // decline.
        if (lastMove != null && lastMove.getX1() > 8) {
            if (lastMove.isDrawOfferMove() && !playerTurn) {
                // showResetMessage is true when this offer is the game's first applied move.
                boolean showResetMessage = this.moveCount == 1;
                this.gameScreen.handleDrawOffer(showResetMessage);
            } else if (lastMove.isDrawDeclineMove() && !playerTurn && completedGame) {
                GameOverDialogs.showTextDialog(context.getString(R.string.chess_game_opponent_declined_draw), null);
            }
        } else if (!this.isPlayerTurn()) {//获得对方刚移动的piece
            // The board is not yet updated, so the piece is still on its source square and the
            // destination still holds any captured piece.
            this.selectPiece(this.getPieceAt(lastMove.getX1(), lastMove.getY1()));
            this.setTargetSquare(new GridPosition(lastMove.getX2(), lastMove.getY2()), false);
            StringBuilder sb = new StringBuilder();
            Piece capturedPiece = this.getPieceAt(lastMove.getX2(), lastMove.getY2());
            if (capturedPiece != null) {
                sb.append(context.getString(R.string.has_captured, this.getGameSession().getUserWaiting().getName(), capturedPiece.toString()));
            }
            // The side checked for check is the player's opponent.
            Piece.Side color = this.playerColor == Piece.Side.WHITE ? Piece.Side.BLACK : Piece.Side.WHITE;
            // A check is reported only when a piece was found on the source square; with no piece,
            // the move is logged as invalid and a server sync is attempted instead.
            if (this.selectedPiece != null && ChessRules.getStatusAtIndex(this, color, lastMove.getPromoted()) == ChessRules.GameStatus.CHECK) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }

                sb.append(context.getString(R.string.in_check));
            } else if (this.selectedPiece == null) {
                ErrorReporter.getInstance().logException(new IllegalStateException(String.format("Invalid last move? No piece moving from (%d, %d) to (%d, %d)", new Object[]{Integer.valueOf(lastMove.getX1()), Integer.valueOf(lastMove.getY1()), Integer.valueOf(lastMove.getX2()), Integer.valueOf(lastMove.getY2())})));
                this.finishGameIfOver();
            }
            if (sb.length() != 0) {
                GameOverDialogs.showTextDialog(sb.toString(), null);
            }
            // Drops the temporary selection so applyMove can select the piece again and perform
            // the move.
            this.deselectPiece();
        }
    }

    public boolean hasPendingRemoteMove() {
        List<WFMove> completedMoves = this.getGameSession().getMoves();
        // A last move is taken only when there are at least two moves. Example: with one move,
        // size - 2 is -1, so the result is false.
        WFMove lastMove = completedMoves.size() - 2 >= 0 ? completedMoves.get(completedMoves.size() - 1) : null;
        return !(lastMove == null || lastMove.isDrawDeclineMove() || !this.isPlayerTurn());
    }

    public void finishGameIfOver() {
        RematchAction rematchAction = ((GameSession2) this.getGameSession()).getRematchAction();
        if (rematchAction != null) {
            WFGame game = ServiceRegistry.getGameManager().getGame(rematchAction.getGameId());
            // A sync is forced unless the game is both over and out of sync.
            if (game != null && (!game.isGameOver() || !game.isGameOutOfSync())) {
                rematchAction.forceSync();
            }
        }

    }

    public void applyMove(WFMove lastServerMove, boolean lastMove) {
        if (lastServerMove != null) {
            // Counted before handleRemoteMove, so checks there such as moveCount == 1 see this
            // move included.
            this.incrementMoveCount();
            if (lastMove) {
                this.handleRemoteMove(lastServerMove);//获得对方新移动的piece
            }
            // handleDisplayState may have just ended the game, in which case the turn stays with
            // the side that moved.
            if (!this.gameEnded) {
                this.switchTurn();
            }

            if (lastServerMove.isCorruptionMetaMove()) {
                this.gameCorrupted = true;
            } else if (lastServerMove.getX1() <= 8) {
                Piece sourcePiece = this.board[lastServerMove.getX1()][lastServerMove.getY1()];//起始位置上的piece
                Piece targetPiece = this.board[lastServerMove.getX2()][lastServerMove.getY2()];//如果被吃掉，则不为null
                GridPosition targetSquare = new GridPosition(lastServerMove.getX2(), lastServerMove.getY2());
                if (sourcePiece == null) {
                    this.gameCorrupted = true;
                } else if (targetPiece != null && targetPiece.getKind().ordinal() == 0) {
                    this.gameCorrupted = true;
                } else {
                    this.selectPiece(sourcePiece);
                    // Records the plain capture first; an en passant capture then replaces it with
                    // the pawn beside the target.
                    this.historyNavigator.setEnPassantTarget(targetPiece);//记录被吃的piece
                    if (targetPiece != null) {
                        this.capturedPieceType = targetPiece.getKind();//被吃的piece类型保存
                    } else {
                        this.capturedPieceType = null;
                    }

                    // Must run before tryMoveSelected, because the test needs the pawn still on
                    // its source square and the target still empty. The captured pawn is at (x2,
                    // y1).
                    if (isEnPassantMove(this.selectedPiece.getPosition(), targetSquare, this.board)) {
                        this.historyNavigator.setEnPassantTarget(this.board[lastServerMove.getX2()][lastServerMove.getY1()]);
                    }

                    // Only moves when the target is in the legal list that selectPiece just
                    // fetched from BoardCoords.
                    this.tryMoveSelected(targetSquare);//尝试进行移动
                    this.selectedPiece.markMoved();
                    this.captureEffects.addCaptured(targetPiece);//移动完成，并放入自己的或者对方的墓碑
                    // -1 means no promotion; any other code is turned into a kind by kindFromCode
                    // and the piece's bitmap is swapped.
                    if (lastServerMove.getPromoted() != -1) {
                        Piece.PieceKind promotedType = Piece.kindFromCode(lastServerMove.getPromoted());
                        this.selectedPiece.setKindAndBitmap(promotedType, this.pieceImageCache.getPieceBitmap(promotedType, this.selectedPiece.getColor()));
                    }

                    this.recordCapture(lastServerMove);
                    this.moveRules.setLastMove(lastServerMove);
                    this.lastMove = lastServerMove;
                }
            }
        }
    }

    public void recordCapture(WFMove move) {
        // After a move the destination must hold the moved piece; if it is empty the move failed
        // and the game is flagged corrupted.
        if (this.getPieceAt(move.getX2(), move.getY2()) == null) {
            this.gameCorrupted = true;
        } else {
            this.historyNavigator.recordMove(move, this.getPieceAt(move.getX2(), move.getY2()));
        }
    }

    public String boardToString(Piece[][] board) {
        StringBuilder s = new StringBuilder("=== printing board ===\n");

        // Rows run outside and columns inside, so the first printed line is row 0, black's back
        // rank. Empty squares print as a space.
        for (int y = 0; y < 8; ++y) {
            for (int x = 0; x < 8; ++x) {
                Piece p = board[x][y];
                s.append('[');
                if (p == null) {
                    s.append(' ');
                } else {
                    s.append(p.getFenSymbol());
                }

                s.append(']');
            }
            s.append('\n');
        }

        return s.toString();
    }

    public boolean setTargetSquare(GridPosition targetSquare, boolean triggerEvent) {
        // Squares outside legalTargets are refused and leave targetSquare unchanged.
        if (this.isLegalTarget(targetSquare)) {
            this.targetSquare = targetSquare;
            if (triggerEvent) {
                // With the event flag, accepting the target starts the submit flow at once.
                this.setInteractionState(InteractionState.PENDING_SUBMIT);
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean isLegalTarget(GridPosition target) {
        // Depends on GridPosition equality and needs legalTargets set by a prior selection.
        return this.legalTargets.contains(target);
    }

    public final boolean tryMoveSelected(GridPosition target) {
        if (this.isLegalTarget(target)) {
            GridPosition source = this.selectedPiece.getPosition();
            // The rook and en passant steps run first, because both inspect the board before the
            // moving piece leaves its source square.
            this.moveCastlingRook(source, target);
            this.removeEnPassantCapture(source, target);
            this.board[source.x][source.y] = null;
            this.board[target.x][target.y] = this.selectedPiece;
            this.selectedPiece.setPosition(target);
            return true;
        } else {
            return false;
        }
    }

    public final void removeEnPassantCapture(GridPosition source, GridPosition target) {
        if (isEnPassantMove(source, target, this.board)) {
            // The captured pawn is on the target column and the source row. Example: a pawn moving
            // from (4,3) to (5,2) removes the piece at (5,3) and adds it to the graveyard.
            this.playCapture(this.getPieceAt(target.x, source.y));
            this.board[target.x][source.y] = null;
        }
    }

    public final void moveCastlingRook(GridPosition source, GridPosition target) {
        if (isCastlingMove(source, target, this.getPieceAtSquare(source))) {
            int row = source.y;
            // King-side: the rook on column 7 goes one column left of the king's target, for
            // example 6 to 5. Queen-side: the rook on column 0 goes one column right, for example
            // 2 to 3.
            if (target.x > source.x) {
                this.board[target.x - 1][row] = this.board[7][row];
                this.board[7][row].setPosition(new GridPosition(target.x - 1, row));
                this.board[7][row] = null;
            } else {
                this.board[target.x + 1][row] = this.board[0][row];
                this.board[0][row].setPosition(new GridPosition(target.x + 1, row));
                this.board[0][row] = null;
            }
        }

    }

    public void selectPiece(Piece piece) {
        this.selectedPiece = piece;
        // A null piece only clears selectedPiece and leaves state and legalTargets as they were.
        if (piece != null) {
            this.setInteractionState(InteractionState.SELECTED);
            // Needs BoardCoords to hold the current position, since legal targets come from its
            // square-based lookup rather than from moveRules.
            this.refreshLegalTargets();

        }
    }

    public void selectPieceWithMoves(Piece piece) {
        this.selectedPiece = piece;
        //自己找出可以走的路线
        this.legalTargets = this.moveRules.getLegalMoves(piece, this.board);

        if (this.selectedPiece != null) {
            this.setInteractionState(InteractionState.SELECTED);
        }

    }

    public void deselectPiece() {
        this.clearSelection(true);
    }

    public void resetBoardView() {
        this.boardView.cancelAnimation();
        this.deselectPiece();
        this.historyNavigator.redo();
    }

    public void clearSelection(boolean redraw) {
        // Clearing the piece first and then going to IDLE also dismisses any prompt that was open
        // for PENDING_SUBMIT.
        this.selectPiece(null);
        this.setInteractionState(InteractionState.IDLE);
        this.pendingPromotion = null;
        // Redrawing needs boardView to be attached.
        if (redraw) {
            this.boardView.redraw();
        }

    }

    public void stepReplayAndRefresh() {
        this.stepReplay(true);
    }

    public void stepReplay(boolean clearSelection) {
        // Moves history to the latest position before the selection is optionally dropped.
        this.historyNavigator.redoAll();
        if (clearSelection) {
            this.deselectPiece();
        }

    }

    public void requestMoveSubmit() {
        // Without the no-prompt preference a confirmation dialog is shown. With it, input is
        // blocked while the move slides and the move is played after the slide duration.
        if (!((ChessUserPreferences) ServiceRegistry.getUserManager().getUserPreferences()).shouldSendMoveWithNoPrompt()) {
            this.gameScreen.showSubmitConfirm();
        } else {
            // block input until the move animation has finished, then submit
            this.inputEnabled = false;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ChessBoardController.getGameScreenOf(ChessBoardController.this).playMove();
                    ChessBoardController.setInputEnabledFor(ChessBoardController.this, true);
                }
            }, BoardView.SLIDE_DURATION_MS);
        }
    }

    public void awardAchievements(boolean playerWon, boolean checkmate, boolean draw) {
        int historyMoveCount;
        if (this.getHistoryNavigator() != null) {
            historyMoveCount = this.getHistoryNavigator().getMoveCount();
        } else {
            historyMoveCount = 0;
        }
        // Fewer than two recorded moves award nothing.
        if (historyMoveCount >= 2) {
            ChessAchievementManager achievements = (ChessAchievementManager) ServiceRegistry.getAchievementManager();
            achievements.incrementProgress(ChessAchievementManager.Achievement.RiseOfAnEmpire1.id, 1);
            if (playerWon) {
                achievements.incrementProgress(ChessAchievementManager.Achievement.ChessMaster1.id, 1);
                Piece.Side color = this.getPlayerColor();
                Piece.Side white = Piece.Side.WHITE;
                // Checked before Yang1 or Yin1 is incremented below, so the threshold of 19 reads
                // progress from earlier wins. White needs Yin3 done and Yang3 at 19 or more; black
                // needs the reverse.
                if (color == white && achievements.isAchieved(ChessAchievementManager.Achievement.Yin3.id) && achievements.getProgress(ChessAchievementManager.Achievement.Yang3.id) >= 19
                        || this.getPlayerColor() == Piece.Side.BLACK && achievements.getProgress(ChessAchievementManager.Achievement.Yin3.id) >= 19 && achievements.isAchieved(ChessAchievementManager.Achievement.Yang3.id)) {
                    AchievementManager manager = ServiceRegistry.getAchievementManager();
                    ChessAchievementManager.Achievement yinAndYang = ChessAchievementManager.Achievement.YinAndYang;
                    manager.markComplete(yinAndYang.id);
                    ServiceRegistry.getAchievementManager().unlock(yinAndYang.id);
                }
                if (this.getPlayerColor() == white) {
                    achievements.incrementProgress(ChessAchievementManager.Achievement.Yang1.id, 1);
                }
                Piece.Side playerColor = this.getPlayerColor();
                Piece.Side black = Piece.Side.BLACK;
                if (playerColor == black) {
                    achievements.incrementProgress(ChessAchievementManager.Achievement.Yin1.id, 1);
                }
                if (checkmate) {
                    ServiceRegistry.getAchievementManager().unlock(ChessAchievementManager.Achievement.Kingslayer.id);
                    ChessRules.awardAchievements(this, this.getPlayerColor(), true);
                    // Converts plies to full moves. Example: 49 plies gives 25 and still
                    // qualifies; 51 gives 26 and does not.
                    if ((historyMoveCount + 1) / 2 <= 25) {
                        ServiceRegistry.getAchievementManager().unlock(ChessAchievementManager.Achievement.OperationBlitz.id);
                    }
                    // the king never left its starting square
                    if (this.getPlayerColor() == white && this.getPieceAtSquare(new GridPosition(4, 7)) != null && this.getPieceAtSquare(new GridPosition(4, 7)).getKind() == Piece.PieceKind.KING && !this.getPieceAtSquare(new GridPosition(4, 7)).isMoved()
                            || this.getPlayerColor() == black && this.getPieceAtSquare(new GridPosition(4, 0)) != null && this.getPieceAtSquare(new GridPosition(4, 0)).getKind() == Piece.PieceKind.KING
                            && !this.getPieceAtSquare(new GridPosition(4, 0)).isMoved()) {
                        ServiceRegistry.getAchievementManager().unlock(ChessAchievementManager.Achievement.StillKing.id);
                    }
                }
            } else if (!playerWon && checkmate && !draw) {
                ChessRules.awardAchievements(this, this.getPlayerColor(), false);
            } else if (draw) {
                ServiceRegistry.getAchievementManager().unlock(ChessAchievementManager.Achievement.Kumbaya.id);
            }
        }
    }

    public void placePiece(Piece.PieceKind kind, Piece.Side color, GridPosition position) {
        // Each piece gets its bitmap from the shared cache for its kind and color.
        this.setPieceAtSquare(position, new Piece(kind, color, this.pieceImageCache.getPieceBitmap(kind, color), position));
    }

    public void clearPieceCache() {
        this.pieceImageCache.recycleBitmaps();
    }

    public void animateRemoval(Piece piece) {
        this.captureEffects.removeCaptured(piece);
    }

    public void setPromotionType(Piece.PieceKind promotionType) {
        this.setPendingPromotion(promotionType);
        this.boardView.redraw();
    }

    public void promotePiece(Piece promotionPiece, Piece.PieceKind type) {//从piece 转为新的type
        promotionPiece.setKindAndBitmap(type, this.pieceImageCache.getPieceBitmap(type, promotionPiece.getColor()));
    }

    public Piece[][] getPreviewBoard() {
        // Needs a selected piece; a null targetSquare makes simulateMove flag corruption and
        // return null.
        return this.simulateMove(this.selectedPiece.getPosition(), this.targetSquare, this.board, this.pendingPromotion);
    }

    //取坐标的x,y，屏幕坐标
    public int toDisplayIndex(int index) {
        // Flips indices when the player has black, so their pieces appear at the bottom. The map
        // is its own inverse: 0 and 7 swap, 3 and 4 swap.
        return this.playerColor == Piece.Side.BLACK ? 7 - index : index;
    }

    public void switchTurn() {
        this.currentTurn = this.currentTurn == Piece.Side.BLACK ? Piece.Side.WHITE : Piece.Side.BLACK;
        // Needs statusIndicator to be attached; it is told the new side and whether that side is
        // the player.
        this.statusIndicator.setActiveSide(this.currentTurn, this.isPlayerTurn());
    }

    public boolean isPlayerTurn() {
        return this.playerColor == this.currentTurn;
    }

    /**
     * Whether the player may offer a draw now: on their own turn, unless their last move already
     * was a draw offer.
     */
    public boolean hasPendingDrawOffer() {
        WFMove last = this.gameSession.getLastMove();
        // The last move counts as the player's own offer only when its user id equals the current
        // user's.
        boolean offeredThisTurn = last != null && last.isDrawOfferMove()
                && last.getUserId() == ServiceRegistry.getUserManager().getCurrentUserId();
        return isPlayerTurn() && !offeredThisTurn;
    }

    public float getTouchX() {
        return this.touchX;
    }

    public float getTouchY() {
        return this.touchY;
    }

    public int getMoveCount() {
        return this.moveCount;
    }

    public int incrementMoveCount() {
        // Returns the count before the increment. Example: from 0 it returns 0 and leaves 1.
        return this.moveCount++;
    }

    public Piece getSelectedPiece() {
        return this.selectedPiece;
    }

    public ArrayList<GridPosition> getLegalTargets() {
        return this.legalTargets;
    }

    public GridPosition getTargetSquare() {
        return this.targetSquare;
    }

    public MoveHistory getHistoryNavigator() {
        return this.historyNavigator;
    }

    public GameBoardPromptController getGameScreen() {
        return this.gameScreen;
    }

    public PlayerHeader getStatusIndicator() {
        return this.statusIndicator;
    }

    public InteractionState getInteractionState() {
        return this.interactionState;
    }

    public Piece.Side getPlayerColor() {
        return this.playerColor;
    }

    public void setPlayerColor(Piece.Side playerColor) {
        this.playerColor = playerColor;
    }

    public ArrayList<GridPosition> getLegalMovesFor(Piece piece, Piece[][] board) {
        return this.moveRules.getLegalMoves(piece, board);
    }

    public Piece[][] getBoard() {
        return this.board;
    }

    public boolean isValidMove(GridPosition target, Piece[][] board, Piece.Side color) {
        // Returns whatever moveRules.isSafeFrom reports for the square, board and color.
        return this.moveRules.isSafeFrom(target, board, color);
    }

    public BoardView getBoardView() {
        return this.boardView;
    }

    public void setBoardView(BoardView boardView) {
        this.boardView = boardView;
    }

    public Piece.PieceKind getMoveOutcome(WFMove lastMove) {
        return this.historyNavigator.getPieceKind(lastMove);
    }

    public void refreshHistoryView() {
        this.historyNavigator.redoAll();
    }

    public boolean isGameEnded() {
        return this.gameEnded;
    }

    public void setStatusIndicator(PlayerHeader statusIndicator) {
        this.statusIndicator = statusIndicator;
    }

    public boolean selectTargetAndSubmit(GridPosition target) {
        return this.setTargetSquare(target, true);
    }

    public void playCapture(Piece capturePiece) {
        this.captureEffects.addCaptured(capturePiece);
    }

    public final void refreshLegalTargets() {
        // Requires selectedPiece to be non-null; the list comes from BoardCoords for the piece's
        // square.
        this.legalTargets = BoardCoords.getInstance().getLegalMoves(this.selectedPiece.getPosition());
    }

    public Piece getPieceAtSquare(GridPosition c) {
        return this.getPieceAt(c.x, c.y);
    }

    public Piece getPieceAt(int fileX, int rankY) {
        return this.board[fileX][rankY];
    }

    public void setPieceAtSquare(GridPosition c, Piece piece) {
        this.setPieceAt(c.x, c.y, piece);
    }

    public void setPieceAt(int fileX, int rankY, Piece piece) {
        this.board[fileX][rankY] = piece;
    }

    public void movePiece(int fromFileX, int fromRankY, int toFileX, int toRankY, Piece enPassant) {
        this.movePieceOnBoard(fromFileX, fromRankY, toFileX, toRankY, enPassant, false, null);
    }

    public void movePieceOnBoard(int fromFileX, int fromRankY, int toFileX, int toRankY, Piece enPassant, boolean play, WFMove serverMove) {
        // With an empty source square it logs the board dump, the move history and the displayed
        // index, and changes nothing.
        if (this.board[fromFileX][fromRankY] == null) {
            ErrorReporter.getInstance().log("current user id: " + ServiceRegistry.getUserManager().getCurrentUserId());
            ErrorReporter.getInstance().logException(new IllegalStateException(this.boardToString(this.board) + '\n' + this.historyNavigator.describeMoves() + "\ndisplayedIndex=" + this.historyNavigator.getCurrentIndex()));
        } else {
            this.board[toFileX][toRankY] = this.board[fromFileX][fromRankY];
            this.board[fromFileX][fromRankY] = null;
            if (enPassant != null) {
                GridPosition c = enPassant.getPosition();
                // A given piece is put back on its own recorded square, which brings a captured
                // piece back onto the board.
                this.board[c.x][c.y] = enPassant;
                this.board[toFileX][toRankY].setPosition(new GridPosition(toFileX, toRankY));
            } else {
                this.board[toFileX][toRankY].setPosition(new GridPosition(toFileX, toRankY));
            }

            // Only animates when asked, passing the server move along to the board view.
            if (play) {
                this.boardView.animateMove(this.board, new GridPosition(fromFileX, fromRankY), new GridPosition(toFileX, toRankY), serverMove);
            }
        }
    }

    public void attachGameScreen(GameBoardPromptController gameScreen) {
        this.gameScreen = gameScreen;
        // The prompt controller receives the same bitmap cache used for the board pieces.
        this.gameScreen.setPieceBitmap(this.pieceImageCache);
    }

    public void setPendingPromotion(Piece.PieceKind promotionType) {
        this.pendingPromotion = promotionType;
    }

    public Piece.PieceKind getPendingPromotion() {
        return this.pendingPromotion;
    }

    //根据象素值得到布局中第几格
    public final int toBoardIndex(float pixelValue) {
        int cell = this.boardView.getCellSize();
        // The pixel is cut to an int before dividing by the cell size. Example: cell 100 and pixel
        // 250 give 2, or 5 when the player has black. Pixels between -cell and 0 also give 0,
        // since integer division truncates toward zero.
        int touchPosition = (int) pixelValue / cell;
        return this.toDisplayIndex(touchPosition);
    }

    public static boolean isPromotionMove(Piece selectedPiece, GridPosition target) {
        // Any pawn reaching row 0 or 7 counts, whatever its color.
        return selectedPiece != null
                && selectedPiece.getKind() == Piece.PieceKind.PAWN
                && (target.y == 0 || target.y == 7);
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void onBoardTouch(MotionEvent boardViewMotionEvent, float boardViewX, float boardViewY) {
        // Touches are ignored while input is off, before the surface is ready, or during a move
        // animation.
        if (this.inputEnabled && this.boardView.isSurfaceReady() && !(this.boardView.getCurrentAnimationData() instanceof BoardView.MoveAnimation)) {
            // Jumps history back to the latest position first, so touches always act on the live
            // board.
            this.historyNavigator.redoAll();
            if (boardViewMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.gameScreen.closeGraveyardPrompt();
            }
            boolean redraw = true;
            Piece piece;
            // Outside the player's own active turn, a finger-down with no prompt open only replays
            // the last-move highlight, and no redraw is done.
            if (!this.isPlayerTurn()
                    || this.gameScreen.isPromptShowing()
                    || this.gameEnded
                    || !this.moveAllowed) {
                //非自己回合，或当前不可操作
                if (boardViewMotionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && !this.gameScreen.isPromptShowing()) {
                    // The check is on moveRules' last move, but the highlight shows this.lastMove;
                    // both are set together in applyMove.
                    if (this.moveRules.getLastMove() != null) {
                        this.boardView.showLastMove(this.lastMove, BoardView.LAST_MOVE_DURATION_MS);
                    }
                    redraw = false;
                }

            } else {
                //执行到这里，说明是自己回合
                this.touchX = boardViewX;
                this.touchY = boardViewY;
                // Despite its name this is the column index, taken from the horizontal coordinate;
                // the next line gives the row.
                int hoverRankX = this.toBoardIndex(this.touchX);//水平轴移动到第几格(坐标x轴，屏幕水平)
                int hoverFileY = this.toBoardIndex(this.touchY);//竖直轴移动到第几格(坐标y轴，屏幕竖直)
                GridPosition hoverCoordinate = new GridPosition(hoverRankX, hoverFileY);
                if (hoverRankX >= 0 && hoverRankX < 8 && hoverFileY >= 0 && hoverFileY < 8) {
                    piece = this.getPieceAtSquare(hoverCoordinate);//hoverCoordinate对应的piece
                    switch (boardViewMotionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN://点击屏幕
                            if (this.selectedPiece != null && this.interactionState != InteractionState.PENDING_SUBMIT) {
                                // Tapping a legal target while a piece is selected submits the
                                // move at once and animates the preview board.
                                if (this.selectTargetAndSubmit(hoverCoordinate)) {
                                    this.boardView.animateMove(this.getPreviewBoard(), this.selectedPiece.getPosition(), hoverCoordinate);
                                    redraw = false;
                                    break;
                                }
                            }

                            if (piece != null && piece.getColor() == this.playerColor && piece != this.selectedPiece) {
                                //选中自己的另一个piece
                                this.selectPiece(piece);
                                this.setInteractionState(InteractionState.SELECTED);
                                this.tapArmed = false;
                            } else if (this.interactionState != InteractionState.SELECTED || piece != this.selectedPiece) {
                                this.deselectPiece();
                                this.boardView.showLastMove(this.lastMove, BoardView.IDLE_DELAY_MS);
                                redraw = false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (this.interactionState != InteractionState.PENDING_SUBMIT) {
                                // Entering DRAGGING with a selected piece asks for a throttled
                                // refresh.
                                if (this.interactionState != InteractionState.DRAGGING && this.getSelectedPiece() != null) {
                                    GameBoardFragment.postThrottledRefresh();
                                }

                                this.setInteractionState(InteractionState.DRAGGING);
                                // Sliding off the piece's square cancels the pending tap toggle.
                                if (this.selectedPiece != null
                                        && !this.selectedPiece.getPosition().matchesPosition(hoverCoordinate)) {
                                    this.tapArmed = false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (this.interactionState != InteractionState.PENDING_SUBMIT) {
                                if (this.selectedPiece == null) {
                                    this.setInteractionState(InteractionState.IDLE);
                                } else if (!this.selectedPiece.getPosition().matches(hoverRankX, hoverFileY)) {
                                    if (this.interactionState == InteractionState.DRAGGING) {
                                        GameBoardFragment.postImmediateRefresh();
                                    }

                                    if (this.selectTargetAndSubmit(hoverCoordinate)) {
                                        this.boardView.cancelAnimation();
                                        this.setInteractionState(InteractionState.PENDING_SUBMIT);
                                    } else {
                                        this.setInteractionState(InteractionState.SELECTED);
                                    }
                                } else if (this.tapArmed && piece == this.selectedPiece) {
                                    this.deselectPiece();
                                } else {
                                    this.setInteractionState(InteractionState.SELECTED);
                                    GameBoardFragment.postThrottledRefresh();
                                }
                                // Armed after every release except while a submit is pending.
                                this.tapArmed = true;
                            }
                            break;
                    }
                } else if (boardViewMotionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger outside the 8x8 grid drops the selection.
                    this.deselectPiece();
                }
            }

            if (redraw) {
                this.boardView.redraw();
            }
        }
    }

    /**
     * IDLE means no selection, SELECTED a chosen piece, DRAGGING a moving finger, and
     * PENDING_SUBMIT a chosen target waiting for a prompt or submit; setInteractionState runs side
     * effects only on entering or leaving PENDING_SUBMIT.
     */
    public static enum InteractionState {
        IDLE, SELECTED, DRAGGING, PENDING_SUBMIT;

        private InteractionState() {
        }
    }
}
