package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

/**
 * Toggles the whole inbox selection and then lets the fragment refresh its buttons.
 */
public class SelectAllClickListener implements View.OnClickListener {

    final GiftInboxFragment fragment;

    public SelectAllClickListener(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Select all or deselect all
        fragment.adapter.setAllSelected(!fragment.adapter.isAllSelected());
        // The buttons are updated after the selection changes so they reflect the new state.
        fragment.updateButtons();
    }
}
