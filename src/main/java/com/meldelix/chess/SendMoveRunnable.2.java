/*
 * Finishes a replaced move on the UI thread. In test mode it refetches the inventory and continues
 * through SendMoveCallback2; otherwise it calls sendMove directly.
 */
package com.meldelix.chess;

final class SendMoveRunnable implements Runnable
        {
            final BaseGameFragment fragment;

            SendMoveRunnable(final BaseGameFragment baseGameFragment)
            {
                fragment = baseGameFragment;
            }

            final void sendMove()
            {
                // The sending dialog is closed even when no game is loaded. Only with a current
                // game is actionInProgress cleared and the state updated with showInlineDialog
                // true.
                fragment.dismissDialogOnUiThread(DialogKey.GameFragment_SendingMove.ordinal());
                if (ManagerLocator.getGameManager().getCurrentGame() != null) {
                    fragment.actionInProgress = false;
                    fragment.updateGameState(true);
                }
            }

            @Override
            public void run()
            {
                if (ManagerLocator.getGameManager().isTestMode()) {
                    ManagerLocator.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(), new ServiceResultCallback<>(new SendMoveCallback2(this)));
                } else {
                    sendMove();
                }
            }
        }
