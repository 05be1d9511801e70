/*
 * Caches the single text view of a date row, so ChatAdapter can rebind recycled rows without
 * another lookup.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

class TimestampViewHolder
{
    final ChatAdapter adapter;
    final TextView timestampView;

    public TimestampViewHolder(ChatAdapter a, View view)
    {
        adapter = a;

        timestampView = (TextView) view.findViewById(ViewIds2.chat_view_list_item_timestamp_timestamp);
    }
}
