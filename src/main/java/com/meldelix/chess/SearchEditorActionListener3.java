/*
 * Handles editor actions from the friend selector activity's search field; only the search action
 * is consumed, by hiding the soft keyboard.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorActivity;

public class SearchEditorActionListener3 implements TextView.OnEditorActionListener {
  final UnifiedFriendSelectorActivity activity;

  public SearchEditorActionListener3(UnifiedFriendSelectorActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean result = false;

    // Any other action returns false, so the view's default handling still runs; filtering itself
    // happens through SearchTextWatcher2 on each edit.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Hide the keyboard
      InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
      result = true;
    }

    return result;
  }
}
