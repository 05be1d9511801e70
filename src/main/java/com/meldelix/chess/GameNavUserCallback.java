/*
 * Single-user load callback that applies the loaded profile to the view captured at construction
 * through the fragment's static applyProfile. A failure is ignored, so the view keeps whatever it
 * showed before.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class GameNavUserCallback implements UserLoadListener {

    final ChessGameNavListFragment fragment;
    final View view;

    public GameNavUserCallback(ChessGameNavListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onUserLoaded(WFUser user) {
        ChessGameNavListFragment.applyProfile(fragment, user, view);
    }

    @Override
    public void onFailure(ApiError errorCode, String message) {

    }

}
