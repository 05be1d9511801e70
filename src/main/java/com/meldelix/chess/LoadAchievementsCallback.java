/*
 * Handles the result of loading achievements from Google Play Games. On a success status it copies
 * incremental achievements into the manager's achievements map as AchievementProgress, then calls
 * the manager's onSignedOut and the optional completion task. On a failure status nothing is
 * stored and the completion task does not run.
 */
package com.meldelix.chess;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.meldelix.core.util.Log;

class LoadAchievementsCallback implements ResultCallback<Achievements.LoadAchievementsResult> {
    final Runnable onComplete;
    final AchievementManager manager;

    LoadAchievementsCallback(AchievementManager manager, Runnable onComplete) {
        this.manager = manager;
        this.onComplete = onComplete;
    }

    @Override // com.google.android.gms.common.api.ResultCallback
    public void onResult(Achievements.LoadAchievementsResult result) {
        onLoadResult(result);
    }

    public void onLoadResult(Achievements.LoadAchievementsResult result) {
        AchievementBuffer buf;
        // Status code 0 is success in the Games API.
        if (result.getStatus().getStatusCode() == 0 && (buf = result.getAchievements()) != null) {
            for (int i = 0; i < buf.getCount(); i++) {
                Achievement pa = buf.get(i);
                // Type 1 is the Games API's incremental type, the only kind with step counts;
                // state 2 marks a hidden achievement.
                if (pa.getType() == 1) {
                    AchievementProgress pg = new AchievementProgress(pa.getAchievementId(), pa.getCurrentSteps(), pa.getTotalSteps());
                    if (pa.getState() == 2) {
                        pg.hidden = true;
                    }
                    Log.i(AchievementManager.TAG, String.format("%s - %s", pa.getName(), pg));
                    this.manager.achievements.put(pa.getAchievementId(), pg);
                }
            }
            // Releases the buffer after all entries have been copied out.
            buf.close();
            this.manager.onSignedOut();
            if (this.onComplete != null) {
                this.onComplete.run();
            }
        }
    }
}
