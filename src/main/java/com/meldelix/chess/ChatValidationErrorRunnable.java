/*
 * Reports a validation failure to a stored callback when run, using the localized general error
 * title as its message.
 */
package com.meldelix.chess;

import android.content.Context;

class ChatValidationErrorRunnable implements Runnable
{
    final ChatMessageManager manager;
    final ServiceCallback callback;
    final Context context;

    ChatValidationErrorRunnable(ChatMessageManager chatMessageManager, ServiceCallback callback, Context c)
    {
        this.manager = chatMessageManager;
        this.callback = callback;
        this.context = c;
    }

    @Override
    public void run()
    {
        // The string is resolved from the context at run time, so the context must still be usable
        // when this runs.
        callback.onError(ErrorCode.ValidationError, context.getString(StringIds.error_message_general_title));
    }
}
