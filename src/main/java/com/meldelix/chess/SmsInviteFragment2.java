/*
 * Shows a contact list for sending SMS invites, backed by an adapter and by the
 * SmsInviteController that the hosting activity owns. Creating the view finds the views, builds
 * the adapter, starts loading contacts on a background task and shows a US restriction dialog the
 * first time. Each selection change, whether from a row or from the select-all button, runs
 * through updateSelectAllButton and updateSendButton. Those two read the controller's selection
 * state to relabel the toggle button and to enable sending.
 */
package com.meldelix.chess;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteActivity;

import java.util.List;

public class SmsInviteFragment2 extends BaseDialogFragment2 {
    public View sendButton;
    public Button selectAllButton;
    public ListView contactsListView;
    public SmsInviteAdapter contactsAdapter;
    /**
     * Mode last applied to selectAllButton; it lets updateSelectAllButton skip resetting the text
     * and listener when the mode is unchanged.
     */
    public SelectionMode currentSelection;
    public ProgressBar loadingProgressBar;
    public View noContactsView;

    public enum SelectionMode {
        SELECT_ALL,
        DESELECT_ALL
    }

    public View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSelectAllClicked();
        }
    };

    public View.OnClickListener deselectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onDeselectAllClicked();
        }
    };

    public int getLayoutId() {
        return R.layout.sms_invite_fragment;
    }

    /**
     * Requires the host to be an SmsInviteActivity, because the activity is cast directly; returns
     * null while the fragment is not attached.
     */
    public SmsInviteController getInviteController() {
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            return ((SmsInviteActivity) activity2).getInviter();
        }
        return null;
    }

    /**
     * Both bulk actions change the selection through the adapter, then re-derive the toggle label
     * and the send button state from the controller.
     */
    public void onDeselectAllClicked() {
        this.contactsAdapter.deselectAll();
        updateSelectAllButton();
        updateSendButton();
    }

    public void onSelectAllClicked() {
        this.contactsAdapter.selectAll();
        updateSelectAllButton();
        updateSendButton();
    }

    public class LoadContactsTask extends BackgroundTask<Void, List<Contact2>> {
        public LoadContactsTask() {
        }

        /**
         * Runs off the main thread; returns null when the fragment has been detached, and
         * onPostExecute then ignores that result.
         */
        @Override
        public List<Contact2> doInBackground(Void... voidArr) {
            FragmentActivity activity = SmsInviteFragment2.this.getActivity();
            if (activity != null) {
                return SmsInviteFragment2.this.getInviteController().getContacts(activity);
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Contact2> list) {
            // Skips the update when loading was abandoned or the adapter was never created;
            // otherwise it hides the spinner (GONE) and refreshes the toggle, whose mode depends
            // on the newly loaded contacts.
            if (list != null && SmsInviteFragment2.this.contactsAdapter != null) {
                SmsInviteFragment2.this.contactsAdapter.setContacts(list);
                SmsInviteFragment2.this.contactsAdapter.notifyDataSetChanged();
                SmsInviteFragment2.this.loadingProgressBar.setVisibility(8);
                SmsInviteFragment2.refreshSelection(SmsInviteFragment2.this);
                // An empty result leaves the list blank, so the no-contacts view is made visible
                // instead.
                if (list.isEmpty()) {
                    SmsInviteFragment2.getNoContactsView(SmsInviteFragment2.this).setVisibility(0);
                }
            }
        }
    }

    public void loadContacts() {
        this.loadingProgressBar.setVisibility(0);
        new LoadContactsTask().execute(new Void[0]);
    }

    /**
     * The adapter receives the selection listener and the controller, so row taps feed back into
     * this fragment's button updates.
     */
    public void setupContactsList(View view) {
        this.contactsListView = (ListView) view.findViewById(R.id.sms_invite_listview);
        SmsInviteAdapter smsInviteAdapter = new SmsInviteAdapter(getContext(), createSelectionListener(), getInviteController());
        this.contactsAdapter = smsInviteAdapter;
        this.contactsListView.setAdapter(smsInviteAdapter);
    }

    public SelectionListener createSelectionListener() {
        return new SelectionListener() {
            @Override
            public void onContactSelectionChanged(Contact2 contact2, boolean selected) {
                SmsInviteFragment2.refreshSelection(SmsInviteFragment2.this);
                SmsInviteFragment2.this.updateSendButton();
            }
        };
    }

    public static void refreshSelection(SmsInviteFragment2 fragment) {
        fragment.updateSelectAllButton();
    }

    public static View getNoContactsView(SmsInviteFragment2 fragment) {
        return fragment.noContactsView;
    }

    /**
     * Picks DESELECT_ALL only when every contact is selected and the controller does not ask to
     * offer select-all; otherwise it picks SELECT_ALL. For example, with all contacts selected and
     * shouldOfferSelectAll false, a current SELECT_ALL switches the button to the deselect label
     * and listener, and a second call with the same state changes nothing. Does nothing when no
     * controller is available.
     */
    public final void updateSelectAllButton() {
        SelectionMode selectionMode;
        SmsInviteController inviteController = getInviteController();
        if (inviteController != null) {
            if (inviteController.areAllSelected()) {
                selectionMode = SelectionMode.DESELECT_ALL;
            } else {
                selectionMode = SelectionMode.SELECT_ALL;
            }
            if (inviteController.shouldOfferSelectAll()) {
                selectionMode = SelectionMode.SELECT_ALL;
            }
            if (selectionMode != this.currentSelection) {
                if (selectionMode == SelectionMode.SELECT_ALL) {
                    this.selectAllButton.setText(R.string.sms_invite_select_all);
                    this.selectAllButton.setOnClickListener(this.selectAllClickListener);
                } else {
                    this.selectAllButton.setText(R.string.sms_invite_deselect_all);
                    this.selectAllButton.setOnClickListener(this.deselectAllClickListener);
                }
                this.currentSelection = selectionMode;
            }
        }
    }

    /**
     * Views and the adapter are set up before loadContacts because it uses both; the select-all
     * button starts in SELECT_ALL mode, so updateSelectAllButton changes it only when the
     * controller's state calls for deselect.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.sendButton = inflate.findViewById(R.id.sms_invite_send);
        this.loadingProgressBar = (ProgressBar) inflate.findViewById(R.id.sms_list_loading);
        this.noContactsView = inflate.findViewById(R.id.sms_invite_no_contacts);
        this.noContactsView.setVisibility(8);
        setupContactsList(inflate);
        loadContacts();
        this.selectAllButton = (Button) inflate.findViewById(R.id.sms_invite_select_all);
        this.currentSelection = SelectionMode.SELECT_ALL;
        this.selectAllButton.setText(R.string.sms_invite_select_all);
        this.selectAllButton.setOnClickListener(this.selectAllClickListener);
        updateSelectAllButton();
        updateSendButton();
        // The US-only restriction notice is shown once per install
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("sms-legal", 0);
        // Private preferences file; the flag is written right after the dialog is shown, so later
        // view creations skip the dialog, and apply stores the flag asynchronously.
        if (!sharedPreferences.getBoolean("usa_sms_legal_viewed", false)) {
            WFNewAlertDialogFragment newConfirmDialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.SMS_Invite_US_Restriction.dialogOrdinal(), getString(R.string.sms_invite_usa_only), getString(R.string.sms_invite_usa_restrictions));
            showDialogDefault(newConfirmDialog);
            sharedPreferences.edit().putBoolean("usa_sms_legal_viewed", true).apply();
        }
        return inflate;
    }

    /**
     * Send is enabled only while the controller reports at least one selected contact.
     */
    public void updateSendButton() {
        setSendEnabled(!getInviteController().getSelectedContacts().isEmpty());
    }

    public void setSendEnabled(boolean z) {
        this.sendButton.setEnabled(z);
    }
}
