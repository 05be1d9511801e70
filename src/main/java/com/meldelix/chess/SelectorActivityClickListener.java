/*
 * Opens the friend selector activity's search bar on each click of the view this is attached to.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorActivity;

public class SelectorActivityClickListener implements View.OnClickListener {
  final UnifiedFriendSelectorActivity activity;

  public SelectorActivityClickListener(UnifiedFriendSelectorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showSearchBar();
  }
}
