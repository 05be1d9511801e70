package com.meldelix.chess;

import android.view.View;

/**
 * Toggles the graveyard prompt: hides the prompt when the graveyard is current, otherwise asks the
 * board to show the graveyard prompt.
 */
class GraveyardToggleClickListener implements View.OnClickListener {
    GraveyardToggleClickListener(GraveyardSetupRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener.board.currentPrompt == PendingAction.GRAVEYARD)
            listener.board.hidePrompt();
        else
            listener.board.showPrompt(PendingAction.GRAVEYARD);
    }

    GraveyardSetupRunnable listener;
}
