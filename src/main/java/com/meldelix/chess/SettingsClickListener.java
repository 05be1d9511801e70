/*
 * Hides the settings screen's news panel when the view it is attached to is clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class SettingsClickListener implements View.OnClickListener {
   final SettingsFragment settingsFragment;
   
   public SettingsClickListener(SettingsFragment passedSettingsFragment) {
      this.settingsFragment = passedSettingsFragment;
   }
   
   @Override
   public void onClick(View view) {
      settingsFragment.newsView.hideNews();
   }
}
