/*
 * Looks up a gift row's image, check mark and two text views once, when the row is created, so
 * later binds reuse them without searching the view again.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

public class GiftInboxViewHolder {
    public final ProfileImageView profileImage;
    public final ImageView checkbox;
    public final TextView details;
    public final TextView detailsSecondary;

    public GiftInboxViewHolder(GiftInboxAdapter adapter, View view) {
        profileImage = (ProfileImageView) view.findViewById(ViewIds2.gift_inbox_cell_main_image);
        checkbox = (ImageView) view.findViewById(ViewIds2.gift_inbox_cell_checkbox);
        details = (TextView) view.findViewById(ViewIds2.gift_inbox_cell_details);
        detailsSecondary = (TextView) view.findViewById(ViewIds2.gift_inbox_cell_details_2);
    }
}
