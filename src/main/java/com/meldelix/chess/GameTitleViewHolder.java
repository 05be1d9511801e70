/*
 * Pairs a row's title text with a nested tile holder built over the same layout, so one holder
 * reaches both the title and the tile views.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import android.view.View;
import android.widget.TextView;

public class GameTitleViewHolder {
    
    final GameListAdapter adapter;
    
    public final TextView titleView;
    public final GameTileViewHolder tileHolder;
    
    public GameTitleViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;
        titleView = (TextView)layout.findViewById(ViewIds2.game_list_item_title);
        tileHolder = new GameTileViewHolder(adapter, layout);
    }

}
