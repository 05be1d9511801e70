/*
 * After each contact toggle, logs the action and sets the select-all checkbox to match whether all
 * contacts are now selected. It then asks the fragment to refresh its selection display.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.launch.FtueContactsListFragment;

public class FtueContactsSelectionListener implements InviteToggleListener {
    final FtueContactsListFragment fragment;

    public FtueContactsSelectionListener(FtueContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInviteToggled(InviteContact contact, boolean selected) {
        // Each toggle logs the select or deselect action.
        ServiceLocator.getBda().logEvent("flows", "ftue", "sms",
                selected ? "select_contact" : "deselect_contact", "click", null, null,
                null, false);
        // The box follows isAllSelected after every toggle, so it is always set explicitly here
        // and never left as it was.
        if (FtueContactsListFragment.getSelectionState(this.fragment).isAllSelected()) {
            FtueContactsListFragment.getSelectAllCheckBox(this.fragment).setChecked(true);
        }
        else {
            FtueContactsListFragment.getSelectAllCheckBox(this.fragment).setChecked(false);
        }
        FtueContactsListFragment.refreshSelection(this.fragment);
    }
}
