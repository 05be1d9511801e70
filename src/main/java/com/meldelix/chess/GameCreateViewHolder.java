/*
 * Holds the icon, title and description views of a game-creation row. They are found once in the
 * constructor, so the adapter can rebind the row cheaply.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GameCreateViewHolder {
    
    final GameListAdapter adapter;
    
    public final ImageView icon;
    public final TextView titleView;
    public final TextView descriptionView;
    
    public GameCreateViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;
        // Each cast throws ClassCastException if the id resolves to a view of another type.
        icon = (ImageView)layout.findViewById(ViewIds2.game_create_list_item_icon);
        titleView = (TextView)layout.findViewById(ViewIds2.game_create_list_item_title);
        descriptionView = (TextView)layout.findViewById(ViewIds2.game_create_list_item_description);
    }
}
