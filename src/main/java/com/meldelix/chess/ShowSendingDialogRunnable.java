/*
 * Shows the move-sending progress dialog on the UI thread when a move is added to the current
 * game. It uses the SendingMove key that SendMoveRunnable and MoveErrorRunnable dismiss.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowSendingDialogRunnable
            implements Runnable
    {
        final BaseGameFragment fragment;

        ShowSendingDialogRunnable(BaseGameFragment baseGameFragment) {
            fragment = baseGameFragment;
        }

        @Override
        public void run() {
            final String message = fragment.getLocalizedString(StringIds.game_move_sending);
            fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), DialogKey.GameFragment_SendingMove.ordinal(), message), true);
        }
    }
