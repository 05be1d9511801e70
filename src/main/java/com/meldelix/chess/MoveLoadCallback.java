/*
 * Completes the test-mode inventory fetch started by MoveSubmitRunnable. Whether the fetch
 * succeeds or fails, it calls the owner's reportMoveFailure, so the failure is reported only after
 * the fetch finishes.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

class MoveLoadCallback implements ServiceCallback {

    final MoveSubmitRunnable owner;

    MoveLoadCallback(MoveSubmitRunnable moveSubmitRunnable) {
        this.owner = moveSubmitRunnable;
    }

    @Override
    public void onComplete(Object o) {
        // The unchecked cast assumes the service delivers a List of inventory items.
        onItemsLoaded((List<WFGameInventoryItem>)o);
    }

    public void onItemsLoaded(final List<WFGameInventoryItem> games) {
        this.owner.reportMoveFailure();
    }

    @Override
    public void onError(ErrorCode errorCode, String s) {
        this.owner.reportMoveFailure();
    }
}
