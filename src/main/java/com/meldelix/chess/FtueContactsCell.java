/*
 * SmsInviteAdapter variant that passes all three constructor arguments straight to its parent and
 * only swaps in the chess_ftue_contacts_cell layout.
 */
package com.meldelix.chess;

import android.content.Context;

public class FtueContactsCell extends SmsInviteAdapter {
   public FtueContactsCell(Context context, SelectionListener onSelectCallback, SmsInviteController smsController) {
      super(context, onSelectCallback, smsController);
   }

   @Override
   public int getLayoutId() {
      return R.layout.chess_ftue_contacts_cell;
   }
}
