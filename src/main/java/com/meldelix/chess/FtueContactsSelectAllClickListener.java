/*
 * On a click, flips the select-all checkbox and then calls the fragment's onSelectAllClicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.launch.FtueContactsListFragment;

public class FtueContactsSelectAllClickListener implements View.OnClickListener {
    final FtueContactsListFragment fragment;

    public FtueContactsSelectAllClickListener(FtueContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The box is flipped before the fragment callback, so it already holds its new state when
        // onSelectAllClicked runs.
        FtueContactsListFragment.getSelectAllCheckBox(this.fragment).setChecked(!FtueContactsListFragment.getSelectAllCheckBox(this.fragment).isChecked());
        this.fragment.onSelectAllClicked();
    }
}
