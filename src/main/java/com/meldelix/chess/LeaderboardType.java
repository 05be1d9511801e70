/*
 * Each constant pairs a score type, which is a leaderboard id from LeaderboardRepository, with a
 * data subset, "myRank" or "topHundred". Together they give the four leaderboard views.
 */
package com.meldelix.chess;

public enum LeaderboardType {
    /**
     * The ids are read once, when the enum is initialised.
     */
    MyRankMonthWins(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "myRank"),
    MyRankSkill(LeaderboardRepository.getCountryRankLeaderboardId(), "myRank"),
    Top100MonthWins(LeaderboardRepository.getMonthlyWinsLeaderboardId(), "topHundred"),
    Top100Skill(LeaderboardRepository.getCountryRankLeaderboardId(), "topHundred");

    private String scoreType;
    private String subsetType;

    LeaderboardType(String scoreType, String subsetType) {
        this.scoreType = scoreType;
        this.subsetType = subsetType;
    }

    public String getLeaderboardScoreType() {
        return scoreType;
    }

    public String getDataSubsetType() {
        return subsetType;
    }

    public boolean isTop100Subset() {
        // Compares by reference with ==; string literals are interned, so both Top100 constants
        // return true.
        return subsetType == "topHundred";
    }

    /**
     * Compares the stored id with the one returned by the repository at call time, also by
     * reference.
     */
    public boolean isSkillScoreType() {
        return scoreType == LeaderboardRepository.getCountryRankLeaderboardId();
    }
}
