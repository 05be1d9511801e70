/*
 * Holds the views of one chat message row. They are looked up once, when ChatAdapter first binds
 * the row, and reused from the view's tag after that.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class ChatViewHolder
{
    final ChatAdapter adapter;
    public final ProfileImageView profileImage;
    public final TextView letterView;
    public final TextView timestampView;
    public final View dividerView;
    public final TextView messageView;
    public final View arrowView;

    public ChatViewHolder(ChatAdapter a, View view)
    {
        adapter = a;

        // Both chat row layouts must contain all six ids. A missing one leaves its field null, and
        // bindChatItem would then fail on it.
        profileImage = (ProfileImageView) view.findViewById(ViewIds2.chat_view_list_item_image);
        letterView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_letter);
        timestampView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_timestamp);
        dividerView = view.findViewById(ViewIds2.chat_view_list_item_divider);
        messageView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_message);
        arrowView = view.findViewById(ViewIds2.chat_view_list_item_image_arrow);
    }
}
