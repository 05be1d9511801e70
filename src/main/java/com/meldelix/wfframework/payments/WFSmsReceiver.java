package com.meldelix.wfframework.payments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.SmsDeleteTask;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.datamodel.WFAppConfig;

/**
 * Receives intents for SMS messages that have been received.
 *
 */
public class WFSmsReceiver extends BroadcastReceiver {

    private static final String TAG = WFSmsReceiver.class.getSimpleName();

    private RequestCallback<Boolean> callback = null;

    /**
     * @return True if the shortcode string matches the configured short code.
     */
    private static boolean isShortCode(String shortcode) {
        return WFAppConfig.getSmsShortCode().equals(shortcode);
    }

    /**
     * @return True if the text message has the special prefix.
     */
    private static boolean hasPrefix(String message) {
        return message != null &&
                message.length() > "".length() &&
                message.startsWith("");
    }

    /**
     * @return The message, with the prefix removed.
     */
    private static String stripPrefix(String message) {
        if (message != null && message.length() > "".length()) {
            return message.substring("".length());
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();

            Object[] messages = (Object[])bundle.get("pdus");
            for (int i=0; i < messages.length; i++) {
                SmsMessage message = SmsMessage.createFromPdu((byte[])messages[i]);

                if (message != null) {
                    String shortcode = message.getOriginatingAddress();
                    String text = message.getMessageBody();
                    handleSms(shortcode, text);
                }
            }
        }
    }

    /**
     * Checks the incoming SMS shortcode and text for a purchase.
     */
    private void handleSms(String shortcode, String text) {
        if (isShortCode(shortcode) && hasPrefix(text)) {
            String purchaseId = stripPrefix(text);

            // Verify the purchase for this ID
            ManagerLocator.getPurchaseManager().redeemCode(WFApplication.getInstance(),
                                          purchaseId,
                                          callback,
                                          ThreadMode.BackgroundThreadCallbackToUI);

            // Delete this SMS
            deleteSms(shortcode, text);
        }
    }

    private void deleteSms(String shortcode, String text) {
        new SmsDeleteTask(this, null).execute(shortcode, text);
    }


}
