/*
 * Rematch action bound to a game presenter: in practice mode it notifies a game update, otherwise
 * a turn change, and then it closes the current dialog.
 */
package com.meldelix.chess;

import android.view.View;

final class RematchClickListener
        implements View.OnClickListener {

    final GamePresenter game;

    RematchClickListener(GamePresenter game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (!game.isPracticeMode()) {
            game.notifyTurnChanged();
        } else {
            game.notifyGameUpdated();
        }

        GameDialogs.hideCurrentDialog();
    }
}
