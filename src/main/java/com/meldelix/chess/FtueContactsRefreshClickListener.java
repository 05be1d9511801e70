/*
 * Forwards a click to the fragment's onSelectAllClicked without touching the select-all checkbox,
 * unlike the select-all listener, which flips it first.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.launch.FtueContactsListFragment;

public class FtueContactsRefreshClickListener implements View.OnClickListener {
    final FtueContactsListFragment fragment;

    public FtueContactsRefreshClickListener(FtueContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSelectAllClicked();
    }
}
