/*
 * Holds one player's game statistics as a plain mutable record. Gson maps each field through its
 * explicit @SerializedName key. The constructor gives every field a starting value, using only the
 * player id as input. The class fits the WFModelObject model by overriding getServerId.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

public class WFUserStats extends WFModelObject {

    @SerializedName("mPlayerId")
    public long mPlayerId;
    @SerializedName("mWins")
    public int mWins;
    @SerializedName("mLosses")
    public int mLosses;
    @SerializedName("mNumTies")
    public int mNumTies;
    @SerializedName("mWinningStreak")
    public int mWinningStreak;
    @SerializedName("mCurrentWinningStreak")
    public int mCurrentWinningStreak;
    @SerializedName("mTotalGameScore")
    public int mTotalGameScore;
    @SerializedName("mGameScoreCount")
    public int mGameScoreCount;
    @SerializedName("mSpeed")
    public double mSpeed;
    @SerializedName("mSpeedCount")
    public int mSpeedCount;
    /**
     * Gson reads and writes this field under the key spelled in the annotation, which differs from
     * the field name, so renaming either one changes which JSON key lands here.
     */
    @SerializedName("mHighestScoreingWord")
    public String mHighestScoringWord;
    @SerializedName("mHighestScoringWordPoints")
    public int mHighestScoringWordPoints;
    @SerializedName("mLongestWord")
    public String mLongestWord;
    @SerializedName("mHsgOpponent")
    public long mHsgOpponent;
    @SerializedName("mHsgScore")
    public int mHsgScore;
    @SerializedName("mHsgLoss")
    public int mHsgLoss;
    @SerializedName("mHsgGameId")
    public long mHsgGameId;
    @SerializedName("mHsgDate")
    public String mHsgDate;
    @SerializedName("mLsgLoss")
    public int mLsgLoss;
    @SerializedName("mLsgGameId")
    public long mLsgGameId;
    @SerializedName("mLsgOpponent")
    public long mLsgOpponent;
    @SerializedName("mLsgScore")
    public int mLsgScore;
    @SerializedName("mLsgDate")
    public String mLsgDate;
    @SerializedName("mRivalryWins")
    public int mRivalryWins;
    @SerializedName("mRivalryLosses")
    public int mRivalryLosses;
    @SerializedName("mRivalryTies")
    public int mRivalryTies;
    @SerializedName("mRivalryAverageGameScoreUser")
    public int mRivalryAverageGameScoreUser;
    @SerializedName("mRivalryAverageGameScoreOpponent")
    public int mRivalryAverageGameScoreOpponent;

    /**
     * Starts a fresh record. Every counter and id is zero, and the two word fields are empty
     * strings rather than null. mHsgDate and mLsgDate stay null, so readers must null-check the
     * dates but not the words.
     */
    public WFUserStats(long playerId) {


        mPlayerId = playerId;
        mWins = 0;
        mLosses = 0;
        mNumTies = 0;
        mWinningStreak = 0;
        mCurrentWinningStreak = 0;
        mTotalGameScore = 0;
        mGameScoreCount = 0;
        mSpeed = 0.0;
        mSpeedCount = 0;
        mHighestScoringWord = "";
        mHighestScoringWordPoints = 0;
        mLongestWord = "";
        mHsgOpponent = 0;
        mHsgScore = 0;
        mHsgLoss = 0;
        mHsgGameId = 0;
        mHsgDate = null;
        mLsgLoss = 0;
        mLsgGameId = 0;
        mLsgOpponent = 0;
        mLsgScore = 0;
        mLsgDate = null;
        mRivalryWins = 0;
        mRivalryLosses = 0;
        mRivalryTies = 0;
        mRivalryAverageGameScoreUser = 0;
        mRivalryAverageGameScoreOpponent = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getServerId() {

        // Returns the constant 0 for every instance and ignores mPlayerId, so the player's id has
        // to be read from that field directly.
        return 0;

    }

}
