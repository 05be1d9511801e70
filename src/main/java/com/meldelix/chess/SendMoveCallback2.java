/*
 * Ends the test-mode inventory fetch started by SendMoveRunnable. On success or error it calls
 * sendMove, so the sending dialog is closed and the game state updated either way.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

final class SendMoveCallback2 implements ServiceCallback<List<WFGameInventoryItem>>
        {
            final SendMoveRunnable runnable;

            SendMoveCallback2(final SendMoveRunnable sendMoveRunnable) {
                runnable = sendMoveRunnable;
            }

            @Override
            public void onComplete(final List<WFGameInventoryItem> items) {
                onMoveInventoryUpdated(items);
            }

            public void onMoveInventoryUpdated(final List<WFGameInventoryItem> unused) {
                runnable.sendMove();
            }

            @Override
            public void onError(ErrorCode code, String msg) {
                runnable.sendMove();
            }
        }
