/*
 * Dialog result listener that reloads the owner's rivals when the first button is pressed. The
 * other buttons and cancelling do nothing.
 */
package com.meldelix.chess;

class ProfileRequestListener implements AlertResultCallback {
    final ProfileHeaderView owner;

    ProfileRequestListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onFirstButton(int dialogId, String dialogTag) {
        this.owner.refreshRivals();
    }

    @Override
    public void onSecondButton(int dialogId, String dialogTag) {
    }

    @Override
    public void onThirdButton(int dialogId, String dialogTag) {
    }

    @Override
    public void onCancelled(int dialogId) {
    }
}
