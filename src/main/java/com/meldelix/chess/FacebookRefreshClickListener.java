/*
 * Puts the contact list fragment into its refreshing state when the view is clicked, by calling
 * setRefreshing(true).
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class FacebookRefreshClickListener
  implements ViewClickHandler
{
  final FacebookContactListFragment fragment;
  
  public FacebookRefreshClickListener(FacebookContactListFragment paramFacebookContactListFragment)
  {
    this.fragment = paramFacebookContactListFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.setRefreshing(true);
  }
}
