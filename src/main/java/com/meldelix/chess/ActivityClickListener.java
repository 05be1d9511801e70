/*
 * Makes any click on the view it is attached to open the Facebook contact list activity's search
 * field. The clicked view itself is ignored.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class ActivityClickListener
  implements View.OnClickListener
{
  final FacebookContactListActivity activity;
  
  public ActivityClickListener(FacebookContactListActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.showSearchField();
  }
}
