package com.meldelix.chess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

import java.util.ArrayList;
import java.util.List;

public class GameChatListAdapter extends ChatAdapter
{
    private static final String TAG = com.meldelix.chess.GameChatListAdapter.class.getSimpleName();

    /**
     * This id is opened for TheirChat taps; when it is 0, showProfile(false) does nothing.
     */
    private long userId;

    public GameChatListAdapter(Context context)
    {
        super(context);
        if (ManagerLocator.getGameManager().hasCurrentGame())
        {
            GameStateModel game = ManagerLocator.getGameManager().getCurrentGame();
            userId = game.getUserWaiting() == null ? 0 : game.getUserWaiting().getUserId();
        }
    }

    @Override
    protected void bindMoveItem(View view, int position)
    {
        ChatMoveItem item = (ChatMoveItem) getItemAt(position);
        // The holder is created on the first bind of a row view and stored as its tag, so later
        // binds of the same view reuse the looked-up children.
        if (view.getTag() == null)
        {
            ChatMoveViewHolder viewHolder = new ChatMoveViewHolder(this, view);
            view.setTag(viewHolder);
        }

        ChatMoveViewHolder moveViewHolder = (ChatMoveViewHolder) view.getTag();

        // An empty centre text hides its line. A non-empty one only sets the text.
        if (item.centerNormalText.equals(""))
        {
            moveViewHolder.centerNormalText.setVisibility(View.GONE);
        }
        else
        {
            moveViewHolder.centerNormalText.setText(item.centerNormalText);
        }

        if (item.centerBoldItalicText.equals(""))
        {
            moveViewHolder.centerBoldItalicText.setVisibility(View.GONE);
        }
        else
        {
            moveViewHolder.centerBoldItalicText.setText(item.centerBoldItalicText);
        }
        moveViewHolder.primaryText.setText(item.text);
        moveViewHolder.secondaryText.setText(item.timestamp);
        moveViewHolder.primaryIcon.setImageResource(item.primaryIconRes);
        moveViewHolder.secondaryIcon.setImageResource(item.secondaryIconRes);

        moveViewHolder.primaryText.setTextColor(Color.WHITE);
        moveViewHolder.secondaryText.setTextColor(Color.WHITE);
    }

    @Override
    public void setItems(List<ChatMessageItem> items)
    {
        // A Move entry is skipped only when its text, timestamp and both centre texts are all
        // empty; for example, one with empty text and timestamp but normal centre "Check" is kept.
        List<ChatMessageItem> filtered = new ArrayList<ChatMessageItem>();
        for (ChatMessageItem item : items)
        {
            // The checks on text and timestamp call equals on the literal, so they accept null,
            // while the cast below requires every Move entry to be a ChatMoveItem.
            if (item.type == ChatItemType.Move &&
                "".equals(item.text) && "".equals(item.timestamp))
            {
                ChatMoveItem move = (ChatMoveItem)item;
                if (move.centerBoldItalicText.equals("") &&
                    move.centerNormalText.equals(""))
                {
                    continue;
                }
            }
            filtered.add(item);
        }
        super.setItems(filtered);
    }


    @Override
    protected void bindChatItem(View view, int position)
    {
        // The superclass binds first and leaves a ChatViewHolder as the tag, which the cast below
        // depends on.
        super.bindChatItem(view, position);

        view.setBackgroundColor(Color.WHITE);

        ChatViewHolder viewHolder = (ChatViewHolder) view.getTag();

        Drawable tile = context.getResources().getDrawable(R.drawable.blank_tile);
        ViewUtils.setBackground(viewHolder.letterView, tile);
        TypefaceUtils.setTypeface(viewHolder.letterView, "fonts/GothamNarrow-Bold.otf");

        // One listener per bind, tied to the row position, serves both the avatar image and the
        // letter tile.
        ChatItemClickListener listener = new ChatItemClickListener(this, position);
        viewHolder.profileImage.setOnClickListener(listener);
        viewHolder.letterView.setOnClickListener(listener);
    }

    void showProfile(boolean isYou)
    {
        // The profile is opened with source CHAT and a first argument of 0, whichever user is
        // shown.
        ChessProfilesActivity.ProfileSource profileNavParams = new ChessProfilesActivity.ProfileSource(0, ChessProfilesActivity.ProfileSource.IncomingSource.CHAT);
        if (isYou)
        {
            // This local variable hides the field, so this branch opens the signed-in user and not
            // the recorded game user.
            long userId = ManagerLocator.getUserManager().getCurrentUserId();
            ChessProfilesActivity.launchForUser(context, userId, profileNavParams);
        }
        else if (userId > 0)
        {
            ChessProfilesActivity.launchForUser(context, userId, profileNavParams);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Passing null instead of convertView means the superclass never receives a recycled view
        // for this adapter.
        return super.getView(position, null, parent);
    }
}
