/*
 * Turns a click in the settings list into a setting id for the fragment. The clicked row's item
 * id, not its position, is used to look up the adapter item. An id of -1, or a null item, passes
 * -1 to onSettingsItemSelected.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {
   final SettingsFragment settingsFragment;
   
   private SettingsItemClickListener(SettingsFragment passedSettingsFragment) {
      this.settingsFragment = passedSettingsFragment;
   }

   public SettingsItemClickListener(SettingsFragment passedSettingsFragment, SettingsClickListener unusedListener) {
      this(passedSettingsFragment);
   }
   
   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
      SettingsListAdapter.ListItem selectedItem = null;
      if (itemId != -1) {
         selectedItem = settingsFragment.settingsAdapter.getItem((int)itemId);
      }
      // For example, item id 3 looks up adapter item 3 and passes its getId(), while item id -1
      // passes -1.
      int settingId = (selectedItem == null) ? -1 : selectedItem.getId();
      settingsFragment.onSettingsItemSelected(settingId);
   }
}
