/*
 * Shows the chat fragment's error dialog, with the general error title and the stored message,
 * when run; it packages that call so any thread or queue that runs Runnables can raise it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChatErrorRunnable implements Runnable {
    final ChatFragment fragment;
    final String message;

    public ChatErrorRunnable(ChatFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.showErrorDialog(this.fragment.getLocalizedString(StringIds.error_message_general_title),
                this.message);
    }
}
