/*
 * List adapter for a chat screen that mixes messages from both players, date rows, move entries
 * and a rematch button in one list. When there is no view to recycle, getView inflates a layout
 * chosen by ChatItemType. It then binds the row through a view holder stored in the view's tag, so
 * a recycled row keeps its holder. Each bind also looks at neighbouring items: the next item
 * decides whether a divider or spacer shows, and the previous one decides whether a chat row
 * starts a new group with arrow and avatar. The rematch row forwards clicks to a weakly held
 * listener.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.ui.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter
{
    /**
     * Weak, so the adapter does not keep the listener alive. RematchClickListener2 drops clicks
     * once the listener is gone.
     */
    WeakReference<ChatRematchListener> listenerRef;
    /**
     * setItems replaces this list with the caller's list as given, without copying it.
     */
    private List<ChatMessageItem> items = new ArrayList<ChatMessageItem>();
    protected final Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ChatRematchListener activity)
    {
        listenerRef = new WeakReference<ChatRematchListener>(activity);
    }

    /**
     * A null list makes getCount return 0.
     */
    public void setItems(List<ChatMessageItem> items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override public int getItemViewType(int position)
    {
        // A null item or null type falls back to view type 0; otherwise the enum ordinal is used,
        // which is always below getViewTypeCount.
        return getItemAt(position) == null || getItemAt(position).type == null ? 0 : getItemAt(position).type.ordinal();
    }

    @Override public int getViewTypeCount()
    {
        // There is one view type per ChatItemType constant, matching the ordinals above, so
        // ListView only hands back a row of the same type for reuse.
        return ChatItemType.values().length;
    }

    public ChatMessageItem getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemType type = getItemAt(position).type;
        // Because view types follow ChatItemType, a recycled convertView already has the right
        // layout, and inflation happens only for new rows.
        if (convertView == null)
        {
            switch (type)
            {
                case YourChat:
                    // own chat
                    convertView = LayoutInflater.from(context).inflate(LayoutResources.chat_view_list_item_left, null);
                    break;
                case TheirChat:
                    // chat from opponent
                    convertView = LayoutInflater.from(context).inflate(LayoutResources.chat_view_list_item_right, null);
                    break;
                case DateTime:
                    // date timestamp
                    convertView = LayoutInflater.from(context).inflate(LayoutResources.chat_view_list_item_timestamp, null);
                    break;
                case Move:
                case TheirMove:
                    // move log
                    convertView = LayoutInflater.from(context).inflate(LayoutResources.chat_view_list_item_move, null);
                    break;
                // The rematch row gets its click listener once, at inflation, and needs no binding
                // below.
                case Rematch:
                    // rematch button
                    convertView = LayoutInflater.from(context).inflate(LayoutResources.chat_view_list_item_rematch, null);
                    ((Button) convertView.findViewById(ViewIds2.chat_list_rematch_button))
                        .setOnClickListener(new RematchClickListener2(this));
                    break;
                default:
                    // Any ChatItemType constant not handled above is rejected.
                    throw new IllegalArgumentException("Unexpected " + 
                        ChatItemType.class.getSimpleName() + " '" + 
                        type + "'.");
            }
        }

        // Bind the data; view holders are kept in the view's tag for reuse
        switch (type)
        {
            case YourChat:
            case TheirChat:
                bindChatItem(convertView, position);
                break;
            case DateTime:
                bindDateTimeItem(convertView, position);
                break;
            case Move:
            case TheirMove:
                bindMoveItem(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * The spacer shows after the last row and on a move row followed by another move row. For rows
     * Move, TheirMove, YourChat, the Move's spacer is visible and the TheirMove's is gone.
     */
    protected void bindMoveItem(View view, int pos)
    {
        if (view.getTag() == null) {
            view.setTag(new MoveViewHolder(this, view));
        }

        ChatMessageItem item = getItemAt(pos);
        MoveViewHolder viewHolder = (MoveViewHolder)view.getTag();
        viewHolder.primaryView.setText(item.text);
        viewHolder.secondaryView.setText(item.timestamp);

        if (pos == getCount() - 1)
        {
            viewHolder.spacerView.setVisibility(View.VISIBLE);
        }
        else
        {
            ChatMessageItem nextItem = getItemAt(pos+1);
            boolean isMove = (nextItem.type == ChatItemType.TheirMove || nextItem.type == ChatItemType.Move);
            viewHolder.spacerView.setVisibility(isMove ? View.VISIBLE : View.GONE);
        }
    }

    protected void bindChatItem(View view, int pos)
    {
        if (view.getTag() == null) {
            view.setTag(new ChatViewHolder(this, view));
        }

        ChatViewHolder viewHolder = (ChatViewHolder)view.getTag();
        ChatMessageItem item = getItemAt(pos);

        // Set up profile picture stuff
        viewHolder.profileImage.setShouldRound(false);

        // A server id of -2 is treated as a failed send. This swaps the timestamp for the
        // send-failed message in the failed color.
        boolean failed = item.message.getServerId() == -2L;

        if (pos == getCount() - 1)
        {
            // last item always must have divider
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // otherwise show the divider when a chat or rematch item follows
            ChatMessageItem nextItem = getItemAt(pos+1);
            // For rows YourChat, YourChat, DateTime, the first row shows a divider and the second
            // does not.
            boolean showDivider = 
                nextItem.type == ChatItemType.TheirChat || 
                nextItem.type == ChatItemType.YourChat || 
                nextItem.type == ChatItemType.Rematch;
            viewHolder.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }

        viewHolder.messageView.setText(item.text);

        if (failed)
        {
            viewHolder.timestampView.setTextColor(context.getResources().getColor(ColorResources.chat_view_list_text_timestamp_failed));
            viewHolder.timestampView.setText(StringIds.error_message_chat_view_message_send_failed_message);
        }
        else
        {
            viewHolder.timestampView.setText(item.timestamp);
            viewHolder.timestampView.setTextColor(context.getResources().getColor(ColorResources.chat_view_list_text_timestamp));
        }

        // show the arrow above the user image if it's the first of the type
        boolean isFirstInGroup = (pos <= 0) || (getItemAt(pos-1).type != item.type);
        // For rows YourChat, YourChat, TheirChat, the arrow shows on rows 0 and 2. On row 1 it is
        // INVISIBLE, so it still keeps its space.
        viewHolder.arrowView.setVisibility(isFirstInGroup ? View.VISIBLE : View.INVISIBLE);

        if (isFirstInGroup)
        {
            // if we have an image, make visible, otherwise show a letter
            boolean hasImage = item.sender.hasImageSource();
            // Image and letter are switched with INVISIBLE instead of GONE, so the row layout
            // keeps the same width either way.
            viewHolder.profileImage.setVisibility(hasImage ? View.VISIBLE : View.INVISIBLE);
            viewHolder.letterView.setVisibility(!hasImage ? View.VISIBLE : View.INVISIBLE);

            // clear the image when the letter is shown
            if (hasImage)
            {
                viewHolder.profileImage.setupWithProfileData(item.sender);
            }
            else
            {
                // Clearing the drawable keeps a recycled row from showing an earlier sender's
                // picture behind the letter.
                viewHolder.profileImage.setImageDrawable(null);
                viewHolder.letterView.setText(item.label);
            }
        }
        // if not first of group, hide image and letter
        else
        {
            viewHolder.profileImage.setVisibility(View.INVISIBLE);
            viewHolder.letterView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindDateTimeItem(View view, int pos)
    {
        if (view.getTag() == null) {
            view.setTag(new TimestampViewHolder(this, view));
        }

        ChatMessageItem item = getItemAt(pos);
        TimestampViewHolder viewHolder = (TimestampViewHolder)view.getTag();
        // Date rows show the item's text in their single timestamp view.
        viewHolder.timestampView.setText(item.text);
    }
}
