package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;

/**
 * @brief Used by the game fragment to receive dialog callbacks and issue game specific commands
 */
public class GameDialogCallback implements AlertResultCallback {

    final ChessGameFragment fragment;
    final boolean shouldSubmit;
    final boolean useCurrentUser;

    public GameDialogCallback(final ChessGameFragment fragment, final boolean shouldSubmit, final boolean useCurrentUser) {
        this.fragment = fragment;
        this.shouldSubmit = shouldSubmit;
        this.useCurrentUser = useCurrentUser;
    }

    @Override
    public void onFirstButton(int tag, String viewTag) {
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        // With no current game, the first button does nothing.
        if (gameState != null) {
            if (shouldSubmit) {
                // With useCurrentUser set, the move is addressed to the game's waiting user.
                // Otherwise it goes to the current user's id.
                final long waitingUserId = useCurrentUser ? gameState.getUserWaiting().getUserId() : ManagerLocator.getUserManager().getCurrentUserId();
                ManagerLocator.getGameManager().submitGameOverMove(gameState.getGameId(), waitingUserId);
            } else {
                // When shouldSubmit is false, a draw move is submitted instead of a game-over move
                // to a specific user.
                ManagerLocator.getGameManager().submitDrawMove(gameState.getGameId());
            }
        }
    }

    @Override
    public void onSecondButton(int tag, String viewTag) {

    }

    @Override
    public void onThirdButton(int tag, String viewTag) {

    }

    @Override
    public void onCancelled(int tag) {

    }
}
