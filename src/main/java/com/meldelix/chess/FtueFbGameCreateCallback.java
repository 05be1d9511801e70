/*
 * Finishes a friend-row game creation started by the item click listener and reaches the fragment
 * through that listener. Success shows the created label, marks the row selected, closes the
 * progress dialog and logs the game. Failure restores the add button and clears loading so the row
 * can be tapped again, then closes the dialog and shows an error.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

class FtueFbGameCreateCallback implements ServiceCallback {
    final FtueFbFriendItemClickListener listener;
    final FtueFbFriendViewHolder vh;
    final int position;

    FtueFbGameCreateCallback(FtueFbFriendItemClickListener listener, FtueFbFriendViewHolder vh, int position) {
        this.listener = listener;
        this.vh = vh;
        this.position = position;
    }

    @Override
    public void onComplete(Object obj) {
        onGameCreated((WFGame) obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        this.vh.loadingIndicator.setVisibility(View.GONE);
        this.vh.addGameButton.setVisibility(View.VISIBLE);
        // Clearing loading lets the click listener accept a new tap on this row.
        FtueFbFriendsListFragment.getFriendsAdapter(this.listener.fragment).clearLoading(this.position);

        this.listener.fragment.dismissDialogOnUiThread(DialogKey.Ftue_GameCreating.ordinal());

        FtueFbFriendsListFragment.showErrorDialog(this.listener.fragment, FtueFbFriendsListFragment.getHostContext(this.listener.fragment).getString(R.string.error_message_general_title), message);
    }

    public void onGameCreated(WFGame game) {
        this.vh.loadingIndicator.setVisibility(View.GONE);
        this.vh.gameCreatedLabel.setVisibility(View.VISIBLE);

        // select also drops the position from the loading set.
        FtueFbFriendsListFragment.getFriendsAdapter(this.listener.fragment).select(this.position);

        this.listener.fragment.dismissDialogOnUiThread(DialogKey.Ftue_GameCreating.ordinal());

        // A null game logs both ids as "0".
        long opponentId = 0;
        long gameId = 0;
        if (game != null) {
            opponentId = game.getOpponentId();
            gameId = game.getGameId();
        }

        ServiceLocator.getBda().logEvent("flows", "ftue", "facebook", "friends_list", "game_creation", "click", Long.toString(opponentId),
                Long.toString(gameId), false);
    }
}
