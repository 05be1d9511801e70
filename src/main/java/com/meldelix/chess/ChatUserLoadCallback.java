package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class ChatUserLoadCallback implements UserLoadListener
{
    final ClubChatAdapter adapter;
    final ChatItemViewHolder holder;
    final boolean showFlag;

    ChatUserLoadCallback(ClubChatAdapter adapter, ChatItemViewHolder holder, boolean showFlag)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.showFlag = showFlag;
    }

    @Override
    public void onUserLoaded(WFUser user)
    {
        // A null user and any failure leave the holder as it was, with no avatar bound and nothing
        // reported.
        if (user != null)
        {
            adapter.bindAvatar(user, holder, showFlag);
        }
    }

    @Override
    public void onFailure(ApiError code, String message)
    {
    }
}
