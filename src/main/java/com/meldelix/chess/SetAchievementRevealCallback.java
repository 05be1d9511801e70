/*
 * Handles the result of revealing an achievement. The status always goes to reportError, and on
 * status 0, success in the Games API, the locally held progress for that id is marked as no longer
 * hidden.
 */
package com.meldelix.chess;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

class SetAchievementRevealCallback implements ResultCallback<Achievements.UpdateAchievementResult> {
    final String achievementId;
    final AchievementManager manager;

    SetAchievementRevealCallback(AchievementManager manager, String achievementId) {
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
        // The null check covers ids that were never loaded into the achievements map.
        if (status == 0 && this.manager.achievements.get(this.achievementId) != null) {
            this.manager.achievements.get(this.achievementId).hidden = false;
        }
    }
}
