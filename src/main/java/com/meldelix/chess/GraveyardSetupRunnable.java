/*
 * Detaches the graveyard view from its layout and restyles it so it can be shown as a prompt. It
 * then reveals the graveyard button, wired to toggle it.
 */
package com.meldelix.chess;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.googleplay.R;

class GraveyardSetupRunnable implements Runnable {

    GraveyardSetupRunnable(GameFooterController board, ViewGroup group, Resources resources) {
        this.board = board;
        this.group = group;
        this.resources = resources;
    }

    @Override
    public void run() {
        board.graveyardView = group.findViewById(R.id.graveyard);
        // Removed from the group but still held in board.graveyardView.
        group.removeView(board.graveyardView);

        // Height is changed on the existing layout params object rather than on new params.
        board.graveyardView.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.graveyard_height_as_prompt);
        board.graveyardView.setBackgroundColor(resources.getColor(R.color.black_75_percent));

        board.graveyardButton.setVisibility(View.VISIBLE);
        board.graveyardButton.setOnClickListener(new GraveyardToggleClickListener(this));
    }

    GameFooterController board;
    Resources resources;
    ViewGroup group;
}
