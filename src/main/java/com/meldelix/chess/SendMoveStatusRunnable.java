/*
 * Restores the move-sending state when the game screen resumes, based on the game manager and the
 * active network. A move already submitting keeps the sending dialog visible and a pending move is
 * submitted. With neither, the dialog is closed and any action in progress is finished.
 */
package com.meldelix.chess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class SendMoveStatusRunnable
            implements Runnable
    {
        final BaseGameFragment fragment;

        SendMoveStatusRunnable(BaseGameFragment baseGameFragment) {
            fragment = baseGameFragment;
        }

        @Override
        public void run() {
            final Context context = fragment.getContext();
            final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network counts as offline; the submitting and pending cases then do
            // nothing.
            final boolean connected = info != null && info.isConnected();
            if (ManagerLocator.getGameManager().isMoveSubmitting(BaseGameFragment.getCurrentGameId())) {
                if (connected) {
                    final String message = fragment.getLocalizedString(StringIds.game_move_sending);
                    fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context, DialogKey.GameFragment_SendingMove.ordinal(), message), true);
                }
            } else if (ManagerLocator.getGameManager().hasPendingMove(BaseGameFragment.getCurrentGameId())) {
                if (connected) {
                    // Marked in progress before submitting, so resign and invite actions are
                    // ignored until sendMove or the last branch here clears the flag.
                    fragment.actionInProgress = true;
                    ManagerLocator.getGameManager().submitMoveNoListener(BaseGameFragment.getCurrentGameId());
                }
            } else {
                fragment.dismissDialogOnUiThread(DialogKey.GameFragment_SendingMove.ordinal());
                // Only an action in progress triggers the state update, so an idle resume just
                // closes the dialog.
                if (fragment.actionInProgress) {
                    fragment.actionInProgress = false;
                    fragment.updateGameState(true);
                }
            }
        }
    }
