/*
 * Shows contacts to invite by SMS, with a toggle button that selects or clears all of them and a
 * send button that is enabled only while at least one contact is selected. onCreateView finds the
 * views, attaches the list adapter, starts the background contact load, and then syncs both
 * buttons with the invite model held by the hosting SmsInviteActivity. The toggle's last applied
 * state is cached in selectionState, so its text and listener change only when the model's state
 * differs. refreshContacts and resetSelection change the selection through the adapter and then
 * re-sync both buttons, and a shared-preferences flag limits the US-only notice dialog to the
 * first view.
 */
package com.meldelix.wfframework.ui.smsinvite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.ContactInviter;
import com.meldelix.chess.ContactListAdapter2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.InviteToggleHandler;
import com.meldelix.chess.InviteToggleListener;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.LoadContactsTask;
import com.meldelix.chess.RefreshClickListener;
import com.meldelix.chess.SelectionMode;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.SubmitClickListener2;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class SmsInviteFragment extends BaseFragment {
  protected Button selectAllButton;

  /**
   * Last state applied to selectAllButton; SELECT_ALL means the button shows the select-all text
   * and carries selectAllListener.
   */
  private SelectionMode selectionState;

  // View for the "no contacts" prompt.
  private View noContactsView;
  public ListView inviteListView;
  public ProgressBar loadingProgress;
  public View sendButton;
  public ContactListAdapter2 contactAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    View view = inflater.inflate(getLayoutId(), parent, false);

    sendButton = view.findViewById(ViewIds2.sms_invite_send);
    loadingProgress = view.findViewById(ViewIds2.sms_list_loading);
    noContactsView = view.findViewById(ViewIds2.sms_invite_no_contacts);
    // Hidden at start; outside classes reach it only through getNoContactsView.
    noContactsView.setVisibility(View.GONE);
    initListView(view);
    // Must run after loadingProgress is found, since loadContacts shows it, and after initListView
    // so the adapter exists.
    loadContacts();
    selectAllButton = view.findViewById(ViewIds2.sms_invite_select_all);
    // Must match the text and listener set below, because updateSelectAllButton compares against
    // this value and skips any change when they are equal.
    selectionState = SelectionMode.SELECT_ALL;

    // Set the initial text here so updateSelectAllButton() only changes it when the state changes.
    selectAllButton.setText(StringIds.sms_invite_select_all);
    selectAllButton.setOnClickListener(selectAllListener);
    // Example: if the model has contacts and reports all selected, the state becomes DESELECT_ALL,
    // which differs from SELECT_ALL, so the text and listener switch to deselect.
    updateSelectAllButton();
    updateSendButton();

    /*
     * Show the US-only SMS dialog once, then set the flag so it is not
     * shown again.
     */
    SharedPreferences smsLegalPreferences = getContext().getSharedPreferences("sms-legal", Context.MODE_PRIVATE);
    boolean usaSmsLegalViewed = smsLegalPreferences.getBoolean("usa_sms_legal_viewed", false);

    if(!usaSmsLegalViewed){
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.SMS_Invite_US_Restriction.dialogOrdinal(), getString(StringIds.sms_invite_usa_only), getString(StringIds.sms_invite_usa_restrictions));
      showDialog(dialog);

      // The flag is stored as soon as the dialog is shown, not when it is dismissed; apply()
      // writes to disk asynchronously but updates the in-memory value at once.
      smsLegalPreferences.edit().putBoolean("usa_sms_legal_viewed", true).apply();
    }

    return view;
  }

  /**
   * Both listeners are built when the fragment is constructed, so they already exist when
   * onCreateView attaches one of them.
   */
  private View.OnClickListener selectAllListener = new RefreshClickListener(this);

  private View.OnClickListener deselectAllListener = new SubmitClickListener2(this);

  public int getLayoutId() {
    return LayoutResources.sms_invite_fragment;
  }

  public void initListView(View rootView) {
    inviteListView = rootView.findViewById(ViewIds2.sms_invite_listview);
    contactAdapter = new ContactListAdapter2(getContext(),
        createContactCallback(),
        this.getInviteModel());
    inviteListView.setAdapter(contactAdapter);
  }

  protected void loadContacts() {
    loadingProgress.setVisibility(View.VISIBLE);
    new LoadContactsTask(this).execute();
  }

  public InviteToggleListener createContactCallback() {
    return new InviteToggleHandler(this);
  }

  /**
   * Called after each selection change so the send button follows the model.
   */
  public void updateSendButton() {
    boolean contactsSelected = !this.getInviteModel().getSelectedContacts().isEmpty();
    this.setSendEnabled(contactsSelected);
  }

  public void setSendEnabled(boolean enabled) {
    sendButton.setEnabled(enabled);
  }

  private void updateSelectAllButton() {
    ContactInviter model = this.getInviteModel();
    // The model is null when the fragment has no activity, and the button is then left unchanged.
    if (model != null) {
      SelectionMode currentState = model.isAllSelected() ? SelectionMode.DESELECT_ALL : SelectionMode.SELECT_ALL;
      // An empty list always shows select-all, whatever isAllSelected reports.
      if (model.hasNoContacts()) {
        currentState = SelectionMode.SELECT_ALL;
      }
      if (currentState != selectionState) {
        if (currentState == SelectionMode.SELECT_ALL) {
          selectAllButton.setText(StringIds.sms_invite_select_all);
          selectAllButton.setOnClickListener(selectAllListener);
        } else {
          selectAllButton.setText(StringIds.sms_invite_deselect_all);
          selectAllButton.setOnClickListener(deselectAllListener);
        }
        selectionState = currentState;
      }
    }
  }

  public ContactInviter getInviteModel() {
    // The host must be an SmsInviteActivity; any other activity makes this cast throw
    // ClassCastException.
    SmsInviteActivity activity = (SmsInviteActivity) this.getActivity();
    return activity != null ? activity.getInviter() : null;
  }

  public void refreshContacts() {
    contactAdapter.selectAll();
    updateSelectAllButton();
    updateSendButton();
  }

  public void resetSelection() {
    contactAdapter.deselectAll();
    updateSelectAllButton();
    updateSendButton();
  }

  /**
   * Static accessors let other classes reach the private view and method.
   */
  public static View getNoContactsView(SmsInviteFragment smsFragment) {
    return smsFragment.noContactsView;
  }

  public static void refreshSelectAll(SmsInviteFragment smsFragment) {
    smsFragment.updateSelectAllButton();
  }

}
