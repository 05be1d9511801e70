/*
 * Shows the stored message as a short toast in the activity of the chat fragment held by its
 * ChatGameCallback, which posts this runnable to the UI thread on errors.
 */
package com.meldelix.chess;

import android.widget.Toast;

class ToastErrorRunnable implements Runnable {
    final ChatGameCallback owner;
    final String message;

    ToastErrorRunnable(ChatGameCallback chatGameCallback, String message) {
        this.owner = chatGameCallback;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.getActivity(), this.message, Toast.LENGTH_SHORT).show();
    }
}
