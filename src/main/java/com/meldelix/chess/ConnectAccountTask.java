/*
 * Starts a Facebook connect or disconnect for the current user, chosen by the connector's
 * isConnect flag. The connector's listener receives the result.
 */
package com.meldelix.chess;

class ConnectAccountTask implements Runnable {
   final FacebookConnector owner;

   ConnectAccountTask(FacebookConnector passedOwner) {
      this.owner = passedOwner;
   }

   @Override
   public void run() {
      if (owner.isConnect) {
         ManagerLocator.getBpy().connectFacebook(ServiceLocator.getBeo().getCurrentUserId(),
               owner.connectListener);
      } else {
         ManagerLocator.getBpy().disconnectFacebook(ServiceLocator.getBeo().getCurrentUserId(),
               owner.connectListener);
      }
   }
}
