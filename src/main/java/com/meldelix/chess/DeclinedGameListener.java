/*
 * Logs analytics for a game the player declines. When the decline is reported as a replaced move,
 * it logs a declined game-completion event with the game's create type, opponent id and the
 * presenter's game id string. Added and failed results do nothing.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

class DeclinedGameListener implements MoveEventListener
{
    final GamePresenter controller;
    
    DeclinedGameListener( GamePresenter controller )
    {
        this.controller = controller;
    }

    @Override
    public void onMoveAdded( WFMove move )
    {
    }

    @Override
    public void onMoveFailed( WFMove move, ErrorCode errorCode, String errorMessage )
    {
    }

    @Override
    public void onMoveReplaced( WFMove move )
    {
        WFGame game = controller.getSession().getGame();
        long opponentId = game.getOpponentId();
        String createType = game.getCreateType();

        Analytics.getInstance().logEvent( "game_completion_dtl", "declined", null, createType, null, String.valueOf(opponentId), controller.getGameIdString());
    }
}
