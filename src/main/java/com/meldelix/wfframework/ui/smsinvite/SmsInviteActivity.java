/*
 * Hosts the SMS invite screen: on creation it sets the host's content layout, adds the fragment
 * built by the shared FragmentFactory, and then creates the ContactInviter that getInviter
 * returns.
 */
package com.meldelix.wfframework.ui.smsinvite;

import android.os.Bundle;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.ContactInviter;
import com.meldelix.chess.FragmentHostActivity;

public class SmsInviteActivity extends FragmentHostActivity {

    public ContactInviter inviter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final int viewId = getContentViewLayoutId();
        setContentView(viewId);

        addContentFragment();

        inviter = new ContactInviter();
    }

    @Override
    public BaseFragment createContentFragment() {
        return FragmentFactory.getInstance().createSmsInviteFragment();
    }

    public ContactInviter getInviter() {
        return inviter;
    }
}
