/*
 * Passes the whole search text to the content fragment's filterContacts after each edit. The
 * before and during hooks do nothing, so one filter call runs per change.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class SearchTextWatcher
  implements TextWatcher
{
  final FacebookContactListActivity activity;
  
  public SearchTextWatcher(FacebookContactListActivity activity)
  {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable text)
  {
    // An empty field gives an empty string, which FacebookContactAdapter.filterContacts treats as
    // "show everything".
    this.activity.getContentFragment().filterContacts(text.toString());
  }
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
