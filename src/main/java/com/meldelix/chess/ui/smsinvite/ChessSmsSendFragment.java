/*
 * Builds the SMS invite compose screen: a recipients summary, the sender's profile image, an
 * invite link signature and an editable message capped so that message, one space and link fit
 * within 160 characters. onCreateView computes that cap before setting up the input, since
 * setupMessageInput installs it as a length filter, and updateCharacterCount runs last because it
 * reads both the input and the counter view. SmsSendClickListener on the send button and the
 * editor and text listeners call back into onSendClicked, getFullMessage and updateCharacterCount;
 * onSendClicked hands off to the host ChessSmsInviteActivity's sendMessage.
 */
package com.meldelix.chess.ui.smsinvite;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.SmsSendClickListener;
import com.meldelix.chess.SmsSendEditorActionListener;
import com.meldelix.chess.SmsSendTextWatcher;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.InviteContact;
import com.meldelix.chess.ProfileData;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.smsinvite.SmsSendFragment;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.Locale;
import java.util.Set;

public class ChessSmsSendFragment extends SmsSendFragment {

    private EditText messageInput;
    private TextView characterCount;
    /**
     * Characters left for the typed message; with a 20-character link it is 160 - 20 - 1 = 139, so
     * message, space and link together reach exactly 160.
     */
    private int maxLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        v.findViewById(R.id.sms_send_button).setOnClickListener(
                new SmsSendClickListener(this)
        );

        // Found before updateCharacterCount runs at the end of this method, which writes to it.
        characterCount = (TextView) v.findViewById(R.id.sms_send_character_count);

        maxLength = 160 - getInviteUrl().length();
        maxLength--; // The text adds a space after the message text and before the signature that
                     // takes away one more character that we need to account for.

        setupSignature(v);
        setupRecipients(v);
        setupMessageInput(v);
        setupProfileImage(v);
        updateCharacterCount();

        // Toggle the soft keyboard
        InputMethodManager imm =
                (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard right away for the message field; onPause hides it again.
        imm.toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

        return v;
    }

    private String getInviteUrl() {
        // The cap, the signature and getFullMessage all read this same flag, so the three always
        // agree on the link.
        return ChessAppConfig.isSmsInviteRangeOne() ? "http://s.example/vm1" : "http://s.example/svf";
    }

    private void setupSignature(View root) {
        TextView sigView = (TextView) root.findViewById(R.id.sms_send_message_signature);
        // The link is rendered through Html.fromHtml as an anchor whose visible text is the link
        // itself.
        sigView.setText(Html.fromHtml(
            String.format(Locale.US, "<a href='%s'>%s</a>", getInviteUrl(), getInviteUrl())
        ));
    }

    private void setupProfileImage(View v) {
        ProfileImageView imageView = (ProfileImageView) v.findViewById(R.id.sms_send_profileimage);
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        // Without a current user the image view is left unset.
        if (user != null) {
            imageView.setupWithProfileData(
                new ProfileData(user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl())
            );
        }
    }

    private void setupMessageInput(View root) {
        messageInput = (EditText) root.findViewById(R.id.sms_send_message);
        boolean isSendInviteRangeOne = ChessAppConfig.isSmsInviteRangeOne();
        // Editing is allowed only when isSmsInviteRangeOne() is true; otherwise the preset text is
        // sent as it stands.
        messageInput.setEnabled(isSendInviteRangeOne);
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        String playerName = user != null ? user.getName() : "";
        String text;
        Bundle args = getArguments();
        // A true created_from_club argument switches to the club text with the current club's
        // name; otherwise the player's name fills the template, or an empty string when there is
        // no user.
        if (args != null && args.getBoolean("created_from_club")) {
            final String clubName = ChessSession.getCurrentSession().getCurrentClub().getName();
            text = getContext().getString(R.string.club_sms_invite_text, clubName);
        } else {
            text = getContext().getString(R.string.sms_invite_text, playerName);
        }
        messageInput.setText(Html.fromHtml(text));
        // Places the cursor after the preset text.
        messageInput.setSelection(messageInput.getText().length());

        // The filter is set after the preset text is placed, so it caps later edits at maxLength.
        messageInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });

        messageInput.setOnEditorActionListener(
                new SmsSendEditorActionListener(this)
        );

        messageInput.addTextChangedListener(
                new SmsSendTextWatcher(this)
        );
    }

    private void setupRecipients(View v) {
        TextView recipientsView = (TextView) v.findViewById(R.id.sms_send_to);
        StringBuilder builder = new StringBuilder();
        Set<InviteContact> recipients = getInviteModel().getSelectedContacts();
        // Lists up to seven names joined by ", "; at the eighth contact it adds a count of the
        // rest and stops. With 10 contacts that is seven names plus the plural string with 3; with
        // exactly 8 it is the singular string with 1.
        int i = 0;
        String sep = "";
        for (InviteContact c : recipients) {
            i++;
            if (i <= 7) {
                builder.append(sep);
                sep = ", ";
                builder.append(c.getName());
            } else {
                builder.append(sep);
                // Guaranteed to be positive because i > 7 at this point
                int remaining = recipients.size() - 7;
                int stringResId;
                if (remaining > 1) {
                    stringResId = R.string.sms_invite_send_additional_plural;
                } else {
                    stringResId = R.string.sms_invite_send_additional;
                }
                builder.append(
                    getResources().getString(stringResId, remaining)
                );
                break;
            }
        }
        recipientsView.setText(builder.toString());
    }

    public void onSendClicked() {
        ((ChessSmsInviteActivity)getActivity()).sendMessage();
    }

    public String getFullMessage() {
        String message = messageInput.getText().toString();
        if (TextUtils.isEmpty(message)) {
            // An empty message sends the link alone; otherwise one space joins message and link,
            // the character reserved in maxLength.
            return getInviteUrl();
        } else {
            return String.format(Locale.US, "%s %s", message, getInviteUrl());
        }
    }

    public void updateCharacterCount() {
        // Shows maxLength minus the current length, for example 139 - 39 = 100.
        Integer remaining = maxLength - messageInput.getText().toString().length();
        characterCount.setText(remaining.toString());
    }

    @Override
    public void onPause() {
        // Hides the keyboard from whichever view has focus before the base pause runs.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

}
