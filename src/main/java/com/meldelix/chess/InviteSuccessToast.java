/*
 * Shows a short invite-success toast using the owning callback's fragment context at run time;
 * InviteTrackingCallback.onOpen posts it.
 */
package com.meldelix.chess;

import android.widget.Toast;

class InviteSuccessToast implements Runnable {
  final InviteTrackingCallback owner;
  
  InviteSuccessToast(InviteTrackingCallback owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    int length = Toast.LENGTH_SHORT;
    Toast.makeText(this.owner.fragment.getContext(), StringIds.facebook_contact_list_user_facebook_invite_success, length).show();
  }
}
