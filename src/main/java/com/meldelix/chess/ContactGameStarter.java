/*
 * Starts a game with a phone contact through a chain of dialogs and service callbacks. start
 * builds a starter, which looks the contact up again and shows either a "not enough details"
 * dialog or a yes/no start prompt. The prompt's first button shows a progress dialog and asks the
 * game manager to create a game. GameStartCallback then either loads the created game or, for an
 * unknown user, offers an invite, and GameIntentCallback turns the loaded game into a result
 * intent. Every dialog raised here and in GameStartCallback uses this starter as its listener.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;

import com.meldelix.toybox.contacts.Contact;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

public class ContactGameStarter implements AlertResultCallback {
    protected final BaseDialogFragment fragment;
    protected final Contact contact;
    /**
     * Always this object; the dialogs and GameStartCallback read it so that every button press
     * comes back to onFirstButton and the other handlers.
     */
    protected final AlertResultCallback dialogCallback;
    protected final boolean finishOnResult;
    /**
     * Built once in the constructor by the create methods below: gameCallback receives the created
     * game, and gameCreatedCallback receives the loaded game state.
     */
    protected final ServiceCallback<GameStateModel> gameCreatedCallback;
    protected final ServiceCallback<WFGame> gameCallback;

    private ContactGameStarter(BaseDialogFragment fragment, Contact contact, boolean finishOnResult) {
        Contact syncContact;
        this.fragment = fragment;
        // A null contact stays null, which sends showStartGameDialog to the missing-details
        // dialog. Otherwise the contact is looked up again by its id through the fragment's
        // content resolver, and that result replaces the one passed in.
        if (contact == null) {
            syncContact = null;
        } else {
            syncContact = ContactsProvider.getInstance().getContact(this.fragment.getContext().getContentResolver(), contact.getContactId());
        }
        this.contact = syncContact;
        this.dialogCallback = this;
        this.finishOnResult = finishOnResult;
        this.gameCreatedCallback = createGameCreatedCallback();
        this.gameCallback = createGameCallback();
    }

    protected void showStartGameDialog() {
        // A null contact, or one with neither phone numbers nor email addresses, gets a dialog
        // with only an OK button, and an analytics event is tracked. A contact with at least one
        // number or address goes on to the start prompt.
        if (this.contact == null || (this.contact.getPhoneNumbers().size() <= 0 && this.contact.getEmailAddresses().size() <= 0)) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), DialogKey.ContactListFragment_NoDetails.ordinal());
            builder.setTitle(this.fragment.getLocalizedString(StringIds.error_message_contact_list_game_start_insufficient_contact_details_title));
            builder.setMessage(this.fragment.getLocalizedString(StringIds.error_message_contact_list_game_start_insufficient_contact_details_message));
            builder.setNegativeButton(StringIds.general_ok);
            WFNewAlertDialogFragment dialog = builder.build();
            dialog.setListener(this.dialogCallback);
            this.fragment.showDialog(dialog);
            ServiceLocator.getEventTracker().trackEvent(909);
            return;
        }
        // The prompt names the contact; its first button reaches onFirstButton with the
        // StartGamePrompt key, which starts game creation.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), DialogKey.ContactListFragment_StartGamePrompt.ordinal());
        builder.setTitle(this.fragment.getLocalizedString(StringIds.game_start_title));
        builder.setMessage(this.fragment.getFormattedString(StringIds.game_start_message, new Object[]{this.contact.getName()}));
        builder.setNegativeButton(this.fragment.getLocalizedString(StringIds.general_no));
        builder.setPositiveButton(this.fragment.getLocalizedString(StringIds.general_yes));
        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(this.dialogCallback);
        this.fragment.showDialog(dialog);
    }

    /**
     * Returns the first element, or "" for an empty list; for example ["555"] gives "555" and []
     * gives "". A null list throws.
     */
    protected static String firstOrEmpty(List<String> list) {
        return list.size() > 0 ? list.get(0) : "";
    }

    /**
     * Builds the invite email. The subject is formatted with the app display name, and the body
     * with that name and the app website URL. A username appendix is added when a current user
     * exists, and the result is handed to sendEmail.
     */
    protected void inviteByEmail(String email) {
        String[] addresses = new String[]{email};
        String gameId = WFApplication.getAppDisplayNameFor(this.fragment.getContext());
        String userId = WFApplication.getWebsiteUrlFor(this.fragment.getContext());
        String subject = String.format(this.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_subject), new Object[]{gameId});

        String body = String.format(this.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_body), new Object[]{gameId, userId});

        WFUser user = ManagerLocator.getUserManager().getCurrentUser();

        // With no current user the appendix is skipped, and the body is the plain invite text.
        if  (user != null)
        {
            body = body + String.format(this.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_body_appendix_username), new Object[]{user.getName() });
        }

        sendEmail(addresses, subject, body, this.fragment.getLocalizedString(StringIds.contact_list_invite_email_send_send));
    }

    /**
     * Sends an ACTION_SEND plain-text intent carrying the recipients, subject and body, wrapped in
     * a chooser titled strChooser so the user picks the app that sends it.
     */
    protected void sendEmail(String[] addresses, String subject, String body, String strChooser) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.EMAIL", addresses);
        sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
        sendIntent.putExtra("android.intent.extra.TEXT", body);
        sendIntent.setType("text/plain");
        this.fragment.startActivity(Intent.createChooser(sendIntent, strChooser));
    }

    /**
     * Starts whichever activity the registry reports as the game entry class.
     */
    protected void openHome() {
        this.fragment.startActivity(new Intent(this.fragment.getContext(), ActivityRegistry.getInstance().getGameEntryClass()));
    }

    /**
     * Shows an OK dialog keyed ContactListFragment_Error whose button presses come back to this
     * starter.
     */
    protected void showError(String title, String message) {
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(this.fragment.getContext(), DialogKey.ContactListFragment_Error.ordinal(), title, message);
        dialog.setListener(this.dialogCallback);
        this.fragment.showDialog(dialog);
    }

    /**
     * Only when finishOnResult is set and the fragment has an activity does the activity finish
     * with RESULT_OK and the intent. Otherwise, whether the flag is off or there is no activity,
     * the intent is posted on the default EventBus wrapped in an ActivityResult.
     */
    protected void finishWithIntent(Intent intent) {
        if (this.finishOnResult) {
            Activity activity = this.fragment.getActivity();
            if (activity == null) {
                EventBus.getDefault().post(new ActivityResult(intent));
                return;
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        EventBus.getDefault().post(new ActivityResult(intent));
    }

    @Override
    public void onFirstButton(int dialogId, String requestCode) {
        // Dispatches on the dialog key: the start prompt begins game creation, the invite prompt
        // sends the invite email, and any other key is forwarded to the fragment's own
        // onFirstButton.
        if (dialogId == DialogKey.ContactListFragment_StartGamePrompt.ordinal()) {
            String message = this.fragment.getLocalizedString(StringIds.game_creating);
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(this.fragment.getContext(), DialogKey.ContactListFragment_GameCreate.ordinal(), message);
            dialog.setListener(this.dialogCallback);
            this.fragment.showDialog(dialog);
            // The progress dialog is shown before the request, so it is already up when the
            // callbacks dismiss it by the GameCreate key; both the phone numbers and the email
            // addresses go to createGame.
            ManagerLocator.getGameManager().createGame(this.contact.getPhoneNumbers(), this.contact.getEmailAddresses(), this.gameCallback);
        } else if (dialogId == DialogKey.ContactListFragment_Invite.ordinal()) {
            inviteByEmail(firstOrEmpty(this.contact.getPhoneNumbers()));
        } else {
            this.fragment.onFirstButton(dialogId, requestCode);
        }
    }

    /**
     * The second and third buttons and cancel do nothing, so those choices end the flow without
     * further calls.
     */
    @Override
    public void onSecondButton(int dialogId, String requestCode) {
    }

    @Override
    public void onThirdButton(int dialogID, String requestCode) {
    }

    @Override
    public void onCancelled(int dialogId) {
    }

    protected ServiceCallback<WFGame> createGameCallback() {
        return new GameStartCallback(this);
    }

    protected ServiceCallback<GameStateModel> createGameCreatedCallback() {
        return new GameIntentCallback(this);
    }

    /**
     * The caller keeps no reference to the starter; it stays reachable through the listeners and
     * callbacks it registers with the dialogs and services.
     */
    public static void start(BaseDialogFragment fragment,
                             Contact contact,
                             boolean finishOnResult) {
        ContactGameStarter starter = new ContactGameStarter(fragment, contact, finishOnResult);
        starter.showStartGameDialog();
    }
}
