/*
 * Adapts the framework chat list for chess. Chat rows get a white background and a tile-styled
 * letter, and a tap on the avatar or the letter opens a profile. Move rows are filled from
 * MoveChatMessage fields into a holder kept on each view. setItems drops move items that carry no
 * text before the base class sees them, and getView never hands a recycled view to the base class.
 * The opponent's user id is read once, in the constructor, from the current game session.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends com.meldelix.wfframework.ui.chat.ChatListAdapter {
    public static final String TAG = ChatListAdapter.class.getSimpleName();

    /**
     * Id of the current game session's waiting user, captured once at construction. It stays 0
     * when there is no current game or no waiting user, and openProfile then opens nothing for the
     * opponent.
     */
    public long currentUserId;

    public ChatListAdapter(Context context) {
        super(context);

        if (AppServices2.getGameCenter().hasCurrentGame()) {
            GameSession gameSession = AppServices2.getGameCenter().getCurrentGame();
            currentUserId = (gameSession.getUserWaiting() == null ? 0 : gameSession.getUserWaiting().getUserId());
        }
    }

    @Override
    public void bindChatItem(View view, int position) {
        super.bindChatItem(view, position);
        view.setBackgroundColor(Color.WHITE);
        // The tag is cast to MessageHolder, so the call to super.bindChatItem above must stay
        // first. A view tagged with anything else would throw ClassCastException.
        MessageHolder holder = (MessageHolder) view.getTag();
        ViewUtils.setBackground(holder.letter, context.getResources().getDrawable(R.drawable.blank_tile));
        TypefaceUtils.setTypeface(holder.letter, "fonts/GothamNarrow-Bold.otf");

        // One listener serves both the avatar and the letter. It looks up the item by the captured
        // position at click time: YourChat opens the user's own profile, TheirChat opens the
        // opponent's, and any other item type does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFragment.ChatItem item = getItem(position);

                switch (item.itemType) {
                    case YourChat:
                        handleProfileClick(ChatListAdapter.this, true);
                        break;
                    case TheirChat:
                        handleProfileClick(ChatListAdapter.this, false);
                        break;
                }
            }
        };

        holder.avatar.setOnClickListener(listener);
        holder.letter.setOnClickListener(listener);
    }

    @Override
    public void bindMoveItem(View view, int position) {
        // Only a ChessChatFragment.MoveChatMessage may sit at a move position; any other item
        // would fail this cast.
        ChessChatFragment.MoveChatMessage chatItem = (ChessChatFragment.MoveChatMessage) getItem(position);

        // The holder is built on the first bind and kept as the view's tag, so the findViewById
        // lookups run once per view.
        if (view.getTag() == null) {
            view.setTag(new ChatViewHolder(view));
        }

        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        // An empty text hides its view, and nothing here shows it again. This works only because
        // getView never passes a recycled row to be rebound.
        if (chatItem.secondaryText.equals("")) {
            holder.centerText.setVisibility(View.GONE);
        } else
            holder.centerText.setText(chatItem.secondaryText);

        if (chatItem.primaryText.equals("")) {
            holder.centerBoldItalicText.setVisibility(View.GONE);
        } else
            holder.centerBoldItalicText.setText(chatItem.primaryText);

        holder.primaryText.setText(chatItem.text);
        holder.secondaryText.setText(chatItem.timestampText);
        // primaryCaptures and secondaryCaptures are used directly as drawable resource ids.
        holder.primaryIcon.setImageResource(chatItem.primaryCaptures);
        holder.secondaryIcon.setImageResource(chatItem.secondaryCaptures);
        holder.primaryText.setTextColor(Color.WHITE);
        holder.secondaryText.setTextColor(Color.WHITE);
    }

    @Override
    public void setItems(List<ChatFragment.ChatItem> items) {
        // Receives every item that survives the filter below. This list, not items, is what the
        // base class stores.
        List<ChatFragment.ChatItem> toRemove = new ArrayList<>();
        for (ChatFragment.ChatItem item : items) {
            // Skip move items that carry no text at all
            if (item.itemType == ChatFragment.ItemType.Move && item.text == "" && item.timestampText == "") {
                // An item reaches this cast only when its text and timestamp checks matched. It is
                // dropped only when both centre texts are also empty, so an item with just a
                // primary or a secondary line is kept.
                ChessChatFragment.MoveChatMessage chatItem = (ChessChatFragment.MoveChatMessage) item;
                if (chatItem.secondaryText.equals("") && chatItem.primaryText.equals(""))
                    continue;
            }
            toRemove.add(item);
        }
        super.setItems(toRemove);
    }


    /**
     * Caches the views of a move row's layout. A field is null if the row lacks that id.
     */
    public class ChatViewHolder {
        public TextView primaryText;
        public TextView secondaryText;
        public TextView centerText;
        public TextView centerBoldItalicText;
        public ImageView primaryIcon;
        public ImageView secondaryIcon;
        public RelativeLayout holder;

        public ChatViewHolder(View view) {
            primaryText = (TextView) view.findViewById(R.id.chat_view_list_item_move_primary);
            secondaryText = (TextView) view.findViewById(R.id.chat_view_list_item_move_secondary);
            primaryIcon = (ImageView) view.findViewById(R.id.chat_view_list_item_move_primary_icon);
            secondaryIcon = (ImageView) view.findViewById(R.id.chat_view_list_item_move_secondary_icon);
            centerText = (TextView) view.findViewById(R.id.chat_view_list_item_move_center_text_normal);
            centerBoldItalicText = (TextView) view.findViewById(R.id.chat_view_list_item_move_center_text_bold_italic);
            holder = (RelativeLayout) view.findViewById(R.id.chat_view_list_item_move_holder);
        }

    }

    /**
     * Both branches pass a ProfileSource marked as coming from chat. The user's own profile uses
     * the user center's current id; the opponent's opens only when currentUserId is positive.
     */
    public final void openProfile(boolean yourProfile) {
        ChessProfilesActivity.ProfileSource profileLaunchArgs = new ChessProfilesActivity.ProfileSource(0, ChessProfilesActivity.ProfileSource.IncomingSource.CHAT);
        if (yourProfile) {
            ChessProfilesActivity.launchForUser(context, AppServices2.getUserCenter().getCurrentUserId(), profileLaunchArgs);
        } else { // opponent
            if (currentUserId > 0) {
                ChessProfilesActivity.launchForUser(context, currentUserId, profileLaunchArgs);
            }
        }
    }

    /**
     * Static entry point for the click listener; it forwards to openProfile on the given adapter.
     */
    public static void handleProfileClick(ChatListAdapter self, boolean yourProfile) {
        self.openProfile(yourProfile);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are never recycled
        return super.getView(position, null, parent);
    }

}
