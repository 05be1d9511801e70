package com.meldelix.chess;

import android.view.View;

class RowClickListener implements View.OnClickListener {
   final ContactListAdapter2 adapter;
   
   RowClickListener(ContactListAdapter2 passedAdapter) {
      this.adapter = passedAdapter;
   }

   @Override
   public void onClick(View view) {
      // Expects the ContactViewHolder set as the row tag in getView.
      ContactViewHolder holder = (ContactViewHolder)view.getTag();
      // Click the checkbox rather than toggling it here, to reuse selection tracking code.
      holder.checkBox.performClick();
   }
}
