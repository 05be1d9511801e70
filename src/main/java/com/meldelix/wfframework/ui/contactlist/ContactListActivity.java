/*
 * Shows the contact list screen: onCreate sets the layout from getContentLayoutId and calls
 * attachFragment, createFragment returns the presence tracker fragment from the shared
 * FragmentFactory instance, and the action bar title is read from a string resource.
 */
package com.meldelix.wfframework.ui.contactlist;

import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.ContactListFragment;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.R;

public class ContactListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(getContentLayoutId());
        attachFragment();
    }

    @Override
    public ContactListFragment createFragment() {
        return FragmentFactory.getInstance().createPresenceTracker();
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.game_create_list_item_contact_list_title);
    }
}
