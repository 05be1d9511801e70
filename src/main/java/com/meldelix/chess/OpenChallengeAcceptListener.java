package com.meldelix.chess;

import android.view.View;

/**
 * Accepting an open challenge challenges its poster, tagged "from_open_challenge".
 */
class OpenChallengeAcceptListener implements View.OnClickListener
{
    final ClubChatAdapter adapter;
    final ChatMessage message;

    OpenChallengeAcceptListener(ClubChatAdapter adapter, ChatMessage message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.createGame(message.getGwfId(), "from_open_challenge");
    }

}
