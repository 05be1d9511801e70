/*
 * Turns a row checkbox click into a selection change on the adapter's shared selection state, then
 * tells the adapter's toggle listener if one is set.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
   final ContactListAdapter2 adapter;
   
   CheckBoxClickListener(ContactListAdapter2 passedAdapter) {
      this.adapter = passedAdapter;
   }

   @Override
   public void onClick(View view) {
      CheckBox checkBox = (CheckBox)view;
      // The tag is the contact that the adapter's getView stored on this checkbox.
      InviteContact invite = (InviteContact)checkBox.getTag();
      // Keep the check state of row views in sync with the selection state.
      if (checkBox.isChecked()) {
         adapter.selectionState.selectContact(invite);
      } else {
         adapter.selectionState.deselectContact(invite);
      }
      // The listener is optional; with none set, only the selection state changes.
      if (adapter.listener != null) {
         adapter.listener.onInviteToggled(invite, checkBox.isChecked());
      }
   }
}
