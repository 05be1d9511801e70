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

    public void initialize() {
        if (ratings == null) {
            ratings = new LruCache<>(CACHE_SIZE);
        }
    }
}
