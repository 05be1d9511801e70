/*
 * Handles confirmation of the opponent's resignation by recording a lose/resigned completion count
 * and setting only the first board option flag. The user id sent to analytics is the fixed string
 * for -1, not a session user. Added and failed events are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class OpponentResignListener implements MoveEventListener
{
    final GamePresenter game;
    
    OpponentResignListener(final GamePresenter parentGame)
    {
        this.game = parentGame;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "lose", "resigned", null, null, Long.toString(-1L), this.game.getGameIdString());
        this.game.setBoardOptions(true, false, false);
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode code, final String message)
    {
    }
}
