package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class ActivityClickListener
  implements View.OnClickListener
{
  final FacebookContactListActivity activity;
  
  public ActivityClickListener(FacebookContactListActivity paramFacebookContactListActivity)
  {
    this.activity = paramFacebookContactListActivity;
  }
  
  /**
   * Any click on the attached view opens the contact search bar.
   */
  public void onClick(View paramView)
  {
    this.activity.showSearchField();
  }
}
