package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Callback for clients of the SettingsFragment
 */
public interface SettingsCallbacks extends FragmentHost {
   /**
    * Host hooks called with the settings fragment as it is attached, detached, resumed and paused.
    */
   public void onSettingsAttached(SettingsFragment settings);
   public void onSettingsDetached(SettingsFragment settings);
   public void onSettingsResumed(SettingsFragment settings);
   public void onSettingsPaused(SettingsFragment settings);
}
