/*
 * Dialog callback for the mute prompt. Only the first button acts, toggling mute through the
 * owning click listener's fragment; the other buttons and cancellation leave chat unchanged.
 */
package com.meldelix.chess;

class MuteChatPromptListener implements AlertResultCallback {
    final MuteChatClickListener owner;

    MuteChatPromptListener(MuteChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onThirdButton(int region, String action) {
    }

    @Override
    public void onSecondButton(int region, String action) {
    }

    @Override
    public void onFirstButton(int region, String action) {
        owner.fragment.toggleChatMute();
    }

    @Override
    public void onCancelled(int region) {
    }
}
