package com.meldelix.chess;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClubsMessagesCallback implements ResultListListener
{
    final ChessClubsFragment fragment;

    public ClubsMessagesCallback(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject callParams)
    {
        Log.e(ChessClubsFragment.getLogTag(), errorMessage);
        if (callParams != null)
        {
            Log.e(ChessClubsFragment.getLogTag(), callParams.toString());
        }
    }

    @Override
    public void onResultsLoaded(List<ChatMessage> loadedMessages)
    {
        ChessClubsFragment.getChatAdapter(fragment).setMessages(loadedMessages);
        // The welcome text and the invite button use the same test, so they are always shown or
        // hidden together.
        ChessClubsFragment.getWelcomeMessage(fragment).setVisibility(
                loadedMessages == null || loadedMessages.isEmpty() ? View.VISIBLE : View.GONE);
        ChessClubsFragment.getInviteButton(fragment).setVisibility(
                loadedMessages == null || loadedMessages.isEmpty() ? View.VISIBLE : View.GONE);
        // The flag is set right after the scroll, so only the first load jumps to the last row and
        // later loads keep the user's scroll position.
        if (!ChessClubsFragment.isMembersTabSelected(fragment))
        {
            ChessClubsFragment.getChatListView(fragment).setSelection(ChessClubsFragment.getChatAdapter(fragment).getCount() - 1);
            ChessClubsFragment.setMembersTabSelected(fragment, true);
        }

        // Messages from the last read index to the end count as unread; for example, with index 3
        // and five messages, the senders of messages 3 and 4 are checked.
        int unreadMessages = ChessSession.getChatState().getLastReadIndex();
        List<Long> members = ChessClubsFragment.getMembersAdapter(fragment).getUserIds();
        List<Long> unreadIds = new ArrayList<Long>();
        if (members != null && loadedMessages != null)
        {
            // If the last read index is at or beyond the list size the loop adds nothing,
            // containsAll on an empty list is true, and no reload happens.
            for (int idx = unreadMessages; idx < loadedMessages.size(); ++idx)
            {
                unreadIds.add(loadedMessages.get(idx).getGwfId());
            }
            // An unread message from a sender not in the members list means the member list is out
            // of date, so the club info is fetched again.
            if (!members.containsAll(unreadIds))
            {
                ChessClubsFragment.reloadClubInfo(fragment);
            }
        }
    }
}
