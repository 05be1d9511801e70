/*
 * Handles the result of a game-creation request made from the local-notification launcher. A
 * created game is opened through the chess session, while an error or a null game falls back to
 * the launcher's openLaunchIntent.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.launch.FtueLocalNotificationLauncherActivity;
import com.meldelix.wfframework.datamodel.WFGame;

public class LocalNotificationCallback implements ServiceCallback {

    final FtueLocalNotificationLauncherActivity activity;

    public LocalNotificationCallback(FtueLocalNotificationLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object data) {
        onGameCreated((WFGame)data);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMsg) {

        activity.openLaunchIntent();
    }

    public void onGameCreated(WFGame game) {
        if (game != null)
        {
            ChessSession.getInstance()
                    .openGame(game.getGameId());
        }
        else
        {
            // Both arguments are null because onError ignores them.
            onError(null, null);
        }
    }
}
