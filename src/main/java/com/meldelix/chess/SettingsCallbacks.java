package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Callback for clients of the SettingsFragment
 */
public interface SettingsCallbacks extends FragmentHost, SettingsFragment.SettingsHost {
   /**
    * Host hooks the settings fragment calls to open the store, the options, account settings and help.
    */
   public void onStoreRequested(SettingsFragment settings);
   public void onOptionsRequested(SettingsFragment settings);
   public void onAccountSettingsRequested(SettingsFragment settings);
   public void onHelpRequested(SettingsFragment settings);
}
