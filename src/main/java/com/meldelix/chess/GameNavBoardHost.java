package com.meldelix.chess;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Presenter for the nav preview. Subclasses supply the session, and every game action below is a
 * no-op. The factory methods build hosted parts that read the session and game id back from this
 * host.
 */
public abstract class GameNavBoardHost extends GamePresenter {

    public GameNavBoardHost(ChessGameFragment gameFragment, RelativeLayout container) {
        super(gameFragment, container);
    }

    @Override
    public abstract GameMoveHistory getSession();

    @Override
    public boolean isPracticeMode() {
        return false;
    }

    @Override
    protected void checkAchievements(ChessPiece movingPiece, Square origin, Square destination, GameEndType gameEndType) {

    }

    @Override
    public void declineGame() {

    }

    @Override
    public void endGame() {

    }

    @Override
    protected void loadMoveHistory(long serverId, MoveEventListener listener) {

    }

    @Override
    public void loadGameOverview() {

    }

    @Override
    public void loadGameState(final MoveEventListener listener) {

    }

    @Override
    public void requestRematch() {

    }

    @Override
    public void requestTakeback() {

    }

    @Override
    public void sendDrawOffer() {

    }

    @Override
    public void abandonGame() {

    }

    @Override
    public void sendResign() {

    }

    @Override
    public void submitMove(WFMove move, final MoveEventListener listener) {

    }

    @Override
    protected GameFooterController createFooter(RelativeLayout container) {
        return new HostedNavPanel(this, container, this, false);
    }

    @Override
    protected PlayerHeader createHeader(RelativeLayout container) {
        return new HostedSidePanel(this, container, false);
    }

    @Override
    protected ChessBoardController createBoardController(ChessGameFragment gameFragment, RelativeLayout container, int boardStyle) {
        // The game fragment argument is not passed on to the board.
        return new HostedGameNavBoard(this, container, boardStyle);
    }

    @Override
    protected BoardView createBoardView(Context context, RelativeLayout container, ChessBoardController boardController) {
        return new HostedBoardView(this, context, container, boardController);
    }

    /**
     * Returns -1 when there is no session. The hosted board view and footer use this as their game
     * id.
     */
    public long getGameId2() {
        return getSession() != null ? getSession().getGameId() : -1;
    }
}
