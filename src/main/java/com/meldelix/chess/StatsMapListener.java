package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

/**
 * Receives stats keyed by player ID, cached and fetched together.
 */
public interface StatsMapListener {
    public void onStatsMapLoaded(LongSparseArray<ChessUserStats> stats);
}
