package com.meldelix.chess;

import android.graphics.RectF;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

/**
 * Shows the first-time focus popup over the list once enough rows are laid out. Otherwise it
 * schedules another attempt.
 */
public class FtueRunnable implements Runnable {
    final ChessGameListFragment listFragment;

    public FtueRunnable(ChessGameListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void run() {
        // With fewer than five laid-out rows the list is not ready, and scheduleUpdate retries
        // later.
        if (ChessGameListFragment.getListViewForUpdate(this.listFragment).getChildCount() >= 5) {
            View viewFocus;
            View ftueView;
            int textResId;
            // The child indexes and the text depend on state: rows 3 and 5 when initialized, rows
            // 3 and 4 otherwise.
            if (ChessGameListFragment.isInitialized(this.listFragment)) {
                viewFocus = ChessGameListFragment.getListViewForScroll(this.listFragment).getChildAt(3);
                ftueView = ChessGameListFragment.getListViewForDisplay(this.listFragment).getChildAt(5);
                textResId = R.string.ftue_your_moves_text;
            } else {
                viewFocus = ChessGameListFragment.getListViewForLayout(this.listFragment).getChildAt(3);
                ftueView = ChessGameListFragment.getListViewForEnable(this.listFragment).getChildAt(4);
                textResId = R.string.ftue_playing_now_text;
            }
            FtueLayoutCallback commentVisitor = new FtueLayoutCallback(this.listFragment, textResId);
            int gameBannerHeight = (int) this.listFragment.getResources().getDimension(R.dimen.header_padding_top);
            // The header padding is passed as the rect's top value. The other sides stay zero.
            ChessGameListFragment.setPopupWindow(this.listFragment, FtueFocuser.showFocusPopup(viewFocus, ftueView, new RectF(0.0f, gameBannerHeight, 0.0f, 0.0f), textResId, commentVisitor, false));
            // The focus is marked as seen only when a popup was actually shown, so a failed
            // attempt can show again.
            if (ChessGameListFragment.getPopupWindow(this.listFragment) != null) {
                ((ChessUserPreferences) ManagerLocator.getUserManager().getPreferences()).markFtueViewFocusSeen();
            }
            // The list is re-enabled whether or not the popup appeared.
            ChessGameListFragment.getListViewForAdapter(this.listFragment).setEnabled(true);
            return;
        }
        ChessGameListFragment.scheduleUpdate(this.listFragment);
    }
}
