package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.GWFRenameFragment;

/**
 * The <code>RenameListener</code> is an implementation of
 * <code>ServiceCallback</code> used to manage after submitting a rename to the
 * server.
 *
 */
public class RenameListener implements ServiceCallback {
  final GWFRenameFragment fragment;

  /**
   * Create an <code>RenameListener</code> for the specified
   * <code>GWFRenameFragment</code>.
   */
  public RenameListener(GWFRenameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object object) {
    final WFUser user = (WFUser) object;
    onRenameSuccess(user);
  }

  @Override
  public void onError(ErrorCode errorCode, String error) {
    // The progress dialog is dismissed on both the error and success paths.
    this.fragment.dismissDialogOnUiThread(DialogKey.GWFWRenameFragment_Updating.ordinal());
    // A null message falls back to a generic error, so the toast always has text.
    if (error == null) {
      error = this.fragment.getResourceString(StringIds.error_message_remote_service_command_unknown_error);
    }
    Toast.makeText(this.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
  }

  /**
   * Upon a successful change at the server, dismiss the rename dialog.
   */
  public void onRenameSuccess(WFUser user) {
    // successful rename, dismiss the dialog fragment
    this.fragment.dismissDialogOnUiThread(DialogKey.GWFWRenameFragment_Updating.ordinal());
    // Closes the rename fragment itself after its progress dialog is gone.
    this.fragment.dismiss();
  }
}
