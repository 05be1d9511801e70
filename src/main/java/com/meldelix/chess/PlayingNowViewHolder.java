/*
 * Builds the playing-now strip of a game-list row. It clears the users container, inflates one
 * cell for each slot of the manager's page size, and records each cell's image and name views in
 * arrays indexed by slot. Every array has length cellCount, and cellUsers and userImageLoaders
 * start with null entries. The refresh button's listener keeps this holder, so a tap can page and
 * redraw.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class PlayingNowViewHolder {
    
    final GameListAdapter adapter;
    public final int cellCount;
    
    public WFUser[] cellUsers;
    public ImageLoadingListener[] userImageLoaders;
    public final View[] cellViews;
    public final ProfileImageView[] userImages;
    public final TextView[] userNames;
    public final View refreshButton;
    
    public PlayingNowViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;
        this.cellCount = ManagerLocator.getPlayingNowManager().getPageSize();
        final LayoutInflater inflater = (LayoutInflater)WFApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.refreshButton = layout.findViewById(ViewIds2.playing_now_refresh_button);

        final LinearLayout userPanel = (LinearLayout)layout.findViewById(ViewIds2.playing_now_users_container);
        // Clearing first stops a reused layout from keeping cells from an earlier build; an empty
        // panel skips the call.
        if (userPanel.getChildCount() > 0) {
            userPanel.removeAllViews();
        }

        cellUsers = new WFUser[cellCount];
        userImageLoaders = new ImageLoadingListener[cellCount];
        cellViews = new View[cellCount];
        userImages = new ProfileImageView[cellCount];
        userNames = new TextView[cellCount];

        for (int i=0; i<cellCount; i++) {
            final View cell = inflater.inflate(LayoutResources.game_list_item_playing_now_user, null);
            bindCell(cell, i);
            // Each cell gets layout weight 1, so the cells split the container's spare space
            // equally.
            userPanel.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        
        // attaches click listener to refresh button
        refreshButton.setOnClickListener(new PlayingNowRefreshListener(this, adapter));
    }
    
    /**
     * index must be below cellCount; the method fills slot index of the three view arrays.
     */
    protected void bindCell(View cell, int index) {
        cellViews[index] = cell;
        userImages[index] = (ProfileImageView)cell.findViewById(ViewIds2.playing_now_cell_user_image);
        userNames[index] = (TextView)cell.findViewById(ViewIds2.playing_now_cell_user_name);
    }
}
