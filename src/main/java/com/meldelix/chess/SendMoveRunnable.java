package com.meldelix.chess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * @class SendMoveRunnable
 * @brief Used to determine if the user has network access when submitting moves
 */
public class SendMoveRunnable implements Runnable {

    final ChessGameFragment fragment;
    public SendMoveRunnable(final ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // first ensure that we can even send the move over the network
        final ConnectivityManager connManager = (ConnectivityManager)ChessApplication.getChessApplication()
            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. Both null and not-connected go to the offline branch.
        final NetworkInfo currentNetworkInfo = connManager.getActiveNetworkInfo();
        // If connected, sending progress is shown. If offline in a practice game, nothing happens.
        // If offline in any other game, the waiting text and a failure dialog are shown.
        if ((currentNetworkInfo != null) && currentNetworkInfo.isConnected()) {
            // show the sending progress dialog
            final String title = fragment.getResourceString(R.string.game_move_sending);

            // The progress dialog key lets MoveSubmitRunnable dismiss this dialog after a failed
            // send.
            fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), DialogKey.GameFragment_SendingMove.ordinal(), title), true);
        } else if (!ManagerLocator.getGameManager().getCurrentGame().isPracticeMode()){
            // But if the game is in practice mode and there is no network connectivity, do not show the error state.

            ((ChessGameActivity)this.fragment.getActivity()).setLastChatMessage(this.fragment.getResourceString(R.string.action_bar_waiting_for_network));

            final String failTitle = this.fragment.getResourceString(R.string.error_message_move_send_failed_title);
            final String failMessage = this.fragment.getResourceString(R.string.error_message_move_send_failed_message);

            // create a dialog the user must click through to understand we didn't submit the move correctly
            final WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(this.fragment.getContext(), DialogKey.GameFragment_NetworkMoveError.ordinal(),
                failTitle, failMessage);
            // The callback locks the board whether the dialog is confirmed or cancelled.
            dialog.setListener(new SendMoveDialogCallback(this));
            this.fragment.showDialog(dialog);
        }
    }
}
