/*
 * Shows a short unknown-error toast using the owning callback's fragment context at run time;
 * InviteTrackingCallback.onClose posts it.
 */
package com.meldelix.chess;

import android.widget.Toast;

class InviteErrorToast implements Runnable {
  final InviteTrackingCallback owner;
  
  InviteErrorToast(InviteTrackingCallback owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    int length = Toast.LENGTH_SHORT;
    Toast.makeText(this.owner.fragment.getContext(), StringIds.error_message_remote_service_command_unknown_error, length).show();
  }
}
