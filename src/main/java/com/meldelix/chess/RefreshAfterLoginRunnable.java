/*
 * Runs after a login result. It closes the progress dialog only for non-silent logins, the same
 * case in which onPause showed it, and always redraws the adapter.
 */
package com.meldelix.chess;

class RefreshAfterLoginRunnable implements Runnable {

   final FacebookLoginListener2 listener;


   RefreshAfterLoginRunnable(FacebookLoginListener2 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if(!listener.silent) {
         listener.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
      }

      listener.fragment.adapter.notifyDataSetChanged();

   }
}
