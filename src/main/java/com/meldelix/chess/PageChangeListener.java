/*
 * Reacts to page changes in the game list activity's ViewPager. It tracks the last scroll state to
 * decide which selections also go to onPageSettled. On every selection it opens the current user's
 * profile for page 0, resets the page state handler's selected flag, and handles the clubs page.
 * Finally it posts the handler on the default EventBus.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public PageChangeListener(ChessGameListActivity activity) {
        this.activity = activity;
        pendingPageSelect = false;
        lastScrollState = ViewPager.SCROLL_STATE_IDLE;
    }

    final ChessGameListActivity activity;
    /**
     * Set when a scroll state change follows a drag; the next onPageSelected consumes it.
     */
    boolean pendingPageSelect;
    int lastScrollState;

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageScrollStateChanged(int state) {
        // A page selected after a drag is reported as settled
        if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            pendingPageSelect = true;
        }

        // Stored after the check so the test above compares against the previous state. For
        // example, a change from DRAGGING to SETTLING sets the flag.
        lastScrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        if (pendingPageSelect) {
            onPageSettled(position);
            // Cleared so one drag is reported to onPageSettled only once.
            pendingPageSelect = false;
        }

        if (position == 0) {
            ChessSession.getInstance().openProfile(ManagerLocator.getUserManager().getCurrentUser(),
                    ProfileSource.MAIN_NAV, false);
        }

        // The selected state is cleared for every page and set again only for the clubs page.
        ChessGameListActivity.getPageStateHandler(activity).setSelected(false);

        // Index 3 counts as the clubs page only while clubs are enabled.
        if (ChessGameListActivity.clubsEnabled && position == 3) {
            ChessGameListActivity.setUnreadCount(activity, 0);
            ChessGameListActivity.getPageStateHandler(activity).setSelected(true);
            ChessSession.getClubSession().setAudioEnabled(true);
            // The badge is refreshed from the count read back after it was reset just above.
            activity.updateInviteBadge(ChessGameListActivity.getUnreadCount(activity));
        }

        // Posted on every selection, so subscribers see the flag after it was cleared and, on the
        // clubs page, set again.
        EventBus.getDefault().post(ChessGameListActivity.getPageStateHandler(activity));
    }

    public void onPageSettled(int position) {
    }
}
