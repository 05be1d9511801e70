/*
 * Handles confirmation of a move that ends the game in a technical draw, and otherwise passes
 * events to an optional wrapped listener. On replacement it refreshes the game and records a
 * draw/technical completion count, tagged computer_draw with the difficulty name in practice mode.
 * It then sets only the third board flag and forwards the event.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class TechnicalDrawListener implements MoveEventListener
{
    final GamePresenter game;
    final MoveEventListener listener;
    
    TechnicalDrawListener(final GamePresenter innerGame, final MoveEventListener finalListener) {
        this.game = innerGame;
        this.listener = finalListener;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
        if (null != this.listener) {
            this.listener.onMoveAdded(move);
        }
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        this.game.checkForUpdate();
        final long userId = this.game.getSession().getLocalUser().getUserId();
        if (!this.game.isPracticeMode()) {
            ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "draw", "technical", null, null, String.valueOf(userId), this.game.getGameIdString());
        }
        else {
            ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "draw", "technical", "computer_draw", DifficultyNames.getName(this.game.practiceDifficulty), String.valueOf(userId), this.game.getGameIdString());
        }
        // Board options are set before the wrapped listener runs, the reverse of the checkmate
        // handler's order. So the flags are already updated when the wrapped listener is called.
        this.game.setBoardOptions(false, false, true);
        if (null != this.listener) {
            this.listener.onMoveReplaced(move);
        }
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
        if (null != this.listener) {
            this.listener.onMoveFailed(move, errorCode, message);
        }
    }
}
