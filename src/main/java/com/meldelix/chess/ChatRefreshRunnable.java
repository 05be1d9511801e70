/*
 * Runnable that asks the chat fragment to refresh its chat when run, so the refresh can be handed
 * to another thread or queue.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChatRefreshRunnable implements Runnable {
    final ChatFragment fragment;

    public ChatRefreshRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshChat();
    }
}
