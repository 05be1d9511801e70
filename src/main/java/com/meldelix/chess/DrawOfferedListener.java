/*
 * Records a draw/offered completion count for the local user when the draw-offer move is
 * confirmed. Unlike the accepted-draw handler, it neither refreshes the game nor changes board
 * options, and it ignores added and failed events.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class DrawOfferedListener implements MoveEventListener
{
    final GamePresenter game;
    
    DrawOfferedListener(final GamePresenter theGame) {
        this.game = theGame;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        final long userId = this.game.getSession().getLocalUser().getUserId();
        ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "draw", "offered", null, null, String.valueOf(userId), this.game.getGameIdString());
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
    }
}
