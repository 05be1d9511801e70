/*
 * Caches the icon, badge, title and description views of one settings entry row so SettingsAdapter
 * can rebind recycled rows without looking them up again. Each field is null when the row's layout
 * lacks that id.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsViewHolder {

    public final ImageView icon;
    public final TextView badge;
	public final TextView title;
    public final TextView description;

	final SettingsAdapter adapter;
	
	public SettingsViewHolder(SettingsAdapter adapter, View view) {
		this.adapter = adapter;
		
		icon = (ImageView) view.findViewById(ViewIds2.settings_list_item_icon);
		badge = (TextView) view.findViewById(ViewIds2.settings_list_item_icon_badge);
		title = (TextView) view.findViewById(ViewIds2.settings_list_item_title);
		description = (TextView) view.findViewById(ViewIds2.settings_list_item_description);
	}
}
