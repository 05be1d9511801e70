/*
 * Listens to the move-send-failed dialog. Pressing its first button or cancelling it calls the
 * fragment's resetAfterError, which by default returns to the game list; the other two buttons do
 * nothing.
 */
package com.meldelix.chess;

final class MoveErrorDialogListener implements AlertResultCallback
        {
            final MoveErrorRunnable runnable;

            MoveErrorDialogListener(final MoveErrorRunnable moveErrorRunnable) {
                runnable = moveErrorRunnable;
            }

            @Override
            public void onFirstButton(final int id, final String tag) {
                runnable.fragment.resetAfterError();
            }

            @Override
            public void onSecondButton(final int id, final String tag) {
            }

            @Override
            public void onThirdButton(final int id, final String tag) {
            }

            @Override
            public void onCancelled(final int id) {
                runnable.fragment.resetAfterError();
            }
        }
