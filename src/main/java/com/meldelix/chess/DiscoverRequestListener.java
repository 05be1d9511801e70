/*
 * Service callback for a discover request: on success it asks the discover fragment to open its
 * game list, and on error it shows the message and signals failure on the event bus.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.widget.Toast;

import com.meldelix.wfframework.ui.friends.DiscoverListFragment;

public class DiscoverRequestListener implements ServiceCallback {
    final DiscoverListFragment fragment;

    public DiscoverRequestListener(DiscoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object object) {
        GameStateModel state = (GameStateModel) object;
        onDiscoverLoaded(state);
    }

    @Override
    public void onError(ErrorCode errorCode, String error) {
        // The toast and the event are skipped while the fragment is detached, since a detached
        // fragment's getContext can return null.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new FlagHolder(false));
        }
    }

    public void onDiscoverLoaded(GameStateModel state) {
        this.fragment.openGameList();
    }
}
