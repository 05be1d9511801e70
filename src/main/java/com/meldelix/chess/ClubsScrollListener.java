package com.meldelix.chess;

import android.widget.AbsListView;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class ClubsScrollListener implements AbsListView.OnScrollListener
{
    final ChessClubsFragment fragment;

    public ClubsScrollListener(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        fragment.updateMembersFooter();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // onScroll can fire many times during one fling, so updateMembersFooter runs once per
        // scroll event.
        fragment.updateMembersFooter();
    }
}
