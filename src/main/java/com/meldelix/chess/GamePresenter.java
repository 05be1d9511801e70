package com.meldelix.chess;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.game.view.Graveyard;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the game session with the chess game UI.
 */
public class GamePresenter
{
	private static final String TAG = GamePresenter.class.getSimpleName();
	
    /**
     * The names do not follow from the types. One comparator is a GameOverComparator and the other
     * a GameUpdatedComparator, so pick by class, not by the word descending or ascending.
     */
    public static final Comparator<WFGame> descendingGameComparator = new GameOverComparator();

    public static final Comparator<WFGame> ascendingGameComparator = new GameUpdatedComparator();
    String[] difficultyLevels = {
            "beginner",
            "intermediate",
            "expert",
            "impossible"
    };
    /**
     * Move awaiting submission.
     */
    public RematchAction.PendingMove pendingMove = null;
    /**
     * Consecutive check count.
     */
    private int consecutiveCheckCount = 0;
    /**
     * Reference to the hosting fragment.
     */
    final WeakReference<ChessGameFragment> fragmentRef;
    /**
     * Game screen layout.
     */
    private final RelativeLayout gameLayout;
    /**
     * Session record object.
     */
    private final GameMoveHistory gameSession;
    private final boolean practiceMode;
    final PlayerHeader gameboardHeader;
    final GameFooterController gameboardFooter;
    /**
     * Board view.
     */
    final BoardView boardView;
    /**
     * Board controller.
     */
    final ChessBoardController boardController;
    /**
     * Game identifier.
     */
    long gameId;
    /**
     * The difficulty setting for computer games.
     */
    int practiceDifficulty;

    /**
     * Initialize a new GamePresenter.
     *
     * @param fragment   Chess Game Fragment to hold the controller.
     * @param gameLayout Layout of the game screen.
     */
    public GamePresenter(final ChessGameFragment fragment, final RelativeLayout gameLayout)
    {
        this.fragmentRef = new WeakReference<ChessGameFragment>(fragment);
        this.gameLayout = gameLayout;
        final Context context = ChessApplication.getInstance().getApplicationContext();

        // The active session must be a GameMoveHistory, or this cast throws ClassCastException.
        gameSession = ((GameMoveHistory) AppServices.getGameManager().getActiveSession());
        // Must be set before createHeader and createFooter, which read it. Those are overridable
        // and called from the constructor, so an override runs before any subclass fields are
        // initialized.
        practiceMode = getSession().getGame().isPracticeModeCreateType();
        gameboardHeader = createHeader(this.gameLayout);
        gameboardFooter = createFooter(this.gameLayout);
        // The graveyard is wired only after the header and footer exist, because its resize
        // handling measures both.
        Graveyard graveyard = ((Graveyard)gameLayout.findViewById(R.id.graveyard));
        graveyard.setGameboardHeader(gameboardHeader);
        graveyard.setGameboardFooter(gameboardFooter);
        graveyard.setGraveyardResizeListener(new GraveyardLayoutListener( this ));

        Map<String, String> gamedata;
        gamedata = getSession().getGame().getCustomData();
        practiceDifficulty = 0;

        // A missing custom-data map or key leaves the difficulty at 0. A value that is not a
        // decimal integer makes parseInt throw and aborts construction.
        if ( null != gamedata )
        {
            final String level = gamedata.get("practiceModeDifficulty");
            if( null != level )
            {
                practiceDifficulty = Integer.parseInt(level);
            }
        }

        // The controller must exist before the board view, which takes it as an argument, and
        // before initGame, which loads moves into it.
        boardController = createBoardController(fragment, this.gameLayout, practiceDifficulty);
        boardController.setGameListener (gameboardFooter);
        boardController.setBoardListener(gameboardHeader);
        boardView = createBoardView(context, this.gameLayout, boardController);

        // initialize game data
        gameId = -1;
        // gameId stays -1 until the last line of initGame replaces it with the session's id.
        this.initGame();

        // Registered only after initGame, so the session reports move status only once the board
        // holds its moves.
        getSession().setMoveStatus(this);
        boardController.handleCorruptedGame();
    }
    
    protected BoardView createBoardView (final Context context, final RelativeLayout gameLayout, final ChessBoardController chessboardController)
    {
    	return new BoardView( context, gameLayout, chessboardController );
    }
    
    protected PlayerHeader createHeader( RelativeLayout layout )
    {
    	return new PlayerHeader( layout, practiceMode );
    }
    
    protected GameMoveHistory getSession()
    {
    	return gameSession;
    }
    
    protected GameFooterController createFooter( RelativeLayout layout )
    {
        return new GameFooterController( layout, this, practiceMode );
    }
    
    protected ChessBoardController createBoardController(final ChessGameFragment fragment, final RelativeLayout gameLayout, int practiceDifficulty )
    {
    	return new ChessBoardController(fragment, gameLayout, practiceDifficulty);
    }
    
    /**
     * Initialize the Game Session to be run in this UI.
     */
    private void initGame()
    {
        // Registered through a static call; release() clears it again.
        GameDialogs.setRematchAction(this);

        for (WFMove move : this.getSession().getMoves())
        {
        }

        boardController.setPlayerColor(this.getSession().isPlayerWhite() ? Piece.Side.WHITE : Piece.Side.BLACK);
        boardController.replayGameMoves(new ArrayList(this.getSession().getMoves())); // copy moves
        boardController.refreshFriendStatus();
        gameId = this.getSession().getGameId();
    }

    /**
     * Returns True if the game is being played in practice (against the computer) mode.
     *
     * @return True if the game is being played in practice (against the computer) mode.
     */
    public boolean isPracticeMode()
    {
        return practiceMode;
    }

    public BoardView getBoardView()
    {
    	return boardView;
    }
    
    /**
     * Returns the game identifier for this UI.
     *
     * @return gameId
     */
    public long getGameId()
    {
        return gameId;
    }

    /**
     * Requires pendingMove to be non-null. promotedPieceId is -1 when no promotion type is set.
     */
    protected int computeMoveResult() {
        final int promotedPieceId;
        int result;
        if (this.boardController.getPendingPromotion() != null)
        {
            promotedPieceId = Piece.encodeCode(this.boardController.getPendingPromotion(), this.boardController.getPlayerColor());
        }
        else
        {
            promotedPieceId = -1;
        }

        ChessEngine chessEngine = ChessEngine.getInstance();
        result = chessEngine.checksumAfterMove(new Square(pendingMove.from.x, pendingMove.from.y), new Square(pendingMove.to.x, pendingMove.to.y), promotedPieceId);
        return result;
    }

    /**
     * Submits the pending move, if any.
     */
    public void endGame()
    {
        submitMove(null, null);
    }

    /**
     * Submit a move or a pending move and flush the move queue.
     *
     * @param move          move to submit, or null to submit the pending move
     * @param eventListener listener for the move result
     */
    public void submitMove(final WFMove move, final MoveEventListener eventListener)
    {
    	if( isPracticeMode() == false )
    	{
    		RateDialogHelper.incrementCrashFreeMoves();
    	}
    	
        // Stays -1 when a move is passed in. It becomes the current user's id only when submitting
        // the pending move.
        long moveId = -1;

        if (null == move)
        {
            moveId = AppServices.getUserManager().getCurrentUserId();
        }

        // A pending move takes precedence: when one exists, the move argument is ignored.
        if (pendingMove != null)
        {
            final Piece movedPiece = pendingMove.piece;
            final GridPosition from = pendingMove.from;
            final GridPosition to = pendingMove.to;
            // Must run before pendingMove is cleared, because computeMoveResult reads it.
            final int checksum = computeMoveResult();
            final int promotedPieceId;
            if (this.boardController.getPendingPromotion() != null)
            {
                promotedPieceId = Piece.encodeCode(this.boardController.getPendingPromotion(), this.boardController.getPlayerColor());
            }
            else
            {
                promotedPieceId = -1;
            }

            // Cleared before queuing, so another call made during the flush does not queue the
            // same move again.
            pendingMove = null;

            // Coordinates go as from-row, to-row, from-column, to-column, not as two coordinate
            // pairs. The WFMove below uses the same order.
            AppServices.getGameManager().addMove(gameId, moveId, boardController.getMoveCount(), from.x, to.x, from.y, to.y, promotedPieceId, null, checksum,
                    new HashMap());

            final GameEndType status = GameEndType.valueOf(ChessRules.getStatus(boardController, this.boardController.getPlayerColor()).name());
            AppServices.getGameManager().flushMoves(gameId, createMoveCallback(moveId, status, eventListener, movedPiece, from, to));
        }
        else if (null != move)
        {
            final int fromX, fromY, toX, toY;
            final Piece movedPiece = boardController.getPieceAt(move.getX1(), move.getY1());
            fromX = move.getX1();
            fromY = move.getY1();
            toX = move.getX2();
            toY = move.getY2();

            final GridPosition from = new GridPosition (fromX, fromY);
            final GridPosition to = new GridPosition (toX, toY);

            final WFMove wfMove = new WFMove(gameId, moveId, boardController.getMoveCount(), fromX, toX, fromY, toY, move.getPromoted(), null, 0, null, new HashMap());

            // In solo play the move is applied on the UI thread instead of being sent through
            // ChessSession.
            if (ChessAppConfig.isSoloPlayActive())
            {
                UiThread.runOnUiThread(new MoveTask(this, wfMove, moveId, eventListener, movedPiece, from, to));
            }
            else
            {
                final GameEndType status = GameEndType.valueOf(ChessRules.getEndState(boardController, this.boardController.getAiColor()).name());
                ChessSession.getInstance().sendMove( gameId, wfMove, createMoveCallback( moveId, status, eventListener, movedPiece, from, to ));
            }
        }
    }

    /**
     * Logs the move, checks achievements for the player's own moves and builds the result listener.
     */
    final MoveEventListener createMoveCallback(final long moveId, final GameEndType status, final MoveEventListener eventListener, final Piece movedPiece, final GridPosition from, final GridPosition to)
    {
        // Analytics and achievements are recorded here when the callback is built, before any
        // server result. movedPiece must not be null.
        this.logMoveAnalytics(movedPiece, from, to, status);

        final boolean wasPlayerMove = this.boardController.getPlayerColor() == movedPiece.getColor();
        if (wasPlayerMove)
        {
            this.checkAchievements(movedPiece, from, to, status);
        }

        return new MoveResultListener(this, eventListener, status, moveId);
    }

    /**
     * Logs all commonly analyzed events as part of 'played'.
     *
     * @param movedPiece Piece that moved
     * @param from       Square that piece moved from
     * @param to         Square that piece moved to
     * @param status     New state of the game
     */
    private void logMoveAnalytics(final Piece movedPiece, final GridPosition from, final GridPosition to, final GameEndType status)
    {
        String gameState = null;

        // Any other status leaves gameState null. A null status throws NullPointerException here.
        switch (status)
        {
            case CHECK:
                gameState = "check";
                break;
            case DRAW:
                gameState = "technical";
                break;
            case CHECKMATE:
                gameState = "checkmate";
                break;
        }

        String specialMove = null;
        // Only the first matching special move is reported.
        if (ChessBoardController.isCastlingMove(from, to, movedPiece))
        {
            specialMove = "castling";
        }
        else if (ChessBoardController.isPromotionMove(movedPiece, to))
        {
            specialMove = "pawn_promote";
        }
        else if (ChessBoardController.isEnPassantMove(from, to, this.boardController.getBoard()))
        {
            specialMove = "en_passant";
        }

        // The move number is reported one-based, e.g. a counter of 11 logs "12".
        Analytics.getInstance().logEvent("game_actions", "played", movedPiece.toString(), from.toString() + ">" + to.toString(), gameState, specialMove, Integer.toString(this.boardController.getMoveCount() + 1), this.getGameIdString(), false);
    }

    /**
     * Ensure the effects of an action generate achievement progress for the active linked account.
     *
     * @param movedPiece The piece that was just moved
     * @param from       The square the piece was moved from
     * @param to         The square the piece was moved to
     * @param status     The new state of the game.
     */
    protected void checkAchievements(final Piece movedPiece, final GridPosition from, final GridPosition to, final GameEndType status)
    {
        // The End Is Near
        if (status == GameEndType.CHECK)
        {
            ++this.consecutiveCheckCount;
        }
        else
        {
            this.consecutiveCheckCount = 0;
        }

        // Tested for equality, so the achievement is reported once per streak, on the third check,
        // and not again on the fourth or fifth.
        if (this.consecutiveCheckCount == 3)
        {
            AppServices.getAchievementManager().reportAchievement(AchievementId.TheEndIsNear.id);
        }

        // Special moves
        if (ChessBoardController.isCastlingMove(from, to, movedPiece))
        {
            AppServices.getAchievementManager().reportAchievement(AchievementId.Fortification.id);
        }
        else if (ChessBoardController.isPromotionMove(movedPiece, to) && this.boardController.getPendingPromotion() == Piece.PieceKind.KNIGHT)
        {
            AppServices.getAchievementManager().reportAchievement(AchievementId.KnightingCeremony.id);
        }
        else if (ChessBoardController.isEnPassantMove(from, to, this.boardController.getBoard()))
        {
            AppServices.getAchievementManager().reportAchievement(AchievementId.YouShallNotPass.id);
        }

        // Blindsided
        final Piece capturedPiece = boardController.getPieceAt(to.x, to.y);
        if (movedPiece.getKind() == Piece.PieceKind.PAWN && capturedPiece != null && capturedPiece.getKind() == Piece.PieceKind.QUEEN)
        {
            AppServices.getAchievementManager().reportAchievement(AchievementId.Blindsided.id);
        }
    }

    protected void loadMoveHistory(long moveId, MoveEventListener moveEventListener)
    {
        CheckmateListener checkmateListener = new CheckmateListener(this, moveEventListener);
        AppServices.getGameManager().loadMoves(gameId, moveId, checkmateListener);
    }

    /**
     * Game id as a string for analytics events; negative ids get a "C" prefix.
     *
     * @return Game id as string.
     */
    public String getGameIdString()
    {
        // E.g. gameId 42 gives "42", while gameId -1 gives "C-1".
        String gameid = "C" + Long.toString(gameId);
        if (gameId >= 0)
        {
            gameid = Long.toString(gameId);
        }
        return gameid;
    }

    public void loadGameState(final MoveEventListener eventListener)
    {
        AppServices.getGameManager().syncGame(gameId, new TechnicalDrawListener(this, eventListener));
    }

    /**
     * Release action listener for fragment.
     */
    public void release()
    {
        // Pairs with setRematchAction in initGame.
        GameDialogs.clearRematchListener();
        boardView.setBoardViewListener(null);
        // Pairs with setMoveStatus in the constructor.
        getSession().setMoveStatus((GamePresenter) null);
    }

    /**
     * Returns the board controller.
     *
     * @return The board controller.
     */
    public ChessBoardController getBoardController()
    {
        return boardController;
    }

    /**
     * Returns the difficulty level in a computer game.
     *
     * @return Difficulty level.
     */
    public int getPracticeDifficulty()
    {
        return practiceDifficulty;
    }

    public void requestTakeback()
    {
        AppServices.getGameManager().requestTakeback(gameId, new ResignHandler(this));
    }

    /**
     * Sends draw offer
     */
    public void sendDrawOffer()
    {
        AppServices.getGameManager().sendMove(gameId, AppServices.getUserManager().getCurrentUserId(), this.boardController.getMoveCount(), 95, 95, 95, 95, 0, null, 0, null, new DrawOfferedListener(this));
    }

    /**
     * Accepts the opponent's draw offer with the draw meta move.
     */
    public void acceptDraw()
    {
        AppServices.getGameManager().sendMove(gameId, AppServices.getUserManager().getCurrentUserId(), this.boardController.getMoveCount(), WFMove.MetaMoveDrawMove, WFMove.MetaMoveDrawMove, WFMove.MetaMoveDrawMove, WFMove.MetaMoveDrawMove, 0, null, 0, null, new DrawAcceptedListener(this));
    }

    /**
     * Goes on to the next game waiting for the player, or back to the list when there is none.
     */
    public void openNextGame()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            fragment.finishOrCreateRematch();
        }
    }

    public void loadGameOverview()
    {
        AppServices.getGameManager().syncGame(gameId, new DrawAcceptedListener(this));
    }

    /**
     * Initiate a rematch.
     */
    public void requestRematch()
    {
        AppServices.getGameManager().requestRematch(gameId, AppServices.getUserManager().getCurrentUserId(), new MoveSyncListener(this));
    }

    /**
     * Send a resign message.
     */
    public void sendResign()
    {
        AppServices.getGameManager().postMove(gameId, AppServices.getUserManager().getCurrentUserId(), this.boardController.getMoveCount(), 94, 0, 0, 0, 0, null, 0, null);
    }

    /**
     * Show dialog with game over icon and messages.
     *
     * @param status Game state.
     */
    public void notifyGameOver(final GameEndType status)
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.showGameOverDialog(status);
        }
    }

    /**
     * Show game corrupted dialog.
     */
    public void notifyStateChanged()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.showGameCorruptedDialog();
        }
    }

    public void notifyTurnChanged()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.requestRematch();
        }
    }

    public void notifyMoveMade()
    {
		ChessGameFragment fragment = fragmentRef.get();
        if (null != fragment)
        {
        	fragment.showDownloadPgnDialog();
        }
    }

    public void notifyBoardRefresh()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.finishOrCreateRematch();
        }
    }

    /**
     * Decline the game
     */
    public void declineGame()
    {
        AppServices.getGameManager().declineGame(gameId, new DeclinedGameListener( this ));
    }

    public void notifyGameUpdated()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.onIdleUpdate();
        }
    }

    /**
     * Generate an immediate poll request.
     */
    final void checkForUpdate()
    {
        PollScheduler.getInstance().pollNow(ChessApplication.getInstance(), PollType.Force);
    }

    /**
     * Abandon the game.
     */
    public void abandonGame()
    {
        int resultingMoveId = boardController.getMoveCount();

        // recordMove only queues the entry; the flushMoves below sends it, so the order matters.
        AppServices.getGameManager().createMoveDefault(gameId, -1L, resultingMoveId, 99, 0, 0, 0, 0, "", 0, null);

        AppServices.getGameManager().flushMoves(gameId, new AbandonListener(this));
    }

    /**
     * Updates player icons.
     */
    public void refreshPlayers()
    {
        if (gameboardHeader != null && getSession() != null)
        {
            final Context context = ChessApplication.getInstance().getApplicationContext();
            final WFUser myself = getSession().getCurrentUser();
            final WFUser opponent = getSession().getOpponent();
            final boolean myTurn = getSession().isPlayerWhite();

            if (gameboardHeader != null)
            {
            	gameboardHeader.bindIcons(context, myself, opponent, myTurn);
            }
        }
    }

    /**
     * Passes board options to the board controller.
     *
     * @param hints     Show hints.
     * @param showturns Show turns.
     * @param undo      Enable undo.
     */
    public void setBoardOptions(boolean hints, boolean showturns, boolean undo)
    {
        if (boardController != null)
        {
            boardController.recordGameOutcome(hints, showturns, undo);
        }
    }

    /**
     * Asks the fragment to resync the game.
     */
    public void notifyDataChanged()
    {
        final ChessGameFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
        	fragment.resyncGame();
        }
    }
}
