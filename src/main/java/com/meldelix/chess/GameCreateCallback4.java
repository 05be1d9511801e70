/*
 * Handles the reply to a game creation request. On success it shows a progress dialog and asks the
 * game manager to make the new game current, with the fragment's gameCreateResultCallback
 * receiving that result; on failure it dismisses the dialog and shows an error dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class GameCreateCallback4 implements ServiceCallback {
    final FacebookContactListFragment fragment;

    public GameCreateCallback4(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onComplete(Object obj) {
        onGameCreated((WFGame) obj);
    }

    public void onGameCreated(WFGame game) {
        String dialogMessage = this.fragment.getResourceString(StringIds.game_creating);
        // The dialog id is the ordinal of ContactListDialogId.GameCreate, the same id used later
        // to dismiss it, so the two uses must stay in step.
        WFNewAlertDialogFragment newGameDialog = WFNewAlertDialogFragment.createProgressDialog(this.fragment.getContext(), FacebookContactListFragment.ContactListDialogId.GameCreate.ordinal(), dialogMessage);
        this.fragment.showDialog(newGameDialog);
        ManagerLocator.getGameManager().makeGameCurrent(game.getGameId(), this.fragment.gameCreateResultCallback);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        this.fragment.dismissDialogOnUiThread(FacebookContactListFragment.ContactListDialogId.GameCreate.ordinal());
        // UserNotFound gets its own title and message; every other code shows the general error
        // title with the given message.
        if (errorCode == ErrorCode.UserNotFound) {
            this.fragment.showErrorDialog(this.fragment.getResourceString(StringIds.error_message_game_create_user_not_found_title), this.fragment.getResourceString(StringIds.error_message_game_create_user_not_found_message));
            return;
        }
        this.fragment.showErrorDialog(this.fragment.getResourceString(StringIds.error_message_general_title), errorMessage);
    }
}
