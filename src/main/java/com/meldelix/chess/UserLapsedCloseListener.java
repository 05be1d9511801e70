/*
 * Close-button handler for the lapsed-users fragment that logs a close-click analytics event, then
 * dismisses the fragment without returning a selection.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.user.UserLapsedFragment;

public class UserLapsedCloseListener implements View.OnClickListener
{
    final UserLapsedFragment fragment;

    public UserLapsedCloseListener(UserLapsedFragment userlapsedfragment)
    {
        fragment = userlapsedfragment;
    }

    public void onClick(View view)
    {
        ServiceLocator.getAnalytics().logEvent("flows", "react_modal_2", "click_close", null, null, null, null);
        fragment.dismissWithoutSelection();
    }
}
