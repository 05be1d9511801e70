/*
 * Clears the game manager's web view config and, when a callback is set, completes it with a null
 * result.
 */
package com.meldelix.chess;

class HideConfigRunnable implements Runnable {
   final WebViewConfigCallback owner;
   HideConfigRunnable(WebViewConfigCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.gameManager.webViewConfig = null;
      if (this.owner.callback != null) {
         this.owner.callback.onComplete(null);
      }

   }
}
