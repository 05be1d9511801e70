/*
 * Finishes setting up a newly created practice game before passing it on. It names the opponent
 * from a string resource, caches that opponent as a user and records the chosen difficulty in the
 * game's custom data, saved through the game manager. It then completes the optional callback and
 * reports the Challenger achievement. Errors are only forwarded to the callback, with no
 * achievement.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

class PracticeGameCallback implements ServiceCallback {
  final ChessGameController owner;
  final ServiceCallback callback;
  final int practiceDifficulty;

  PracticeGameCallback(ChessGameController owner, ServiceCallback callback, int practiceDifficulty) {
    this.owner = owner;
    this.callback = callback;
    this.practiceDifficulty = practiceDifficulty;
  }

  @Override
  public void onComplete(Object wfGame) {
    this.onGameReady((WFGame)wfGame);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
    if(this.callback != null) {
      this.callback.onError(errorCode, errorMessage);
    }

  }

  public void onGameReady(WFGame game) {
    game.setOpponentName(ChessApplication.getChessApplication().getApplicationContext().getString(R.string.chess_game_practice_mode_opponent_username));
    // Uses the name just set, so the cached user carries the resource string under the game's
    // opponent id.
    AppServices2.getUserCenter().cacheUser(new WFUser(game.getOpponentId(), game.getOpponentName()));
    Map<String, String> customData = game.getCustomData();
    if(customData == null) {
      // A game without custom data gets a new map, so the difficulty entry can always be stored.
      customData = new HashMap<>();
    }

    // Stored as a decimal string, e.g. difficulty 3 becomes "3".
    customData.put("practiceModeDifficulty", Integer.toString(this.practiceDifficulty));
    ManagerLocator.getGameManager().setGameCustomData(game.getGameId(), customData);
    if(this.callback != null) {
      this.callback.onComplete(game);
    }

    // Reported after the callback, and also when no callback was given.
    ManagerLocator.getAchievementManager().reportAchievement(AchievementId.Challenger.id);
  }
}
