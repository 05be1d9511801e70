/*
 * Supplies the game list activity's pager pages and tab icons by position, with the page count
 * taken from ChessGameListActivity.tabCount. Position 3 becomes the clubs page when
 * tabBadgeEnabled is set. That page can be replaced: ClubsTabType swaps currentFragment, and
 * getItemPosition reports clubs fragments as POSITION_NONE, so notifyDataSetChanged makes the
 * pager drop them and call getItem again.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;

public class TabsAdapter extends FragmentPagerAdapter implements TabIconProvider {
    public TabsAdapter(ChessGameListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
    }

    final ChessGameListActivity activity;
    /**
     * The clubs fragment in use. getItem and ClubsTabType write it, and ClubsTabType removes the
     * old one from the fragment manager on a tab change.
     */
    Fragment currentFragment;
    /**
     * Shared with ClubsTabType so it runs its transactions on the same manager as the pager.
     */
    FragmentManager fragmentManager = null;
    /**
     * Built with this adapter and passed to each clubs fragment created here or by ClubsTabType,
     * so tab changes come back to this adapter.
     */
    ClubsTabType clubsTabListener = new ClubsTabType(this);

    @Override
    public Fragment getItem(int position) {
        // Returned as null when no branch matches, e.g. position 3 with tabBadgeEnabled false and
        // gameTabIndex not 3.
        Fragment fragment = null;

        if (position == 1) {
            fragment = FragmentFactory.getInstance().createGameListFragment();
        } else if (position == 0) {
            fragment = new ChessGameListProfileFragment();
        } else if (position == 2) {
            fragment = FragmentFactory.getInstance().createEmptyFragment();
        } else if (position == ChessGameListActivity.gameTabIndex) {
            fragment = FragmentFactory.getInstance().createGameCreateFragment();
        } else if (ChessGameListActivity.tabBadgeEnabled && position == 3) {
            // The activity picks the clubs fragment given the previous one. The result is
            // remembered so ClubsTabType can remove it later.
            currentFragment = activity.selectClubsFragment(currentFragment, clubsTabListener);
            fragment = currentFragment;
        }

        return fragment;
    }

    @Override public int getItemPosition(Object item) {
        // Only the two clubs fragment types are rebuilt on a data change; every other page keeps
        // its position.
        return (item instanceof ChessClubsListFragment || item instanceof ChessClubsFragment)
            ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override public float getPageWidth(int position) {
        // The event is logged on every call the pager makes for page 2's width, while the width
        // itself stays the default.
        if (position == 2) {
            ServiceLocator.getAnalytics().logEvent("flows", "game_list",
                    "plus_button", "clicked", null, "1", null);
        }
        return super.getPageWidth(position);
    }

    @Override public int getCount() {
        return ChessGameListActivity.tabCount;
    }

    @Override public TabIcon getTabIcon(int position) {
        // Returns null when no branch matches; positions are tested in the same order as getItem.
        TabIcon icon = null;

        if (position == 0) {
            icon = new TabIcon(R.drawable.stats, IconAlignment.LEFT);
        } else if (position == 1) {
            icon = new TabIcon(R.drawable.home, IconAlignment.LEFT);
        } else if (position == 2) {
            icon = new TabIcon(R.drawable.leaderboards, IconAlignment.LEFT);
        } else if (position == ChessGameListActivity.gameTabIndex) {
            icon = new TabIcon(R.drawable.new_game, IconAlignment.LEFT);
        } else if (ChessGameListActivity.tabBadgeEnabled && position == 3) {
            icon = new TabIcon(R.drawable.clubs, IconAlignment.LEFT);
        }

        return icon;
    }
}
