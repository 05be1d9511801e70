package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Reacts to news view events on the settings screen: a retry shows the dismiss button, and hiding
 * the news hides that button again and redraws the settings list. Other events are ignored.
 */
public class SettingsProgressListener implements NewsViewListener {
   final SettingsFragment settingsFragment;
   
   public SettingsProgressListener(SettingsFragment passedSettingsFragment) {
      this.settingsFragment = passedSettingsFragment;
   }
   
   @Override
   public void onPageStart() {
   }
   
   @Override
   public void onLoadingChanged(boolean isLoading) {
   }
   
   @Override
   public void onRetry() {
      settingsFragment.dismissButton.setVisibility(View.VISIBLE);
   }
   
   @Override
   public void onHide() {
      settingsFragment.dismissButton.setVisibility(View.GONE);
      // Redraws the settings list after the news view hides.
      settingsFragment.settingsAdapter.notifyDataSetChanged();
   }
   
   @Override
   public void onUrlChange(String url) {
   }
}
