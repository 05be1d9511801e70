/*
 * First-run version of the chess SMS send screen: it uses its own layout, leaves the message field
 * editable, and sends invites to the contacts selected in the inherited invite model. After a
 * successful send it closes the hosting activity and logs one analytics event per selected
 * contact, carrying the message length. Any exception from sending shows a toast instead.
 */
package com.meldelix.chess.ui.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelix.chess.InviteContact;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.smsinvite.ChessSmsSendFragment;

public class FtueContactsSendFragment extends ChessSmsSendFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        EditText messageText = (EditText) rootView.findViewById(R.id.sms_send_message);
        // The field is enabled explicitly so the user can edit the message before it is sent.
        messageText.setEnabled(true);

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chess_ftue_contacts_send;
    }

    @Override
    public void onSendClicked() {

        ChessApplication context = ChessApplication.getChessApplication();
        String message = getFullMessage();

        try {
            // If this throws, the activity is not finished and no events are logged; the catch
            // only shows a toast.
            getInviteModel().sendInvites(context, false, message);

            // getActivity returns null once the fragment is detached, so finish is guarded.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }

            // The length is logged as a string and is 0 for a null message; a 42-character message
            // gives "42".
            String serverFormatMessageLength = Integer.toString((message != null ? message.length() : 0));
            for (InviteContact contact : getInviteModel().getSelectedContacts()) {
                ServiceLocator.getAnalytics().trackEvent("flows", "ftue", "sms", "send_message", null, null, serverFormatMessageLength, contact.getPhoneNumber(), false);
            }
        } catch (Exception e) {
            Toast.makeText(context, "Oops, failed to send message", Toast.LENGTH_LONG).show();
        }

    }
}
