package com.meldelix.chess;

import android.widget.AbsListView;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

/**
 * Hands each scroll of the club chat to the fragment, which marks the open challenges now in view
 * as seen.
 */
public class ChatScrollListener implements AbsListView.OnScrollListener
{
    final ChessClubsFragment fragment;

    public ChatScrollListener(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        fragment.onChatItemsInserted(firstVisibleItem, visibleItemCount);
    }
}
