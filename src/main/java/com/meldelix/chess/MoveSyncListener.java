/*
 * Keeps the local game in step with the server. A newly added move makes the game manager refresh
 * this session's game, a replaced move makes the presenter check for updates, and failures are
 * ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class MoveSyncListener implements MoveEventListener
{
    final GamePresenter game;
    
    MoveSyncListener(final GamePresenter theGame) {
        this.game = theGame;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
        AppServices.getGameManager().refreshGame(this.game.getSession().getGameId());
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        this.game.checkForUpdate();
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
    }
}
