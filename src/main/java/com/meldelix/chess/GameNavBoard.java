/*
 * Board controller for a preview that only replays a move list and never takes part in play. The
 * game-end, result, display-state, achievement and game-start hooks are empty, and a touch jumps
 * to the newest position instead of selecting a piece.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.List;

public class GameNavBoard extends ChessBoardController {

    public GameNavBoard(RelativeLayout container, int boardStyle) {
        super(null, container, boardStyle);
    }

    @Override
    public void replayGameMoves(List<WFMove> moves) {
        // Before replay, white is set as the side to move, and it is flagged active only when the
        // player is white.
        getStatusIndicator().setActiveSide(Piece.Side.WHITE, getPlayerColor() == Piece.Side.WHITE);
        int i = 0;
        for (WFMove move : moves) {
            // The pre-increment makes the flag true only for the last move; for three moves the
            // calls get false, false and true.
            applyMove(move, ++i == moves.size());
        }
        // Once every move is applied, the replay is closed on the shared coordinates singleton,
        // and any selection left by applyMove is cleared.
        BoardCoords.getInstance().finishReplay();
        deselectPiece();
    }

    // overridden methods from the base class which do nothing for the game nav preview board

    @Override
    public void finishGameIfOver() {
        
    }

    @Override
    public void submitResult() {
        
    }

    @Override
    public void handleDisplayState() {
        
    }

    @Override
    public void awardAchievements(boolean playerEvent, boolean playerWins, boolean isServerMove) {
        
    }

    @Override
    public void checkGameStart() {
        
    }
    
    @Override
    public void onBoardTouch(MotionEvent event, float x, float y) {
        // Any touch, wherever it lands, replays all undone history and redraws.
        historyNavigator.redoAll();
        boardView.redraw();
    }
}
