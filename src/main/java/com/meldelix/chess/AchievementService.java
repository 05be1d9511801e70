package com.meldelix.chess;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.achievement.Achievements;
import com.meldelix.core.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the achievement managers: unlocks, reveals and increments the Play Games achievements
 * through the app's Google helper, and keeps a local copy of the incremental ones (achievements),
 * so that a completed tier can roll over into the next one.
 */
public abstract class AchievementService {
    public static final String TAG = AchievementService.class.getSimpleName();

    /** The incremental achievements by id, as loaded from Play Games and counted up since. */
    public final Map<String, AchievementProgress> achievements = new HashMap<>();

    /** The achievements unlocked here by id, with their points. */
    public final Map<String, UnlockState> achievementMap = new HashMap<>();

    public static class UnlockState {
        public int points;
        public boolean unlocked;

        public boolean isUnlocked() {
            return unlocked;
        }
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isGoogleLinked() {
        return getHelper().isConnected();
    }

    /** Whether the local copy counts progress while Play Games is not connected. */
    protected boolean isLocalStorageEnabled() {
        return false;
    }

    protected GooglePlusHelper getHelper() {
        return WFApplication.getInstance().getGooglePlusHelper();
    }

    /** Status 0 is success; any other status of an update is logged with the achievement id. */
    protected void reportError(int errorCode, String description) {
        if (errorCode != 0) {
            Log.w(TAG, "Achievement update failed with status " + errorCode + ": " + description);
        }
    }

    /** Loads the player's achievements into the local copy, then runs onComplete. */
    public void loadAchievements(Runnable onComplete) {
        if (isSupported() && getHelper().isApiConnected()) {
            com.google.android.gms.games.Games.Achievements.load(getHelper().apiClient, false)
                    .setResultCallback(new LoadAchievementsCallback((AchievementManager) this, onComplete));
        } else if (onComplete != null) {
            onComplete.run();
        }
    }

    /** Called once the local copy is loaded (and when the player signs out of Play Games). */
    public void onSignedOut() {
    }

    /** Called when an incremental achievement of the local copy reaches its goal. */
    public void onAchievementUnlocked(String achievementId) {
    }

    /** Links a tier to the next one: the first one's description names the next tier. */
    protected void onAchievementEvent(String achievementId, String nextAchievementId) {
        AchievementProgress achievement = achievements.get(achievementId);
        if (achievement != null && achievements.get(nextAchievementId) != null) {
            achievement.setDescription(nextAchievementId);
        }
    }

    public void unlock(String achievementId) {
        UnlockState state = achievementMap.get(achievementId);
        if (state == null) {
            state = new UnlockState();
            achievementMap.put(achievementId, state);
        }
        state.unlocked = true;
        track(getHelper().unlockAchievement(achievementId), achievementId);
    }

    public void unlockAchievement(String achievementId) {
        unlock(achievementId);
    }

    public void reportAchievement(String achievementId) {
        unlock(achievementId);
    }

    /** Marks the local copy of an incremental achievement as complete. */
    public void markComplete(String achievementId) {
        AchievementProgress achievement = achievements.get(achievementId);
        if (achievement != null) {
            achievement.currentSteps = achievement.totalSteps;
        }
    }

    public boolean isComplete(String achievementId) {
        AchievementProgress achievement = achievements.get(achievementId);
        return achievement != null && achievement.isComplete();
    }

    public void revealAchievement(String achievementId) {
        PendingResult<Achievements.UpdateAchievementResult> result = getHelper().revealAchievement(achievementId);
        if (result != null) {
            result.setResultCallback(new SetAchievementRevealCallback((AchievementManager) this, achievementId));
        }
    }

    public void incrementAchievement(String achievementId, int steps) {
        track(getHelper().incrementAchievement(achievementId, steps), achievementId);
    }

    public void progressAchievement(String achievementId, int steps) {
        incrementProgress(achievementId, steps);
    }

    /**
     * Counts steps on an incremental achievement: on Play Games, and on the local copy, which
     * reports the unlock (and the roll-over into the next tier) when the goal is reached.
     */
    public void incrementProgress(String achievementId, int steps) {
        AchievementProgress achievement = achievements.get(achievementId);
        if (achievement == null) {
            incrementAchievement(achievementId, steps);
            return;
        }
        if (achievement.hidden || achievement.isComplete()) {
            return;
        }
        if (getHelper().isApiConnected() || isLocalStorageEnabled()) {
            achievement.currentSteps += steps;
            incrementAchievement(achievementId, steps);
            if (achievement.isComplete()) {
                onAchievementUnlocked(achievementId);
            }
        }
    }

    /** Sends the local copy's step counts to Play Games. */
    public void pushLocalAchievements() {
        for (AchievementProgress achievement : achievements.values()) {
            track(getHelper().setAchievementSteps(achievement.achievementId, achievement.currentSteps), achievement.achievementId);
        }
    }

    private void track(PendingResult<Achievements.UpdateAchievementResult> result, String achievementId) {
        if (result != null) {
            result.setResultCallback(new SetAchievementCallback((AchievementManager) this, achievementId));
        }
    }
}
