/*
 * Swaps the clubs page of TabsAdapter between a chat fragment and a club list fragment when the
 * chat or club tab changes. It removes the adapter's current fragment, stores the new one in the
 * adapter's currentFragment, and asks the pager to refresh.
 */
package com.meldelix.chess;

import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public final class ClubsTabType implements ChatClubTabListener {
    final TabsAdapter adapter;

    ClubsTabType(TabsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTabChanged(ChatClubTab tabViewChanged) {
        FragmentTransaction ft = adapter.fragmentManager.beginTransaction();
        // commit() only schedules the removal. The pager rebuilds the page because
        // TabsAdapter.getItemPosition reports clubs fragments as POSITION_NONE after
        // notifyDataSetChanged.
        ft.remove(adapter.currentFragment).commit();
        if (tabViewChanged == ChatClubTab.CHAT) {
            adapter.currentFragment = ChessClubsFragment.newInstance(adapter.clubsTabListener);
        } else {
            adapter.currentFragment = ChessClubsListFragment.newInstance(adapter.clubsTabListener);
        }
        adapter.notifyDataSetChanged();
    }
}
