/*
 * Shows the user's account id and a PIN in a title-less dialog while the account is being deleted,
 * and offers three actions: open help, start a new account, or open a status page. onViewCreated
 * wires the buttons, fills in the id from the current user and starts an asynchronous PIN fetch.
 * The fetch callback either writes the PIN and hides the progress bar, or falls back to the
 * not-available text. The fetched PIN is kept in a field because the status link is built from it
 * when the button is clicked.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

/**
 * A fragment to display meldelix id and pin when account is in deletion.
 */
public class AccountInDeletionFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set only by a successful fetch callback and null until then; openCheckStatus passes whatever
     * it holds at click time.
     */
    private String pin;
    private TextView pinView;
    private ProgressBar progressBar;

    @Override
    public int getDialogOrdinal() {
        return ChessConstants.DialogType.Gdpr_Account_In_Deletion.dialogOrdinal();
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gdpr_account_in_deletion_dialog_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //So this dialog doesn't display with any title
        int style = DialogFragment.STYLE_NO_TITLE;
        // Keeps the dialog's current theme, so only the style changes.
        int theme = getTheme();
        setStyle(style, theme);
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        com.meldelix.wfframework.ui.widget.Button helpButton = (com.meldelix.wfframework.ui.widget.Button) view.findViewById(R.id.account_in_deletion_help_button);
        com.meldelix.wfframework.ui.widget.Button newAccountButton = (com.meldelix.wfframework.ui.widget.Button) view.findViewById(R.id.account_in_deletion_new_account_button);
        com.meldelix.wfframework.ui.widget.Button checkButton = (com.meldelix.wfframework.ui.widget.Button) view.findViewById(R.id.account_in_deletion_check_status_button);
        TextView meldelixIdView = (TextView) view.findViewById(R.id.account_in_deletion_meldelix_id);
        pinView = (TextView) view.findViewById(R.id.account_in_deletion_pin);
        progressBar = (ProgressBar) view.findViewById(R.id.account_in_deletion_progress_bar);

        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        helpButton.setOnClickListener(this);
        newAccountButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        WFUser currentUser = AppServices.getUserManager().getCurrentUser();

        // With no signed-in user, both the id and the PIN show the not-available text and no PIN
        // request is made.
        if (currentUser == null) {
            meldelixIdView.setText(getString(R.string.personal_data_request_meldelix_id, getString(R.string.personal_data_request_not_available)));
            pinView.setText(getString(R.string.personal_data_request_pin, getString(R.string.personal_data_request_not_available)));
        } else {
            meldelixIdView.setText(getString(R.string.personal_data_request_meldelix_id, currentUser.getMeldelixAccountId()));
            loadPin();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.account_in_deletion_help_button:
            // The help screen class comes from ActivityRegistry.
            ActivityRegistry ar = ActivityRegistry.getInstance();
            Intent i = new Intent(getActivity(), ar.getHelpClass());
            startActivity(i);
            break;
        case R.id.account_in_deletion_new_account_button:
            ChessApplication.getChessApplication().startNewAccount();
            break;
        case R.id.account_in_deletion_check_status_button:
            openCheckStatus();
        }
    }

    private void loadPin() {
        AppServices.getPrivacyManager().fetchPin(new PrivacyManager.PinCallback() {

            @Override
            public void onPin(String pin) {
                // Stored before it is displayed so that a later check-status click builds its link
                // from the same PIN.
                AccountInDeletionFragment.this.pin = pin;
                pinView.setText(getString(R.string.personal_data_request_pin, AccountInDeletionFragment.this.pin));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(ApiError errorCode, String errorMessage, JsonObject errorData) {
                // The error code, message and data are ignored; any failure shows the
                // not-available text.
                showUnavailable();
            }
        });
    }

    private void openCheckStatus() {
        // Builds the status link from the stored PIN and hands it to whichever app handles
        // ACTION_VIEW for that URI.
        String url = AppServices.getPrivacyManager().buildDeletionUrl(pin);
        Uri checkStatusLink = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, checkStatusLink);
        startActivity(intent);
    }

    private void showUnavailable() {
        // The callback can arrive after the fragment is detached; getString needs an attached
        // context, so the update is skipped in that case.
        if (getActivity() != null && isAdded()) {
            pinView.setText(getString(R.string.personal_data_request_pin, getString(R.string.personal_data_request_not_available)));
            progressBar.setVisibility(View.GONE);
        }
    }
}
