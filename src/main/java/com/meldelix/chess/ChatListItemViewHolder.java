/*
 * Looks up the views of one chat list item once, by resource id, and keeps them in final fields so
 * the same item view can be bound again without repeated lookups.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class ChatListItemViewHolder {
    public final ProfileImageView avatarView;
    public final FrameLayout avatarContainer;
    public final TextView letterView;
    public final TextView timestampView;
    public final View dividerView;
    public final TextView messageView;
    public final View arrowView;

    /**
     * Default constructor that fully initializes this holder with the provided<br>
     * <br> {@code parent} view.
     * @param parent Provided chat list item view to bind to.
     */
    public ChatListItemViewHolder(View parent) {
        // Each cast assumes the layout holds that widget type; a mismatch throws
        // ClassCastException here, and an id absent from the layout leaves the field null.
        avatarView = (ProfileImageView)parent.findViewById(R.id.chat_view_list_item_image);
        avatarContainer = (FrameLayout)parent.findViewById(R.id.chat_view_list_item_image_container);
        letterView = (TextView)parent.findViewById(R.id.chat_view_list_item_letter);
        timestampView = (TextView)parent.findViewById(R.id.chat_view_list_item_timestamp);
        // The divider and arrow are kept as plain Views, so any view type is accepted for them.
        dividerView = parent.findViewById(R.id.chat_view_list_item_divider);
        messageView = (TextView)parent.findViewById(R.id.chat_view_list_item_message);
        arrowView = parent.findViewById(R.id.chat_view_list_item_image_arrow);
    }
}
