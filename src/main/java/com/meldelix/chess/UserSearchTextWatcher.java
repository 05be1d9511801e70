/*
 * Text watcher on the search box that filters on every edit and debounces a later refresh. Each
 * change cancels the pending search runnable and, for non-empty text, schedules it again 1500 ms
 * later, so it only runs after a pause in typing. The fragment's filter runs immediately either
 * way, and an empty box schedules nothing.
 */
package com.meldelix.chess;

import android.text.Editable;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

public class UserSearchTextWatcher
    implements android.text.TextWatcher
{

    final UserSearchActivity activity;

    public UserSearchTextWatcher(UserSearchActivity usersearchactivity)
    {
        activity = usersearchactivity;
    }

    public void afterTextChanged(Editable editable)
    {
        activity.searchHandler.removeCallbacks(activity.searchRunnable);

        if(editable.length() >= 1)
            activity.searchHandler.postDelayed(activity.searchRunnable, 1500L);

        activity.getFragment().searchUsers(editable.toString(), null);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
