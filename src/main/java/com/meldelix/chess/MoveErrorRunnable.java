/*
 * Reports a failed move for the current game on the UI thread. In test mode it first refetches the
 * game inventory and reports through MoveErrorCallback once that ends; otherwise it reports at
 * once. Reporting closes the sending dialog, shows a dialog chosen by the error code and updates
 * the game state.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

final class MoveErrorRunnable
            implements Runnable
    {
        /**
         * Package field, read by MoveErrorDialogListener to reach resetAfterError.
         */
        final BaseGameFragment fragment;
        private final ErrorCode error;

        MoveErrorRunnable(final BaseGameFragment baseGameFragment, final ErrorCode errorCode)
        {
            fragment = baseGameFragment;
            error = errorCode;
        }

        @Override
        public void run()
        {
            if (ManagerLocator.getGameManager().isTestMode()) {
                ManagerLocator.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(), new ServiceResultCallback<>(new MoveErrorCallback(this)));
            } else {
                reportMoveError();
            }
        }

        /**
         * Without a current game, only the sending dialog is closed; no dialog is shown and the
         * game state is not updated.
         */
        final void reportMoveError()
        {
            fragment.dismissDialogOnUiThread(DialogKey.GameFragment_SendingMove.ordinal());
            if (ManagerLocator.getGameManager().getCurrentGame() != null) {
                // InvalidMove gets the out-of-sync message. Every other code gets the generic
                // send-failed dialog, whose listener leads back to the game list.
                if (error == ErrorCode.InvalidMove) {
                    fragment.showDialog(WFNewAlertDialogFragment.createOkDialog(fragment.getContext(), DialogKey.GameFragment_OutOfSync.ordinal(),
                            null, fragment.getLocalizedString(StringIds.game_over_out_of_sync)));
                } else {
                    final String title = fragment.getLocalizedString(StringIds.error_message_move_send_failed_title);
                    final String message = fragment.getLocalizedString(StringIds.error_message_move_send_failed_message);

                    final WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.createOkDialog(fragment.getContext(),
                            DialogKey.GameFragment_NetworkMoveError.ordinal(),
                            title, message);
                    alert.setListener(new MoveErrorDialogListener(this));
                    fragment.showDialog(alert);
                }
                // Runs after the dialog is queued, so a game that ended with this move still
                // reaches the game-over handling.
                fragment.updateGameState(false);
            }
        }
    }
