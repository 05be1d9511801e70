package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class SearchTextWatcher
  implements TextWatcher
{
  final FacebookContactListActivity activity;
  
  public SearchTextWatcher(FacebookContactListActivity paramFacebookContactListActivity)
  {
    this.activity = paramFacebookContactListActivity;
  }
  
  /**
   * Filters after each edit so the list follows the full current text; the other two callbacks
   * need no work.
   */
  public void afterTextChanged(Editable paramEditable)
  {
    this.activity.getContentFragment().filterContacts(paramEditable.toString());
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
