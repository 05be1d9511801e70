/*
 * On click, logs an "invite" event, then asks the Facebook session manager to share with a
 * caption. It passes the host activity, the invite dialog's title and message strings, and the app
 * name.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class InviteClickListener2
  implements View.OnClickListener
{
  final FacebookContactListFragment fragment;
  
  public InviteClickListener2(FacebookContactListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    fragment.logInviteClick("invite");
    String title = fragment.getString(StringIds.facebook_invite_dialog_title);
    String message = fragment.getString(StringIds.facebook_invite_dialog_message);
    // getActivity is passed straight through, so the fragment must be attached when the click
    // arrives.
    AnalyticsTracker.getFacebookSessionManager().shareWithCaption(fragment.getActivity(), title, message, AppContext.getAppName(fragment.getContext()));
  }
}
