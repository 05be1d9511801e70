/*
 * Models one user's row on a named leaderboard: user id, display name, social and global ranks,
 * score, custom data and a boards-played count. getName consults the blocked-user list on each
 * call. Equality and hashing depend on id, score and social rank, which setters can change.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.chess.WFApplication;
import com.meldelix.chess.AppServices2;
import com.meldelix.wfframework.R;

import java.util.Map;

public class WFLeaderboardEntry extends WFModelObject {

    private long mGWFUserId;
    private String mName;
    
    private int mSocialRank;
    private int mGlobalRank;
    private int mGlobalTightRank;
    private int mGlobalLooseRank;
    private int mScore;

    private String mBoardName;

    private Map<String, String> mCustomData;

    private int mBoardsPlayed;
    
    public WFLeaderboardEntry() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WFLeaderboardEntry)) {
            return false;
        }

        WFLeaderboardEntry leaderboardItem = (WFLeaderboardEntry) other;

        // Board names compare case-insensitively, so "Weekly" and "weekly" match; this entry's
        // board name must be non-null or the call throws NullPointerException.
        return getGWFId() == leaderboardItem.getGWFId()
            && getBoardName().equalsIgnoreCase(leaderboardItem.getBoardName())
            && getScore() == leaderboardItem.getScore()
            && getSocialRank() == leaderboardItem.getSocialRank();
    }

    public String getName(){
        // Checked on every call, so blocking or unblocking a user changes the name shown without
        // rebuilding the entry.
        if (AppServices2.getInstance().isUserBlocked(mGWFUserId)) {
            return WFApplication.getInstance().getString(R.string.profile_blocked);
        }
        // Null for entries built with the no-arg or primary-key constructors, since only the other
        // constructor sets it.
        return mName;
    }

    public WFLeaderboardEntry(long gwfid, int rank, int globalRank, int globalLooseRank, int tightRank, int score, String boardName, Map<String, String> customData, String firstName) {
        mGWFUserId = gwfid;
        mScore = score;
        // Arguments are stored by position, not by name: rank goes to the global rank, globalRank
        // to the tight rank and tightRank to the social rank.
        mGlobalRank = rank;
        mGlobalTightRank = globalRank;
        mGlobalLooseRank = globalLooseRank;
        mCustomData = customData;
        mBoardName = boardName;
        mSocialRank = tightRank;
        mName = firstName;
    }

    public WFLeaderboardEntry(int primaryKey, long gwfid, int rank, int globalRank, int globalLooseRank, int tightRank, int score, String boardName, Map<String, String> customData) {
        super(primaryKey);

        mGWFUserId = gwfid;
        mScore = score;
        mGlobalRank = rank;
        mGlobalTightRank = globalRank;
        mGlobalLooseRank = globalLooseRank;
        mCustomData = customData;
        mBoardName = boardName;
        mSocialRank = tightRank;
    }

    public String getBoardName() {
        return mBoardName;
    }

    /**
     * Get how many boards have been played by this entry. This is 0 unless it was set.
     *
     * @return Number of boards played
     */
    public int getBoardsPlayed() {
        return mBoardsPlayed;
    }

    public Map<String, String> getCustomData() {
        return mCustomData;
    }

    public long getGWFId() {
        return mGWFUserId;
    }
    
    public int getGlobalLooseRank() {
        return mGlobalLooseRank;
    }

    public int getGlobalRank() {
        return mGlobalRank;
    }

    public int getGlobalTightRank() {
        return mGlobalTightRank;
    }

    public int getScore() {
        return mScore;
    }

    @Override
    public long getServerId() {
        return 0;
    }

    public int getSocialRank() {
        return mSocialRank;
    }

    @Override
    public int hashCode() {
        long gwfId = getGWFId();
        // Folds the 64-bit id into an int by XORing its high and low halves, then mixes in score
        // and social rank with factor 31. Board name is left out, which still keeps equal entries
        // hashing equally.
        int result = (int) (gwfId ^ (gwfId >>> 32));
        result = 31 * result + getScore();
        return 31 * result + getSocialRank();
    }

    public void setBoardName(String boardName) {
        mBoardName = boardName;
    }

    /**
     * Set how many boards have been played by this entry.
     * 
     * @param boardsPlayed Number of boards played
     */
    public void setBoardsPlayed(int boardsPlayed) {
        mBoardsPlayed = boardsPlayed;
    }

    /**
     * Score and social rank feed equals and hashCode, so changing them on an entry held in a
     * hash-based collection leaves it filed under its old hash.
     */
    public void setScore(int score) {
        mScore = score;
    }

    public void setSocialRank(int socialRank) {
        mSocialRank = socialRank;
    }
}
