/*
 * Editor-action handler for the search box. On the search action it hides the soft keyboard and
 * refreshes the fragment's search; any other action is left to default handling.
 */
package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

public class UserSearchEditorListener
    implements android.widget.TextView.OnEditorActionListener
{

    final UserSearchActivity activity;

    public UserSearchEditorListener(UserSearchActivity usersearchactivity)
    {
        activity = usersearchactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; returning true marks the action as
        // consumed.
        if(i == 3){
        	  ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        	  activity.getFragment().refreshSearch(false);
        	  flag = true;
        } else {
        	  flag = false;
        }
        return flag;
    }
}
