/*
 * Service callback for a chat message sent from a ChatFragment. Success counts a "chats_sent"
 * event with the tracker, and failure shows an error dialog on the fragment. A NoConnection error
 * gets the connection-required text with the app's display name filled in. Every other code gets
 * the fixed send-failed text, and the error string passed in is not shown.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChatSendCallback implements ServiceCallback
{
    final ChatFragment fragment;

    public ChatSendCallback(ChatFragment frag)
    {
        fragment = frag;
    }

    @Override
    public void onComplete(Object object)
    {
        // The result object must be a WFChatMessage, or the cast throws ClassCastException.
        onMessageSent((WFChatMessage) object);
    }

    /**
     * Counts the sent chat message.
     *
     * @param msg represents the message sent through the server.
     */
    public void onMessageSent(WFChatMessage msg)
    {
        ServiceLocator.getTracker().countEvent("chats_sent");
    }

    @Override
    public void onError(ErrorCode errorCode, String error)
    {
        String title, message;
        if (errorCode == ErrorCode.NoConnection)
        {
            title = fragment.getResourceText(StringIds.error_message_internet_connection_required_title);
            message = fragment.getFormattedText(StringIds.error_message_internet_connection_required_message, WFApplication.getAppDisplayNameFor(fragment.getContext()));
        }
        else
        {
            title = fragment.getResourceText(StringIds.error_message_chat_view_message_send_failed_title);
            message = fragment.getResourceText(StringIds.error_message_chat_view_message_send_failed_message);
        }
        fragment.showErrorDialog(title, message);
    }
}
