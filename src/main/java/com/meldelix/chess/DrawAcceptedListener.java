/*
 * Reacts to confirmation of an accepted-draw move. It refreshes the game, records a draw/accepted
 * completion count for the local user, and sets only the third board option flag. Added and failed
 * events are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class DrawAcceptedListener implements MoveEventListener
{
    final GamePresenter game;
    
    DrawAcceptedListener(final GamePresenter theGame) {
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
        ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "draw", "accepted", null, null, String.valueOf(userId), this.game.getGameIdString());
        this.game.setBoardOptions(false, false, true);
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
    }
}
