/*
 * Filters the selector's friend list as the user types. After every edit, the whole current search
 * text is passed to the fragment's filterFriends, and the other two callbacks do nothing.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorActivity;

public class SearchTextWatcher2 implements TextWatcher {
  final UnifiedFriendSelectorActivity activity;

  public SearchTextWatcher2(UnifiedFriendSelectorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable s) {
    activity.getFragment().filterFriends(s.toString());
  }
}
