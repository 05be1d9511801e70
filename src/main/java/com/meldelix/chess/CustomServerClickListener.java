/*
 * Click handler for the custom server dialog. It closes the dialog, then reports one of the server
 * dialog's three buttons to the fragment's listener, picked by the clicked view's id, and only
 * when a listener is set.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessCustomServerDialogFragment;

public class CustomServerClickListener implements View.OnClickListener {
    final ChessCustomServerDialogFragment fragment;

    private CustomServerClickListener(ChessCustomServerDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Public entry point; the args object is ignored and only the fragment is kept.
     */
    public CustomServerClickListener(ChessCustomServerDialogFragment fragment, ClickListenerArgs args) {
        this(fragment);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes first, so the dialog closes on every click. This includes clicks with no
        // listener set and ids that match none of the three buttons.
        fragment.dismissDialog();
        // With no listener there is nothing to report, so the click ends after the dismissal.
        if (ChessCustomServerDialogFragment.getListener(fragment) == null) {
            return;
        }
        if (id == R.id.button_bottom) {
            ChessCustomServerDialogFragment.getListener(fragment).onButtonSelected(fragment, fragment.getServerDialog().getTopButton());
        } else if (id == R.id.button_middle) {
            ChessCustomServerDialogFragment.getListener(fragment).onButtonSelected(fragment, fragment.getServerDialog().getBottomButton());
        } else if (id == R.id.button_top) {
            ChessCustomServerDialogFragment.getListener(fragment).onButtonSelected(fragment, fragment.getServerDialog().getMiddleButton());
        }
    }
}
