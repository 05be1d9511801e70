/*
 * Ends the test-mode inventory fetch that MoveErrorRunnable starts before reporting a failed move.
 * Whether the fetch succeeds or fails, reportMoveError runs, so the report always follows.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

final class MoveErrorCallback implements ServiceCallback<List<WFGameInventoryItem>>
        {
            final MoveErrorRunnable runnable;

            MoveErrorCallback(final MoveErrorRunnable moveErrorRunnable) {
                runnable = moveErrorRunnable;
            }

            @Override
            public void onComplete(final List<WFGameInventoryItem> items) {
                onMoveErrorInventoryUpdated(items);
            }

            public void onMoveErrorInventoryUpdated(final List<WFGameInventoryItem> unused) {
                runnable.reportMoveError();
            }

            @Override
            public void onError(ErrorCode code, String msg) {
                runnable.reportMoveError();
            }
        }
