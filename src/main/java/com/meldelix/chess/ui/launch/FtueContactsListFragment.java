/*
 * Reuses the inherited SMS-invite contact list for a first-run screen. It turns the row with the
 * list-item ids into a "select all" cell and points the send and skip buttons at first-run
 * listeners. initListView attaches an FtueContactsCellAdapter that shares this fragment's invite
 * model and contactsCallback, so selections made in cells land in the same model. Select-all and
 * deselect-all go through onSelectAllClicked, which changes the adapter's selection and then
 * recomputes the send button. The static accessors let the separate listener classes reach the
 * checkbox, the invite model and the send-button refresh.
 */
package com.meldelix.chess.ui.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldelix.chess.ContactInviter;
import com.meldelix.chess.FtueContactsCellAdapter;
import com.meldelix.chess.FtueContactsNextClickListener;
import com.meldelix.chess.FtueContactsRefreshClickListener;
import com.meldelix.chess.FtueContactsSelectAllClickListener;
import com.meldelix.chess.FtueContactsSelectionListener;
import com.meldelix.chess.FtueContactsSkipClickListener;
import com.meldelix.chess.InviteToggleListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

public class FtueContactsListFragment extends SmsInviteFragment {

    private CheckBox selectAllCheckBox;
    private LinearLayout selectAllCell;
    private Button skipButton;
    private View rootView;
    private boolean allSelected = false;

    /**
     * Built at construction with a reference to this fragment and handed to the adapter in
     * initListView, so cell toggles report back here.
     */
    protected InviteToggleListener contactsCallback = new FtueContactsSelectionListener(this);

    /**
     * Static accessors give the listener classes access to private state without a reference to
     * the field itself.
     */
    public static CheckBox getSelectAllCheckBox(FtueContactsListFragment FtueContactsListFragment) {
        return FtueContactsListFragment.selectAllCheckBox;
    }

    /**
     * Lets outside listeners re-evaluate the send button after they change the selection.
     */
    public static void refreshSelection(FtueContactsListFragment FtueContactsListFragment) {
        FtueContactsListFragment.updateSendButton();
    }

    /**
     * getSelection and getSelectionState both return the same inherited invite model.
     */
    public static ContactInviter getSelection(FtueContactsListFragment FtueContactsListFragment) {
        return FtueContactsListFragment.getInviteModel();
    }

    public static ContactInviter getSelectionState(FtueContactsListFragment FtueContactsListFragment) {
        return FtueContactsListFragment.getInviteModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view; the select-all row below reuses the contact-cell ids
        // (photo, name, number, check), so it is laid out like a contact cell.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Config Select All View
        ImageView icon = (ImageView) rootView.findViewById(R.id.sms_invite_listitem_photo);
        icon.setImageResource(R.drawable.game_create_list_item_contact_list);

        TextView nameText = (TextView) rootView.findViewById(R.id.sms_invite_listitem_name);
        nameText.setText(R.string.select_all_text);

        TextView subText = (TextView) rootView.findViewById(R.id.sms_invite_listitem_number);
        // The select-all row has no phone number, so its number line is hidden.
        subText.setVisibility(View.GONE);

        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.sms_invite_listitem_check);
        // A tap on the checkbox itself goes to the refresh listener, while a tap anywhere on the
        // surrounding cell goes to the select-all listener.
        selectAllCheckBox.setOnClickListener(new FtueContactsRefreshClickListener(this));

        selectAllCell = (LinearLayout) rootView.findViewById(R.id.select_all_cell);
        selectAllCell.setOnClickListener(new FtueContactsSelectAllClickListener(this));

        // sendButton is an inherited field used right after super.onCreateView, so it has to be
        // assigned by then; this replaces any listener the superclass set.
        sendButton.setOnClickListener(new FtueContactsNextClickListener(this));

        skipButton = (Button) rootView.findViewById(R.id.ftue_contacts_skip_button);
        skipButton.setOnClickListener(new FtueContactsSkipClickListener(this));

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chess_ftue_contacts_list;
    }

    @Override
    public void initListView(View rootView) {
        inviteListView = (ListView) rootView.findViewById(R.id.sms_invite_listview);

        // The adapter gets the fragment's own invite model, so what the cells select is what
        // getSelection returns.
        contactAdapter = new FtueContactsCellAdapter(getContext(), contactsCallback, getInviteModel());
        inviteListView.setAdapter(contactAdapter);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        super.setSendEnabled(enabled);
        // An enabled button gets the normal positive background, and a disabled one gets the
        // pressed drawable.
        sendButton.setBackgroundResource(enabled ? R.drawable.dialog_button_positive : R.drawable.dialog_button_positive_pressed);
    }

    public void onSelectAllClicked() {
        // Branches on the checkbox's current state: checked selects every contact and logs an
        // analytics event, and unchecked clears the selection without logging.
        if (selectAllCheckBox.isChecked()) {
            ServiceLocator.getAnalytics().trackEvent("flows", "ftue", "sms", "select_all", "click", null, null, null, false);
            contactAdapter.selectAll();
        } else {
            contactAdapter.deselectAll();
        }
        // The selection changed in either branch, so the send button state is recomputed.
        updateSendButton();
    }
}
