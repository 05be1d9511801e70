/*
 * Extends the framework friend selector so that its cancel button turns off searchActive (through
 * setInviteMode) and then goes back, and so that the cancel button shows whenever the search bar
 * does. It also lets callers fade or hide the search controls. The searchActive flag decides
 * whether the search edit text may be shown and whether the content view fades opposite to those
 * controls.
 */
package com.meldelix.chess.ui.friends;

import android.view.View;

import com.meldelix.chess.ViewUtils;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorActivity;

public class ChessUnifiedFriendSelectorActivity extends UnifiedFriendSelectorActivity {

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Clear searchActive before going back, so a later setContentAlpha or setPanelsVisible
        // call treats search as closed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInviteMode(ChessUnifiedFriendSelectorActivity.this, false);
                ChessUnifiedFriendSelectorActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void showSearchBar() {
        super.showSearchBar();
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setContentAlpha(float alpha) {
        ViewUtils.setAlpha(searchButton, alpha);
        ViewUtils.setAlpha(searchEditText, alpha);
        if (searchActive) {
            // While search is active, the content fades opposite to the search controls: an alpha
            // of 0.25 gives the controls 0.25 and the content 0.75.
            ViewUtils.setAlpha(contentView, 1.0f - alpha);
        } else {
            ViewUtils.setAlpha(contentView, 1.0f);
        }
    }

    public void setPanelsVisible(boolean visible) {
        searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The edit text shows only when the panels are visible and search is active. The search
        // button needs only the panels to be visible.
        searchEditText.setVisibility(visible && searchActive ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the flag on the given activity and returns the same value, so a caller can use the
     * call as an expression.
     */
    public static boolean setInviteMode(ChessUnifiedFriendSelectorActivity activity, boolean searchActive) {
        activity.searchActive = searchActive;
        return searchActive;
    }
}
