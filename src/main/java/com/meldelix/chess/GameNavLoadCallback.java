/*
 * Receives the result of loading a public game for the game navigation screen. On success the game
 * is wrapped in a PublicGameAdapter, handed to the game manager and applied to the fragment before
 * the loading dialog is dismissed; on failure a short toast appears and the hosting activity
 * closes.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.widget.Toast;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;
import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.List;

public class GameNavLoadCallback implements GameLoadListener {
    final ChessGameNavFragment navFragment;

    public GameNavLoadCallback(ChessGameNavFragment fragment) {
        this.navFragment = fragment;
    }

    @Override
    public void onGameLoaded(WFPublicGame game) {
        PublicGameAdapter adapter = new PublicGameAdapter(this.navFragment.getContext(), game);
        ((ChessGameController) ManagerLocator.getGameManager()).setPublicGameAdapter(adapter);
        ChessGameNavFragment.applyGame(this.navFragment, adapter);
        this.navFragment.dismissDialogOnUiThread(DialogKey.GameNav_LoadingGame.ordinal());
    }

    @Override
    public void onLoadFailed(List<ApiError> errorCodes, List<String> errorMessages) {
        Toast.makeText(this.navFragment.getContext(), this.navFragment.getString(R.string.game_oops), Toast.LENGTH_SHORT).show();
        Activity activity = this.navFragment.getActivity();
        // The fragment may already be detached, leaving no activity to finish.
        if (activity != null) {
            activity.finish();
        }
    }
}
