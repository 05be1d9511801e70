package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.ui.game.GameActivity;

public class ChatClickListener implements View.OnClickListener {
    final ChessGameFragment fragment;

    public ChatClickListener(final ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChessApplication.getChessApplication().setHasDialog(true);

        // The game activity opens the chat screen; the fragment argument is not read there.
        ((GameActivity) this.fragment.getActivity()).openGameMenu(null);

        //Add "C" before Practice mode game id's for BDA
        if (ManagerLocator.getGameManager().getCurrentGameId() < 0) {
            // Practice games have negative ids, so id -12 is tracked as "C-12". Other ids are
            // tracked unchanged.
            ServiceLocator.getAnalytics().logEvent("flows", "game_board", "chat_entry", "clicked", null, null, "C" + Long.toString(ManagerLocator.getGameManager().getCurrentGameId()));
        } else {
            ServiceLocator.getAnalytics().logEvent("flows", "game_board", "chat_entry", "clicked", null, null, Long.toString(ManagerLocator.getGameManager().getCurrentGameId()));
        }
    }
}
