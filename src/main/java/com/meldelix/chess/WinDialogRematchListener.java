package com.meldelix.chess;

import android.view.View;

final class WinDialogRematchListener
        implements View.OnClickListener {

    /**
     * Closes the dialog like the close button, then logs a close click.
     */
    @Override
    public void onClick(View view) {
        GameDialogs.closeListener.onClick(view);
        ServiceLocator.getAnalytics().logEvent(
                "flows", "game_board", "you_win_dialog", "close", "clicked", null, null);
    }
}
