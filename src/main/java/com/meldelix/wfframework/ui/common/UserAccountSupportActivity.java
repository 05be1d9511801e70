/*
 * Web activity that hosts the user account support fragment, built by the shared factory's
 * createMessageHandler.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.FragmentFactory;

public class UserAccountSupportActivity extends BaseWebActivity {

    @Override
    public UserAccountSupportFragment createFragment() {
        return FragmentFactory.getInstance().createMessageHandler();
    }
}
