/*
 * Rematch action for the win dialog: it runs the rematch listener currently set on GameDialogs, if
 * any, and always logs the rematch click.
 */
package com.meldelix.chess;

import android.view.View;

final class RematchTrackingListener
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (GameDialogs.rematchListener != null) {
            GameDialogs.rematchListener.onClick(view);
        }
        ServiceLocator.getAnalytics().logEvent(
                "flows", "game_board", "you_win_dialog", "rematch", "clicked", null, null);
    }
}
