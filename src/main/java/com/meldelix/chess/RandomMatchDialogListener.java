/*
 * Result callback for the random-match prompt: only the first button acts, by requesting a new
 * random game, while cancel and the other buttons do nothing.
 */
package com.meldelix.chess;

class RandomMatchDialogListener
        implements AlertResultCallback {

    final RandomMatchClickListener parent;

    RandomMatchDialogListener(RandomMatchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancelled(int dialogId) {
    }

    @Override
    public void onFirstButton(int dialogId, String input) {
        GameDialogs.requestNewGame();
    }

    @Override
    public void onSecondButton(int dialogId, String input) {
    }

    @Override
    public void onThirdButton(int dialogId, String input) {
    }
};
