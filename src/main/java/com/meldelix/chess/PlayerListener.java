/*
 * Callbacks for a player's stats and extended info, delivered separately.
 */
package com.meldelix.chess;

import java.util.Map;

public interface PlayerListener {
    public void onPlayerStatsLoaded(long userId, ChessUserStats stats);
    public void onPlayerInfoLoaded(long userId, Map<String, String> info);
}
