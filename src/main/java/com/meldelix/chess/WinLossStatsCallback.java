/*
 * Receives win and loss counts requested by bindPlayingNow and replaces the "-" placeholders in
 * the playing-now cell. Slot i uses the i-th id in userIds, so the list must be in slot order.
 * Each filled slot's container is then made visible; a null map changes nothing.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import java.util.List;

class WinLossStatsCallback implements PlayerStatsMapCallback
{
    final ChessGameListAdapter owner;
    final PlayingNowCell holder;
    final List userIds;
    
    WinLossStatsCallback(ChessGameListAdapter adapter, PlayingNowCell cell, List list)
    {
        super();
        owner = adapter;
        holder = cell;
        userIds = list;
    }

    @Override
    public void onStatsLoaded(LongSparseArray statsByUserId)
    {
    	if (statsByUserId != null) {
    		for (int i = 0; i < 4; i++)
    		{
    			holder.winsTexts[i].setText(String.valueOf(((ChessUserStats)statsByUserId.get(((Long)userIds.get(i)).longValue())).mWins));
    			holder.lossesTexts[i].setText(String.valueOf(((ChessUserStats)statsByUserId.get(((Long)userIds.get(i)).longValue())).mLosses));
    			holder.winsLossesContainers[i].setVisibility(View.VISIBLE);
    		}
    	}
    }
}
