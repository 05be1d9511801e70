/*
 * Receives the game-creation result for ContactGameStarter: a created game is loaded by id, and
 * the loaded state goes to the starter's gameCreatedCallback. On error the progress dialog is
 * dismissed first, an unknown user gets an invite prompt, and any other error shows the general
 * error dialog with the service message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class GameStartCallback implements ServiceCallback {
    final ContactGameStarter outer;

    GameStartCallback(ContactGameStarter outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Object data) {
        onGameCreated((WFGame)data);
    }

    public void onGameCreated(WFGame game) {
        ManagerLocator.getGameManager().loadGame(game.getGameId(), this.outer.gameCreatedCallback);
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        this.outer.fragment.dismissDialogOnUiThread(DialogKey.ContactListFragment_GameCreate.ordinal());
        // The prompt uses the Invite key and the starter as listener, so its first button reaches
        // the starter's invite branch. It names the contact by the first phone number, or by the
        // contact's name when there is none.
        if (code == ErrorCode.UserNotFound) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(outer.fragment.getContext(), DialogKey.ContactListFragment_Invite.ordinal());
            builder.setTitle(this.outer.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_title));
            String id = ContactGameStarter.firstOrEmpty(this.outer.contact.getPhoneNumbers());
            if (id == null || id.length() == 0) {
                id = this.outer.contact.getName();
            }
            builder.setMessage(String.format(this.outer.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_message), new Object[]{id}));
            builder.setNegativeButton(this.outer.fragment.getLocalizedString(StringIds.general_no));
            builder.setPositiveButton(this.outer.fragment.getLocalizedString(StringIds.general_yes));
            WFNewAlertDialogFragment dialog = builder.build();
            dialog.setListener(this.outer.dialogCallback);
            this.outer.fragment.showDialog(dialog);
            return;
        }
        this.outer.showError(this.outer.fragment.getLocalizedString(StringIds.error_message_general_title), msg);
    }
}
