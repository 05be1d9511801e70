/*
 * Looks up each chat list item's child views once from a given root, so an adapter can reuse the
 * same references instead of searching the view tree on every bind.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

/**
 * Holder class that keeps each individual view component of a chat list item.
 */
public class ChatItemViewHolder {
    /**
     * Plain View fields need no cast, but the TextView and ProfileImageView lookups are cast, so a
     * layout whose id points to another widget type fails with ClassCastException at construction.
     */
    public final FrameLayout imageContainer;
    public final ProfileImageView profileImage;
    public final TextView letterView;
    public final TextView timestampView;
    public final TextView messageView;
    public final View arrowView;
    public final View dividerView;

    public ChatItemViewHolder(View root) {
        super();
        this.profileImage = (ProfileImageView) root
                .findViewById(R.id.chat_view_list_item_image);
        this.imageContainer = root.findViewById(R.id.chat_view_list_item_image_container);
        this.letterView = (TextView) root.findViewById(R.id.chat_view_list_item_letter);
        this.timestampView = (TextView) root.findViewById(R.id.chat_view_list_item_timestamp);
        this.dividerView = root.findViewById(R.id.chat_view_list_item_divider);
        this.messageView = (TextView) root
                .findViewById(R.id.chat_view_list_item_message);
        this.arrowView = root.findViewById(R.id.chat_view_list_item_image_arrow);
    }
}
