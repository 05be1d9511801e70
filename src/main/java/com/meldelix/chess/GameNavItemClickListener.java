/*
 * Handles a tap on a game navigation row, reading the row's holder from the view tag set in
 * createGameView. If either player is blocked, an OK dialog is shown through the adapter's
 * fragment and the game is not opened; otherwise the game opens with the games-list source.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class GameNavItemClickListener implements View.OnClickListener {
    final GameNavListAdapter adapter;

    GameNavItemClickListener(GameNavListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GameNavItemViewHolder holder = (GameNavItemViewHolder) v.getTag();
        if (ManagerLocator.getUserCenter().isBlockedUser(holder.game.getPlayerOneId()) || ManagerLocator.getUserCenter().isBlockedUser(holder.game.getPlayerTwoId())) {
            Context context = ChessApplication.getChessApplication();
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(context, DialogType.Game_Nav_Blocked.dialogOrdinal(), context.getString(R.string.game_nav_blocked_title), context.getString(R.string.game_nav_blocked_text));
            // The fragment is held weakly, so it may be gone; then no dialog is shown.
            BaseDialogFragment fragment = this.adapter.fragmentRef.get();
            if (fragment != null) {
                fragment.showDialog(dialog);
            }
        } else if (this.adapter.activity != null && holder.game != null) {
            long gameId = holder.game.getGameId();
            long playerOneId = holder.game.getPlayerOneId();
            long playerTwoId = holder.game.getPlayerTwoId();
            ChessSession.getGameNavManager().openGame(this.adapter.activity, gameId, playerOneId, playerTwoId, GameOpenSource.GAMES_LIST);
        }
    }
}
