/*
 * Groups what a mission update returns: an achievement level, a level-up, the mission items, the
 * ids of completed missions and a coin amount. Every field is set once in the constructor, and the
 * lists are kept as the passed references.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.chess.LevelUp;
import com.meldelix.chess.StoreItem2;
import com.meldelix.chess.Achievement;

import java.util.List;

/**
 * Biz object for Mission result
 */
public class WFMissionResult {
    private LevelUp mLevelUp;
    private final Achievement mLevel;
    private final List<? extends StoreItem2> mMissions;
    private final List<Integer> mCompletedMissionsId;
    private final long mCoin;

    public WFMissionResult(Achievement level, LevelUp levelUp, List<? extends StoreItem2> missions, List<Integer> completedMissionsId, long coin) {
        this.mLevel = level;
        this.mLevelUp = levelUp;
        this.mMissions = missions;
        this.mCompletedMissionsId = completedMissionsId;
        this.mCoin = coin;
    }

    public long getCoin() {
        return mCoin;
    }

    public List<Integer> getCompletedMissionsId() {
        return mCompletedMissionsId;
    }

    public Achievement getLevel() {
        return mLevel;
    }

    public LevelUp getLevelUp() {
        return mLevelUp;
    }

    /**
     * The list may hold any StoreItem2 subtype, so callers can read items from it but cannot add
     * to it through this type.
     */
    public List<? extends StoreItem2> getMission() {
        return mMissions;
    }
}
