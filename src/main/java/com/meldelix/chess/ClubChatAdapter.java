/*
 * List adapter for a club chat that keeps an in-memory list of ChessMessage items and renders four
 * view types: own chat messages, others' chat messages, open challenges, and every other type as a
 * hidden player-action row. Consecutive chat messages from one user in the same formatted minute
 * are merged into one item, both when a full list arrives through setMessages and when a single
 * message arrives through onMessageReceived. Each chat row looks at the item before it to decide
 * whether to show the sender's avatar and header. Clicks and welcome-view hiding go to the
 * ClubChatListener, which is read without a null check and so has to be set first.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClubChatAdapter extends BaseAdapter
{
    /**
     * Rows in display order; replaced as a whole by setMessages and appended to or merged into by
     * addMessage.
     */
    public List<ChessMessage> messages;
    public final Context context;
    public long userId;
    /**
     * Copied from the current user at construction; stays null when no user is signed in, so
     * isOwnMessage then treats every message as someone else's.
     */
    public String meldelixAccountId;
    public String displayName;
    /**
     * Set by the first live message and never cleared here; while set, every getView asks the
     * listener to hide the welcome views.
     */
    public boolean needsRefresh;
    public ClubChatListener listener;

    public ClubChatAdapter(Context context)
    {
        this.messages = new ArrayList<>();
        this.needsRefresh = false;
        this.context = context;
        WFUser currentUser = AppServices.getUserCenter().getCurrentUser();
        if (currentUser != null)
        {
            this.userId = currentUser.getUserId();
            this.meldelixAccountId = currentUser.getMeldelixAccountId();
            this.displayName = currentUser.getDisplayName();
        }
    }

    // Merges the message into the last one when both are chat messages from the same user in the same minute.
    public final void addMessage(ChessMessage message)
    {
        if (this.messages.isEmpty())
        {
            this.messages.add(message);
            return;
        }
        // -1 + size is the last index; the early return above guarantees the list is not empty
        // here.
        ChessMessage lastMessage = this.messages.get(-1 + this.messages.size());
        // Both items must be chat messages with equal user ids and the same formatTime string; any
        // other type always starts a new item.
        if ((lastMessage.getType().equals("message")) && (message.getType().equals("message")) && (lastMessage.getUserId() == message.getUserId()) && (formatTime(lastMessage.getTimestamp()).equals(formatTime(message.getTimestamp()))))
        {
            // The last ChessMessage is changed in place and keeps its own timestamp, while the
            // incoming object is dropped. Example: "hi" then "there" from user 7, both at 10:05,
            // become one item "hi" + line separator + "there".
            lastMessage.setText(lastMessage.getText() + System.getProperty("line.separator") + message.getText());
            return;
        }
        this.messages.add(message);
    }

    /**
     * Read from the club manager on each call, not held by this adapter; in the shown code only
     * the analytics event uses it.
     */
    public final long getChatId()
    {
        return ServiceRegistry.getClubManager().getCurrentClubId();
    }

    public final void bindAvatar(WFUser user, ChatItemViewHolder holder, boolean showLetter)
    {
        ProfileImageView.ProfileData profileData = new ProfileImageView.ProfileData(user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl());
        // The image view shows only when the profile has an image source; the letter view shows
        // only when there is no image and showLetter is true.
        boolean hasImage = profileData.hasImageSource();
        if (hasImage)
        {
            holder.profileImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.profileImage.setVisibility(View.INVISIBLE);
        }
        if ((hasImage) || (!showLetter))
        {
            holder.letterView.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.letterView.setVisibility(View.VISIBLE);
        }
        if (hasImage)
        {
            holder.profileImage.setupWithProfileData(profileData);
            return;
        }
        // Clears any image left from a recycled row, then sets the first letter of the short
        // display name, upper-cased in the default locale, even if the letter view stays hidden;
        // substring needs a non-empty short name.
        holder.profileImage.setImageDrawable(null);
        holder.letterView.setText(user.getShortDisplayName().substring(0, 1).toUpperCase(Locale.getDefault()));
    }

    public void bindMessageText(ChatItemViewHolder holder, ChessMessage message)
    {
        holder.messageView.setText(message.getText());
        holder.timestampView.setText(formatTime(message.getTimestamp()));
    }

    public void bindMessageItem(final ChatItemViewHolder holder, final ChessMessage message, int position)
    {
        // Empty strings stand for "no previous item" on the first row.
        String previousAccountId = "";
        String previousType = "";
        if (position != 0)
        {
            previousAccountId = getItem(position - 1).getMeldelixAccountId();
            previousType = getItem(position - 1).getType();
        }
        // A chat message following one from the same sender hides the sender's avatar and header.
        boolean showHeader;
        if ((previousAccountId != "") && (previousAccountId.equals(message.getMeldelixAccountId())) && (previousType.equals("message")))
        {
            holder.imageContainer.setVisibility(View.INVISIBLE);
            holder.letterView.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            // Only the divider is GONE and gives up its space; the other header parts are
            // INVISIBLE and keep their space in the layout.
            holder.dividerView.setVisibility(View.GONE);
            showHeader = false;
        }
        else
        {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.letterView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            showHeader = true;
        }
        // A cached user is bound at once; otherwise the avatar is bound when the asynchronous load
        // returns, into the same holder.
        WFUser user = AppServices2.getUserManager().getCachedUser(message.getUserId());
        if (user != null)
        {
            bindAvatar(user, holder, showHeader);
        }
        else
        {
            AppServices.getUserCache().loadUser(ChessApplication.getChessApplication(), message.getUserId(), new UserLoadListener()
            {
                @Override
                public void onFailure(ApiError error, String errorMessage) {}

                @Override
                public void onUserLoaded(WFUser loadedUser)
                {
                    if (loadedUser != null)
                        ClubChatAdapter.this.bindAvatar(loadedUser, holder, showHeader);
                }
            });
        }
        // Every tap is logged, but the listener is told only for user ids above 0.
        holder.imageContainer.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Analytics.getInstance().logEvent("flows", "club", "chat", "game_creation_profile_dialog", "click", null, Long.toString(ClubChatAdapter.this.getChatId()));
                if (message.getUserId() > 0L)
                    ClubChatAdapter.this.listener.onChatUserSelected(message.getUserId());
            }
        });
    }

    /**
     * The accept button asks the listener to create a game with the challenge's sender, tagged
     * "from_open_challenge", only when the sender id is above 0.
     */
    public final void bindOpenChallenge(View view, final ChessMessage message)
    {
        ((TextView) view.findViewById(R.id.clubs_open_game_text)).setText(message.getText());
        ((ImageView) view.findViewById(R.id.clubs_open_game_accept_challenge)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                if (message.getUserId() > 0L)
                    ClubChatAdapter.this.listener.createGame(message.getUserId(), "from_open_challenge");
            }
        });
    }

    public final void bindPlayerAction(View view, ChessMessage message)
    {
        ((TextView) view.findViewById(R.id.clubs_chat_player_action)).setText(message.getText());
    }

    /**
     * Applies addMessage's merge rule across the whole input in order, always comparing with the
     * last kept item, so a run of any length folds into one. The kept items are the input's own
     * objects, so merged texts change the caller's ChessMessage instances too. Example: A(user 1,
     * 10:05, "a"), B(user 1, 10:05, "b"), C(user 2, 10:05, "c") gives [A with "a" and "b" joined,
     * C].
     */
    public final List<ChessMessage> collapseMessages(List<ChessMessage> list)
    {
        // Null or empty input comes back unchanged, so setMessages(null) leaves messages null.
        if ((list == null) || (list.isEmpty()))
            return list;
        ArrayList<ChessMessage> collapsed = new ArrayList<>();
        collapsed.add(list.get(0));
        for (int i = 1; i < list.size(); i++)
        {
            ChessMessage last = collapsed.get(-1 + collapsed.size());
            ChessMessage current = list.get(i);
            // A non-chat item between two chat messages breaks the run, so those two are not
            // merged.
            if ((last.getType().equals("message")) && (current.getType().equals("message")))
            {
                if ((last.getUserId() == current.getUserId()) && (formatTime(last.getTimestamp()).equals(formatTime(current.getTimestamp()))))
                {
                    last.setText(last.getText() + System.getProperty("line.separator") + current.getText());
                    continue;
                }
                collapsed.add(current);
                continue;
            }
            collapsed.add(current);
        }
        return collapsed;
    }

    // Timestamps are in seconds.
    public final String formatTime(long timestamp)
    {
        // Seconds are multiplied by 1000 for Date; the pattern keeps month, day, hour and minute
        // in the default locale and time zone, so year and seconds are dropped. Example:
        // timestamps 120 and 179 give the same string, 179 and 180 do not, and only the first pair
        // can merge.
        return new SimpleDateFormat("MMM dd HH:mm").format(new Date(1000L * timestamp));
    }

    public int getCount()
    {
        // messages is null only after setMessages(null).
        if (this.messages == null)
            return 0;
        return this.messages.size();
    }

    public ChessMessage getItem(int position)
    {
        // Null only for an empty list; any other out-of-range position throws from List.get.
        if (this.messages.isEmpty())
            return null;
        return this.messages.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Returns 0 for others' chat messages, 1 for own chat messages, 2 for open challenges and 3
     * for any other type; these values must stay below getViewTypeCount and match the branches of
     * getView.
     */
    public int getItemViewType(int position)
    {
        ChessMessage message = getItem(position);
        if (message.getType().equals("message"))
        {
            if (isOwnMessage(message))
                return 1;
            return 0;
        }
        if (message.getType().equals("openChallenge"))
            return 2;
        return 3;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChessMessage message = getItem(position);
        if ((getItemViewType(position) == 0) || (getItemViewType(position) == 1))
        {
            // A non-null convertView comes from a row of the same view type, so the left or right
            // layout already matches; only new views choose one.
            if (convertView == null)
            {
                if (isOwnMessage(message))
                {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.chess_clubs_chat_list_item_right, null);
                }
                else
                {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.chess_clubs_chat_list_item_left, null);
                }
            }

            // The holder is stored in the tag so its view lookups run once per inflated view.
            if (convertView.getTag() == null)
                convertView.setTag(new ChatItemViewHolder(convertView));
            ChatItemViewHolder holder = (ChatItemViewHolder)convertView.getTag();
            bindMessageText(holder, message);
            bindMessageItem(holder, message, position);
        }
        else
        {
            if (getItemViewType(position) == 2)
            {
                if (convertView == null)
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.clubs_chat_open_game_creation, null);
                bindOpenChallenge(convertView, message);
            }
            else
            {
                if (convertView == null)
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.clubs_chat_player_action, null);
                bindPlayerAction(convertView, message);
                // Type 3 covers every type other than chat messages and open challenges, so all of
                // those rows are bound and then hidden.
                convertView.setVisibility(View.GONE);
            }
        }
        // Set again on each bind, so any row tap asks the listener to hide the keyboard.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ClubChatAdapter.this.listener.hideKeyboard();
            }
        });
        if (this.needsRefresh)
            listener.hideWelcomeViews();
        return convertView;
    }

    public int getViewTypeCount()
    {
        // Must stay equal to the number of distinct values from getItemViewType.
        return 4;
    }

    public boolean isOwnMessage(ChessMessage message)
    {
        // Ownership is by account id, not user id; equals is called on the message's id, so that
        // id must be non-null.
        return message.getMeldelixAccountId().equals(this.meldelixAccountId);
    }

    public void onMessageReceived(ChessMessage message)
    {
        // Any incoming message, including a skipped "playerJoined" one, turns on welcome-view
        // hiding.
        if (!this.needsRefresh)
            this.needsRefresh = true;
        // "playerJoined" messages are never shown and cause no redraw.
        if (!("playerJoined".equals(message.getType())))
        {
            addMessage(message);
            notifyDataSetChanged();
        }
    }

    public void setListener(ClubChatListener listener)
    {
        this.listener = listener;
    }

    public void setMessages(List<ChessMessage> list)
    {
        // Replaces the old list instead of appending, and collapses the new one first.
        this.messages = collapseMessages(list);
        notifyDataSetChanged();
    }
}
