/*
 * Settles an achievement increment once Play Games replies. The status is always passed to the
 * manager's error reporting. On status 0, the stored amount for the achievement is removed and the
 * local step count is raised, unlocking the achievement when the count reaches the total. On any
 * other status, amount plus pendingAmount is saved under the achievement id.
 */
package com.meldelix.chess;

import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

class IncrementCallback implements ResultCallback {

  final AchievementManager outer;
  final String achievementId;
  final int amount;
  final int pendingAmount;
  final SharedPreferences prefs;

  IncrementCallback(AchievementManager this_obj, String achievementId,
                    SharedPreferences prefs, int amount, int pendingAmount) {
    this.outer = this_obj;
    this.achievementId = achievementId;
    this.prefs = prefs;
    this.amount = amount;
    this.pendingAmount = pendingAmount;
  }

  @Override
  public void onResult(Result result) {
    handleResult((Achievements.UpdateAchievementResult) result);
  }

  public void handleResult(Achievements.UpdateAchievementResult result) {

    int status = result.getStatus().getStatusCode();
    this.outer.reportError(status, this.achievementId);
    if (status == 0) {
      // commit writes synchronously, so the stored amount is gone before the local count changes.
      prefs.edit().remove(this.achievementId).commit();

      AchievementProgress achievement =
           this.outer.achievements.get(this.achievementId);
      // A missing entry is logged to Crashlytics instead of thrown, and nothing else happens for
      // it.
      if (achievement == null) {
        Crashlytics.logException(new IllegalStateException("Incrementing non " +
                                  "existent achievement ID: " + this.achievementId));
      } else if (!achievement.hidden) {
        // Hidden achievements skip local counting. For example, currentSteps 7 with amount 2 and
        // pendingAmount 1 gives 10; with totalSteps 10 that unlocks.
        achievement.currentSteps += (this.amount + this.pendingAmount);
        if (achievement.currentSteps >= achievement.totalSteps) {
          this.outer.onAchievementUnlocked(this.achievementId);
        }
      }
    } else {
      // This replaces any stored value rather than adding to it. For example, amount 2 and pending
      // 3 store 5.
      prefs.edit().putInt(this.achievementId,
         this.amount + this.pendingAmount).commit();
    }
  }
}
