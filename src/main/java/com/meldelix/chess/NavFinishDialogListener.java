/*
 * Dialog listener for the game navigation screen in which only cancelling acts: it finishes the
 * hosting activity if the fragment is still attached, and every button press is ignored.
 */
package com.meldelix.chess;

import android.app.Activity;

import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;

public class NavFinishDialogListener implements AlertResultCallback {
    final ChessGameNavFragment navFragment;

    public NavFinishDialogListener(ChessGameNavFragment fragment) {
        this.navFragment = fragment;
    }

    @Override
    public void onFirstButton(int requestId, String tag) {
    }

    @Override
    public void onSecondButton(int requestId, String tag) {
    }

    @Override
    public void onThirdButton(int requestId, String tag) {
    }

    @Override
    public void onCancelled(int requestId) {
        Activity activity = this.navFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
