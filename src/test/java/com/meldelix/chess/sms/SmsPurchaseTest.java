package com.meldelix.chess.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.chess.ApiError;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.RequestCallback;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.payments.WFSmsReceiver;

/**
 * The carrier SMS purchase: an SMS from the store's short code reaches the manifest's receiver,
 * which has the server verify its code; the stand-in refuses it, and nothing is granted.
 */
public class SmsPurchaseTest extends AppTestBase {

    private static final String SHORT_CODE = "12345";

    @Test
    public void smsFromShortCodeIsVerifiedRefusedAndGrantsNothing() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        WFUserData before = (WFUserData) await(box -> ManagerLocator.getGameManager().fetchUserData(into(box)));

        Object[] box = new Object[2];
        receive(SHORT_CODE, "CHESS-7731", box);
        waitFor(() -> box[0] != null);

        assertEquals(ApiError.Unrecognized, box[0]);
        assertTrue(String.valueOf(box[1]).contains("code could not be verified"));
        WFUserData after = (WFUserData) await(b -> ManagerLocator.getGameManager().fetchUserData(into(b)));
        assertEquals(before.getCoin(), after.getCoin());
        assertEquals(before.getInventory().size(), after.getInventory().size());
    }

    @Test
    public void smsFromAnotherNumberOrWithoutCodeSendsNothing() throws Exception {
        Object[] box = new Object[2];
        receive("5550100", "CHESS-7731", box);
        receive(SHORT_CODE, "", box);
        waitFor(() -> box[0] != null);
        assertNull(box[0]);
    }

    /**
     * Broadcasts an SMS_RECEIVED with one SMS-DELIVER PDU (UCS-2 text) to the receiver the
     * manifest registers; box[0] gets the verification's result or error, box[1] its message.
     */
    private void receive(String from, String text, Object[] box) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()});

        BroadcastReceiver receiver = null;
        for (BroadcastReceiver r : Shadows.shadowOf(app).getReceiversForIntent(intent)) {
            receiver = r instanceof WFSmsReceiver ? r : receiver;
        }
        // The receiver drops the verification's result (its callback is null): the test listens in.
        java.lang.reflect.Field callback = WFSmsReceiver.class.getDeclaredField("callback");
        callback.setAccessible(true);
        callback.set(receiver, result(box));
        app.sendBroadcast(intent);
    }

    private static RequestCallback<Boolean> result(Object[] box) {
        return new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(int code, Boolean result) {
                box[0] = result;
            }

            @Override
            public void onFailure(int code, ApiError error, String message) {
                box[1] = message;
                box[0] = error;
            }
        };
    }
}
