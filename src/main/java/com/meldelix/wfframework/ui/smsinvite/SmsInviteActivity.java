package com.meldelix.wfframework.ui.smsinvite;

import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.ContactInviter;

/**
 * Hosts the fragment from createContentFragment. getInviter returns null until onCreate has
 * created the controller.
 */
public class SmsInviteActivity extends BaseActivity {

    public ContactInviter inviter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final int viewId = getContentViewLayoutId();
        // The layout is set before the fragment is added, so the fragment's container exists.
        setContentView(viewId);

        addContentFragment();

        inviter = new ContactInviter();
    }

    @Override
    public BaseDialogFragment2 createContentFragment() {
        return FragmentFactory.getInstance().createPurchaseFlow();
    }

    public ContactInviter getInviter() {
        return inviter;
    }
}
