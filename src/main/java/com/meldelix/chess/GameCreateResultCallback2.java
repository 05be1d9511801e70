/*
 * Handles a game state loaded after creation. Success closes the GameCreate progress dialog and
 * passes the state to the fragment's onFriendsLoaded with true; failure shows the message as a
 * short toast, then closes the dialog.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class GameCreateResultCallback2 implements ServiceCallback {
  final UnifiedFriendSelectorFragment fragment;

  public GameCreateResultCallback2(UnifiedFriendSelectorFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object object) {
    handleGameResult((GameStateModel) object);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
    Toast.makeText(fragment.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.GameCreate.ordinal());
  }

  public void handleGameResult (GameStateModel result) {
    // The dialog is closed before the host hook receives true and the loaded state.
    fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.GameCreate.ordinal());
    fragment.onFriendsLoaded(true, result);
  }
}
