/*
 * Receives the result of the game creation that ProfileDialogListener starts. On both success and
 * error it logs an event and dismisses the creating-game dialog, using the same
 * ContactListFragment_GameCreate id that the listener used to show it. Success then makes the new
 * game current with the fragment's gameJoinCallback; an error shows a general error title together
 * with the service message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

public class GameCreateCallback implements ResultCallback<WFGame> {

    public final ProfileDialogListener dialogListener;

    public GameCreateCallback(ProfileDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onComplete(WFGame game) {
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover",
                "game_creation_profile_dialog", "confirm", null, null);
        // The progress dialog is dismissed before the game is made current.
        dialogListener.fragment.dismissDialog(DialogKey.ContactListFragment_GameCreate.ordinal());
        ServiceRegistry.getGameManager().makeGameCurrent(game.getGameId(), DiscoverFriendsFragment.getCallback(dialogListener.fragment));
    }

    @Override
    public void onError(ServiceErrorCode errorType, String message) {
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover",
                "game_creation_profile_dialog", "error", message, null);
        dialogListener.fragment.dismissDialog(DialogKey.ContactListFragment_GameCreate.ordinal());
        // The title comes from the listener's context; the message is the one the service passed
        // in.
        DiscoverFriendsFragment.showError(dialogListener.fragment,
                dialogListener.context.getString(R.string.error_message_general_title), message);
    }
}
