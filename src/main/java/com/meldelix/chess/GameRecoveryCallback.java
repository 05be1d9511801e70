/*
 * Handles the outcome of a recovery request for one game on the game list. On success, refreshGame
 * either loads the game or, for a state treated as failed recovery, hides the loader and shows a
 * toast; both paths reload the list. On error the loader is hidden, a toast explains the failure,
 * the local copy is marked corrupted and cached, the list reloads, and a rematch dialog is offered
 * whose buttons go through RematchDialogListener2 to RematchCallback.
 */
package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;

public class GameRecoveryCallback implements ServiceCallback {
    final ChessGameListFragment listFragment;
    final long gameId;

    public GameRecoveryCallback(ChessGameListFragment fragment, long gameId) {
        this.listFragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public void onComplete(Object obj) {
        refreshGame((WFGame) obj);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        String trim;
        this.listFragment.hideLoadingIndicator();
        Context context = ChessApplication.getChessApplication();
        if (context != null) {
            CharSequence string;
            if (message != null) {
                trim = message.trim();
            } else {
                trim = null;
            }
            // A null or whitespace-only message falls back to the out-of-sync string; for example,
            // "  " trims to empty and uses the fallback.
            if (!TextUtils.isEmpty(trim)) {
                string = trim;
            } else {
                string = context.getString(R.string.game_over_out_of_sync);
            }
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
        WFGame existingGame = ManagerLocator.getGameManager().getGame(this.gameId);
        // The game is marked corrupted and then saved, and only when a local copy exists.
        if (existingGame != null) {
            ManagerLocator.getGameManager().updateGameState(this.gameId, -1, WFGameDisplayState.CORRUPTED, null, -1, null, -1, null);
            ManagerLocator.getGameManager().cacheGame(existingGame);
        }
        // Reloads the list so the corrupted game shows before the rematch dialog appears.
        this.listFragment.reloadGames();
        // Its request id is the one RematchDialogListener2 checks before the positive button
        // starts a rematch.
        WFNewAlertDialogFragment rematchDialog = new Builder(context, DialogKey.GameFragment_Rematch.ordinal()).setTitle(R.string.game_corrupted).setMessage(R.string.game_corrupted_fairness).setNegativeButton(R.string.chess_game_end_close).setPositiveButton(R.string.game_over_rematch).build();
        rematchDialog.setListener(new RematchDialogListener2(this, new RematchCallback(this)));
        // A detached fragment cannot show dialogs, so in that case the rematch offer is dropped.
        if (this.listFragment.isAdded()) {
            this.listFragment.showDialog(rematchDialog);
        }
    }

    public void refreshGame(WFGame game) {
        // These three states are treated as a failed recovery, and no load is started.
        if (game.getDisplayState() == WFGameDisplayState.HIDDEN || game.getDisplayState() == WFGameDisplayState.OUT_OF_SYNC || game.getDisplayState() == WFGameDisplayState.MATCHMAKING) {
            this.listFragment.hideLoadingIndicator();
            // The toast needs an attached activity for its context.
            if (this.listFragment.getActivity() != null) {
                Toast.makeText(this.listFragment.getContext(), this.listFragment.getStringResource(R.string.error_message_game_list_game_oss_recover_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            ManagerLocator.getGameManager().loadGame(game.getGameId(), this.listFragment.gameLoadCallback);
        }
        this.listFragment.reloadGames();
    }
}
