/*
 * When the stats map keyed by long id arrives, stores it on the fragment's nav-list adapter and
 * then notifies the fragment's adapter. The order matters, because the notify step is what makes
 * the list rebind with the new stats.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;

public class GameNavStatsCallback implements StatsMapListener {
    final ChessGameNavListFragment fragment;

    public GameNavStatsCallback(ChessGameNavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatsMapLoaded(LongSparseArray<ChessUserStats> stats) {
        fragment.getNavListAdapter(fragment).setGamesById(stats);
        fragment.getAdapter(fragment).notifyDataSetChanged();
    }

}
