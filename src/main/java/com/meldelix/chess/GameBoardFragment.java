/*
 * Drives a chess game screen: it builds the board view and its RematchAction controller, keeps the
 * board in step with the current GameSession, plays the computer's replies in practice games, and
 * shows the dialogs for moves, game over, sharing and ads. Board changes, surface creation and
 * header refreshes all lead into refreshGameState, which replays any session moves the board
 * lacks, settles the game status, sets the action-bar message and then asks for a computer move.
 * While the board is not ready, refreshGameState, checkGameOver and onInventoryUpdated can queue
 * themselves in pendingActions, and setUnfocused(true) runs that queue. Computer moves run on a
 * background task, either directly or through the shared TaskQueue2, and setBoardInteractive shows
 * the thinking indicator and locks input while one runs. Move sends and results pass through
 * onMoveSending, onMoveReceived and MoveResultTask, which share the SendingMove dialog key.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.jni.WFBindings;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.chess.ui.game.practice.PracticeModeIntroDialogFragment;
import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;
import com.meldelix.wfframework.ui.launch.MainActivity;
import com.meldelix.wfframework.ui.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * A fragment responsible for managing each game board
 */
public class GameBoardFragment extends BaseGameFragment implements BoardView.BoardViewListener {
    public static final String LOG_TAG = GameBoardFragment.class.getSimpleName();

    /**
     * Shared by every fragment instance and run on the UI thread. It plays the pickup sound only
     * when more than 100 ms have passed since the last run that played. The first call always
     * plays, because lastPostMillis starts at 0. Example: played at t=5000, a call at 5100 is
     * skipped (delta 100 is not > 100), and a call at 5101 plays and moves lastPostMillis to 5101.
     */
    public static final Runnable throttledRefresh = new Runnable() {
        static final int kMinRefreshIntervalMillis = 100;
        long lastPostMillis = 0;

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            long deltaMillis = currentTimeMillis - lastPostMillis;

            if (deltaMillis > kMinRefreshIntervalMillis) {
                WFBindings.playSound(1002);
                lastPostMillis = currentTimeMillis;
            }
        }
    };

    /**
     * Unthrottled counterpart of throttledRefresh; every run plays the place sound.
     */
    public static final Runnable immediateRefresh = new Runnable() {
        @Override
        public void run() {
            WFBindings.playSound(1003);
        }
    };

    /**
     * Created in onCreateView and null before that, so the methods that can run earlier
     * (resyncGame, captureBoard, refreshHeader, onPause, onDestroy) check it first.
     */
    public RematchAction gameController;
    /**
     * Total milliseconds the fragment has spent resumed: reset in onCreate, grown in onPause and
     * logged in onDestroy.
     */
    public long boardTimeMillis;
    /**
     * Time of the last onResume that found a game and a user; onPause subtracts it from the
     * current time.
     */
    public long resumeTimeMillis;
    /**
     * Set by setUnfocused: true while the unfocused overlay is hidden. While false,
     * refreshGameState, and under narrower conditions checkGameOver and onInventoryUpdated, queue
     * themselves in pendingActions instead of running.
     */
    public boolean boardReady = true;
    /**
     * hasPendingComputerMove reports whether this holds a task, and onResume leaves board input
     * locked when it does.
     */
    public BackgroundTask<Void, Void> computerMoveTask;
    /**
     * Set once the practice result dialog has been shown.
     */
    public boolean chessterDialogShown = false;
    /**
     * Deferred calls, queued only while the activity is neither stopped nor destroyed, and run in
     * FIFO order by setUnfocused(true).
     */
    public final Queue<Runnable> pendingActions = new ArrayDeque<Runnable>();
    /**
     * Milliseconds each getAiMove call took, appended by the background move task in call order.
     */
    public final ArrayList<Long> moveTimes = new ArrayList<Long>();
    /**
     * Drawn by captureScreenshot between the logo and the board image; graveyardView is drawn
     * below the board.
     */
    public View playerHeader;
    public View graveyardView;
    public View unfocusedLayer;
    /**
     * Shown by setBoardInteractive(true) while the computer is computing its move.
     */
    public View thinkingView;
    public RelativeLayout rootLayout;
    /**
     * Found only in practice mode; setBoardInteractive enables or disables both buttons together
     * with board input.
     */
    public View undoButton;
    public View redoButton;

    /**
     * Handles the result of creating a new game from the practice result dialog. An opponent id of
     * -1 closes the game screen with session state 1; any other game is loaded into this fragment
     * through startRematch.
     */
    public class CreateGameCallback implements ResultCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            if (game.getOpponentId() == -1) {
                // finish the activity
                ChessGameActivity activity = (ChessGameActivity) getActivity();
                if (activity != null) {
                    ChessApplication.setSessionState(1);
                    activity.finish();
                }
            } else {
                // Resume into the new game
                startRematch(game.getGameId());
            }
        }

        @Override
        public void onError(ServiceErrorCode errorType, String errorMessage) {
            // Every error, whatever its type, shows the maximum-games message with a single OK
            // button.
            WFNewAlertDialogFragment.Builder messageDialogBuilder =
                    new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameFragment_Error.ordinal());
            messageDialogBuilder.setTitle(getStringRes(R.string.error_message_general_title));
            messageDialogBuilder.setMessage(getStringRes(R.string.error_message_game_create_game_count_maximum_reached));
            messageDialogBuilder.setPositiveButton(getStringRes(R.string.user_login_gwf_details_invalid_ok_button));
            WFNewAlertDialogFragment newGameDialog = messageDialogBuilder.build();
            showDialogDefault(newGameDialog);
        }
    }

    /**
     * Reloads the current game from the service. It releases the controller, then asks for the
     * same game id to become current again, and gameCreatedCallback handles the result. It does
     * nothing without an activity or a controller.
     */
    public void resyncGame() {
        // finish if necessary state is null
        if (((ChessGameActivity) getActivity()) == null || gameController == null) {
            return;
        }

        WFGame currentGame = AppServices.getInstance().getGame(gameController.getGameId());

        // Kept in a local, so the id passed to makeGameCurrent is the one read before reloadGame
        // releases the controller.
        long gameId = gameController.getGameId();

        // Practice-mode-create games reload without a dialog. Other games show a non-cancelable
        // dialog under the SendingMove key, the same key that MoveResultTask.finishMove dismisses.
        if (currentGame != null && !currentGame.isPracticeModeCreateType()) {
            // show dialog
            String resync = getStringRes(R.string.Resync);
            WFNewAlertDialogFragment resyncDialogFragment =
                    WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                            getContext(),
                            DialogKey.GameFragment_SendingMove.ordinal(), resync);
            showDialog(resyncDialogFragment, true);
        }

        reloadGame();
        AppServices.getInstance().makeGameCurrent(gameId, gameCreatedCallback);
    }

    public Intent buildShareIntent(Bitmap bitmap) {
        FragmentActivity activity = getActivity();

        // do not continue if activity is null
        if (activity == null) {
            return null;
        }

        final Intent imageShareIntent = new Intent();

        imageShareIntent.setAction(Intent.ACTION_SEND);
        imageShareIntent.setType("image/png");
        imageShareIntent.putExtra(Intent.EXTRA_TEXT, "http://share.example/game");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The quality value of 100 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String dirPath = DeviceUtils.getStorageDirectory(activity, false);
        String filename = "ChessWithFriends-Game.png";
        String fullPathName = dirPath + File.separator + filename;
        File f = new File(fullPathName);

        FileOutputStream fo = null;

        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            ErrorReporter.getInstance().logException(e);
            return null;
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e1) {
                ErrorReporter.getInstance().logException(e1);
            }
        }

        Uri bmpUri = Uri.parse("file://" + fullPathName);

        imageShareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        return imageShareIntent;
    }

    /**
     * Renders the board into a new ARGB_8888 bitmap the size of the board surface by calling
     * drawBoard on an off-screen canvas. Returns null when the controller, the board view or its
     * surface holder is missing.
     */
    public Bitmap captureBoard() {
        if (gameController != null && gameController.getBoardView() != null &&
            gameController.getBoardView().getHolder() != null) {
            BoardView view = gameController.getBoardView();
            Bitmap screenshot = Bitmap.createBitmap(view.surfaceWidth, view.surfaceHeight,
                                                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);
            gameController.getBoardView().drawBoard(c);
            return screenshot;
        } else {
            return null;
        }
    }

    /**
     * Composes one tall image: the logo centred at the top, then the player header, the board
     * capture and the graveyard, all over the app background scaled to fill. The width is the
     * board's. Example: a 1080×1080 board with a 120 px logo, a 200 px header and a 150 px
     * graveyard gives a 1080×1550 image, with the board drawn at y=320 and the graveyard at
     * y=1400.
     */
    public Bitmap captureScreenshot() {
        Bitmap background = captureBoard();
        Bitmap bg =
                BitmapFactory.decodeResource(getResources(), R.drawable.application_background);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                                                         R.drawable.header_logo);
        int width = background.getWidth();
        int height = logoBitmap.getHeight() + playerHeader.getHeight() + background.getHeight() +
                     graveyardView.getHeight();

        Bitmap boardScreenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(boardScreenshot);

        Paint p = new Paint();

        bg = Bitmap.createScaledBitmap(bg, width, height, true);
        c.drawBitmap(bg, 0, 0, p);
        c.drawBitmap(logoBitmap, width * 0.5f - logoBitmap.getWidth() * 0.5f, 0, p);
        c.drawBitmap(background, 0, logoBitmap.getHeight() + playerHeader.getHeight(), p);
        // Views draw at their own origin, so each one is drawn under a translation wrapped in save
        // and restore.
        c.save();
        c.translate(0, logoBitmap.getHeight());
        playerHeader.draw(c);
        c.restore();
        c.save();
        c.translate(0, logoBitmap.getHeight() + playerHeader.getHeight() + background.getHeight());
        graveyardView.draw(c);
        c.restore();

        return boardScreenshot;
    }

    /**
     * Decides whether deferred work may be queued. It is false once the activity is gone, stopped
     * or destroyed.
     */
    public final boolean isActivityReady() {
        BaseActivity activity = (BaseActivity) getActivity();
        return activity != null && !activity.isStopped() && !activity.isActivityDestroyed();
    }

    /**
     * True when the activity exists and its isBoardReady holds; no game mode is checked here.
     */
    public final boolean isPracticeActive() {
        ChessGameActivity activity = (ChessGameActivity) getActivity();
        return activity != null && activity.isBoardReady();
    }

    /**
     * Asks the board's AI for a move on a background task and submits that move through the
     * controller. Unless solo play is active, only one such task runs at a time: a call made while
     * TaskQueue2 is busy returns at once, and the new task is enqueued rather than started. When
     * the task ends, it marks the queue idle and runs the next entry on the UI thread.
     */
    public final void startComputerMove() {
        final TaskQueue2 taskQueue = TaskQueue2.getInstance();
        final GameSession session = AppServices.getInstance().getCurrentGame();

        if (taskQueue.isRunning() && !AppExperiments.isSoloPlayActive()) {
            return;
        }

        // Shows the thinking indicator and locks board, undo and redo input until the task ends.
        setBoardInteractive(true);

        final BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    // If the worker's priority cannot be raised, the error is ignored and the move
                    // is still computed.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
                } catch (Exception e) {
                    // ignore
                }

                try {
                    Date before = new Date();
                    WFMove move = gameController.getBoard().getAiMove();
                    Date after = new Date();
                    // Wall-clock time of getAiMove, stored in moveTimes and also sent in the
                    // analytics event.
                    final long elapsedMillis = after.getTime() - before.getTime();
                    moveTimes.add(elapsedMillis);

                    // A null move is turned into an exception, so the catch below logs it and
                    // calls resign on the controller.
                    if (move == null) {
                        Log.e(LOG_TAG, "AI Computer had error");
                        throw new IllegalStateException("AI Computer failed to generate a move");
                    }

                    // Nothing is submitted once the game has ended, when there is no session, or
                    // for offline-only sessions. The task still unlocks the board and frees the
                    // queue in those cases.
                    if (!gameController.getBoard().isGameEnded() && session != null) {
                        if (!session.isOfflineOnly()) {
                            gameController.makeMove(move, new MoveListener() {
                                @Override
                                public void onMoveSending(WFMove wfMove) {
                                }

                                @Override
                                public void onMoveSubmitted(WFMove wfMove) {
                                    int difficulty = gameController.getDifficulty();
                                    String gameId = Long.toString(gameController.getGameId());
                                    // Negative game ids get a C prefix: id -42 is reported as
                                    // C-42, and id 42 as 42.
                                    final String type =
                                        gameController.getGameId() < 0 ? "C" + gameId : gameId;
                                    AnalyticsTracker.getFlowTracker().trackFlow(
                                        "flows", "game_board", "computer", Long.toString(elapsedMillis),
                                        Integer.toString(difficulty), Long.toString(-1), type);

                                    // When the fragment is hidden or not resumed, the move is
                                    // announced through the app's notification handling, with a
                                    // your_turn key and a ShowGame launch action for this game.
                                    if (!isVisible() || !isResumed()) {
                                        Intent intent = new Intent();
                                        intent.putExtra(GameManager
                                                            .buildActionParamKey("game_id"),
                                                        gameId);
                                        String message = ChessApplication.getChessApplication()
                                                         .getApplicationContext().getString(
                                                             R.string.practice_mode_pn_message);
                                        intent.putExtra(GameManager.buildActionParamKey(
                                                            "launch_action"),
                                                        MainActivity.LaunchAction.ShowGame.getValue());
                                        intent.putExtra("alert", message);
                                        intent.putExtra("ztrack_key", "your_turn");
                                        AppServices.getInstance().handleNotificationIntent(intent);
                                    }
                                }

                                @Override
                                public void onMoveFailed(WFMove wfMove, ServiceErrorCode
                                coreErrorType, String s) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception from computing or submitting the move is logged and followed
                    // by resign on the controller.
                    ErrorReporter.getInstance().logException(e);
                    gameController.resign();
                }

                // Reached on success and on failure, so input is unlocked either way.
                setBoardInteractive(false);

                // Queue bookkeeping runs on the UI thread; the next queued task starts only after
                // this one marks the queue idle.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskQueue.markIdle();
                        taskQueue.runNext();
                    }
                });

                return null;
            }
        };

        // With solo play active the task runs at once and bypasses the queue; otherwise it waits
        // its turn in TaskQueue2.
        if (AppExperiments.isSoloPlayActive()) {
            task.execute();
        } else {
            taskQueue.enqueue(task);
        }
    }

    /**
     * Acts only when the last move belongs to the current user in an unfinished practice game,
     * i.e. when the computer is to move, and the board already holds every move of the session
     * (refreshGameState, which applies them, calls this again). Acknowledges the last move
     * whenever a session exists, even if no move follows.
     */
    public void triggerComputerMoveIfNeeded() {
        ChessGameActivity activity = (ChessGameActivity) getActivity();

        if (activity != null && activity.isBoardReady()) {
            GameSession2 session = (GameSession2) AppServices.getInstance().getCurrentGame();

            if (session != null) {
                WFMove move = session.getLastMove();
                session.acknowledgeLastMove();
                if (gameController.isPracticeMode() && !gameController.getBoard().isGameEnded()
                    && move != null
                    && move.getUserId() == AppServices.getUserManager().getCurrentUserId()
                    && gameController.getBoard().getMoveCount() == session.getMoves().size()) {
                    final TaskQueue2 taskQueue = TaskQueue2.getInstance();

                    // startComputerMove returns early while the queue is busy (unless solo play is
                    // active), before it locks input. Locking here covers that case, so the user
                    // cannot move while the reply waits.
                    if (taskQueue.isRunning()) {
                        setBoardInteractive(true);
                    }

                    startComputerMove();
                }
            }
        }
    }

    /**
     * Asks for confirmation, then offers the game's PGN from BoardCoords as plain text through a
     * chooser. The chooser lists every activity that handles text/plain sends, except the one
     * package skipped in the loop.
     */
    public void sharePgn() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
            getContext(), DialogKey.GameFragment_Download_PGN.ordinal());
        builder.setTitle(getStringRes(R.string.game_download_as_pgn_title));
        builder.setMessage(getStringRes(R.string.game_download_as_pgn_message));
        builder.setNegativeButton(getStringRes(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(getStringRes(R.string.game_rematch_okay));
        WFNewAlertDialogFragment downloadPgnDialog = builder.build();

        downloadPgnDialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onPositiveClicked(int callbackId, String inputString) {
                String pgn = BoardCoords.getInstance().getPgn();
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                PackageManager pm = getContext().getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                // One explicit intent is built per resolved activity, so the chooser lists exactly
                // those targets.
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("text/plain");
                    String packageName = info.activityInfo.packageName;
                    if (packageName.equals("com.facebook.katana")) {
                        continue;
                    }
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, pgn);
                    targetedShare.setPackage(packageName);
                    targetedShare.setComponent(
                        new ComponentName(packageName, info.activityInfo.name));
                    targetedShareIntents.add(targetedShare);
                }
                // The first targeted intent becomes the chooser's main intent and the rest become
                // initial intents. Removing it from the list keeps it from appearing twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                                                            "Share PGN Via");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                       targetedShareIntents.toArray(new Parcelable[] {}));
                startActivity(chooserIntent);
            }

            @Override
            public void onNeutralClicked(int callbackId, String inputString) {
            }

            @Override
            public void onNegativeClicked(int callbackId, String inputString) {
            }

            @Override
            public void onDialogCancelled(int callbackId) {
            }
        });

        showDialogDefault(downloadPgnDialog);
    }

    /**
     * Only asks the activity to precache an ad.
     */
    public final void refreshActionBar() {
        ChessGameActivity m = (ChessGameActivity) getActivity();

        if (m != null) {
            m.precacheAd();
        }
    }

    /**
     * Sets the inherited rematchPending flag before showing the Rematch-keyed dialog; this method
     * attaches no result listener.
     */
    public void showRematchDialog() {
        rematchPending = true;
        WFNewAlertDialogFragment.Builder messageDialogBuilder = new WFNewAlertDialogFragment.Builder(
                getContext(), DialogKey.GameFragment_Rematch.ordinal());
        messageDialogBuilder.setTitle(getStringRes(R.string.game_rematch_title));
        messageDialogBuilder.setMessage(getStringRes(R.string.game_rematch_message));
        messageDialogBuilder.setNegativeButton(getStringRes(R.string.game_rematch_no_thanks));
        messageDialogBuilder.setPositiveButton(getStringRes(R.string.game_rematch_okay));
        WFNewAlertDialogFragment dialog = messageDialogBuilder.build();
        showDialogDefault(dialog);
    }

    /**
     * Writes the share file on a background task while a non-cancelable loading dialog is up, then
     * opens a chooser with the intent. onPostExecute dismisses the dialog by its key whether or
     * not an intent was built.
     */
    public void shareScreenshot(final Bitmap bitmap) {
        final Activity activity = getActivity();

        // do not continue if the activity is null
        if (activity == null) {
            return;
        }

        BackgroundTask<Void, Intent> bgTask = new BackgroundTask<Void, Intent>() {
            @Override
            public Intent doInBackground(Void... voids) {
                return buildShareIntent(bitmap);
            }

            @Override
            public void onPostExecute(Intent intent) {
                if (intent != null) {
                    startActivity(Intent.createChooser(intent,
                                                       activity.getString(R.string.social_share_action_prompt)));
                }
                dismissDialog(DialogKey.Share_ImageCreating.ordinal());
            }
        };

        bgTask.execute();

        Context context = ChessApplication.getChessApplication();
        WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.newNonCancelableMessageDialog(
            context, DialogKey.Share_ImageCreating.ordinal(),
            context.getString(R.string.general_loading));

        showDialogDefault(alert);
    }

    /**
     * Only a UciMoveFinder opponent has options to show. The options are fetched asynchronously,
     * and the practice options dialog is built from them on success.
     */
    public void showMoveList() {
        AiOpponent opponent = gameController.getBoard().getAiOpponent();

        if (opponent != null && opponent instanceof UciMoveFinder) {
            UciMoveFinder uci = (UciMoveFinder) opponent;

            uci.fetchOptions(new EngineCallbacks.OptionsCallback() {
                @Override
                public void onSuccess(List<UciOption> options) {
                    PracticeModeOptionsDialogFragment fragment = new PracticeModeOptionsDialogFragment();
                    fragment.setOptions(options);
                    showDialogDefault(fragment);
                }

                @Override
                public void onError(EngineError error) {

                }
            });
        }
    }

    public void showAdIfPending() {
        ChessGameActivity m = (ChessGameActivity) getActivity();

        if (m != null) m.showAdIfPending();
    }

    /**
     * Shows the post-game practice dialog with the won or lost texts, at 90% of the screen width
     * (972 px on a 1080 px screen). It offers a game against a random opponent, a friend picker,
     * or cancel.
     */
    public void showPracticeResultDialog(boolean won) {
        ChessGameActivity m = (ChessGameActivity) getActivity();

        if (m == null) return;

        final Dialog dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.practice_game_post_dialog);
        com.meldelix.wfframework.ui.widget.TextView title =
            (com.meldelix.wfframework.ui.widget.TextView) dialog.findViewById(R.id.practice_dialog_title);
        com.meldelix.wfframework.ui.widget.TextView detail =
            (com.meldelix.wfframework.ui.widget.TextView) dialog.findViewById(R.id.practice_dialog_detail);
        ImageView chesster =
            (ImageView) dialog.findViewById(R.id.practice_dialog_chesster_image);

        title.setText(won ? R.string.YouWon : R.string.you_lost_title);
        detail.setText(won ? R.string.practice_mode_post_dialog_detail :
                       R.string.practice_mode_post_dialog_detail_lose);
        chesster.setImageResource(won ? R.drawable.chesster_loss :
                                  R.drawable.game_create_list_icon_practice);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
        chessterDialogShown = true;
        AnalyticsTracker.getFlowTracker().trackFlow("flows", "game_board",
                                                    "beat_chesster_dialog", "viewed", null, null, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                case R.id.practice_post_random:
                    AnalyticsTracker.getFlowTracker().trackFlow("flows", "game_board",
                                                                "beat_chesster_dialog", "friend", null, null, null);
                    // The dialog closes at once; CreateGameCallback later either finishes the
                    // activity or switches to the new game.
                    AppServices.getInstance().createRandomGame(new CreateGameCallback());
                    AnalyticsTracker.getInstance().trackEvent(904);
                    dialog.cancel();
                    break;
                case R.id.practice_post_facebook:
                    AnalyticsTracker.getFlowTracker().trackFlow("flows", "game_board",
                                                                "beat_chesster_dialog", "random", null, null, null);
                    ChessGameActivity m = (ChessGameActivity) getActivity();

                    if (m != null) {
                        // Opens the friend selector for a result with request code 1007; the
                        // dialog stays open in this branch.
                        m.startActivityForResult(new Intent(m, ActivityRegistry.getInstance().getFriendSelectorClass()),
                                                 1007);
                    }

                    break;
                case R.id.practice_post_cancel:
                    AnalyticsTracker.getFlowTracker().trackFlow("flows", "game_board",
                                                                "beat_chesster_dialog", "cancel", null, null, null);
                    dialog.cancel();
                    break;
                }
            }
        };

        // The friend button is hidden unless at least one of the two social sessions is logged in.
        if (!AnalyticsTracker.getFacebookSession().isLoggedIn()
            && !AnalyticsTracker.getFacebookManager().isLoggedIn()) {
            dialog.findViewById(R.id.practice_post_facebook).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.practice_post_random).setOnClickListener(listener);
        dialog.findViewById(R.id.practice_post_facebook).setOnClickListener(listener);
        dialog.findViewById(R.id.practice_post_cancel).setOnClickListener(listener);
    }

    /**
     * Pressing OK and cancelling both run recoverGame, which asks the controller for a takeback
     * unless there is no session or its display state is CORRUPTED.
     */
    public void showCorruptedGameDialog() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        WFNewAlertDialogFragment.Builder messageDialogBuilder =
                new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Error.ordinal());
        messageDialogBuilder.setTitle(getStringRes(R.string.game_corrupted));
        messageDialogBuilder.setMessage(getStringRes(R.string.game_corrupted_message));
        messageDialogBuilder.setPositiveButton(getStringRes(R.string.game_rematch_okay));
        WFNewAlertDialogFragment newGameDialog = messageDialogBuilder.build();
        newGameDialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            private void recoverGame() {
                GameSession db = AppServices.getInstance().getCurrentGame();

                if (db != null && db.getDisplayState() != WFGame.WFGameDisplayState.CORRUPTED) {
                    gameController.requestTakeback();
                }
            }

            @Override
            public void onPositiveClicked(int callbackId, String inputString) {
                recoverGame();
            }

            @Override
            public void onNeutralClicked(int callbackId, String inputString) {
            }

            @Override
            public void onNegativeClicked(int callbackId, String inputString) {
            }

            @Override
            public void onDialogCancelled(int callbackId) {
                recoverGame();
            }
        });

        showDialogDefault(newGameDialog);
    }


    /**
     * Reacts only to moves of this fragment's game while a session exists, and checks the network
     * on the UI thread. Offline, non-practice games show a waiting message and a confirm dialog,
     * and both OK and cancel lock the board; offline practice games show nothing. Online, a
     * non-cancelable sending dialog appears under the SendingMove key, which
     * MoveResultTask.finishMove dismisses.
     */
    public void onMoveSending(WFMove wfMove) {
        final WFMove move = wfMove;

        if (move.getGameId() == getCurrentGameId()) {
            final GameSession session = AppServices.getInstance().getCurrentGame();

            if (session == null) {
                return;
            }

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) ChessApplication
                                             .getChessApplication()
                                             .getApplicationContext()
                                             .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // There may be no active network info at all; a null value and a disconnected
                    // network both count as offline.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    if (activeNetwork == null || !activeNetwork.isConnected()) {
                        if (!AppServices.getInstance().getCurrentGame().isPracticeGame()) {
                            ((ChessGameActivity) getActivity()).setLastChatMessage(
                                getStringRes(R.string.action_bar_waiting_for_network));
                            String message =
                                getStringRes(R.string.error_message_move_send_failed_title);
                            String subTitle =
                                getStringRes(R.string.error_message_move_send_failed_message);

                            WFNewAlertDialogFragment dialog =
                                WFNewAlertDialogFragment.newConfirmDialog(
                                    getContext(),
                                    DialogKey.GameFragment_NetworkMoveError.ordinal(),
                                    message, subTitle);

                            dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                                @Override
                                public void onPositiveClicked(int callbackId, String inputString) {
                                    gameController.getBoardView().setClickable(false);
                                    gameController.getBoard().setInputEnabled(false);
                                }

                                @Override
                                public void onNeutralClicked(int callbackId, String inputString) {
                                }

                                @Override
                                public void onNegativeClicked(int callbackId, String inputString) {
                                }

                                @Override
                                public void onDialogCancelled(int callbackId) {
                                    gameController.getBoardView().setClickable(false);
                                    gameController.getBoard().setInputEnabled(false);
                                }
                            });

                            showDialogDefault(dialog);
                        }
                    } else {
                        String dialogTitle = getStringRes(R.string.game_move_sending);
                        WFNewAlertDialogFragment sendingMoveAlertDialogFragment =
                            WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                                getContext(), DialogKey.GameFragment_SendingMove.ordinal(),
                                dialogTitle);
                        showDialog(sendingMoveAlertDialogFragment, true);
                    }
                }
            });
        }
    }

    /**
     * Shows the remove-ads dialog at 90% of the screen width. Purchase starts the no-ads purchase
     * and closes the dialog; cancel only closes it. Both are tracked with the game id captured
     * when the dialog is shown.
     */
    public void showNoAdsPrompt() {
        final ChessGameActivity m = (ChessGameActivity) getActivity();

        if (m == null) return;

        final Dialog dialog = new Dialog(m);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_ads_prompt);
        Button normal = (Button) dialog.findViewById(R.id.no_ads_purchase);
        normal.setText(m.getString(R.string.no_ads_purchase_button_purchase));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        final String gameId = Long.toString(gameController.getGameId());
        AnalyticsTracker.getFlowTracker().trackFlow(
            "flows", "game_board", "remove_ads", "view", null, gameId, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.no_ads_purchase:
                    AnalyticsTracker.getFlowTracker().trackFlow(
                        "flows", "game_board", "remove_ads", "confirm", null, gameId, null);
                    ChessSession.getInstance().purchaseNoAds(getActivity());
                    dialog.cancel();
                    break;
                case R.id.no_ads_cancel:
                    AnalyticsTracker.getFlowTracker().trackFlow(
                        "flows", "game_board", "remove_ads", "cancel", null, gameId, null);
                    dialog.cancel();
                    break;
                }
            }
        };

        dialog.findViewById(R.id.no_ads_purchase).setOnClickListener(listener);
        dialog.findViewById(R.id.no_ads_cancel).setOnClickListener(listener);
    }

    public final void showInfoScreen() {
        Context m = getContext();

        if (m == null) return;

        showDialogDefault(new PracticeModeIntroDialogFragment());
    }

    /**
     * Maps the final status to a message; any status other than checkmate or the four draw kinds
     * returns without a dialog. On checkmate the side to move is the side that was mated, so
     * playerTurn being true reads as an opponent win.
     */
    public void showGameOverDialog(final ChessRules.GameStatus status) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        final boolean checkmate = status == ChessRules.GameStatus.CHECKMATE;
        // Read now and captured, so the winner chosen on OK matches the message that was shown.
        final boolean playerTurn = gameController.getBoard().isPlayerTurn();

        WFNewAlertDialogFragment.Builder messageDialogBuilder =
                new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Error.ordinal());
        messageDialogBuilder.setTitle(getStringRes(R.string.GameOver));

        String message = "";

        if (checkmate) {
            if (playerTurn) {
                message = getStringRes(R.string.game_status_won_opponent);
            } else {
                message = getStringRes(R.string.game_status_won_user);
            }
        } else if (status == ChessRules.GameStatus.DRAW) {
            message = getStringRes(R.string.chess_game_draw_stalemate);
        } else if (status == ChessRules.GameStatus.FORCED_DRAW) {
            message = getStringRes(R.string.chess_game_draw_forced_draw);
        } else if (status == ChessRules.GameStatus.FIFTY_MOVE) {
            message = getStringRes(R.string.chess_game_draw_fifty_move);
        } else if (status == ChessRules.GameStatus.THREEFOLD) {
            message = getStringRes(R.string.chess_game_draw_threefold);
        } else {
            return;
        }

        messageDialogBuilder.setMessage(message);
        messageDialogBuilder.setPositiveButton(getStringRes(R.string.game_rematch_okay));
        WFNewAlertDialogFragment newGameDialog = messageDialogBuilder.build();

        newGameDialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {


            @Override
            public void onPositiveClicked(int callbackId, String inputString) {
                final GameSession db = AppServices.getInstance().getCurrentGame();

                if (db != null) {
                    if (checkmate) {
                        long userId;

                        // The winner is the opponent when it was the player's turn at checkmate,
                        // and the current user otherwise.
                        if (playerTurn) {
                            userId = db.getOpponent().getUserId();
                        } else {
                            userId = AppServices.getUserManager().getCurrentUserId();
                        }

                        AppServices.getInstance().submitGameOverMove(db.getGameId(), userId);
                    } else {
                        // Every non-checkmate status shown in this dialog ends in a resign move.
                        AppServices.getInstance().submitResignMove(db.getGameId());
                    }
                }
            }

            @Override
            public void onNeutralClicked(int callbackId, String inputString) {
            }

            @Override
            public void onNegativeClicked(int callbackId, String inputString) {
            }

            @Override
            public void onDialogCancelled(int callbackId) {
            }
        });

        showDialogDefault(newGameDialog);
    }

    /**
     * Previews the board image with share and close buttons. Share starts shareScreenshot and
     * leaves the preview open; close dismisses it. The end-game image and the rematch button are
     * hidden.
     */
    public void showWinShareDialog(final Bitmap bitmap) {
        final Activity m = getActivity();

        // cancel if activity is null
        if (m == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(m);
        LayoutInflater inflater = (LayoutInflater) m.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.chess_win_share_dialog, null, false);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();

        ImageView boardImage = (ImageView) layout.findViewById(R.id.dialog_board_screenshot);
        boardImage.setImageBitmap(bitmap);

        Button share = (Button) layout.findViewById(R.id.dialog_share_button);
        share.setText(R.string.facebook_share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareScreenshot(bitmap);
                AnalyticsTracker.getFlowTracker().trackFlowDetailed("flows", "game_board",
                                                                    "share", "preview", "click", null, null, null, false);
            }
        });

        Button close = (Button) layout.findViewById(R.id.dialog_close_button);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.getFlowTracker().trackFlowDetailed("flows", "game_board", "share",
                                                                    "preview", "close", null, null, null, false);
            }
        });

        layout.findViewById(R.id.end_game_image).setVisibility(View.GONE);
        layout.findViewById(R.id.dialog_rematch_button).setVisibility(View.GONE);

        dialog.show();

        // Remove the background tint
        final View theView = (View) layout.getParent().getParent();
        theView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * Plays the new-chat or your-turn sound only for events about the current game while the
     * fragment is resumed and has a view. Chat takes precedence over the user-to-move state.
     */
    @Override
    public void onGameEvent(GameEvent event) {
        super.onGameEvent(event);
        GameSession session = AppServices.getInstance().getCurrentGame();

        if (session != null && getView() != null && event != null && isResumed()
            && event.changedGameIds.contains(session.getGameId())) {
            if (event.chatMessageIds != null && event.chatMessageIds.size() > 0) {
                WFBindings.playSound(1005);
            } else if (session.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER) {
                WFBindings.playSound(1004);
            }
        }
    }

    /**
     * Moves on to another unviewed game when there is one besides the session's current game. A
     * count of 2 always switches; a count of 1 switches only when getNextGameToView returns an id
     * other than ChessSession's current game id. Otherwise the activity finishes, with the session
     * state set to the game creation tab.
     */
    public void startNextGame() {
        String title = getStringRes(R.string.NextGameStatus);
        int count = ((ChessGameController) AppServices.getInstance()).countUnviewedGames();

        if (count > 1 || (count > 0 && ((ChessGameController) AppServices.getInstance()).getNextGameToView(
                    getCurrentGameId()) != ChessSession.getInstance().getCurrentGameId())) {
            // The next id is looked up again here; the result from the condition is not reused.
            Long id = ((ChessGameController) AppServices.getInstance()).getNextGameToView(getCurrentGameId());
            WFNewAlertDialogFragment dialog =
                WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                    getContext(), DialogKey.GameFragment_CreatingGame.ordinal(), title);
            showDialogDefault(dialog);
            AppServices.getInstance().makeGameCurrent(id, gameCreatedCallback);
        } else {
            ChessGameActivity m = (ChessGameActivity) getActivity();

            if (m != null) {
                ChessApplication.setSessionState(ChessGameListActivity.gameCreationTab);
                getActivity().finish();
            }
        }
    }

    /**
     * Shows the unread chat count in the action-bar bubble, or hides the bubble and clears its
     * text at zero. Nothing changes without a session or an activity, or while the fragment is not
     * active.
     */
    public final void updateChatBubble() {
        final GameSession db = AppServices.getInstance().getCurrentGame();

        // cancel if game is null
        if (db == null) {
            return;
        }

        int numberOfUnreadMessages = db.getGame().getNumberOfUnreadChatMessages();
        ChessGameActivity m = (ChessGameActivity) getActivity();

        // cancel if parent activity is null, or if not visible
        if (m == null || !isFragmentActive()) {
            return;
        }

        com.meldelix.wfframework.ui.widget.TextView bubbleText =
            (com.meldelix.wfframework.ui.widget.TextView) m.getSupportActionBar().getCustomView().findViewById(
                R.id.action_bar_chat_message_bubble_text);

        if (bubbleText != null) {
            bubbleText.setVisibility(numberOfUnreadMessages > 0 ? View.VISIBLE : View.INVISIBLE);
            bubbleText.setText(
                numberOfUnreadMessages > 0 ? Integer.toString(numberOfUnreadMessages) : "");
        }
    }

    /**
     * Handles only results for this fragment's game while it has a view. MoveResultTask runs on
     * the UI thread and carries the error, which is null for a success.
     */
    public void onMoveReceived(WFMove wfMove, ServiceErrorCode coreErrorType, String s) {
        final ServiceErrorCode error = coreErrorType;

        if (wfMove.getGameId() == getCurrentGameId() && getView() != null) {
            ThreadUtils.runOnUiThread(new MoveResultTask(this, error));
        }
    }

    /** The server took a move: its result is shown as onMoveReceived shows it (no error). */
    @Override
    public void onMoveSubmitted(WFMove move) {
        if (move != null) {
            onMoveReceived(move, null, null);
        }
    }

    /**
     * Refreshes the game state (which may defer itself) and then redraws the header at once.
     */
    public void refreshHeader() {
        refreshGameState();

        if (gameController != null) {
            gameController.updateHeader();
        }
    }

    /**
     * Defers only when the board is not ready and the activity reports its board ready. The
     * deferred copy calls this method again, so the condition is checked afresh when setUnfocused
     * runs the queue. If the activity is stopped or destroyed, the call is dropped instead of
     * queued.
     */
    @Override
    public void checkGameOver(final boolean checkChesster) {
        if (!boardReady && isPracticeActive()) {
            if (isActivityReady()) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        checkGameOver(checkChesster);
                    }
                });
            }

            return;
        }

        super.checkGameOver(checkChesster);
        // The move history view is refreshed after the base game-over check.
        gameController.getBoard().refreshHistoryView();
    }

    /**
     * Deferred under the same rule as checkGameOver; after the base update it refreshes the action
     * bar, which precaches an ad.
     */
    @Override
    public void onInventoryUpdated(final LongSparseArray<GameResult> inventory) {
        if (!boardReady && isPracticeActive()) {
            if (isActivityReady()) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        onInventoryUpdated(inventory);
                    }
                });
            }

            return;
        }

        super.onInventoryUpdated(inventory);
        refreshActionBar();
    }

    /**
     * Brings the board up to date with the session and works out the status message. It defers
     * unless both boardReady and the activity's board are ready, a wider rule than
     * checkGameOver's. It returns without doing anything until the board surface exists and a
     * session is present. Moves are replayed before the pending-move and status checks, which read
     * the board's resulting state, and the computer move is asked for last.
     */
    @Override
    public void refreshGameState() {
        // defer until the board is focused and ready
        if (!boardReady || !isPracticeActive()) {
            if (isActivityReady()) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        refreshGameState();
                    }
                });
            }

            return;
        }

        final GameSession2 db = (GameSession2) AppServices.getInstance().getCurrentGame();

        // onSurfaceCreated calls this method again once the surface exists.
        if (!gameController.getBoardView().isSurfaceReady() || db == null) {
            return;
        }

        ErrorReporter.getInstance().logValue("isPracticeMode", db.isPracticeGame());

        // When BoardCoords last recorded a different game, the moves already on the board are
        // recorded for this game.
        if (BoardCoords.getInstance().getLastGameId() != gameController.getGameId()) {
            BoardCoords.getInstance().setLastGameId(gameController.getGameId());

            for (int i = 0; i < gameController.getBoard().getMoveCount(); i++) {
                BoardCoords.getInstance().addMove(db.getMove(i));
            }
        }

        // Whether a move of this game is still being sent. It decides below whether the board
        // locks and whether the message reads as waiting for the network.
        boolean wasPending = AppServices.getInstance().hasPendingMove(db.getGame().getGameId());
        // delta is the session's move count, not a difference. Example: with 10 moves on the board
        // and 12 in the session, moves 10 and 11 are replayed, and only move 11 is applied as the
        // last one.
        final int delta = db.getMoves().size();
        db.attachController(gameController);

        for (int i = gameController.getBoard().getMoveCount(); i < delta; i++) {
            gameController.getBoard().stepReplay(false);
            WFMove move = db.getMove(i);

            gameController.getBoard().applyMove(move, i == delta - 1);

            // Only the opponent's moves are animated, and only when x1 is below 8.
            if (move.getUserId() != db.getPlayer().getUserId()) {
                if (move.getX1() < 8) {
                    gameController.getBoardView().cancelAnimation();
                    gameController.getBoardView().animateMove(gameController.getBoard().getBoard(),
                                                    new GridPosition(move.getX1(), move.getY1()),
                                                    new GridPosition(move.getX2(), move.getY2()), move);
                }
            }

            gameController.getBoard().deselectPiece();
        }

        // The pending move is the session's next move. It is applied as the last move, animated
        // when present, and the board stops taking clicks.
        if (wasPending) {
            final WFMove move = db.getNextMove();
            gameController.getBoard().applyMove(move, true);
            gameController.getBoardView().cancelAnimation();

            if (move != null) {
                gameController.getBoardView().animateMove(gameController.getBoard().getBoard(),
                                                new GridPosition(move.getX1(), move.getY1()),
                                                new GridPosition(move.getX2(), move.getY2()), move);
            }

            gameController.getBoardView().setClickable(false);
        } else if (db.getGame().isYourTurn()) {
            gameController.getBoardView().setClickable(true);
            gameController.getBoard().setInputEnabled(true);
        }

        // Only games the session does not already mark as over are checked, and BoardCoords'
        // status decides. A checkmate goes to the author of the last move: the current user gets
        // WON_USER and anyone else WON_OPPONENT. A checkmate with no last move leaves the game
        // open.
        if (!db.getGame().isGameOver()) {
            boolean gameEnded = false;
            final long gameId = db.getGameId();

            switch (BoardCoords.getInstance().getGameStatus()) {
            case CHECKMATE: {
                WFMove move = db.getLastMove();

                if (move != null) {
                    if (move.getUserId() == AppServices.getUserManager().getCurrentUserId()) {
                        db.getGame().setDisplayState(WFGame.WFGameDisplayState.WON_USER);
                        AppServices.getInstance().updateGameState(gameId, -1,
                                                                  WFGame.WFGameDisplayState.WON_USER, null, -1, null,
                                                                  -1, null);
                    } else {
                        db.getGame().setDisplayState(WFGame.WFGameDisplayState.WON_OPPONENT);
                        AppServices.getInstance().updateGameState(gameId, -1,
                                                                  WFGame.WFGameDisplayState.WON_OPPONENT, null, -1,
                                                                  null, -1, null);
                    }

                    gameEnded = true;
                }
            }
            break;
            case FIFTY_MOVE:
            case DRAW:
            case THREEFOLD:
            case FORCED_DRAW:
                // All four draw kinds map to the single DRAW state; the reason is read back from
                // the board further down.
                db.getGame().setDisplayState(WFGame.WFGameDisplayState.DRAW);
                AppServices.getInstance().updateGameState(gameId, -1, WFGame.WFGameDisplayState.DRAW,
                                                          null, -1, null, -1, null);
                gameEnded = true;
                break;
            }

            // handleDisplayState runs only when this refresh has just ended the game.
            if (gameEnded) {
                gameController.getBoard().handleDisplayState();
            }
        }

        // Marks the current display state as viewed, both locally and with the service, on each
        // refresh.
        db.getGame().setCurrentDisplayStateViewed(true);
        AppServices.getInstance().markGameViewed(db.getGame());
        updateChatBubble();
        Resources res = ChessApplication.getChessApplication().getApplicationContext().getResources();
        // The default message depends on whose turn it is. A pending send overrides it, and the
        // display-state switch below overrides both for finished or declined games.
        String chatMessage =
            res.getString(gameController.getBoard().isPlayerTurn() ? R.string.action_bar_your_turn :
                          R.string.action_bar_their_turn);

        if (wasPending) {
            chatMessage = res.getString(R.string.action_bar_waiting_for_network);
        }

        switch (db.getGame().getDisplayState()) {
        case INVITE_DECLINED_USER: {
            int stringId = db.getGame().isDeclinedByOpponent() ?
                           R.string.game_status_invite_declined_opponent :
                           R.string.game_status_invite_declined_user;
            chatMessage = res.getString(stringId);
            break;
        }
        case DRAW: {
            ChessRules.GameStatus reason = gameController.getBoard().getDrawReason();

            switch (reason) {
            case DRAW:
                chatMessage = res.getString(R.string.game_status_draw_stalemate);
                break;
            case FORCED_DRAW:
                chatMessage = res.getString(R.string.game_status_draw_insufficient_material);
                break;
            case FIFTY_MOVE:
                chatMessage = res.getString(R.string.game_status_draw_fifty_move);
                break;
            case THREEFOLD:
                chatMessage = res.getString(R.string.game_status_draw_threefold);
                break;
            case AGREEMENT:
                chatMessage = res.getString(R.string.game_status_draw_agreement);
                break;
            default:
                chatMessage = res.getString(R.string.Draw);
            }

            // The draw reason text is stored in the game's custom data only when none is stored
            // yet, so the first reason computed is kept; a missing map is created.
            Map<String, String> customData = db.getGame().getCustomData();

            if (customData == null || customData.get("drawReason") == null) {
                if (customData == null) customData = new HashMap<String, String>();

                customData.put("drawReason", chatMessage);
                AppServices.getInstance()
                .setGameCustomData(db.getGame().getGameId(), customData);
            }
        }
        break;
        case RESIGNED_OPPONENT:
            chatMessage = res.getString(R.string.game_status_resigned_opponent);
            break;
        case RESIGNED_USER:
            chatMessage = res.getString(R.string.game_status_resigned_user);
            break;
        case WON_USER:
            chatMessage = res.getString(R.string.game_status_won_user);
            break;
        case WON_OPPONENT:
            chatMessage = res.getString(R.string.game_status_won_opponent);
            break;
        }

        ((ChessGameActivity) getActivity()).setLastChatMessage(chatMessage);

        // Asked last, once the board holds all session moves, which is what its move-count check
        // requires.
        triggerComputerMoveIfNeeded();
    }

    /**
     * In portrait, the base handling runs at once and the root layout is shown afterwards on the
     * UI thread. In other orientations, the root is hidden first and the base handling is posted
     * to the UI thread.
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onConfigurationChanged(config);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameBoardFragment.super.onConfigurationChanged(config);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boardTimeMillis = 0;
    }

    /**
     * Returns no view when there is no current game. Otherwise it inflates the layout, creates the
     * RematchAction controller on it, adds the controller's board view to the holder and registers
     * this fragment as the board listener. Outside practice mode the chat icon gets a click
     * handler. In practice mode the fragment instead finds undo and redo, and when both the
     * solo-play and feature flags hold, it shows the intro for a game with no moves and wires the
     * options icon. The share icon is wired when board sharing is enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!AppServices.getInstance().hasCurrentGame()) {
            return null;
        }

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.chess_game_fragment, null, false);
        playerHeader = rootLayout.findViewById(R.id.player_header);
        graveyardView = rootLayout.findViewById(R.id.graveyard);
        GameOverDialogs.setActivity((ChessGameActivity) getActivity());
        unfocusedLayer = rootLayout.findViewById(R.id.unfocused_layer);

        // The overlay swallows every touch once an activity exists. A touch focuses the board only
        // when the activity's board is ready; without an activity the touch is not consumed.
        unfocusedLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ChessGameActivity main = (ChessGameActivity) getActivity();

                if (main == null) {
                    return false;
                }

                if (main.isBoardReady()) {
                    setUnfocused(true);
                }

                return true;
            }
        });

        // Must come before the listener and holder calls below, which use its board view.
        gameController = new RematchAction(this, rootLayout);
        gameController.getBoardView().setBoardViewListener(this);

        thinkingView = rootLayout.findViewById(R.id.player_header_thinking);
        FrameLayout holder = (FrameLayout) rootLayout.findViewById(R.id.gameboard_holder);
        holder.addView(gameController.getBoardView());
        ChessGameActivity m = (ChessGameActivity) getActivity();

        View chat = m.getChatIconView();

        if (!gameController.isPracticeMode()) {
            if (chat != null) {
                chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChessApplication.getChessApplication().setHasDialog(true);
                        tryExitGame();

                        // Negative ids are tracked with a C prefix, as in the computer-move
                        // analytics.
                        if (AppServices.getInstance().getCurrentGameId() < 0) {
                            AnalyticsTracker.getFlowTracker().trackFlow(
                                "flows", "game_board","chat_entry", "clicked", null, null,
                                "C" + Long.toString(AppServices.getInstance().getCurrentGameId()));
                        } else {
                            AnalyticsTracker.getFlowTracker().trackFlow(
                                "flows", "game_board","chat_entry", "clicked", null, null,
                                Long.toString(AppServices.getInstance().getCurrentGameId()));
                        }
                    }
                });
            }
        } else {
            undoButton = rootLayout.findViewById(R.id.btn_undo);
            redoButton = rootLayout.findViewById(R.id.btn_redo);

            if (AppExperiments.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
                GameSession db = AppServices.getInstance().getCurrentGame();

                if (db != null && db.getLastMove() == null) {
                    showInfoScreen();
                }

                View options = m.getOptionsIconView();

                if (options != null) {
                    options.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMoveList();
                        }
                    });
                }
            }
        }

        if (ChessAppConfig.isBoardShareEnabled()) {
            // get share image view
            View shareImageView = m.getShareIconView();

            // continue only if share image view is present
            if (shareImageView != null) {
                // set share image view visible
                shareImageView.setVisibility(View.VISIBLE);

                // set click listener
                shareImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Capturing can fail, including running out of memory on the large
                        // bitmaps. Any such failure shows a short toast, and the click is still
                        // tracked.
                        try {
                            // share board
                            final Bitmap boardImage = captureScreenshot();

                            if (ChessAppConfig.isBoardShareFull()) {
                                showWinShareDialog(boardImage);
                            } else {
                                shareScreenshot(boardImage);
                            }
                        } catch (final Exception | OutOfMemoryError e) {
                            Context context = ChessApplication.getChessApplication();
                            Toast.makeText(context, context.getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                        }

                        AnalyticsTracker.getFlowTracker().trackFlowDetailed("flows", "game_board",
                                "share", "click", null, null, null, null, false);
                    }
                });
            }
        }

        return rootLayout;
    }

    public void onBoardCleared() {
    }

    /**
     * Any board change triggers a full state refresh.
     */
    @Override
    public void onBoardChanged() {
        refreshGameState();
    }

    /**
     * The board can be drawn now, so the state refresh that waited for it runs.
     */
    @Override
    public void onSurfaceCreated() {
        refreshGameState();
    }

    /**
     * A game-over dialog closed: an ad that waited for it is shown now.
     */
    @Override
    public void onDialogDismissed() {
        showAdIfPending();
    }

    /**
     * Logs the accumulated foreground time and clears the board's piece cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getFlowTracker().logTiming("time_in_game_boards", boardTimeMillis);

        if (gameController != null) {
            gameController.getBoard().clearPieceCache();
        }
    }

    /**
     * Stops board animation and rendering, adds this visit's time, and marks the app paused before
     * it updates the music state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (gameController != null) {
            gameController.getBoardView().cancelAnimation();
            gameController.getBoardView().setPaused();
        }
        // Example: resumed at 10,000 ms and paused at 70,000 ms adds 60,000 to boardTimeMillis.
        boardTimeMillis += System.currentTimeMillis() - resumeTimeMillis;
        ChessApplication.getChessApplication().setPaused(true);
        ChessApplication.getChessApplication().updateMusicState();
    }

    /**
     * With a current game and a user, it refreshes the bubble, the board and the header, may start
     * a computer move, and starts timing. Otherwise it logs a missing user and restarts the app.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppServices.getInstance().hasCurrentGame()
            && AppServices.getUserManager().getCurrentUser() != null) {
            updateChatBubble();
            gameController.getBoardView().setResumed();
            gameController.updateHeader();
            ChessGameActivity m = (ChessGameActivity) getActivity();
            GameSession db = AppServices.getInstance().getCurrentGame();

            if (db != null && m != null && m.isBoardReady()) {
                WFMove lastMove = db.getLastMove();
                // true when the last move was the current user's, or, with no moves yet, when the
                // game's creator id is -1.
                boolean myTurn = false;

                if (lastMove != null) {
                    myTurn = lastMove.getUserId() == AppServices.getUserManager().getCurrentUserId();
                } else {
                    myTurn = db.getGame().getCreatedByUserId() == -1;
                }

                if (gameController.isPracticeMode() && !gameController.getBoard().isGameEnded() && myTurn) {
                    // Input is unlocked unless a computer move task is recorded; startComputerMove
                    // may lock it again right after.
                    if (!hasPendingComputerMove()) {
                        setBoardInteractive(false);
                    }

                    // With a prior move, music off and solo play off, music is turned on and the
                    // activity is finished, yet startComputerMove below still runs.
                    if (lastMove != null && !ChessApplication.getChessApplication().isMusicEnabled()
                        && !AppExperiments.isSoloPlayActive()) {
                        ChessApplication.getChessApplication().setMusicEnabled(true);
                        ChessApplication.setSessionState(1);
                        getActivity().finish();
                    }

                    startComputerMove();
                }
            }

            // Timing starts only on this path; onPause subtracts this value.
            resumeTimeMillis = System.currentTimeMillis();
            ChessApplication.getChessApplication().setPaused(false);
            ChessApplication.getChessApplication().setMenuOpen(false);
            ChessApplication.getChessApplication().setSettingsOpen(false);
            ChessApplication.getChessApplication().updateMusicState();
            return;
        }

        if (AppServices.getUserManager().getCurrentUser() == null) {
            try {
                String message = String.format(
                                     "Encountered null context, className=%s, packageInfo=%s",
                                     AppContext.getInstance().getApplicationInfo().className,
                                     AppContext.getInstance().getApplicationInfo().packageName);
                ErrorReporter.getInstance().logMessage(message);
                ErrorReporter.getInstance().logException(
                    new IllegalStateException("Encountered null context when resuming chess game fragment"));
            } catch (Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }

        // Reached whenever there is no current game or no current user.
        ChessGameActivity.restartApp(getActivity());
    }

    public boolean hasPendingComputerMove() {
        return computerMoveTask != null;
    }

    /**
     * true means the computer is working: the thinking view shows and board, undo and redo input
     * are disabled; false reverses both. It runs through runOnUiThreadImmediate, so the move task
     * can call it from its background thread.
     */
    public final void setBoardInteractive(final boolean gameUnderway) {
        final boolean inputEnabled = !gameUnderway;
        final int visibility = gameUnderway ? View.VISIBLE : View.INVISIBLE;
        ThreadUtils.runOnUiThreadImmediate(new Runnable() {
            @Override
            public void run() {
                thinkingView.setVisibility(visibility);
                gameController.getBoard().setInputEnabled(inputEnabled);
                undoButton.setEnabled(inputEnabled);
                redoButton.setEnabled(inputEnabled);
            }
        });
    }

    // Switches the board to the given game
    public void startRematch(long gameId) {
        // gameCreatedCallback handles the result, as it does for resyncGame and startNextGame.
        AppServices.getInstance().makeGameCurrent(gameId, gameCreatedCallback);
    }

    @Override
    public boolean allowsChat() {
        return true;
    }

    // Shows or hides the unfocused overlay; once focused, runs the queued actions.
    public void setUnfocused(boolean setUnfocused) {
        final boolean unfocused = setUnfocused;
        ThreadUtils.runOnUiThreadImmediate(new Runnable() {
            @Override
            public void run() {
                // setUnfocused(true) hides the overlay and sets boardReady; false shows the
                // overlay and clears boardReady, so deferred calls queue again.
                unfocusedLayer.setVisibility(unfocused ? View.GONE : View.VISIBLE);
                boardReady = unfocused;

                // Only the actions queued before now run: one that defers itself again waits for the next focus.
                if (unfocused) {
                    for (int n = pendingActions.size(); n > 0; n--) {
                        pendingActions.poll().run();
                    }
                }

                // Runs on every call, focused or not; that method checks readiness itself.
                triggerComputerMoveIfNeeded();
            }
        });
    }

    @Override
    public void reloadGame() {
        // Only releases the controller; resyncGame makes the game current again afterwards.
        gameController.release();
    }

    public void onRematchRequested() {
        showRematchDialog();
    }

    /**
     * Plays the place sound on the UI thread, possibly right away.
     */
    public static void postImmediateRefresh() {
        ThreadUtils.runOnUiThreadImmediate(immediateRefresh);
    }

    /**
     * Runs throttledRefresh on the UI thread, where its 100 ms rule drops calls that come too
     * close together.
     */
    public static void postThrottledRefresh() {
        ThreadUtils.runOnUiThreadImmediate(throttledRefresh);
    }
}
