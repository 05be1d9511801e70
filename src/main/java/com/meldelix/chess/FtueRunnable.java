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
        // With fewer than five laid-out rows the list is not ready, and showFtueHighlight retries
        // later.
        if (this.listFragment.gameListView.getChildCount() >= 5) {
            View viewFocus;
            View ftueView;
            int textResId;
            // The child indexes and the text depend on state: rows 3 and 5 with your-turn games, rows
            // 3 and 4 otherwise.
            if (this.listFragment.hasYourTurnGames) {
                viewFocus = this.listFragment.gameListView.getChildAt(3);
                // With only five rows, the last row stands in for row 5.
                ftueView = this.listFragment.gameListView.getChildAt(Math.min(5, this.listFragment.gameListView.getChildCount() - 1));
                textResId = R.string.ftue_your_moves_text;
            } else {
                viewFocus = this.listFragment.gameListView.getChildAt(3);
                ftueView = this.listFragment.gameListView.getChildAt(4);
                textResId = R.string.ftue_playing_now_text;
            }
            ChessGameListFragment.FtueHighlightCallback commentVisitor = this.listFragment.new FtueHighlightCallback(textResId);
            int gameBannerHeight = (int) this.listFragment.getResources().getDimension(R.dimen.header_padding_top);
            // The header padding is passed as the rect's top value. The other sides stay zero.
            this.listFragment.ftuePopup = FtueFocuser.showFocusPopup(viewFocus, ftueView, new RectF(0.0f, gameBannerHeight, 0.0f, 0.0f), textResId, commentVisitor, false);
            // The focus is marked as seen only when a popup was actually shown, so a failed
            // attempt can show again.
            if (this.listFragment.ftuePopup != null) {
                ((ChessUserPreferences) ManagerLocator.getUserManager().getPreferences()).setFtueViewFocusSeen();
            }
            // The list is re-enabled whether or not the popup appeared.
            this.listFragment.gameListView.setEnabled(true);
            return;
        }
        this.listFragment.showFtueHighlight();
    }
}
