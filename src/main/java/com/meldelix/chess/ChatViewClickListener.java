package com.meldelix.chess;

import android.view.View;

/**
 * Reports any tap on a chat row to the host as onEmptyClick.
 */
class ChatViewClickListener implements View.OnClickListener
{
    final ClubChatAdapter adapter;

    ChatViewClickListener(ClubChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.hideKeyboard();
    }
}
