package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class InviteClickListener2
  implements View.OnClickListener
{
  final FacebookContactListFragment fragment;
  
  public InviteClickListener2(FacebookContactListFragment paramFacebookContactListFragment)
  {
    this.fragment = paramFacebookContactListFragment;
  }
  
  /**
   * Records the "invite" tracking event first, then shows the Facebook invite dialog with a
   * localized title and message.
   */
  public void onClick(View paramView)
  {
    fragment.logInviteClick("invite");
    String str1 = fragment.getString(StringIds.facebook_invite_dialog_title);
    String str2 = fragment.getString(StringIds.facebook_invite_dialog_message);
    AnalyticsTracker.getFacebookSessionManager().shareWithCaption(fragment.getActivity(), str1, str2, AppContext.getApiKey(fragment.getContext()));
  }
}
