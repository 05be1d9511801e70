package com.meldelix.chess;

import android.view.View;

class ChatProfileClickListener implements View.OnClickListener
{
    final ClubChatAdapter adapter;
    final ChatMessage message;

    ChatProfileClickListener(ClubChatAdapter adapter, ChatMessage message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view)
    {
        // The event is logged before the listener is called, so the click is counted even if the
        // listener's handling fails.
        ServiceLocator.getAnalytics().logEvent("flows", "club", "chat",
                                         "game_creation_profile_dialog",
                                         "click", null, Long.toString(adapter.getChatId()));
        adapter.listener.onChatUserSelected(message.getGwfId());
    }
}
