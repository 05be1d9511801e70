/*
 * Keeps a row's SMS message text, badge text and panel container, found once from the inflated
 * layout and held with the owning adapter.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class SmsViewHolder {
    
    final GameListAdapter adapter;
    
    public final TextView smsMessageView;
    public final TextView badgeView;
    public final View panelView;
    
    public SmsViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        smsMessageView = (TextView)layout.findViewById(ViewIds2.text_sms_message);
        badgeView = (TextView)layout.findViewById(ViewIds2.sms_icon_badge);
        panelView = layout.findViewById(ViewIds2.panel_container);
    }
}
