/*
 * Looks up a row's Facebook message text, badge text and panel container once, and keeps them with
 * the adapter that owns the row for later binding.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class FacebookViewHolder
{
    final GameListAdapter adapter;
    
    public final TextView facebookMessageView;
    public final TextView badgeView;
    public final View panelView;
    
    public FacebookViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        facebookMessageView = (TextView)layout.findViewById(ViewIds2.text_facebook_message);
        badgeView = (TextView)layout.findViewById(ViewIds2.settings_icon_badge);
        panelView = layout.findViewById(ViewIds2.panel_container);
    }
}
