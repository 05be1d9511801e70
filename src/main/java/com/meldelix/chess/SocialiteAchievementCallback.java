/*
 * Service callback that casts the result to a WFGame, hands it to the optional wrapped callback
 * and then reports the Socialite achievement. The achievement is reported even without a callback.
 * Errors are only forwarded to the callback, and then no achievement is reported.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

class SocialiteAchievementCallback implements ServiceCallback {
  final GameManager owner;
  final ServiceCallback callback;

  SocialiteAchievementCallback(GameManager owner, ServiceCallback callback) {
    this.owner = owner;
    this.callback = callback;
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
    if(this.callback != null) {
      this.callback.onComplete(game);
    }

    ManagerLocator.getAchievementManager().reportAchievement(AchievementId.Socialite.id);
  }
}
