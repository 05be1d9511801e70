/*
 * Receives the result of an achievement update from Play Games. It passes the status code and the
 * achievement id to the achievement manager's error reporting.
 */
package com.meldelix.chess;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

class CounterUpdateCallback implements ResultCallback {

  final AchievementManager outer;
  final String achievementId;
  final int count;

  CounterUpdateCallback(AchievementManager this_obj, String achievementId, int count) {
    this.outer = this_obj;
    this.achievementId = achievementId;
    this.count = count;
  }

  @Override
  public void onResult(Result result) {
    // The generic result is cast; any other Result type throws ClassCastException.
    handleResult((Achievements.UpdateAchievementResult) result);
  }

  public void handleResult(Achievements.UpdateAchievementResult result) {
    int status = result.getStatus().getStatusCode();
    // The status is reported whether or not it signals success.
    this.outer.reportError(status, this.achievementId);
  }
}
