/*
 * Caches a store row's message and badge text views and its panel container, so the adapter can
 * rebind them without new lookups.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class StoreViewHolder {
    final GameListAdapter adapter; 
    
    public final TextView storeMessageView;
    public final TextView badgeView;
    public final View panelView;

    public StoreViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        storeMessageView = (TextView)layout.findViewById(ViewIds2.text_store_message);
        badgeView = (TextView)layout.findViewById(ViewIds2.store_icon_badge);
        panelView = layout.findViewById(ViewIds2.panel_container);
    }

}
