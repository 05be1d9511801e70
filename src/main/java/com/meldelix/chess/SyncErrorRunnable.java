/*
 * Reports a failed Facebook sync on the UI thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

class SyncErrorRunnable
  implements Runnable
{
  final FacebookSyncListener listener;
  
  SyncErrorRunnable(FacebookSyncListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    // The work is skipped if the fragment is no longer active, since it reads the fragment's
    // context and dialogs.
    if (listener.fragment.isFragmentActive())
    {
      this.listener.fragment.dismissDialog(FacebookContactListFragment.ContactListDialogId.RefreshFacebook.ordinal());
      // A long toast, after the RefreshFacebook dialog is dismissed.
      Toast.makeText(this.listener.fragment.getContext(), StringIds.error_message_remote_service_command_unknown_error, 1).show();
      // Also tells the fragment that game creation failed, with a null second argument.
      this.listener.fragment.notifyGameCreateResult(false, null);
    }
  }
}
