/*
 * Reacts to a Facebook session event. onOpen starts the account sync directly. onClose posts a
 * SyncErrorRunnable to the UI thread to report a failure.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class FacebookSyncListener
  implements PairActionListener
{
  final FacebookContactListFragment fragment;
  
  public FacebookSyncListener(FacebookContactListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClose()
  {
    ThreadUtils.runOnUiThread(new SyncErrorRunnable(this));
  }
  
  public void onOpen()
  {
    this.fragment.syncFacebookAccount();
  }
}
