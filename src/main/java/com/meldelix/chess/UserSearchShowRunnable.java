/*
 * Runnable, scheduled after a pause in typing, that refreshes the search fragment with a true flag
 * and does nothing when the activity has no fragment.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

public class UserSearchShowRunnable implements Runnable
{
    final UserSearchActivity activity;

    public UserSearchShowRunnable(UserSearchActivity usersearchactivity)
    {
        activity = usersearchactivity;
    }

    public void run()
    {
        if(activity.getFragment() != null)
            activity.getFragment().refreshSearch(true);
    }
}
