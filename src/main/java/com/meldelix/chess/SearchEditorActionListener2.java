/*
 * Handles the search action of the contact list's search field. It hides the soft keyboard from
 * searchEditText's window and reports the action as handled. Other action ids return false, and
 * the query is not read here.
 */
package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class SearchEditorActionListener2
  implements TextView.OnEditorActionListener
{
  final FacebookContactListActivity activity;
  
  public SearchEditorActionListener2(FacebookContactListActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchEditText.getWindowToken(), 0);
      handled = true;
    }
    return handled;
  }
}
