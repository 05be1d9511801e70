/*
 * Abstract host for a game navigation preview screen, where subclasses supply the move history
 * through getSession. The four factory methods build a footer, header, board and board view, each
 * holding this host and reading the session or its game id through it on demand. Every game
 * action, such as moving, drawing, resigning or a takeback, is overridden to do nothing, and
 * practice mode reports false, so the hosted screen can only display a game.
 */
package com.meldelix.chess;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.datamodel.WFMove;

public abstract class GameNavBoardHost extends RematchAction {

    public GameNavBoardHost(GameBoardFragment gameFragment, RelativeLayout container) {
        super(gameFragment, container);
    }

    /**
     * Every hosted component reads the history through this method; getSessionGameId treats a null
     * result as no game.
     */
    @Override
    public abstract GameMoveHistory getSession();

    @Override
    public boolean isPracticeMode() {
        return false;
    }

    @Override
    public void checkAchievements(Piece movingPiece, GridPosition origin, GridPosition destination, ChessRules.GameStatus gameEndType) {

    }

    @Override
    public void declineGame() {

    }

    @Override
    public void makeEmptyMove() {

    }

    @Override
    public void declareCheckmate(long serverId, MoveListener listener) {

    }

    @Override
    public void acceptDraw() {

    }

    @Override
    public void declareDraw(final MoveListener listener) {

    }

    @Override
    public void requestTakeback() {

    }

    @Override
    public void resignGame() {

    }

    @Override
    public void offerDraw() {

    }

    @Override
    public void resign() {

    }

    @Override
    public void declineDraw() {

    }

    @Override
    public void makeMove(WFMove move, final MoveListener listener) {

    }

    /**
     * Each factory passes this host rather than a session, so the component always sees whatever
     * getSession currently returns.
     */
    @Override
    public GameBoardPromptController createFooter(RelativeLayout container) {
        return new HostedNavPanel(this, container, false);
    }

    @Override
    public PlayerHeader createHeader(RelativeLayout container) {
        return new HostedSidePanel(this, container, false);
    }

    @Override
    public ChessBoardController createBoard(GameBoardFragment gameFragment, RelativeLayout container, int boardStyle) {
        return new HostedGameNavBoard(this, container, boardStyle);
    }

    @Override
    public BoardView createBoardView(Context context, RelativeLayout container, ChessBoardController boardController) {
        return new HostedBoardView(this, context, container, boardController);
    }

    public long getSessionGameId() {
        // Gives -1 when getSession returns null, otherwise the session's game id from a second
        // getSession call.
        return getSession() != null ? getSession().getGameId() : -1;
    }
}
