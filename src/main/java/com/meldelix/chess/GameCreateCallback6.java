/*
 * Handles the answer to a game creation request. Success shows a creating-game progress dialog and
 * loads the new game through the fragment's userCallback; an error closes that dialog and shows an
 * error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class GameCreateCallback6 implements ServiceCallback{
  final UnifiedFriendSelectorFragment fragment;

  public GameCreateCallback6(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object object) {
    handleGameCreated((WFGame) object);
  }

  public void handleGameCreated(WFGame result) {
    String loadMessage = fragment.getLocalizedString(StringIds.game_creating);
    // The dialog uses GameCreate's ordinal, so onError here and other GameCreate dismissals close
    // it.
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(),FriendSelectorRequestCode.GameCreate.ordinal(), loadMessage);
    fragment.showDialog(dialog);
    ManagerLocator.getGameManager().loadGame(result.getGameId(), fragment.userCallback);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
    fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.GameCreate.ordinal());
    // A missing opponent gets its own localized title and message; other errors show the server
    // message under the general title.
    if (errorCode == ErrorCode.UserNotFound) {
      String title = fragment.getLocalizedString(StringIds.error_message_game_create_user_not_found_title);
      String message = fragment.getLocalizedString(StringIds.error_message_game_create_user_not_found_message);
      fragment.showError(title, message);
    } else {
      fragment.showError(fragment.getLocalizedString (StringIds.error_message_general_title), errorMessage);
    }
  }
}
