/*
 * Keeps the tile image, activity indicator and two tile text views of one row, looked up once from
 * the row layout. The title and suggested-friend holders build this over their own layouts, so a
 * layout without these ids leaves the matching fields null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class GameTileViewHolder {
    
    final GameListAdapter adapter;
    
    public final ProfileImageView tileImage;
    public final View activityIndicator;
    public final TextView tileValueView;
    public final TextView tileLetterView;
    
    public GameTileViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        tileImage = (ProfileImageView)layout.findViewById(ViewIds2.game_list_item_tile);
        activityIndicator = layout.findViewById(ViewIds2.game_list_item_activity_indicator);
        tileValueView = (TextView)layout.findViewById(ViewIds2.game_list_item_tile_value);
        tileLetterView = (TextView)layout.findViewById(ViewIds2.game_list_item_tile_letter);
    }

}
