/*
 * Short-lived activity opened from a local notification that chooses between the notification's
 * normal handling and starting a practice game. For a logged-in user who has never played the
 * computer, an existing practice-mode game sends the intent to the push handler; otherwise a
 * practice game is created and the game list is opened on it, with the push handler as fallback on
 * failure. In every other case the intent goes straight to the push handler, and the activity
 * finishes at once.
 */
package com.meldelix.chess.ui.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.PushNotificationHelper;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SkillRatingManager;
import com.meldelix.wfframework.datamodel.WFGame;

public class FtueLocalNotificationLauncherActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean actionTaken = false;
        if (ServiceRegistry.getSessionCenter().isLoggedIn() && !ServiceRegistry.getSessionCenter().getUserPreferences().hasPlayedComputerGame()) {
            for (WFGame game : ServiceRegistry.getGameController().getVisibleGames(-1)) {
                if (game.isPracticeModeCreateType()) {
                    // An existing practice-mode game means no new one is created; the notification
                    // is handled normally.
                    handleIntent();
                    actionTaken = true;
                    break;
                }
            }

            if (!actionTaken) {
                // Set before the asynchronous request so the fallback below does not run too; on
                // this path only the callback handles the intent.
                actionTaken = true;
                ServiceRegistry.getGameController().createPracticeGameWithDifficulty(new ResultCallback<WFGame>() {
                    @Override
                    public void onComplete(WFGame game) {
                        if (game != null) {
                            // The game list opens the new game; this activity may be finished by now.
                            Intent gameIntent = new Intent(getApplicationContext(), ActivityRegistry.getInstance().getGameListClass());
                            // NEW_TASK is needed to start an activity from the application
                            // context; CLEAR_TOP reuses a game list already in the task and closes
                            // the screens above it.
                            gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            gameIntent.putExtra("GAME_ID", game.getGameId());
                            startActivity(gameIntent);
                        } else {
                            // A null game is treated like a failure and reuses the error path.
                            onError(null, null);
                        }
                    }

                    @Override
                    public void onError(ServiceErrorCode errorType, String errorMessage) {
                        handleIntent();
                    }
                }, 1, false);
            }
        }

        if (!actionTaken)
            handleIntent();

        // Runs right after the request is sent, without waiting for the callback.
        finish();
    }

    public void handleIntent() {
        Intent incomingIntent = getIntent();
        PushNotificationHelper.processIntent(incomingIntent);
    }
}
