/*
 * Requests the next page of clubs: it advances the fragment's offset by 25, builds a query for 25
 * results in "DESC" order, sets the query's "offset" entry and runs it with an empty search term.
 * Results are appended by LoadMoreClubsCallback.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.Map;

public class LoadMoreClubsClickListener implements View.OnClickListener  {

    final ChessClubsListFragment fragment;

    public LoadMoreClubsClickListener(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The offset moves before the query, so starting from 0 the request asks for offset 25.
        ChessClubsListFragment.addOffset(this.fragment, 25);
        Map<String, String> qq = ChessClubsListFragment.invokeBuildQuery(this.fragment, true, "DESC", 25);

        // Written after the query is built so the entry holds the offset that was just advanced.
        qq.put("offset", String.valueOf(ChessClubsListFragment.getOffset(this.fragment)));
        ChessClubsListFragment.invokeQueryClubs(this.fragment, "", qq, new LoadMoreClubsCallback(this));
    }
}
