/*
 * Builds and holds one grid row's cells: the constructor sizes parallel arrays to the adapter's
 * column count, empties the row's container, then inflates one cell per column and adds each with
 * equal weight. UserGridAdapter reads cells, images and names by column index when binding users,
 * so the arrays and the container's children stay in step.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

/**
 * Personal object to track the images and text for our users in a row.
 *
 */
public class UserGridHolder {
    final UserGridAdapter adapter;

    public View[] cells;

    public ProfileImageView[] images;

    public TextView[] names;

    public ImageLoadingListener[] imageLoadingListeners;

    private int slotCount;

    public UserGridHolder(UserGridAdapter adapter, View row) {
        this.adapter = adapter;
        // The slot count must be set before the arrays below are sized from it.
        setSlotCount(adapter.getColumnCount());

        cells = new View[this.slotCount];
        images = new ProfileImageView[this.slotCount];
        names = new TextView[this.slotCount];
        imageLoadingListeners = new ImageLoadingListener[this.slotCount];

        LayoutInflater inflater;
        inflater = (LayoutInflater) WFApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View cellContainerView = row.findViewById(ViewIds2.playing_now_users_container);

        // Clearing existing children leaves the container with exactly one child per slot once the
        // loop below has run.
        if (((LinearLayout) cellContainerView).getChildCount() > 0) {
            ((LinearLayout) cellContainerView).removeAllViews();
        }

        for (int index = 0; index < this.slotCount; ++index) {
            View cell = inflater.inflate(
                    LayoutResources.game_list_item_playing_now_user, null);
            bindCell(cell, index);
            // Equal weights of 1.0 give every cell the same share of the container's space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            ((LinearLayout) cellContainerView).addView(cell, params);
        }
    }

    /**
     * Initialize a View as the specified UserGridHolder cell.
     */
    protected void bindCell(View convertView, int cellPosition) {
        // Stores the cell and its image and name views at the index the adapter later binds.
        this.cells[cellPosition] = convertView;
        this.images[cellPosition] = (ProfileImageView) convertView
                .findViewById(ViewIds2.playing_now_cell_user_image);
        this.names[cellPosition] = (TextView) convertView
                .findViewById(ViewIds2.playing_now_cell_user_name);
    }

    protected void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    protected int getSlotCount() {
        return this.slotCount;
    }
}
