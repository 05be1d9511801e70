/*
 * Holds the two text views and the spacer of a move row. They are found once and kept in the row's
 * tag, so ChatAdapter.bindMoveItem can rebind recycled rows.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class MoveViewHolder
{
    final ChatAdapter adapter;
    public TextView primaryView;
    public TextView secondaryView;
    public View spacerView;

    public MoveViewHolder(ChatAdapter a, View view)
    {
        adapter = a;
        primaryView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_move_primary);
        secondaryView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_move_secondary);
        spacerView = view.findViewById(R.id.chat_view_list_item_move_spacer);
    }
}
