/*
 * Handles an inventory reply for one game. The result step hands the returned list to the
 * inventory store to replace the items kept for that game id. The success step passes the same
 * list to the callback when one is set.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

class InventorySyncCallback extends ServiceCallbackBase {
   final GameManager manager;
   final long gameId;
   InventorySyncCallback(GameManager manager, Context context, ServiceCallback callback, long gameId) {
      super(context, callback);
      this.manager = manager;
      this.gameId = gameId;
   }

   @Override
   public void onSuccess(int connectionId, Object object) {
      List<WFGameInventoryItem> result = (List)object;
      this.notifyComplete(connectionId, result);
   }

   @Override
   public void handleResult(int connectionId, Object object) {
      List<WFGameInventoryItem> result = (List)object;
      this.storeInventory(connectionId, result);
   }

   public void storeInventory(int connectionId, List<WFGameInventoryItem> result) {
      this.manager.inventoryStore.replaceItemsForGame(result, this.gameId);
   }

   public void notifyComplete(int connectionId, List<WFGameInventoryItem> result) {
      // A null callback is allowed here; the inventory is still stored by the result step.
      if (this.callback != null) {
         this.callback.onComplete(result);
      }

   }
}
