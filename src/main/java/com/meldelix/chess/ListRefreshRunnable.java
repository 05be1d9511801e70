/*
 * Notifies the fragment's adapter of changed data. It checks for null again because the adapter is
 * read when the runnable runs.
 */
package com.meldelix.chess;

class ListRefreshRunnable implements Runnable {

   final ListRefreshCallback callback;


   ListRefreshRunnable(ListRefreshCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      if(callback.fragment.adapter != null) {
         callback.fragment.adapter.notifyDataSetChanged();
      }

   }
}
