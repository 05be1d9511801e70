package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.datamodel.WFGame;

/**
 * @brief Used by the ChessGameFragment to refresh the board when a dialog is confirmed or cancelled
 */
public class BoardRefreshCallback implements AlertResultCallback {

    final ChessGameFragment fragment;

    public BoardRefreshCallback(final ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstButton(int tag, String viewTag) {
        refreshBoard();
    }

    @Override
    public void onSecondButton(int tag, String viewTag) {

    }

    @Override
    public void onThirdButton(int tag, String viewTag) {

    }

    @Override
    public void onCancelled(int tag) {
        refreshBoard();
    }

    private void refreshBoard() {
        // refresh the board unless the current game is corrupted
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        // Both confirm and cancel come here. A missing game, or one in the CORRUPTED display
        // state, leaves the board untouched.
        if ((gameState != null) && (gameState.getDisplayState() != WFGame.WFGameDisplayState.CORRUPTED)) {
            ChessGameFragment.getBoardController(fragment).refresh();
        }
    }
}
