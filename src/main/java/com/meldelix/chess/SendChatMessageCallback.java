/*
 * Finishes sending one chat message. On success, the server's copy replaces the queued message in
 * the message store, and the message takes its id and creation time. It then leaves the pending
 * set and the cache, an event announces it, and the next cached message is sent. On failure, the
 * message is kept in the cache, leaves pending, is marked failed in the store and announced, and
 * the error is mapped to a message. Both paths take the manager's static locks one at a time and
 * never nest them.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;

class SendChatMessageCallback extends ServiceCallbackBase<WFChatMessage, WFChatMessage>
{
    final ChatMessageManager chatManager;
    final WFChatMessage msg;

    SendChatMessageCallback(ChatMessageManager manager, Context c, ServiceCallback callback, WFChatMessage source)
    {
        super(c, callback);

        chatManager = manager;
        msg = source;
    }

    @Override
    public void onSuccess(final int timestamp, WFChatMessage resultMessage)
    {
        // track analytics
        ServiceLocator.getAnalytics().trackEvent("chats_sent");

        // notify callback
        if(callback != null)
            callback.onComplete(resultMessage);
    }

    @Override
    public void handleResult(final int timestamp, WFChatMessage resultMessage)
    {
        // copy onto message
        if(resultMessage.getGameId() == 0)
            resultMessage.setGameId(msg.getGameId());
        chatManager.messageStore.updateMessage(msg, resultMessage);

        // copy keys onto callback message
        msg.setChatMessageId(resultMessage.getChatMessageId());
        msg.setCreatedAt(resultMessage.getCreatedAt());

        // remove from pending
        ChatMessageManager.pendingLock.writeLock().lock();
        chatManager.pendingMessages.remove(msg);
        ChatMessageManager.pendingLock.writeLock().unlock();

        // remove from cache
        ChatMessageManager.messagesLock.writeLock().lock();
        chatManager.messages.remove(msg);
        ChatMessageManager.messagesLock.writeLock().unlock();

        // notify sent
        EventBus.getDefault().post(new ChatMessageHolder(resultMessage));

        // send FIRST message from cache
        chatManager.sendFirstMessage();
    }

    @Override
    public void onFailure(final int timestamp, final ApiError errorCode, final String errorMessage)
    {
        // add to cache
        if(!chatManager.containsMessage(msg.getPrimaryKey()))
        {
            ChatMessageManager.messagesLock.writeLock().lock();
            chatManager.messages.add(msg);
            ChatMessageManager.messagesLock.writeLock().unlock();
        }

        // remove from pending
        ChatMessageManager.pendingLock.writeLock().lock();
        chatManager.pendingMessages.remove(msg);
        ChatMessageManager.pendingLock.writeLock().unlock();

        // mark failed
        msg.setChatMessageId(-2);
        chatManager.messageStore.markFailed(msg);

        // notify failed
        EventBus.getDefault().post(new ChatMessageHolder(msg));

        // check error type
        switch(errorCode)
        {
            // InvalidMessage is the only error given a chat-specific message; all others take the
            // base mapping.
            case InvalidMessage:
            {
                notifyErrorResource(ErrorCode.InvalidChatMessage, StringIds.error_message_chat_send_message_invalid);
                break;
            }
            default:
            {
                super.onFailure(timestamp, errorCode, errorMessage);
                break;
            }
        }
    }
}
