/*
 * Builds the SMS invite screen on top of SmsSendFragment. onCreateView wires the send button,
 * computes the character budget, then fills in the signature link, recipient line, editable
 * message and sender photo before showing the keyboard. The sent text is the user's message
 * followed by a space and the invite URL. Both the send button and the keyboard action delegate to
 * the host activity, which must be a ChessSmsInviteActivity or the cast in sendSms throws.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.smsinvite.SmsSendFragment;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.Locale;
import java.util.Set;

public class SmsInviteFragment extends SmsSendFragment {
    public EditText messageInput;
    public TextView characterCounter;
    public int maxLength;

    public String buildMessage() {
        String userText = messageInput.getText().toString();
        String smsText;
        // An empty box still yields a usable SMS that holds only the URL, with no leading space.
        if (TextUtils.isEmpty(userText)) {
            smsText = this.getInviteUrl();
        } else {
            smsText = String.format(Locale.US, "%s %s", userText, this.getInviteUrl());
        }

        return smsText;
    }

    public final void bindMessageInput(View ui) {
        this.messageInput = (EditText)ui.findViewById(R.id.sms_send_message);
        // Editing is allowed only when the same experiment flag that picks the invite URL is on.
        this.messageInput.setEnabled(AppExperiments.isSmsInviteEnabled());
        // Holds the viewer's getName() value, or an empty string when there is no current user.
        String emailAddress = "";
        WFUser viewer = AppServices2.getInstance().getCurrentUser();
        if(viewer != null) {
            emailAddress = viewer.getName();
        }

        String messageText;
        Bundle args = this.getArguments();
        // Missing arguments are treated as a non-club invite; the club path requires a current
        // club to exist.
        boolean createdFromClub = args != null && args.getBoolean("created_from_club");
        if (createdFromClub) {
            String clubName = AppServices.getClubManager().getCurrentClub().getName();
            messageText = this.getContext().getString(R.string.club_sms_invite_text, new Object[]{clubName});
        } else {
            messageText = this.getContext().getString(R.string.sms_invite_text, new Object[]{emailAddress});
        }
        // The string resources are parsed as HTML so their markup renders in the box, and the
        // cursor is then placed after the prefilled text.
        this.messageInput.setText(Html.fromHtml(messageText));
        this.messageInput.setSelection(this.messageInput.getText().length());
        this.messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        this.messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 4 sends and consumes the event; every other action falls through
                // to default handling.
                if (actionId == 4) {
                    SmsInviteFragment.this.sendSms();
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.messageInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SmsInviteFragment.this.updateCharacterCount();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void bindSignature(View ui) {
        TextView signature = (TextView)ui.findViewById(R.id.sms_send_message_signature);
        String signatureString = String.format(Locale.US, "<a href='%s'>%s</a>", new Object[]{this.getInviteUrl(), this.getInviteUrl()});
        signature.setText(Html.fromHtml(signatureString));
    }

    public final void bindProfileImage(View ui) {
        ProfileImageView profile = (ProfileImageView)ui.findViewById(R.id.sms_send_profileimage);
        WFUser viewer = AppServices2.getInstance().getCurrentUser();
        if (viewer != null) {
            ProfileImageView.ProfileData profileData = new ProfileImageView.ProfileData(viewer.getUserId(), viewer.getFacebookId(), viewer.getGoogleImageUrl());
            profile.setupWithProfileData(profileData);
        }
    }

    public final void bindRecipients(View ui) {
        TextView to = (TextView)ui.findViewById(R.id.sms_send_to);
        StringBuilder sb = new StringBuilder();
        Set<InviteContact> contacts = this.getInviteModel().getSelectedContacts();
        String delimiter = "";
        int i = 0;

        // Lists up to seven recipients, then a summary of how many more there are
        for (InviteContact contact : contacts) {
            if (++i <= 7) {
                sb.append(delimiter);
                sb.append(contact.getName());
                delimiter = ", ";
                continue;
            }

            sb.append(delimiter);
            // Names are taken in the set's iteration order. With 10 contacts, seven names are
            // listed and the eighth iteration appends the plural string with 3; with exactly 8,
            // the singular string with 1 is used. The break ensures the summary is added only
            // once.
            int diff = contacts.size() - 7;
            int resId;
            if (diff > 1) {
                resId = R.string.sms_invite_send_additional_plural;
            } else {
                resId = R.string.sms_invite_send_additional;
            }

            sb.append(this.getResources().getString(resId, new Object[]{diff}));
            break;
        }

        to.setText(sb.toString());
    }

    public final void updateCharacterCount() {
        // Example: with maxLength 136 and 36 characters in the box, the label shows 100.
        Integer charsLeft = this.maxLength - this.messageInput.getText().toString().length();
        this.characterCounter.setText(charsLeft.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = super.onCreateView(inflater, container, savedInstanceState);
        ui.findViewById(R.id.sms_send_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SmsInviteFragment.this.sendSms();
            }
        });
        this.characterCounter = (TextView)ui.findViewById(R.id.sms_send_character_count);
        // The 1 reserves the space that buildMessage inserts. Example: a 23-character URL leaves
        // 160 - 23 - 1 = 136 characters for the user's text.
        this.maxLength = 160 - this.getInviteUrl().length() - 1;
        // maxLength must be set before bindMessageInput installs the length filter, and
        // characterCounter must be found before any count update.
        this.bindSignature(ui);
        this.bindRecipients(ui);
        this.bindMessageInput(ui);
        this.bindProfileImage(ui);
        // The watcher is attached after the prefilled text is set, so it never saw that text and
        // needs this explicit first count.
        this.updateCharacterCount();
        ((InputMethodManager)this.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return ui;
    }

    @Override
    public void onPause() {
        // Hides the keyboard shown in onCreateView, taking the window token from whichever view
        // has focus; when nothing is focused, nothing is hidden.
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager)this.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.onPause();
    }

    public final String getInviteUrl() {
        // The URL's length drives maxLength, and the URL appears in both the signature and the
        // sent message.
        return AppExperiments.isSmsInviteEnabled() ? "http://link.example/vm1" : "http://link.example/svf";
    }

    public void sendSms() {
        ((ChessSmsInviteActivity)this.getActivity()).sendMessage();
    }
}
