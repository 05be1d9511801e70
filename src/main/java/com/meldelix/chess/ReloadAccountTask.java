/*
 * Wraps the fragment's loadAccountSettings call in a Runnable, so the reload can be handed to
 * anything that runs tasks.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class ReloadAccountTask implements Runnable {
   final UserAccountSettingsFragment userAccountSettingsFragment;
   
   public ReloadAccountTask(UserAccountSettingsFragment passedUserAccountSettingsFragment) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
   }
   
   @Override
   public void run() {
      userAccountSettingsFragment.loadAccountSettings();
   }
}
