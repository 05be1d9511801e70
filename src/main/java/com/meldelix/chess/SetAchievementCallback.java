/*
 * Receives the result of an achievement update and passes its status code, together with the
 * achievement id, to the manager's reportError on success as well as on failure. No local progress
 * is changed here.
 */
package com.meldelix.chess;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

class SetAchievementCallback implements ResultCallback<Achievements.UpdateAchievementResult> {
    final String achievementId;
    final AchievementManager manager;

    SetAchievementCallback(AchievementManager manager, String achievementId) {
        this.manager = manager;
        this.achievementId = achievementId;
    }

    @Override // com.google.android.gms.common.api.ResultCallback
    public void onResult(Achievements.UpdateAchievementResult result) {
        onUpdateResult(result);
    }

    public void onUpdateResult(Achievements.UpdateAchievementResult result) {
        int status = result.getStatus().getStatusCode();
        this.manager.reportError(status, this.achievementId);
    }
}
