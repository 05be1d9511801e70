/*
 * Handles taps on the playing-now refresh button by logging them, advancing the playing-now page
 * and telling the adapter its data changed.
 */
package com.meldelix.chess;

import android.view.View;

class PlayingNowRefreshListener implements View.OnClickListener {

    final PlayingNowViewHolder holder;
    final GameListAdapter adapter;
    
    PlayingNowRefreshListener(PlayingNowViewHolder holder, GameListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getTracker().trackEvent("flows", "game_list", "refresh_playing_now", "click", null, null, null, true);
        
        final boolean isFtue = FtueFocuser.consumePendingTap();
        if(isFtue) {
            
            ServiceLocator.getTracker().trackEvent("flows", "ftue", "playing_now", "refresh", "click", null, null, null, false);
        }
        
        ManagerLocator.getPlayingNowManager().advancePage();
        // Uses the holder's adapter, which is the same object the holder passed in as the adapter
        // field.
        holder.adapter.notifyDataSetChanged();
    }

}
