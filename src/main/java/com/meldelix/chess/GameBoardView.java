/*
 * Board controller for replaying a move list. It redraws the moves, and touches only dismiss the
 * history view and the highlights. The hooks for game start, opponent moves, results, achievements
 * and game end do nothing.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.List;

public class GameBoardView extends ChessBoardController {
    public GameBoardView(RelativeLayout containerLayout, int boardTheme) {
        // Passes null as the first argument and takes the game screen from the registry's game
        // controller. That controller must be a ChessGameController, or the cast fails.
        super(null, containerLayout, boardTheme, ((ChessGameController) ServiceRegistry.getGameController()).getGameScreen());
    }

    @Override
    public void replayGameMoves(List<WFMove> movesList) {
        // White is shown as the side to move, and it is marked as the player's own side only when
        // the player is white.
        getStatusIndicator().setActiveSide(Piece.Side.WHITE, getPlayerColor() == Piece.Side.WHITE);
        int currentIndex = 0;
        for (WFMove move : movesList) {
            currentIndex++;
            // The flag is true only for the final move, so three moves get false, false, true.
            applyMove(move, currentIndex == movesList.size());
        }
        // The refresh and the deselect run once after all moves are applied, not after each move.
        BoardCoords.getInstance().refresh();
        deselectPiece();
    }

    @Override
    public void onBoardTouch(MotionEvent event, float eventX, float eventY) {
        this.historyNavigator.hide();
        this.boardView.clearHighlights();
    }

    @Override
    public void checkGameStart() {
    }

    @Override
    public void requestOpponentMove() {
    }

    @Override
    public void submitResult() {
    }

    @Override
    public void awardAchievements(boolean isCheckmate, boolean isStalemate, boolean isCheckmateSuicide) {
    }

    @Override
    public void finishGameIfOver() {
    }
}
