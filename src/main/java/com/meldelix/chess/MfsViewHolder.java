/*
 * Finds a row's title, message, badge and panel views once, so the adapter can refill them when
 * the row is reused.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class MfsViewHolder {
    
    final GameListAdapter adapter;

    public final TextView titleView;
    public final TextView messageView;
    public final TextView badgeView;
    public final View panelView;
    
    public MfsViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        titleView = (TextView)layout.findViewById(ViewIds2.game_list_item_mfs_title);
        messageView = (TextView)layout.findViewById(ViewIds2.text_mfs_message);
        badgeView = (TextView)layout.findViewById(ViewIds2.mfs_icon_badge);
        // Uses the same panel container id as the Facebook, SMS, store and waiting holders.
        panelView = layout.findViewById(ViewIds2.panel_container);
    }
}
