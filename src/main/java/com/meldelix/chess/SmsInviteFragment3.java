/*
 * Contact-picking invite screen that adds a select-all row, skip and next buttons, and analytics
 * to the SMS invite fragment it extends. The select-all row reuses the contact row views from the
 * layout, and its checkbox is kept in step with the invite controller: per-contact changes set it
 * from isAllSelected, and toggling it selects or deselects every contact in the adapter. Each
 * selection change ends in updateSendButton. Next replaces this fragment with SmsSendFragment on
 * the back stack, and skip finishes the activity.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

public class SmsInviteFragment3 extends SmsInviteFragment2
{
    public CheckBox selectAllCheckBox;
    public boolean selectAllState = false;
    public  LinearLayout selectAllCell;
    public Button skipButton;
    public View rootView;
    /**
     * Tracks each checkbox change as select_contact or deselect_contact with the contact id, then
     * recomputes select-all from the controller, so it unchecks as soon as one contact is cleared.
     */
    public SelectionListener contactSelectionListener = new SelectionListener() {
        @Override
        public void onContactSelectionChanged(Contact2 contact, boolean selected) {

            String eventAction = "deselect_contact";
            if (selected)
            {
                eventAction = "select_contact";
            }
            Analytics.getInstance().trackEvent("flows", "ftue", "sms", eventAction, "click", null, null, contact.getContactId(), false);
            if (getSelectionState().isAllSelected()) {
                getSelectAllCheckBox().setChecked(true);
            }
            else
            {
                getSelectAllCheckBox().setChecked(false);
            }
            refreshSelection();
        }
    };
    
    @Override
    public void setupContactsList(View view)
    {
        // The adapter gets the listener above, so row toggles reach the select-all sync.
        this.contactsListView = (ListView) view.findViewById(R.id.sms_invite_listview);

        FtueContactsCell adapter = new FtueContactsCell(this.getContext(), contactSelectionListener , getInviteController());
        this.contactsAdapter = adapter;
        this.contactsListView.setAdapter(adapter);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.chess_ftue_contacts_list;
    }

    @Override
    public void setSendEnabled(boolean enabled)
    {
        super.setSendEnabled(enabled);
        // The disabled state reuses the pressed drawable as its look.
        super.sendButton.setBackgroundResource(enabled ? R.drawable.dialog_button_positive : R.drawable.dialog_button_positive_pressed);
    }
    
    public void onSelectAllChanged() {
        // Reads the checkbox's new state, so callers must toggle it first; only selecting all is
        // tracked in analytics.
        if (selectAllCheckBox.isChecked()) {
            Analytics.getInstance().trackEvent("flows", "ftue", "sms", "select_all", "click", null, null, null, false);
            contactsAdapter.selectAll();
        } else {
        	contactsAdapter.deselectAll();
        }
        updateSendButton();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // sendButton, a parent field, is used below and must already be set when super returns.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The select-all row reuses the contact row's ids: a list icon replaces the photo, the
        // name shows the select-all text and the number is hidden.
        ImageView contactImageView = (ImageView)rootView.findViewById(R.id.sms_invite_listitem_photo);
        contactImageView.setImageResource(R.drawable.game_create_list_item_contact_list);

        com.meldelix.wfframework.ui.widget.TextView nameLabel = (com.meldelix.wfframework.ui.widget.TextView) rootView.findViewById(R.id.sms_invite_listitem_name);
        nameLabel.setText(R.string.select_all_text);

        com.meldelix.wfframework.ui.widget.TextView numberLabel = (com.meldelix.wfframework.ui.widget.TextView) rootView.findViewById(R.id.sms_invite_listitem_number);
        numberLabel.setVisibility(View.GONE);

        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.sms_invite_listitem_check);
        // A CheckBox toggles itself before onClick runs, so onSelectAllChanged sees the new state;
        // the cell click below toggles by hand for the same reason.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAllChanged();
            }
        });

        selectAllCell = (LinearLayout) rootView.findViewById(R.id.select_all_cell);
        selectAllCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectAllCheckBox().setChecked(!getSelectAllCheckBox().isChecked());
                onSelectAllChanged();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getFragmentManager().beginTransaction();

                trans.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim, R.animator.back_enter_anim, R.animator.back_exit_anim);

                // Replaces the fragment in this fragment's container id, animated both ways, and
                // adds to the back stack so back returns here.
                trans.replace(SmsInviteFragment3.this.getId(), new SmsSendFragment()).addToBackStack(null).commit();
                // The selected count defaults to 0 if reading the selection throws, and is sent as
                // a string with the next event.
                int selCount = 0;
                try
                {
                    selCount = getSelectionModel().getSelectedContacts().size();
                }
                catch (Exception e){}
                Analytics.getInstance().trackEvent("flows", "ftue", "sms","contact_list_next_button", "click", null, Integer.toString(selCount), null, false);
            }
        });

        //set onclick listener
        skipButton = (Button) rootView.findViewById(R.id.ftue_contacts_skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing needs an attached activity; the skip event is tracked either way.
                Activity activity = getActivity();
                if (activity != null)
                {
                    activity.finish();
                }
                Analytics.getInstance().trackEvent("flows", "ftue", "sms","skip", null, null, null, null, false);
            }
        });

        return rootView;
    }

    private CheckBox getSelectAllCheckBox() {
        return selectAllCheckBox;
    }

    /**
     * Both helpers return the same invite controller.
     */
    private SmsInviteController getSelectionModel() {
        return getInviteController();
    }

    private SmsInviteController getSelectionState() {
        return getInviteController();
    }

    private void refreshSelection() {
        updateSendButton();
    }

}
