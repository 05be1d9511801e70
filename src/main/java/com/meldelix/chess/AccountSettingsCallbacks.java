/*
 * Declares the hooks the account settings fragment calls on its host when it attaches, and when it
 * is linked with a connect listener.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

/**
 * Callback for clients of the UserAccountSettingsFragment
 */
public interface AccountSettingsCallbacks extends FragmentHost {
   public void onAccountSettingsAttached(UserAccountSettingsFragment settings);
   public void onAccountSettingsLinked(UserAccountSettingsFragment settings,
         ExtendedActionListener connectTimer);
}
