package com.meldelix.chess;

import com.google.gson.annotations.SerializedName;
import com.meldelix.wfframework.datamodel.WFUserStats;

/**
 * Adds per-colour results, a move total and the peak rating to the base stats. Serialized names
 * keep the "m" prefix.
 */
public class ChessUserStats extends WFUserStats {

    @SerializedName("mWinsAsWhite")
    public int winsAsWhite = 0;

    @SerializedName("mLossesAsWhite")
    public int lossesAsWhite = 0;

    @SerializedName("mDrawsAsWhite")
    public int drawsAsWhite = 0;

    @SerializedName("mWinsAsBlack")
    public int winsAsBlack = 0;

    @SerializedName("mLossesAsBlack")
    public int lossesAsBlack = 0;

    @SerializedName("mDrawsAsBlack")
    public int drawsAsBlack = 0;

    @SerializedName("mTotalMoves")
    public int totalMoves = 0;

    @SerializedName("mPeakElo")
    public int peakElo = 0;

    @SerializedName("mPeakEloDate")
    public long peakEloDate = 0;

    /**
     * ChessUserStats constructor.
     * @param userId - user id.
     */
    public ChessUserStats(long userId) {

        super(userId);
    }

    /**
     * Gets the average number of moves per game.
     * @return The average number of moves per game.
     */
    public float getAverageMoves() {

        float numMovesAverageThisRound = 0;

        if (getTotalGames() > 0) {
            // For example, 120 moves over 3 games gives 40.0. With no games the result stays 0 and
            // nothing is divided.
            numMovesAverageThisRound = (float)totalMoves / getTotalGames();
        }
        return numMovesAverageThisRound;
    }

    /**
     * Gets the total number of games played.
     * @return The total number of games played. 
     */
    public int getTotalGames() {

        // The total uses the base wins, losses and ties, not the per-colour counters.
        return mWins + mLosses + mNumTies;
    }
}
