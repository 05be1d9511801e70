/*
 * Handles confirmation of the local player's resignation. It refreshes the game, records a
 * lose/resigned completion count with practice details, and then clears all three board option
 * flags.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class ResignHandler implements MoveEventListener
{
    final GamePresenter game;
    
    ResignHandler(final GamePresenter theGame) {
        this.game = theGame;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        this.game.checkForUpdate();
        final long userId = this.game.getSession().getLocalUser().getUserId();
        final int difficulty = this.game.getPracticeDifficulty();
        final AnalyticsManager analytics = ServiceLocator.getAnalyticsManager();
        final String eventType = "game_completion_v2";
        final String check = "lose";
        final String sourceTable = "resigned";
        // Set to computer_win only in practice mode; online games send null here.
        final String result = this.game.isPracticeMode() ? "computer_win" : null;
        String resultLevel;
        // Positive difficulties index difficultyLevels one-based, so difficulty 1 reads element 0.
        // Zero or negative values are sent as the number itself, so 0 becomes "0". A difficulty
        // beyond the array's length throws ArrayIndexOutOfBoundsException.
        if (difficulty > 0) {
            resultLevel = this.game.difficultyLevels[difficulty - 1];
        }
        else {
            resultLevel = Integer.toString(difficulty);
        }
        analytics.recordCount(eventType, check, sourceTable, result, resultLevel, String.valueOf(userId), this.game.getGameIdString());
        this.game.setBoardOptions(false, false, false);
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
    }
}
