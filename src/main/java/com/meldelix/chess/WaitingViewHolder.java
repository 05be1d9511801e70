/*
 * Keeps a waiting row's message text and panel container, looked up once when the holder is built
 * for a layout.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class WaitingViewHolder {
    final GameListAdapter adapter;
    // views
    public final TextView waitingMessageView;
    public final View panelView;

    public WaitingViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        waitingMessageView = (TextView)layout.findViewById(ViewIds2.text_waiting_message);
        panelView = layout.findViewById(ViewIds2.panel_container);
    }
    
}
