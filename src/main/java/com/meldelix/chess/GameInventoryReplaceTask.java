/*
 * Background task that replaces one game's stored inventory. It queues a parameterized DELETE of
 * every row with the given game_id, then saves each item in the list through the store, which
 * queues one insert per item. The list is raw, so each element must be a WFGameInventoryItem or
 * the cast throws ClassCastException.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.Iterator;
import java.util.List;

class GameInventoryReplaceTask implements Runnable {

    final GameInventoryStore inventoryStore;
    final long gameId;
    final List items;

    GameInventoryReplaceTask(GameInventoryStore inventoryStore, long gameId, List items) {
        this.inventoryStore = inventoryStore;
        this.gameId = gameId;
        this.items = items;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ").append(inventoryStore.getTableName());
        sb.append(" WHERE ").append("game_id").append(" = ?");
        inventoryStore.getDatabase().executeSqlWithArgsAsync(sb.toString(), new String[]{Long.toString(gameId)});
        Iterator iter = items.iterator();

        while (iter.hasNext()) {
            WFGameInventoryItem item = (WFGameInventoryItem) iter.next();
            inventoryStore.save(item);
        }
    }

}
