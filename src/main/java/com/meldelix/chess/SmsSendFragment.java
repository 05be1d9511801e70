package com.meldelix.chess;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;

public class SmsSendFragment extends SmsInviteFragment {
    @Override
    public void sendSms() {
        ChessApplication application = ChessApplication.getChessApplication();
        String buildMessage = buildMessage();
        int i = 0;
        // The activity is finished right after sending. A later logging failure still shows the
        // failure toast, even though the message was already sent.
        try {
            getController().sendMessage(application, false, buildMessage);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            // A null message is logged as length "0". One event is logged per contact, each with
            // the same length.
            if (buildMessage != null) {
                i = buildMessage.length();
            }
            String icon = Integer.toString(i);
            for (Contact2 contact : getController().getContacts()) {
                AnalyticsTracker.getTracker().logEvent("flows", "ftue", "sms", "send_message", null, null, icon, contact.getId(), false);
            }
        } catch (Exception unused) {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(application, "Oops, failed to send message", 1).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        ((EditText) view.findViewById(R.id.sms_send_message)).setEnabled(true);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chess_ftue_contacts_send;
    }
}
