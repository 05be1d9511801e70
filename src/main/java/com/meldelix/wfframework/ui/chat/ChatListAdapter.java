package com.meldelix.wfframework.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's list: one layout each for your chat, their chat, date rows, move lines and the
 * rematch button, in the order of ChatFragment.ItemType. Row views keep their holder in the tag.
 */
public class ChatListAdapter extends BaseAdapter {

    /** Gets the tap on the rematch row. */
    public interface RematchListener {
        void onRematch();
    }

    protected final Context context;
    private List<ChatFragment.ChatItem> items = new ArrayList<ChatFragment.ChatItem>();
    private WeakReference<RematchListener> listenerRef;

    public ChatListAdapter(Context context) {
        this.context = context;
    }

    /** Held weakly, so the adapter does not keep the screen alive. */
    public void setListener(RematchListener listener) {
        listenerRef = new WeakReference<RematchListener>(listener);
    }

    /** The list is kept by reference; the caller notifies. */
    public void setItems(List<ChatFragment.ChatItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatFragment.ChatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ChatFragment.ItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatFragment.ItemType type = getItem(position).itemType;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(type), parent, false);
            if (type == ChatFragment.ItemType.Rematch) {
                convertView.findViewById(R.id.chat_list_rematch_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RematchListener listener = listenerRef == null ? null : listenerRef.get();
                        if (listener != null) {
                            listener.onRematch();
                        }
                    }
                });
            }
        }
        switch (type) {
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
            default:
                break;
        }
        return convertView;
    }

    public int getLayoutId(ChatFragment.ItemType type) {
        switch (type) {
            case YourChat:
                return R.layout.chat_view_list_item_left;
            case TheirChat:
                return R.layout.chat_view_list_item_right;
            case DateTime:
                return R.layout.chat_view_list_item_timestamp;
            case Rematch:
                return R.layout.chat_view_list_item_rematch;
            default:
                return R.layout.chat_view_list_item_move;
        }
    }

    /**
     * The avatar and its arrow show on the first row of a run from the same side; the avatar is the
     * profile image when the item has one, else the sender's initial.
     */
    public void bindChatItem(View view, int position) {
        if (view.getTag() == null) {
            view.setTag(new MessageHolder(view));
        }
        MessageHolder holder = (MessageHolder) view.getTag();
        ChatFragment.ChatItem item = getItem(position);

        holder.message.setText(item.text);
        holder.timestamp.setText(item.timestampText);

        boolean firstInGroup = position == 0 || getItem(position - 1).itemType != item.itemType;
        if (holder.arrow != null) {
            holder.arrow.setVisibility(firstInGroup ? View.VISIBLE : View.INVISIBLE);
        }
        boolean hasImage = item.profileImage != null;
        holder.avatar.setVisibility(firstInGroup && hasImage ? View.VISIBLE : View.INVISIBLE);
        holder.letter.setVisibility(firstInGroup && !hasImage ? View.VISIBLE : View.INVISIBLE);
        if (hasImage) {
            holder.avatar.setupWithProfileData(item.profileImage);
        } else {
            holder.avatar.setImageDrawable(null);
            holder.letter.setText(item.initial);
        }
    }

    public void bindMoveItem(View view, int position) {
        ChatFragment.ChatItem item = getItem(position);
        TextView primary = (TextView) view.findViewById(R.id.chat_view_list_item_move_primary);
        TextView secondary = (TextView) view.findViewById(R.id.chat_view_list_item_move_secondary);
        primary.setText(item.text);
        secondary.setText(item.timestampText);
    }

    /** Date rows show the item's text. */
    public void bindDateTimeItem(View view, int position) {
        TextView timestamp = (TextView) view.findViewById(R.id.chat_view_list_item_timestamp_timestamp);
        timestamp.setText(getItem(position).text);
    }

    /** The views of a chat row. */
    public static class MessageHolder {
        public final ProfileImageView avatar;
        public final TextView letter;
        public final TextView message;
        public final TextView timestamp;
        public final View arrow;

        public MessageHolder(View view) {
            avatar = (ProfileImageView) view.findViewById(R.id.chat_view_list_item_image);
            letter = (TextView) view.findViewById(R.id.chat_view_list_item_letter);
            message = (TextView) view.findViewById(R.id.chat_view_list_item_message);
            timestamp = (TextView) view.findViewById(R.id.chat_view_list_item_timestamp);
            arrow = view.findViewById(R.id.chat_view_list_item_image_arrow);
        }
    }
}
