package com.meldelix.chess;

import com.meldelix.toybox.contacts.Contact;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

/**
 * Starts a game with a contact picked from the address book on the game-create screen: the game
 * is created from the contact's phone numbers and email addresses, then opened like any game the
 * screen creates (GameCreatedByIdCallback).
 */
public class ContactIntents {

    /**
     * A contact without a phone number or email address gets an error dialog instead. The screen's
     * host closes the screen once the game is ready (onGameReady), so finishOnResult, which the
     * contact-list screens use to close themselves, asks nothing more here.
     */
    public static void launchContact(final GameCreateFragment fragment, Contact contact, boolean finishOnResult) {
        if (contact == null || (contact.getPhoneNumbers().isEmpty() && contact.getEmailAddresses().isEmpty())) {
            fragment.showErrorDialog(
                    fragment.getStringRes(StringIds.error_message_contact_list_game_start_insufficient_contact_details_title),
                    fragment.getStringRes(StringIds.error_message_contact_list_game_start_insufficient_contact_details_message));
            return;
        }

        fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(fragment.getContext(),
                DialogKey.GameCreateFragment_GameCreate.ordinal(), fragment.getStringRes(StringIds.game_creating)));
        final ResultCallback<WFGame> created = fragment.new GameCreatedByIdCallback();
        ManagerLocator.getGameManager().createGame(contact.getPhoneNumbers(), contact.getEmailAddresses(), new ServiceCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                created.onComplete(game);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMessage) {
                created.onError(toServiceErrorCode(errorCode), errorMessage);
            }
        });
    }

    /** The same kind by name; a kind ServiceErrorCode lacks counts as an unknown server failure. */
    static ServiceErrorCode toServiceErrorCode(ErrorCode errorCode) {
        if (errorCode != null) {
            for (ServiceErrorCode code : ServiceErrorCode.values()) {
                if (code.name().equals(errorCode.name())) {
                    return code;
                }
            }
        }
        return ServiceErrorCode.UnknownServerFailure;
    }
}
