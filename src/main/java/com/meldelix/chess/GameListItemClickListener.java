/*
 * Forwards a tap on a game-list row to the fragment's own item-click listener, then dismisses the
 * fragment's first-time popup if one exists.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

public class GameListItemClickListener implements AdapterView.OnItemClickListener {

    final ChessGameListFragment fragment;

    public GameListItemClickListener(ChessGameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        this.fragment.onGameItemClickListener.onItemClick(l, v, position, id);

        // Dismissal comes after the forwarded tap, and the null check skips it when there is no
        // popup.
        if (this.fragment.ftuePopup != null) {
            this.fragment.ftuePopup.dismiss();
        }
    }
}
