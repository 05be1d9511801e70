/*
 * Runnable that pushes locally held achievements through the manager, but only when the manager
 * reports support.
 */
package com.meldelix.chess;

class SyncAchievementsTask implements Runnable {
    final AchievementManager manager;

    SyncAchievementsTask(AchievementManager manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.manager.isSupported()) {
            this.manager.pushLocalAchievements();
        }
    }
}
