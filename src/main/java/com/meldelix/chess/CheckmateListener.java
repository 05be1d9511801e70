/*
 * Handles the server's confirmation of a checkmating move. On onMoveReplaced it refreshes the game
 * and records a game-completion count. It then forwards the event to the optional wrapped
 * listener, sets the board options and, in practice mode, may unlock an achievement. Added and
 * failed events are only passed on to the wrapped listener, and only when it is non-null.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.datamodel.WFMove;

class CheckmateListener implements MoveEventListener
{
    final GamePresenter game;
    /**
     * May be null; every forwarding call below checks for that first.
     */
    final MoveEventListener listener;
    
    CheckmateListener(final GamePresenter innerGame, final MoveEventListener finalListener) {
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
        // Runs before anything else here, so the analytics calls and board update below act on the
        // presenter after its refresh.
        this.game.checkForUpdate();
        final long userId = this.game.getSession().getLocalUser().getUserId();
        final long opponentId = this.game.getSession().getOpponentUser().getUserId();
        ChessGameFragment theFragment = this.game.fragmentRef.get();
        // Outside practice mode the result is logged as a win whoever made the move. In practice
        // mode the move's author decides the result. A move carrying the opponent's id is logged
        // as win/computer_lose, and any other move as lose/computer_win.
        if (!this.game.isPracticeMode()) {
            ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "win", "checkmate", null, null, String.valueOf(userId), this.game.getGameIdString());
        }
        else if (move.getUserId() == opponentId) {
            ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "win", "checkmate", "computer_lose", DifficultyNames.getName(this.game.practiceDifficulty), String.valueOf(userId), this.game.getGameIdString());
        }
        else {
            ServiceLocator.getAnalyticsManager().recordCount("game_completion_v2", "lose", "checkmate", "computer_win", DifficultyNames.getName(this.game.practiceDifficulty), String.valueOf(userId), this.game.getGameIdString());
        }
        if (null != this.listener) {
            this.listener.onMoveReplaced(move);
        }
        // The first flag is true only when the mating move has the opponent's user id; the other
        // two flags are always true and false.
        this.game.setBoardOptions(move.getUserId() == opponentId, true, false);
        // Only practice difficulties 3 and 1 unlock anything, and only when the mating move
        // carries the opponent's id. Any other difficulty, or a mate by another user id, unlocks
        // nothing.
        if (this.game.isPracticeMode() && move.getUserId() == opponentId && this.game.practiceDifficulty == 3) {
            ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.ManVsMachine.id);
        }
        else if (this.game.isPracticeMode() && move.getUserId() == opponentId && this.game.practiceDifficulty == 1) {
            ManagerLocator.getAchievementManager().unlockAchievement(AchievementId.Rookie.id);
        }
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
        if (null != this.listener) {
            this.listener.onMoveFailed(move, errorCode, message);
        }
    }
}
