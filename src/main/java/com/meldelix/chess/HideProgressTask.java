/*
 * Closes the progress dialog that ShowProgressTask opens, using the same dialog key, and like that
 * task only for disconnects.
 */
package com.meldelix.chess;

class HideProgressTask implements Runnable {
   final FacebookConnector owner;
   
   HideProgressTask(FacebookConnector passedOwner) {
      this.owner = passedOwner;
   }
   
   @Override
   public void run() {
      if (!owner.isConnect) {
         owner.userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
      }
   }
}
