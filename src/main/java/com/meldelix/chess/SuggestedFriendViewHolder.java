/*
 * Holds a suggested-friend row's title and description views, plus a tile holder built over the
 * same layout, and exposes that tile holder through GameItemHolderProvider.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import android.view.View;
import android.widget.TextView;

public class SuggestedFriendViewHolder implements GameItemHolderProvider {
    
    final GameListAdapter adapter;
    
    public final GameTileViewHolder tileHolder;
    public final TextView titleView;
    public final TextView descriptionView;
    
    public SuggestedFriendViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        titleView = (TextView)layout.findViewById(ViewIds2.game_list_item_suggested_friend_title);
        descriptionView = (TextView)layout.findViewById(ViewIds2.game_list_item_suggested_friend_description);
        
        tileHolder = new GameTileViewHolder(adapter, layout);
    }
    
    /**
     * Returns the same tile holder instance every time; it is created once in the constructor.
     */
    @Override
    public GameTileViewHolder getPanelHolder() {
        return tileHolder;
    }
}
