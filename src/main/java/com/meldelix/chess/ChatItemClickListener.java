/*
 * Routes a tap on a chat row's avatar or letter tile to a profile by looking up the row's item
 * when the tap happens: YourChat items open the signed-in user's profile through
 * showProfile(true), TheirChat items call showProfile(false), and other item types do nothing.
 */
package com.meldelix.chess;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener
{
    final GameChatListAdapter adapter;
    final int position;

    ChatItemClickListener(GameChatListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The item is fetched at click time from the stored position, so the result depends on
        // what the adapter holds at that position when the tap arrives.
        ChatMessageItem chatItem = adapter.getItemAt(position);
        switch (chatItem.type)
        {
            case YourChat:
                adapter.showProfile(true);
                break;

            case TheirChat:
                adapter.showProfile(false);
                break;
        }
    }
}
