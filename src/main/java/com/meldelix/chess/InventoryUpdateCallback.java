/*
 * Ends the inventory reload started by UpdateInventoryRunnable. Success and error take the same
 * path: the updating-user-data dialog is closed and sendMoveAfterUpdate passes the update's boards
 * on. A failed reload therefore neither leaves the dialog open nor drops the update.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

final class InventoryUpdateCallback implements ServiceCallback<List<WFGameInventoryItem>>
        {
            final UpdateInventoryRunnable runnable;

            InventoryUpdateCallback(final UpdateInventoryRunnable updateInventoryRunnable) {
                runnable = updateInventoryRunnable;
            }

            @Override
            public void onComplete(final List<WFGameInventoryItem> items) {
                onInventoryUpdated(items);
            }

            public void onInventoryUpdated(final List<WFGameInventoryItem> unused) {
                runnable.fragment.dismissDialogOnUiThread(DialogKey.GameFragment_UpdatingUserData.ordinal());
                runnable.sendMoveAfterUpdate();
            }

            @Override
            public void onError(ErrorCode code, String msg) {
                runnable.fragment.dismissDialogOnUiThread(DialogKey.GameFragment_UpdatingUserData.ordinal());
                runnable.sendMoveAfterUpdate();
            }
        }
