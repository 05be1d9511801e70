/*
 * Lists the popup's menu entries while leaving out the item that is currently expanded.
 * updateSelectedPosition records that item's index among the menu's visible items, and getCount
 * and getEntry skip that index, so list positions past it shift up by one. The index is recomputed
 * on construction and on every notifyDataSetChanged.
 */
package com.meldelix.chess;

import android.support.v7.internal.view.menu.ListMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class MenuAdapter extends BaseAdapter {
	final OverflowMenuPopup owner;

    /**
     * Index of the expanded item, or -1 when none is expanded and nothing is skipped.
     */
    private int selectedPosition = -1;
	MenuBuilder menu;

	public MenuAdapter(OverflowMenuPopup owner, MenuBuilder menu) {
		this.owner = owner;
		this.menu = menu;
		
		updateSelectedPosition();
	}

	@Override
	public int getCount() {
		ArrayList<CheckableMenuItem> items = owner.overflowOnly ?
				menu.getVisibleItems() :
					menu.getNonActionItems();

		return selectedPosition < 0 ?
					items.size() :
					items.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public CheckableMenuItem getEntry(int position) {

		ArrayList<CheckableMenuItem> items = owner.overflowOnly ?
				menu.getVisibleItems() :
					menu.getNonActionItems();
		
		// Example: with the expanded item at index 2, list positions 0 and 1 map to items 0 and 1,
		// and position 2 maps to item 3.
		return items.get(
				(selectedPosition >= 0 && position >= selectedPosition) ?
						position + 1 :
						position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = owner.inflater.inflate(OverflowMenuPopup.itemLayout, parent, false);
		}
		final MenuItemView itemView = (MenuItemView) convertView;
		if (owner.forceShowIcon) {
			((ListMenuItemView) convertView).setForceShowIcon(true);
		}
		itemView.initialize(getEntry(position), 0);
		return convertView;
	}
	
	void updateSelectedPosition() {
		CheckableMenuItem item = owner.menu.getExpandedItem();
		if (item != null) {
			ArrayList<CheckableMenuItem> visibleItems = owner.menu.getVisibleItems();
			final int count = visibleItems.size();
			for (int i = 0; i < count; i++) {
				CheckableMenuItem childItem = visibleItems.get(i);
				if (childItem == item) {
                    selectedPosition = i;
					return;
				}
			}
		}
		selectedPosition = -1;
	}

	@Override
	public void notifyDataSetChanged() {
		updateSelectedPosition();
		// Refreshing the index first makes the rebuilt list count and map positions against the
		// current expanded item.
		super.notifyDataSetChanged();
	}
}
