/*
 * Service callback that the your-turn widget provider uses when a game is requested. On success it
 * opens the game through the provider, but only if the game manager knows that game id. On error
 * it shows the server message in a short toast and posts FlagHolder(false) on the default
 * EventBus.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.widget.YourTurnAppWidgetProvider;

public class YourTurnWidgetRequestListener implements ServiceCallback {

    final YourTurnAppWidgetProvider provider;

    public YourTurnWidgetRequestListener(final YourTurnAppWidgetProvider provider_) {
        this.provider = provider_;
    }

    @Override
    public void onComplete(Object o_) {
        // Expects the result to be a GameStateModel; any other type throws ClassCastException.
        this.handleGameLoaded((GameStateModel)o_);
    }

    @Override
    public void onError(ErrorCode code_, String message_) {
        Toast.makeText(
                ChessApplication.getChessApplication(),
                message_,
                Toast.LENGTH_SHORT
        ).show();

        EventBus.getDefault().post(new FlagHolder(false));
    }

    public void handleGameLoaded(GameStateModel data_) {
        //Send into chess activity
        if (ManagerLocator.getGameManager().getGame(data_.getGameId()) != null) {
            // Reached only when the game manager has a game with this id; otherwise nothing
            // happens.
            this.provider.openCurrentGame();
        }
    }

}
