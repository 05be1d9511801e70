/*
 * Looks up the views of a custom dialog row once, by id, and keeps them in final fields along with
 * the owning adapter.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomDialogHolder {
    final GameListAdapter adapter;
    public final ProgressBar progressBar;
    public final TextView  titleView;
    public final TextView  detailsView;
    public final ImageView imageView;
    public final View      panel;

    public CustomDialogHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        // Each lookup searches the given view's tree. A field is null if the layout has no view
        // with that id, and the cast throws ClassCastException if the view has another type.
        this.progressBar = (ProgressBar) view.findViewById(ViewIds2.progress_indeterminate);
        this.titleView = (TextView) view.findViewById(ViewIds2.game_list_item_custom_dialog_title);
        this.detailsView = (TextView) view.findViewById(ViewIds2.game_list_item_custom_dialog_details);
        this.imageView = (ImageView) view.findViewById(ViewIds2.game_list_item_custom_dialog_image);
        this.panel = view.findViewById(ViewIds2.panel_container);
    }
}
