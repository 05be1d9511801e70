/*
 * Adds chess data to the server JSON parser: user stats are created as ChessUserStats and filled
 * with per-colour results, move count and peak rating from the "all_time" object. Leaderboard
 * scores are read from a bit field of the raw score, and dialogs of type FACEBOOK_CONNECTED are
 * suppressed by returning null.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFUserStats;

public class UserStatsParser extends ServerJsonParser
{
    @Override
    public WFUserStats parseUserStats(JsonObject jsonObject, String key)
    {
        // The cast needs the base result to be a ChessUserStats or null; createUserStats below
        // produces that type.
        ChessUserStats stats = (ChessUserStats)super.parseUserStats(jsonObject, key);
        JsonObject allTime = JsonFields.getObject(jsonObject, "all_time");
        // Without an "all_time" object the stats are returned as the base parser filled them.
        if ((stats != null) && (allTime != null))
        {
            // Each missing key falls back to 0.
            stats.winsAsWhite = JsonFields.getInt(allTime, "wins_as_white", 0);
            stats.lossesAsWhite = JsonFields.getInt(allTime, "losses_as_white", 0);
            stats.drawsAsWhite = JsonFields.getInt(allTime, "draws_as_white", 0);
            stats.winsAsBlack = JsonFields.getInt(allTime, "wins_as_black", 0);
            stats.lossesAsBlack = JsonFields.getInt(allTime, "losses_as_black", 0);
            stats.drawsAsBlack = JsonFields.getInt(allTime, "draws_as_black", 0);
            stats.totalMoves = JsonFields.getInt(allTime, "num_moves", 0);
            stats.peakElo = JsonFields.getInt(allTime, "peak_skill_rating", 0);
            stats.peakEloDate = JsonFields.getLong(allTime, "peak_skill_rating_date", 0L);
        }
        return stats;
    }

    @Override
    public WFCustomServerDialog buildCustomServerDialog(String key)
    {
        WFCustomServerDialog dialog = super.buildCustomServerDialog(key);
        // The base dialog is used without a null check, so it must be non-null here.
        if (dialog.getType() == WFCustomServerDialog.MessageType.FACEBOOK_CONNECTED)
            return null;
        return dialog;
    }

    @Override
    public WFLeaderboardEntry parseLeaderboardEntry(JsonObject jsonObject, String key)
    {
        WFLeaderboardEntry entry = super.parseLeaderboardEntry(jsonObject, key);
        // The shown score sits in bits 32 to 47 of the raw score.
        int score = (int)(65535L & JsonFields.getLong(jsonObject, "score", 0L) >> 32);
        // Example: a raw score of 5153960755200, which is 1200 shifted left by 32, gives 1200. A
        // raw score below 2^32 gives 0 and keeps the base parser's score.
        if (score > 0)
            entry.setScore(score);
        return entry;
    }

    @Override
    public WFUserStats createUserStats(long userId)
    {
        // The base parser's stats object is created here, so parseUserStats can cast it.
        return new ChessUserStats(userId);
    }
}
