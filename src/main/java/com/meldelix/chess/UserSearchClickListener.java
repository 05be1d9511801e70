/*
 * Click handler that asks the user search activity to expand its search; the clicked view itself
 * is ignored.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

public class UserSearchClickListener
    implements android.view.View.OnClickListener
{

    final UserSearchActivity activity;

    public UserSearchClickListener(UserSearchActivity usersearchactivity)
    {
        activity = usersearchactivity;
    }

    public void onClick(View view)
    {
        activity.expandSearch();
    }
}
