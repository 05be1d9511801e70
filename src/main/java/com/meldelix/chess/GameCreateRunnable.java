/*
 * Shows a progress dialog with the "creating game" text on the contact list fragment. The dialog's
 * id is the GameCreate ordinal.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class GameCreateRunnable
  implements Runnable
{
  final FacebookContactListFragment fragment;
  
  public GameCreateRunnable(FacebookContactListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void run()
  {
    String playText = fragment.getResourceString(StringIds.game_creating);
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), FacebookContactListFragment.ContactListDialogId.GameCreate.ordinal(), playText);
      fragment.showDialog(dialog);
  }
}
