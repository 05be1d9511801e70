/*
 * Keeps a row's panel container, found once; contentView is not set here and stays null until
 * something assigns it.
 */
package com.meldelix.chess;

import android.view.View;

public class PanelHolder {
    final GameListAdapter adapter;
    public final View panel;
    public View contentView;

    public PanelHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        this.panel = view.findViewById(ViewIds2.panel_container);
    }
}
