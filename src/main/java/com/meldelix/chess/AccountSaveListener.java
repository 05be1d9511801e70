/*
 * Handles the result of saving account settings. Both paths first close the saving dialog. On
 * success the settings screen closes and the user center's guest flag is cleared. On error the
 * error code picks the message for an error dialog, with the general title in every case except a
 * taken username, which has its own title.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class AccountSaveListener implements ServiceCallback<WFUser> {
   final UserAccountSettingsFragment userAccountSettingsFragment;
   
   public AccountSaveListener(UserAccountSettingsFragment passedUserAccountSettingsFragment) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
   }

   @Override
   public void onComplete(WFUser result) {
      onAccountSaved(result);
   }
   
   @Override
   public void onError(ErrorCode errorCode, String errorMessage) {
      // The saving dialog is closed before any error dialog opens, whatever the code.
      userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Saving.ordinal());
      // Display the appropriate error to the user.
      if (errorCode == ErrorCode.ValidationError) {
         // A validation failure shows the general title with the validation message.
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_user_account_settings_save_validation_error_message));
      } else if (errorCode == ErrorCode.PasswordNotSet) {
         // PasswordNotSet maps to the message about an empty password for an email change.
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_user_change_email_password_empty));
      } else if (errorCode == ErrorCode.UsernameAlreadyExists) {
         // Let the user know this username is taken so they can choose another one.
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_user_create_username_taken_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_user_create_username_taken_message));
      } else if (errorCode == ErrorCode.InvalidPhoneNumber) {
         // The phone number and email checks each map one error code to its own message under the
         // general title.
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_invalid_phone_number));
      } else if (errorCode == ErrorCode.PhoneNumberAlreadyExists) {
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_phone_number_exists));
      } else if (errorCode == ErrorCode.UserEmailAlreadyExists) {
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_email_address_exists));
      } else {
         // Any code not matched above falls back to the unknown remote error message.
         userAccountSettingsFragment.showErrorDialog(userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               userAccountSettingsFragment.getResourceString(StringIds.error_message_remote_service_command_unknown_error));
      }
   }
   
   /**
    * The order of steps is: close the dialog, leave the screen, then clear the guest flag.
    */
   public void onAccountSaved(WFUser updatedUser) {
      // Hide the progress spinner.
      userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Saving.ordinal());
      // Return to the previous screen after saving account changes.
      userAccountSettingsFragment.closeSettings();
      // The user is marked as no longer a guest once a save has gone through.
      ManagerLocator.getUserCenter().setGuestFlag(false);
   }
}
