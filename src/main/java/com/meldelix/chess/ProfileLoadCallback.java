package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

/**
 * Finishes loading an invite for one profile. On success the result is cast to a String token,
 * stored in the fragment's m_inviteToken, and passed on. On error the stored token is left
 * unchanged and null is passed instead. Either way the Loading dialog is dismissed and the invite
 * dialog is shown for profileId.
 */
public class ProfileLoadCallback
  implements ServiceCallback
{
  final FacebookContactListFragment fragment;
  final String profileId;
  
  public ProfileLoadCallback(FacebookContactListFragment fragment, String profileId)
  {
    this.fragment = fragment;
    this.profileId = profileId;
  }
  
  public void onComplete(Object result)
  {
    onTokenReceived((String)result);
  }
  
  public void onError(ErrorCode errorCode, String errorText)
  {
    finishLoading(null);
  }
  
  public void onTokenReceived(String token)
  {
    this.fragment.m_inviteToken = token;
    finishLoading(token);
  }
  
  public void finishLoading(String token)
  {
    this.fragment.dismissDialog(FacebookContactListFragment.ContactListDialogId.Loading.ordinal());
    this.fragment.showInviteDialog(this.profileId, token);
  }
}
