package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

class ChatMoveViewHolder
{
    final GameChatListAdapter adapter;

    public TextView primaryText;
    public TextView secondaryText;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;
    public TextView centerNormalText;
    public TextView centerBoldItalicText;
    public RelativeLayout holder;

    /**
     * Each findViewById result is cast to the widget class the adapter later calls on, so the
     * layout must give each id that class or the cast fails here.
     */
    public ChatMoveViewHolder(GameChatListAdapter adapter, View view)
    {
        this.adapter = adapter;

        primaryText = (TextView)view.findViewById(R.id.chat_view_list_item_move_primary);
        secondaryText = (TextView)view.findViewById(R.id.chat_view_list_item_move_secondary);
        primaryIcon = (ImageView)view.findViewById(R.id.chat_view_list_item_move_primary_icon);
        secondaryIcon = (ImageView)view.findViewById(R.id.chat_view_list_item_move_secondary_icon);
        centerNormalText = (TextView)view.findViewById(R.id.chat_view_list_item_move_center_text_normal);
        centerBoldItalicText = (TextView)view.findViewById(R.id.chat_view_list_item_move_center_text_bold_italic);
        holder = (RelativeLayout)view.findViewById(R.id.chat_view_list_item_move_holder);
    }
}
