package com.meldelix.chess;

import android.util.LruCache;

/**
 * Keeps the skill ratings the app has seen, by user id, for the profile, game and leaderboard
 * screens. One instance per process; initialize is called once by the application.
 */
public class SkillRatingManager {
    private static final int CACHE_SIZE = 80;
    private static SkillRatingManager instance;

    private LruCache<Long, Integer> ratings;

    public static synchronized SkillRatingManager getInstance() {
        if (instance == null) {
            instance = new SkillRatingManager();
        }
        return instance;
    }

    /**
     * Follows the profile screen: which user's profile is open and since when. Both are left as
     * breadcrumbs in crash reports.
     */
    public static class ProfileTracker {
        private long openedUserId;
        private long openedAt;

        public synchronized void trackProfileOpened(long userId) {
            openedUserId = userId;
            openedAt = System.currentTimeMillis();
            ErrorReporter.getInstance().setCustomKey("openProfile", Long.toString(userId));
        }

        /** A close without an earlier open records nothing. */
        public synchronized void trackProfileClosed() {
            if (openedAt == 0) {
                return;
            }
            ErrorReporter.getInstance().log("profile " + openedUserId + " closed after " + (System.currentTimeMillis() - openedAt) + " ms");
            ErrorReporter.getInstance().setCustomKey("openProfile", "");
            openedAt = 0;
        }
    }

    private static final ProfileTracker profileTracker = new ProfileTracker();

    /** Follows the profile screen's opens and closes. */
    public static ProfileTracker getProfileTracker() {
        return profileTracker;
    }

    public void initialize() {
        if (ratings == null) {
            ratings = new LruCache<>(CACHE_SIZE);
        }
    }
}
