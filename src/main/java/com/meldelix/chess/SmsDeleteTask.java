package com.meldelix.chess;

import android.content.BroadcastReceiver;
import android.net.Uri;

/**
 * Deletes a received SMS from the device's message store once it has been handled: the messages
 * from the sender (first parameter) whose text is the second parameter. The callback, when given,
 * hears whether any message was deleted.
 */
public class SmsDeleteTask extends BackgroundTask<String, Boolean> {
    final BroadcastReceiver receiver;
    final ResultCallback<Boolean> callback;

    public SmsDeleteTask(BroadcastReceiver receiver, ResultCallback<Boolean> callback) {
        this.receiver = receiver;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        int deleted = WFApplication.getInstance().getContentResolver().delete(Uri.parse("content://sms"),
                "address = ? AND body = ?", new String[]{params[0], params[1]});
        return deleted > 0;
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        if (callback != null) {
            callback.onComplete(deleted);
        }
    }
}
