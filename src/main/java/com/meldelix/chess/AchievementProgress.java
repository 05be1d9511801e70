/*
 * Holds one achievement's step progress as loaded from the games service: a fixed id and total, a
 * changeable current count, an optional description and a hidden flag. isComplete compares the two
 * counts, and toString formats them for logging.
 */
package com.meldelix.chess;

public class AchievementProgress {
    public final String achievementId;
    public int currentSteps;
    public String description;
    public final int totalSteps;
    public boolean hidden = false;

    public AchievementProgress(String id, int currentSteps, int totalSteps) {
        this.achievementId = id;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
        this.description = null;
    }

    public String toString() {
        return String.format("achievement id: %s (%d/%d), is hidden: %s", this.achievementId, Integer.valueOf(this.currentSteps), Integer.valueOf(this.totalSteps), this.hidden ? "yes" : "no");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isComplete() {
        // Reaching or passing totalSteps both count as complete, so 5/5 and 6/5 are complete and
        // 4/5 is not.
        return this.currentSteps >= this.totalSteps;
    }
}
