/*
 * Hosts the chess board for the current game. It inflates the layout, builds a GamePresenter that
 * owns the BoardView, and wires the activity's chat, options and share icons. Game-manager
 * callbacks arrive through updateGameState, onGamesUpdated and refreshViews. Depending on
 * boardReady and whether the activity reports a ready board, these either run at once or are
 * wrapped in runnables and queued in pendingActions. refreshViews replays stored moves into the
 * shared ChessEngine and the board controller, detects draws and checkmates, saves the resulting
 * display state, and sets the action-bar status text. In practice mode it starts the computer's
 * reply through ComputerMoveTask, and the helper runnables and listeners reach its private state
 * through the static accessors.
 */
package com.meldelix.chess.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.games.Games;
import com.meldelix.chess.AnimationListener;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.BaseGameFragment;
import com.meldelix.chess.BoardEnableRunnable;
import com.meldelix.chess.BoardRefreshCallback;
import com.meldelix.chess.BoardReloadRunnable;
import com.meldelix.chess.BoardShowRunnable;
import com.meldelix.chess.ChatClickListener;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.ChessEngine;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.ChessGameOptionsClickListener;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ComputerMoveTask;
import com.meldelix.chess.ConfigChangeRunnable;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.FragmentFlagRunnable;
import com.meldelix.chess.FragmentTouchListener;
import com.meldelix.chess.FragmentVisibilityTask;
import com.meldelix.chess.FriendData;
import com.meldelix.chess.GameDialogCallback;
import com.meldelix.chess.GameDialogs;
import com.meldelix.chess.GameEndType;
import com.meldelix.chess.GameMoveHistory;
import com.meldelix.chess.GamePresenter;
import com.meldelix.chess.GameResult;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.MoveEngine;
import com.meldelix.chess.MoveSubmitRunnable;
import com.meldelix.chess.NoAdsDialogClickListener;
import com.meldelix.chess.PendingMovesRunnable;
import com.meldelix.chess.PingRunnable;
import com.meldelix.chess.PracticeModeCallback;
import com.meldelix.chess.PracticePostClickListener;
import com.meldelix.chess.SendMoveRunnable;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ShareGameCallback;
import com.meldelix.chess.ShareImageClickListener;
import com.meldelix.chess.ShareImageTask;
import com.meldelix.chess.SharePreviewClickListener;
import com.meldelix.chess.SharePreviewCloseListener;
import com.meldelix.chess.Square;
import com.meldelix.chess.TaskQueue2;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ThrottledPingRunnable;
import com.meldelix.chess.UciChessEngine;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.practice.PracticeModeIntroDialogFragment;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Implements AnimationListener so the BoardView can report animation start and end; it is
 * registered with setBoardViewListener in onCreateView, and the callbacks land in onBegin and
 * onEnd.
 */
public class ChessGameFragment extends BaseGameFragment implements AnimationListener {
    private static final String logTag = ChessGameFragment.class.getSimpleName();
    public RelativeLayout rootLayout;
    private GamePresenter boardController;
    private View undoButton;
    private View redoButton;
    private View playerHeader;
    private View graveyardView;
    /**
     * Wall-clock time of the latest onResume. onPause subtracts it from the current time to
     * measure the span just spent on the board.
     */
    private long resumeTimeMillis;
    /**
     * Total foreground time on this board, summed across resume/pause pairs. For example, a resume
     * at 10,000 ms followed by a pause at 70,000 ms adds 60,000. It is reset in onCreate and
     * logged in onDestroy.
     */
    private long timeInGameMillis;
    private View unfocusedLayer;
    private View thinkingHeader;
    /**
     * Only checked for null. isGameFetchPending reports true while it is set, and onResume then
     * leaves the thinking header alone.
     */
    private BackgroundTask<Void, Void> gameFetchTask;
    /**
     * Starts true and is changed only through setBoardReady. While false, the update callbacks
     * below queue their work instead of touching the board.
     */
    private boolean boardReady = true;
    /**
     * FIFO of deferred updates filled by updateGameState, onGamesUpdated and refreshViews. It is
     * exposed through getPendingActions.
     */
    private final Queue<Runnable> pendingActions = new ArrayDeque<>();
    private final ArrayList<Long> pendingGameIds = new ArrayList<Long>();
    /**
     * Set to true after showPracticePostDialog has shown its dialog.
     */
    protected boolean beatChesterDialogShown = false;

    /**
     * Single shared instances, so postRefresh and postInvalidate post the same object on every
     * call instead of allocating a new runnable each time.
     */
    private final static Runnable refreshRunnable = new ThrottledPingRunnable();
    private final static Runnable invalidateRunnable = new PingRunnable();
    
    public static String getLogTag() {
        return logTag;
    }
    /**
     * Static bridge to the inherited getCurrentGameId, for callers that hold no fragment
     * reference.
     */
    public static long currentGameId() {
        return getCurrentGameId();
    }

    // Accessors used by the listeners and runnables that act on this fragment
    public static View getThinkingHeader(ChessGameFragment fragment) {
        return fragment.thinkingHeader;
    }

    public static GamePresenter getBoardController(ChessGameFragment fragment) {
        return fragment.boardController;
    }

    /**
     * Returns the field itself rather than a copy, so callers change the fragment's own list.
     */
    public static ArrayList getPendingGameIds(ChessGameFragment fragment) {
        return fragment.pendingGameIds;
    }

    public static Queue getPendingActions(ChessGameFragment fragment) {
        return fragment.pendingActions;
    }

    /**
     * Gives callers the base-class handling without re-entering this class's override. In
     * non-portrait orientations that override only hides the layout and posts
     * ConfigChangeRunnable.
     */
    public static void dispatchConfigurationChanged(ChessGameFragment fragment, Configuration configuration) {
        fragment.superOnConfigurationChanged(configuration);
    }

    /**
     * Static bridge so runnables can reach the private setHeaderVisible.
     */
    public static void setHeaderVisible(ChessGameFragment fragment, boolean singlePlayerThinking) {
        fragment.setHeaderVisible(singlePlayerThinking);
    }

    /**
     * True only when the activity exists and reports its board as ready.
     */
    public static boolean isGameActive(ChessGameFragment fragment) {
        return fragment.isChessActivityActive();
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setBoardReady(ChessGameFragment fragment, boolean boardReady) {
        fragment.boardReady = boardReady;
        return boardReady;
    }

    public static View getUndoButton(ChessGameFragment fragment) {
        return fragment.undoButton;
    }

    public static View getRedoButton(ChessGameFragment fragment) {
        return fragment.redoButton;
    }

    public static View getUnfocusedLayer(ChessGameFragment fragment) {
        return fragment.unfocusedLayer;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment instance starts its time-in-game count at zero.
        timeInGameMillis = 0L;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Stays null when there is no current game, so no view is created. onResume handles that
        // case by restarting the app.
        View v = null;

        if (ManagerLocator.getGameManager().hasCurrentGame()) {
            rootLayout = (RelativeLayout)inflater.inflate(R.layout.chess_game_fragment, null, false);
            playerHeader = rootLayout.findViewById(R.id.player_header);
            graveyardView = rootLayout.findViewById(R.id.graveyard);
            // The cast requires the host to be a ChessGameActivity. The same assumption holds for
            // every getActivity cast in this class.
            GameDialogs.setActivity((ChessGameActivity)getActivity());

            unfocusedLayer = rootLayout.findViewById(R.id.unfocused_layer);
            unfocusedLayer.setOnTouchListener(new FragmentTouchListener(this));
     
            // The presenter is created first, because the listener registration and the
            // board-holder insertion below both need its BoardView.
            boardController = new GamePresenter(this, rootLayout);
            boardController.getBoardView().setBoardViewListener(this);
            thinkingHeader = rootLayout.findViewById(R.id.player_header_thinking);
            ((FrameLayout)rootLayout.findViewById(R.id.gameboard_holder)).addView(boardController.getBoardView());
    
            // hook up the chat dialog.
            View chatIcon = ((ChessGameActivity)getActivity()).getChatIconView();
      
            // Outside practice mode only the chat icon is wired. In practice mode the undo and
            // redo buttons are kept, and the intro and options icon also need both config flags to
            // hold.
            if (!boardController.isPracticeMode()) {
                if (chatIcon != null) {
                    chatIcon.setOnClickListener(new ChatClickListener(this));
                }
            } else {
                // Otherwise, we are practice mode.
                undoButton = rootLayout.findViewById(R.id.btn_undo);
                redoButton = rootLayout.findViewById(R.id.btn_redo);

                if (ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isFeatureDisabled()) {
                    GameStateModel currentGameStateModel = ManagerLocator.getGameManager().getCurrentGame();
                    // A practice game with no last move has not started yet. Only in that case
                    // does the intro dialog appear.
                    if (currentGameStateModel != null &&
                            currentGameStateModel.getLastMove() == null) {
                        // practice game with no moves yet - we should show the practice mode intro
                        showPracticeIntro();
                    }

                    View optionsIcon = ((ChessGameActivity)getActivity()).getOptionsIconView();
                    if (optionsIcon != null) {
                        optionsIcon.setOnClickListener(new ChessGameOptionsClickListener(this));
                    }
                }
            }

            // The share icon is made visible only while board sharing is enabled in config.
            // Otherwise its visibility is left as the activity set it.
            if (ChessAppConfig.isBoardShareEnabled()) {
                View shareIcon = ((ChessGameActivity)getActivity()).getShareIconView();
                if (shareIcon != null) {
                    shareIcon.setVisibility(View.VISIBLE);
                    shareIcon.setOnClickListener(new ShareImageClickListener(this));
                }
            }
            v = rootLayout;
        }
        return v;
    }

    public void showWinShareDialog(Bitmap shareBitmap) {
        FragmentActivity activity = getActivity();
        // Without an activity there is nothing to inflate against, so no dialog is shown.
        if (activity == null) {
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = li.inflate(R.layout.chess_win_share_dialog, null, false);

        // The dialog is created before the buttons are wired, so the close listener can hold a
        // reference to it.
        final AlertDialog dialog = builder.setView(dialogView).create();

        ImageView shareImageView = (ImageView)dialogView.findViewById(R.id.dialog_board_screenshot);
        shareImageView.setImageBitmap(shareBitmap);

        // hook up share/close buttons
        Button shareButton = (Button)dialogView.findViewById(R.id.dialog_share_button);
        shareButton.setText(R.string.facebook_share);
        // The share button passes the same bitmap shown in the preview.
        shareButton.setOnClickListener(new SharePreviewClickListener(this, shareBitmap));

        Button closeButton = (Button)dialogView.findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(new SharePreviewCloseListener(this, dialog));

        // hide the end game image & rematch button
        dialogView.findViewById(R.id.end_game_image).setVisibility(View.GONE);
        View rematchButton = dialogView.findViewById(R.id.dialog_rematch_button);
        rematchButton.setVisibility(View.GONE);


        // Show the dialog
        dialog.show();

        // clear the dialog frame's background color
        ((View)dialogView.getParent().getParent()).setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    public Bitmap buildShareImage() {
        // The composite requires createBoardBitmap to return a bitmap, since its width and height
        // size everything below.
        Bitmap boardBitmap = createBoardBitmap();

        
        Bitmap scaledBgBitmap;
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.application_background);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header_logo);

        // scale the background to the logo, header, board and graveyard stacked together
        int shareWidth = boardBitmap.getWidth();
        int shareHeight = logoBitmap.getHeight() + playerHeader.getHeight() + boardBitmap.getHeight() + graveyardView.getHeight();

        scaledBgBitmap = Bitmap.createScaledBitmap(bgBitmap, shareWidth, shareHeight, true);

        Bitmap shareBitmap = Bitmap.createBitmap(shareWidth, shareHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        Paint paint = new Paint();

        canvas.drawBitmap(scaledBgBitmap, 0, 0, paint);            
        canvas.drawBitmap(logoBitmap, .5f * (boardBitmap.getWidth() - logoBitmap.getWidth()), 0, paint);
        canvas.drawBitmap(boardBitmap, 0, logoBitmap.getHeight() + playerHeader.getHeight(), paint);

        // The live header view draws at its own origin, so the canvas is shifted down by the logo
        // height first. Restoring afterwards undoes the shift before the graveyard's own offset is
        // applied.
        canvas.save();
        canvas.translate(0, logoBitmap.getHeight());
        playerHeader.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(0, logoBitmap.getHeight() + playerHeader.getHeight() + boardBitmap.getHeight());
        graveyardView.draw(canvas);
        canvas.restore();
        return shareBitmap;
    }

    public Intent createShareIntent(Bitmap shareBitmap) {
        // Returns null when there is no activity or when writing the image fails. Callers must
        // handle both cases.
        Intent intent = null;
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return intent;
        }
        
        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        String shareMessage = "http://share.example/boardshare";
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        // Save to the scratch storage
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Produces PNG bytes. The quality value does not change PNG output, because PNG is
        // lossless.
        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The same file name is used on every share, so each new image replaces the previous one.
        // FileOutputStream truncates an existing file even when createNewFile returns false.
        String shareFileName = DeviceUtils.getStorageDirectory(activity, false) + File.separator + "ChessWithFriends-Game.png";
        File f = new File(shareFileName);
        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        }
        catch (IOException e) {
            Crashlytics.logException(e);
            // On a write failure the error is logged and no intent is returned. The finally block
            // still closes the stream.
            return null;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
            }
        }
        // Attaches the written file as a file URI pointing at the path built above.
        intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + shareFileName));
        return intent;
    }

    public void shareScreenshot(Bitmap shareBitmap) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Starts the background image task first, then shows a progress dialog keyed
            // Share_ImageCreating. The dialog uses the application context's loading string.
            new ShareImageTask(this, shareBitmap, activity).execute();
            Context context = ChessApplication.getInstance();
            WFNewAlertDialogFragment saveDialogFragment = WFNewAlertDialogFragment.createProgressDialog(
                    context, DialogKey.Share_ImageCreating.ordinal(), context.getString(R.string.general_loading));
            showDialog(saveDialogFragment);
        }
    }
    
    /**
     * Shows the game over dialog for checkmate and draw endings.
     * @param gameEndType stores the game end condition like CHECKMATE, DRAW, etc.
     */
    public void showGameOverDialog(GameEndType gameEndType) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean checkMate = gameEndType == GameEndType.CHECKMATE;
        // At checkmate the side to move is the mated side. If it is the player's turn, the
        // opponent has won.
        boolean opponentWin = boardController.getBoardController().isPlayerTurn();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Error.ordinal());
        builder.setTitle(getLocalizedString(R.string.GameOver));
        if (checkMate) {
            if (opponentWin) {
                builder.setMessage(getLocalizedString(R.string.game_status_won_opponent));
            } else {
                builder.setMessage(getLocalizedString(R.string.game_status_won_user));
            }
        } else if (gameEndType == GameEndType.DRAW) {
            builder.setMessage(getLocalizedString(R.string.chess_game_draw_stalemate));
        } else if(gameEndType == GameEndType.FORCED_DRAW) {
            builder.setMessage(getLocalizedString(R.string.chess_game_draw_forced_draw));
        } else if(gameEndType == GameEndType.FIFTY_MOVE) {
            builder.setMessage(getLocalizedString(R.string.chess_game_draw_fifty_move));
        } else if(gameEndType == GameEndType.THREEFOLD) {
            builder.setMessage(getLocalizedString(R.string.chess_game_draw_threefold));
        } else {
            return;
        }

        
        builder.setPositiveButton(getLocalizedString(R.string.game_rematch_okay));

        WFNewAlertDialogFragment newAlertDialogFragment = builder.create();
        // The callback receives both flags, so its reaction can differ by checkmate and by winner.
        newAlertDialogFragment.setListener(new GameDialogCallback(this, checkMate, opponentWin));
        showDialog(newAlertDialogFragment);
    }
    
    /**
     * Displays the game corrupted dialog for resync.
     */
    public void showGameCorruptedDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Error.ordinal());

        builder.setTitle(getLocalizedString(R.string.game_corrupted));
        builder.setMessage(getLocalizedString(R.string.game_corrupted_message));
        builder.setPositiveButton(getLocalizedString(R.string.game_rematch_okay));

        WFNewAlertDialogFragment newAlertDialogFragment = builder.create();
        // Pressing the positive button hands control to BoardRefreshCallback.
        newAlertDialogFragment.setListener(new BoardRefreshCallback(this));
        showDialog(newAlertDialogFragment);
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private void showPracticeIntro() {
        if (getContext() == null) {
            return;
        }
        PracticeModeIntroDialogFragment newAlertDialogFragment = new PracticeModeIntroDialogFragment();
        showDialog(newAlertDialogFragment);
    }
    
    private void updateChatBubble() {
        GameStateModel model = ManagerLocator.getGameManager().getCurrentGame();
        if (model != null) {
	        // A count above zero shows the number, for example "3". Zero or less makes the bubble
	        // invisible and clears its text.
	        int numUnreadChatMessages = model.getGame().getNumberOfUnreadChatMessages();
	
	        ChessGameActivity activity = (ChessGameActivity)getActivity();
	        // Runs only when an activity exists and the fragment is active, since the bubble sits
	        // in the activity's custom action bar.
	        if (activity != null && isFragmentActive()) {
	            View actionBar = activity.getSupportActionBar().getCustomView();
	            TextView unreadChatMessage =
	                    (TextView)actionBar.findViewById(R.id.action_bar_chat_message_bubble_text);
	            if (unreadChatMessage != null) {
	                unreadChatMessage.setVisibility(numUnreadChatMessages > 0 ? View.VISIBLE : View.INVISIBLE);
	                unreadChatMessage.setText(numUnreadChatMessages > 0 ? Integer.toString(numUnreadChatMessages) : "");
	            }
	        }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Proceeds only with both a current game and a user context. Otherwise the app is
        // restarted and nothing below runs.
        if (!ManagerLocator.getGameManager().hasCurrentGame() || ManagerLocator.getUserManager().getContext() == null) {
            // Not ready to show a game: log the missing context and relaunch the app.
            if (ManagerLocator.getUserManager().getContext() == null) {
                // The diagnostic logging is wrapped so that an exception while reading application
                // info is logged rather than interrupting the restart.
                try {
                    Crashlytics.log(String.format("Encountered null context, className=%s, packageInfo=%s", 
                        WFApplication.getInstance().getApplicationInfo().className, WFApplication.getInstance().getApplicationInfo().packageName));
                    Crashlytics.logException(new IllegalStateException("Encountered null context when resuming chess game fragment"));
                } catch(Exception e) {
                    Crashlytics.logException(e);
                }
            }
            ChessGameActivity.restartApp(getActivity());
            return;
        }

        // The chat bubble, board view and player panel are refreshed before any computer move is
        // considered.
        updateChatBubble();        
        boardController.getBoardView().setResumed();
        boardController.refreshPlayers();

        final ChessGameActivity activity = (ChessGameActivity)getActivity();

        GameStateModel model = ManagerLocator.getGameManager().getCurrentGame();
        if (model != null && activity != null && activity.isBoardReady()) {
            WFMove lastMove = model.getLastMove();

            // True when the last move was made by the signed-in user. With no moves yet, it
            // depends on whether the game's creator id is -1.
            boolean userToMove = 
                    lastMove != null ? lastMove.getUserId() == ManagerLocator.getUserManager().getUserId() :
                    (model.getGame().getCreatedByUserId() == -1L);
            // Only practice games that have not ended get an automatic computer reply here.
            if (boardController.isPracticeMode() && !boardController.getBoardController().isGameEnded()) {
                if (userToMove) {
                    // The thinking header is hidden only when no game fetch is pending.
                    if (!isGameFetchPending()) {
                        setHeaderVisible(false);
                    }

                    if (lastMove != null) {
                        // With a last move present, music off and solo play inactive, this turns
                        // music on, sets session state 1 and finishes the activity.
                        // startComputerMove is still called afterwards.
                        if (!ChessApplication.getChessApplication().isMusicEnabled() && !ChessAppConfig.isSoloPlayActive()) {
                            ChessApplication.getChessApplication().setMusicEnabled(true);
                            ChessApplication.setSessionState(1);
                            getActivity().finish();
                        }
                    }
                    startComputerMove();
                }
            }
        }

        // The resume time is recorded here and paired with onPause's timing.
        resumeTimeMillis = System.currentTimeMillis();
        // The paused, menu-open and settings-open flags are cleared before updateMusicState, so
        // the music state reflects an open, unobstructed board.
        ChessApplication.getChessApplication().setPaused(false);
        ChessApplication.getChessApplication().setMenuOpen(false);
        ChessApplication.getChessApplication().setSettingsOpen(false);
        ChessApplication.getChessApplication().updateMusicState();

        GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getSessionManager();

        // Game-services popups are anchored to the activity's decor view only while the session
        // client is connected.
        if (activity!=null && googlePlusHelper.isConnected()) {
            Games.setViewForPopups(googlePlusHelper.apiClient, activity.getWindow().getDecorView());
        }
    }
       

    @Override
    public void onPause() {
        super.onPause();
        // The presenter may be absent when onCreateView returned no view, hence the null check.
        if (boardController != null) {
            boardController.getBoardView().cancelAnimation();
            boardController.getBoardView().setPaused();
        }
        // Adds the time since the last resume. For example, a resume at 5,000 ms and a pause at
        // 20,000 ms add 15,000 to the total.
        timeInGameMillis += (System.currentTimeMillis() - resumeTimeMillis);
        ChessApplication.getChessApplication().setPaused(true);
        ChessApplication.getChessApplication().updateMusicState();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait runs the base handling directly, then posts BoardShowRunnable. Every other
        // orientation hides the root layout and leaves the rest to ConfigChangeRunnable, which
        // receives the new configuration.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onConfigurationChanged(newConfig);
            ThreadUtils.runOnUiThread(new BoardShowRunnable(this));
        }
        else {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
            ThreadUtils.runOnUiThread(new ConfigChangeRunnable(this, newConfig));
        }

    }

    private void startComputerMove() {
        final TaskQueue2 taskQueue = TaskQueue2.getInstance();
        GameStateModel game = ManagerLocator.getGameManager().getCurrentGame();
        // Starts a task only when the shared queue is idle or solo play is active. When the queue
        // is busy and solo play is off, nothing happens and the header is not shown.
        if (!taskQueue.isRunning() || ChessAppConfig.isSoloPlayActive()) {
            setHeaderVisible(true);
            BackgroundTask<Void, Void> computerMoveTask = new ComputerMoveTask(this, game, taskQueue);
            // Under solo play the task executes directly and bypasses TaskQueue2. Otherwise it
            // waits its turn in the queue.
            if (ChessAppConfig.isSoloPlayActive()) {
                computerMoveTask.execute();
            } else {
            	taskQueue.enqueue(computerMoveTask);
            }       
        }
    }

    @Override
    public void onUpdate(FriendData friendData) {
        super.onUpdate(friendData);

        GameStateModel state = ManagerLocator.getGameManager().getCurrentGame();
        // Acts only while resumed with a view, and only when the friend data lists this game among
        // its active ids.
        if (state != null && getView() != null && friendData != null && isResumed()) {        	
        	if (friendData.activeIds.contains(state.getGameId())) {
        		// A non-empty friend list records event 1005. Otherwise event 1004 is recorded
        		// only when the display state is MOVE_USER.
        		if (friendData.friendIds != null && friendData.friendIds.size() > 0) {
        			AnalyticsTracker.getInstance().trackEvent(1005);
        		} else if (state.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER) {
        			AnalyticsTracker.getInstance().trackEvent(1004);
        		}
        	}
        }
    }

    /**
     * Whether the activity is still alive enough to queue work for later.
     */
    private boolean canShowDialogs() {
        BaseChessActivity activity = (BaseChessActivity)getActivity();
        return activity != null && !activity.hasBeenDestroyed() && !activity.isFinished();
    }

    /**
     * Queues the update until the board is ready, otherwise updates and flushes the pending moves.
     */
    @Override
    public void updateGameState(boolean forceGameLoad) {
        // Defers only when the board is not ready while the activity still reports a ready board.
        // In every other case the base update runs and the controller's pending moves are flushed
        // right after.
        if (!boardReady && isChessActivityActive()) {
            if (canShowDialogs()) {
                pendingActions.add(new FragmentFlagRunnable(this, forceGameLoad));
            }
        } else {
            super.updateGameState(forceGameLoad);
            boardController.getBoardController().getPendingMoves().flush();
        }
    }

    /**
     * Queues the update until the board is ready.
     */
    @Override
    public void onGamesUpdated(LongSparseArray<GameResult> results) {
        // Uses the same deferral rule as updateGameState. When run directly, the base handling is
        // followed by an ad precache on the activity.
        if (!boardReady && isChessActivityActive()) {
            if (canShowDialogs()) {
                pendingActions.add(new PendingMovesRunnable(this, results));
            }
        } else {
            super.onGamesUpdated(results);
            notifyActivityRefresh();
        }
    }
    
    @Override
    public void refreshViews() {
        // Stricter than the two callbacks above: it defers when either the board or the activity
        // is not ready. The queued BoardReloadRunnable replaces this call.
        if (!boardReady || !isChessActivityActive()) {
            if (canShowDialogs()) {
                pendingActions.add(new BoardReloadRunnable(this));
            }
            return;
        }

        GameMoveHistory moveHistory = ChessSession.getInstance().getMoveHistory();
        // Nothing is redrawn until the board surface exists and a move history is available.
        if (boardController.getBoardView().isSurfaceReady() && moveHistory != null) {
            if (moveHistory != null) {
                Crashlytics.setBool("isPracticeMode", moveHistory.isPracticeMode());
            }
            // ChessEngine is a singleton shared between games. When it holds another game id, it
            // is switched to this game and the moves the controller has already applied are
            // replayed. With 12 applied moves, moves 0 to 11 are played.
            if (ChessEngine.getInstance().getGameId() != boardController.getGameId()) {
                ChessEngine.getInstance().setGameId(boardController.getGameId());
                for(int i = 0; i < boardController.getBoardController().getAppliedMoveCount(); i++){
                    ChessEngine.getInstance().playMove(moveHistory.getMove(i));
                }
            }

            // The network flag and the move count are captured before any moves are added, so the
            // loop bound is fixed.
            boolean waitingOnNetwork = ManagerLocator.getGameManager().isGameWaitingOnNetwork(moveHistory.getGame().getGameId());
            int moveCount = moveHistory.getMoves().size();
            moveHistory.setMoveStatus(boardController);

            // keep adding moves until engine is caught up
            for (int i = boardController.getBoardController().getAppliedMoveCount(); i < moveCount; i++) {
                boardController.getBoardController().setProcessing(false);
                WFMove currentMove = moveHistory.getMove(i);

                boardController.getBoardController().addMove(currentMove, i == moveCount - 1);

                // animate moves not made by the user to move
                if (currentMove.getUserId() != moveHistory.getUserToMove().getUserId() &&
                        currentMove.getX1() < 8) {
                    boardController.getBoardView().cancelAnimation();
                    boardController.getBoardView().startPieceMove(boardController.getBoardController().getBoard(), new Square(currentMove.getX1(), currentMove.getY1()), new Square(currentMove.getX2(), currentMove.getY2()), currentMove);
                }
                
                boardController.getBoardController().finishMove();
            }

            // A move still waiting on the network is added as the final move and animated. Board
            // clicks are then blocked until it is sent.
            if (waitingOnNetwork) { // the last move was pending, so simulate anyway
                WFMove pendingMove = moveHistory.getFirstPendingMove();
                boardController.getBoardController().addMove(pendingMove, true);
                boardController.getBoardView().cancelAnimation();
                if (pendingMove != null) {
                    boardController.getBoardView().startPieceMove(boardController.getBoardController().getBoard(), new Square(pendingMove.getX1(), pendingMove.getY1()), new Square(pendingMove.getX2(), pendingMove.getY2()), pendingMove);
                }
                boardController.getBoardView().setClickable(false);
            } else if (moveHistory.getGame().isYourTurn()) {
                boardController.getBoardView().setClickable(true);
                boardController.getBoardController().setInteractive(true);
            }
            
            // Games already marked over are not re-evaluated. Otherwise the engine's state decides
            // whether this refresh ends the game.
            if (!moveHistory.getGame().isGameOver()) {
                long gameId = moveHistory.getGameId();
                boolean gameOver = false;

                switch (ChessEngine.getInstance().getGameState()) {
                    // All four draw kinds map to the single DRAW display state, which is stored
                    // both on the game and in the game manager.
                    case DRAW:
                    case FORCED_DRAW:
                    case FIFTY_MOVE:
                    case THREEFOLD:
                        moveHistory.getGame().setDisplayState(WFGame.WFGameDisplayState.DRAW);
                        ManagerLocator.getGameManager().updateGameState(gameId, -1L, WFGame.WFGameDisplayState.DRAW, null, -1L, null, -1, null);
                        gameOver = true;
                        break;

                    case CHECKMATE:
                        // The winner is whoever made the last move. A checkmate with no last move
                        // does not end the game here.
                        WFMove lastMove = moveHistory.getLastMove();
                        if (lastMove != null) {
                            if (lastMove.getUserId() == ManagerLocator.getUserManager().getUserId()) {
				                moveHistory.getGame().setDisplayState(WFGame.WFGameDisplayState.WON_USER);
				                ManagerLocator.getGameManager().updateGameState(gameId, -1L, WFGame.WFGameDisplayState.WON_USER, null, -1L, null, -1, null);
                            } else {
				                moveHistory.getGame().setDisplayState(WFGame.WFGameDisplayState.WON_OPPONENT);
				                ManagerLocator.getGameManager().updateGameState(gameId, -1L, WFGame.WFGameDisplayState.WON_OPPONENT, null, -1L, null, -1, null);
                            }
                            gameOver = true;
                        }
                        break;
                }

                // The board controller is marked over only when one of the cases above matched.
                if (gameOver) {
                    boardController.getBoardController().markGameOver();
                }
            }

            // The game is marked as viewed and cached after the state changes above, so the cache
            // holds them.
            moveHistory.getGame().setCurrentDisplayStateViewed(true);
            ManagerLocator.getGameManager().cacheGame(moveHistory.getGame());

            // update the chat icon if unread messages
            updateChatBubble();
            
            // Update the title.
            Resources resources = ChessApplication.getInstance().getApplicationContext().getResources();
            // Starts from the turn text. Waiting on the network overrides it, and the
            // display-state cases below override both.
            String chatHeader = resources.getString(
                    boardController.getBoardController().isPlayerTurn() ? R.string.action_bar_your_turn :
                        R.string.action_bar_their_turn);

            if (waitingOnNetwork) {
                chatHeader = resources.getString(R.string.action_bar_waiting_for_network);
            }

            // Display states not listed keep the turn or network text chosen above.
            switch (moveHistory.getGame().getDisplayState()) {
                case DRAW:
                    GameEndType gameEndType = boardController.getBoardController().getGameEndType();
                    // The specific draw reason comes from the board controller. An unlisted end
                    // type falls back to the generic Draw text.
                    switch(gameEndType) {
                        case DRAW:
                            chatHeader = resources.getString(R.string.game_status_draw_stalemate);
                            break;
                        case FORCED_DRAW:
                            chatHeader = resources.getString(R.string.game_status_draw_insufficient_material);
                            break;
                        case FIFTY_MOVE:
                            chatHeader = resources.getString(R.string.game_status_draw_fifty_move);
                            break;
                        case THREEFOLD:
                            chatHeader = resources.getString(R.string.game_status_draw_threefold);
                            break;
                        case AGREEMENT:
                            chatHeader = resources.getString(R.string.game_status_draw_agreement);
                            break;
                        default:
                            chatHeader = resources.getString(R.string.Draw);
                    }


                    // save the draw reason with the game
                    Map<String,String> customData = moveHistory.getGame().getCustomData();
                    // Stores the localized reason only when no drawReason exists yet, creating a
                    // map when the game has none. Later refreshes keep the first stored text.
                    if (customData==null || customData.get("drawReason")==null) {
                        if (customData==null)
                            customData = new HashMap<String,String>();

                        customData.put("drawReason", chatHeader);
                        ManagerLocator.getGameManager().setGameCustomData(moveHistory.getGame().getGameId(), customData);
                    }
                    break;

                case RESIGNED_OPPONENT:
                    chatHeader = resources.getString(R.string.game_status_resigned_opponent);
                    break;

                case RESIGNED_USER:
                    chatHeader = resources.getString(R.string.game_status_resigned_user);
                    break;

                case INVITE_DECLINED_USER:
                    chatHeader = resources.getString(moveHistory.getGame().isDeclinedByOpponent() ?
                            R.string.game_status_invite_declined_opponent :
                                R.string.game_status_invite_declined_user);
                    break;
                case WON_USER:
                    chatHeader = resources.getString(R.string.game_status_won_user);
                    break;
                case WON_OPPONENT:
                    chatHeader = resources.getString(R.string.game_status_won_opponent);
                    break;
            }
           
           ((ChessGameActivity)getActivity()).setLastChatMessage(chatHeader);

            // Runs last, after the board, state and header are current, so a computer reply starts
            // from the refreshed game.
            processPendingMove();
        }
    }

    public void processPendingMove() {
        ChessGameActivity activity = (ChessGameActivity)getActivity();
        // Acts only when the activity exists and reports a ready board.
        if (activity != null && activity.isBoardReady()) {
            GameMoveHistory gameMoveHistory = (GameMoveHistory)ManagerLocator.getGameManager().getCurrentGame();
            if (gameMoveHistory != null) {
                WFMove lastMove = gameMoveHistory.getLastMove();
                gameMoveHistory.isOpponentToMove();
                // in practice mode, let the computer answer the user's last move
                if (boardController.isPracticeMode() && !boardController.getBoardController().isGameEnded()) {
                    if (lastMove != null &&
                            lastMove.getUserId() == ManagerLocator.getUserManager().getUserId()) {
                        final TaskQueue2 taskQueue = TaskQueue2.getInstance();
                        // startComputerMove does nothing while the queue is busy and solo play is
                        // off. Showing the header here keeps the thinking state visible in that
                        // case.
                        if (taskQueue.isRunning()) {
                            setHeaderVisible(true);
                        }
                        startComputerMove();
                    }
                }
            }
        }
    }
    
    public boolean isGameFetchPending() {
        // True while gameFetchTask is set.
        return gameFetchTask != null;
    }

    /**
     * Passing true shows the thinking header and marks the player as not waiting. Passing false
     * hides it and marks the player as waiting. The change is posted to the UI thread, so the
     * computer's move task can call it also after the fragment has left its activity.
     */
    private void setHeaderVisible(boolean singlePlayerThinking) {
        boolean playerIsWaiting = !singlePlayerThinking;
        int isVisible = !singlePlayerThinking ? View.INVISIBLE : View.VISIBLE;
        ThreadUtils.runOnUiThreadImmediate(new BoardEnableRunnable(this, isVisible, playerIsWaiting));
    }

    @Override
    public void onMoveAdded(WFMove move) {
        // The post happens only for moves in the game currently open, and only while a current
        // game model exists.
        if (move.getGameId() == getCurrentGameId() && ManagerLocator.getGameManager().getCurrentGame() != null) {
            ThreadUtils.runOnUiThread(new SendMoveRunnable(this));
        }
    }

    @Override
    public void onMoveFailed(WFMove move, ErrorCode errorCode, String errorMessage) {
        // The error is reported only for the open game and only while the fragment still has a
        // view.
        if (move.getGameId() == getCurrentGameId() && getView() != null) {
            ThreadUtils.runOnUiThread(new MoveSubmitRunnable(this, errorCode));
        }
    }

    public void updateBoardState(boolean gameBoardVisible) {
        // Uses the immediate UI-thread variant with the requested visibility, the same way
        // setHeaderVisible does.
        ThreadUtils.runOnUiThreadImmediate(new FragmentVisibilityTask(this, gameBoardVisible));
    }
    
    public Bitmap createBoardBitmap() {
        // Returns null unless the presenter, its board view and the surface holder all exist.
        Bitmap bitmap = null;
        if(boardController!=null &&
                boardController.getBoardView()!=null && boardController.getBoardView().getHolder()!=null)
        {
        	BoardView boardView = boardController.getBoardView();
            // Sized to the board's surface dimensions. drawFrame renders into this off-screen
            // canvas rather than onto the surface.
            bitmap = Bitmap.createBitmap(boardView.surfaceWidth, boardView.surfaceHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            boardController.getBoardView().drawFrame(canvas); 
        }
        
        return bitmap;
    }

    @Override
    public void onGameLoaded() {
        // Releases the presenter. resyncGame calls this before reloading the game.
        boardController.release();
    }

    public void requestRematch() {
        showRematchPrompt();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the total from the resume/pause pairs. The presenter is checked because it is
        // absent when no view was created.
        ServiceLocator.getAnalytics().logEvent("time_in_game_boards", timeInGameMillis);
        if (boardController != null) {
            boardController.getBoardController().cleanup();
        }
    }

    @Override
    public void showRematchPrompt() {
        // Sets the inherited rematchPending flag before showing the prompt. No listener is
        // attached to this dialog here.
        rematchPending = true;
        Context context = getContext();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Rematch.ordinal());

        builder.setTitle(getLocalizedString(R.string.game_rematch_title));
        builder.setMessage(getLocalizedString(R.string.game_rematch_message));
        builder.setNegativeButton(getLocalizedString(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(getLocalizedString(R.string.game_rematch_okay));

        showDialog(builder.create());
    }

    public void showDownloadPgnDialog() {
        Context context = getContext();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.GameFragment_Download_PGN.ordinal());

        builder.setTitle(getLocalizedString(R.string.game_download_as_pgn_title));
        builder.setMessage(getLocalizedString(R.string.game_download_as_pgn_message));
        builder.setNegativeButton(getLocalizedString(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(getLocalizedString(R.string.game_rematch_okay));

        WFNewAlertDialogFragment alert = builder.create();
        // ShareGameCallback handles the dialog's button result.
        alert.setListener(new ShareGameCallback(this));
        showDialog(alert);
    }

    public void onIdleUpdate() {
    }
    
    public static void postRefresh() {
        // Both static posts use the immediate UI-thread helper with the shared runnables declared
        // above.
        ThreadUtils.runOnUiThreadImmediate(ChessGameFragment.refreshRunnable);
    }
    
    public static void postInvalidate() {
        ThreadUtils.runOnUiThreadImmediate(ChessGameFragment.invalidateRunnable);
    }
    
    @Override
    public boolean skipsGameCheck() {
        // Always returns true.
        return true;
    }
    
    @Override
    public void onBegin() {
        refreshViews();
        if (boardController != null) {
            boardController.refreshPlayers();
        }
    }
    
    @Override
    public void onEnd() {
        // When an animation ends, the activity shows any ad it has pending.
        ChessGameActivity activity = (ChessGameActivity) getActivity();
        if (activity != null) {
            activity.showAdIfPending();
        }
    }
    
    /**
     * The same check backs isGameActive and the deferral rules.
     */
    private boolean isChessActivityActive() {
        ChessGameActivity activity = (ChessGameActivity)getActivity();
        return activity != null && activity.isBoardReady();
    }
    
    private void notifyActivityRefresh() {
        ChessGameActivity activity = (ChessGameActivity)getActivity();
        if (activity != null) {
            activity.precacheAd();
        }
    }

    public void finishOrCreateRematch() {
        String loadGameStatusMessage = getLocalizedString(R.string.NextGameStatus);

        // exit back to the game list unless there is another game to start from
        int gameCount = ((ChessGameController)ManagerLocator.getGameManager()).countUnviewedGames();
        // Exits to the game list when there are no unviewed games, or when there is exactly one
        // and it is the practice game. With one unviewed non-practice game, or two or more, a new
        // game is created instead.
        if (gameCount <= 1 && (gameCount <= 0 || ((ChessGameController)ManagerLocator.getGameManager())
                .getNextGameToView(getCurrentGameId()) == ChessSession.getInstance().getPracticeGameId())) {
            if ((ChessGameActivity)getActivity() != null) {
                // The session state is set to the game-creation tab before finishing, so the list
                // opens on that tab.
                ChessApplication.setSessionState(ChessGameListActivity.gameCreationTab);
                getActivity().finish();
            }
        } else {
            // create game using current game
            Long waitingGameId = ((ChessGameController)ManagerLocator.getGameManager()).getNextGameToView(getCurrentGameId());
            // Shows a progress dialog while ChessSession creates the game from the next unviewed
            // game's id. The result goes to the shared gameStateCallback.
            WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.createProgressDialog(
                    getContext(), DialogKey.GameFragment_CreatingGame.ordinal(), loadGameStatusMessage);
            showDialog(progressDialog);
            ChessSession.getInstance().createGame(waitingGameId, gameStateCallback);
        }
    }

    public void showPracticePostDialog(boolean wonPracticeGame) {
        ChessGameActivity activity = (ChessGameActivity)getActivity();
        if(activity != null) {
	        Dialog dialog = new Dialog(activity);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.practice_game_post_dialog);
	
	        TextView title = (TextView)dialog.findViewById(R.id.practice_dialog_title);
	        TextView message = (TextView)dialog.findViewById(R.id.practice_dialog_detail);
	        ImageView chessterImage = (ImageView)dialog.findViewById(R.id.practice_dialog_chesster_image);
	        // Title, message and image all switch on the same flag, so one boolean chooses the
	        // winning or losing version of the dialog.
	        title.setText(wonPracticeGame ? R.string.YouWon : R.string.you_lost_title);
	        message.setText(wonPracticeGame ? R.string.practice_mode_post_dialog_detail : R.string.practice_mode_post_dialog_detail_lose);
	        chessterImage.setImageResource(wonPracticeGame ? R.drawable.chesster_loss :
	            R.drawable.game_create_list_icon_practice);
	        // show the dialog at 90% of the screen width
	        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	        // Width is 90% of the screen. For example, a 1080 px wide display gives a 972 px
	        // dialog, with height wrapping its content.
	        dialog.getWindow().setLayout((int)(displayMetrics.widthPixels * .90), WindowManager.LayoutParams.WRAP_CONTENT);
	        dialog.show();
	        beatChesterDialogShown = true;
	
	        ServiceLocator.getAnalytics().logEvent("flows", "game_board", "beat_chesster_dialog", "viewed", null, null, null);
	
	        // One listener serves all three buttons and tells them apart by the clicked view.
	        PracticePostClickListener practiceClickListener = new PracticePostClickListener(this, dialog)
	        ;
	        // If facebook is unavailable, hide the button
	        if (!AnalyticsTracker.getFacebookSession().isLoggedIn() && !AnalyticsTracker.getFacebookManager().isLoggedIn()) {
	            dialog.findViewById(R.id.practice_post_facebook).setVisibility(View.GONE);
	        }
	
	        dialog.findViewById(R.id.practice_post_random).setOnClickListener(practiceClickListener);
	        dialog.findViewById(R.id.practice_post_facebook).setOnClickListener(practiceClickListener);
	        dialog.findViewById(R.id.practice_post_cancel).setOnClickListener(practiceClickListener);
        }
    }

    public void showNoAdsPrompt() {
        ChessGameActivity activity = (ChessGameActivity)getActivity();
        if (activity != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_ads_prompt);

            Button purchaseButton = (Button)dialog.findViewById(R.id.no_ads_purchase);

            try {
                // Formats the price to two decimals, so 2.5 becomes "2.50". If formatting throws,
                // the button shows the plain OK text instead.
                purchaseButton.setText(
                        activity.getString(R.string.no_ads_purchase_button_purchase,
                                String.format("%.2f", ChessAppConfig.getNoAdsProductUsdPrice().floatValue())));
            } catch (Exception e) {
                purchaseButton.setText(R.string.general_ok);
            }

            // show the dialog at 90% of the screen width
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dialog.getWindow().setLayout((int)(displayMetrics.widthPixels * .90), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            // The game id is converted to a string once and shared by the analytics event and the
            // click listener.
            String gameId = Long.toString(boardController.getGameId());
            ServiceLocator.getAnalytics().logEvent("flows", "game_board", "remove_ads", "view", null, gameId, null);

            NoAdsDialogClickListener noAdsDialogClickListener = new NoAdsDialogClickListener(this, gameId, dialog);

            dialog.findViewById(R.id.no_ads_purchase).setOnClickListener(noAdsDialogClickListener);
            dialog.findViewById(R.id.no_ads_cancel).setOnClickListener(noAdsDialogClickListener);
        }
    }

    public void bindGameListener() {
        MoveEngine engine = boardController.getBoardController().getEngine();

        // Only UCI engines are asked for their options, with PracticeModeCallback receiving the
        // answer. Other engines are left untouched.
        if (engine != null && engine instanceof UciChessEngine) {
            UciChessEngine uciChessEngine = (UciChessEngine)engine;
            uciChessEngine.requestOptions(new PracticeModeCallback(this));
        }
    }
    
    public void loadGame(long gameId) {
        ManagerLocator.getGameManager().loadGame(gameId, gameStateCallback);
    }

    public void resyncGame() {
      ChessGameActivity activity = (ChessGameActivity)getActivity();
      // Returns early when the fragment has no activity or no presenter.
      if (activity == null || boardController == null) {
          return;
      }

        WFGame game = ManagerLocator.getGameManager().getGame(boardController.getGameId());
        long gameId = boardController.getGameId();
        // The resync progress dialog appears only for games that exist and were not created as
        // practice games. The reload below runs in every case.
        if (game != null && !game.isPracticeModeCreateType()) {
            String resyncText = getLocalizedString(R.string.Resync);
            WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.createProgressDialog(
                    getContext(), DialogKey.GameFragment_SendingMove.ordinal(), resyncText);
            showDialog(progressDialog, true);
        }
        
        // The presenter is released before the game is reloaded, and the result comes back through
        // gameStateCallback.
        onGameLoaded();
        ManagerLocator.getGameManager().loadGame(gameId, gameStateCallback);
    }

    /**
     * Private target of dispatchConfigurationChanged. It calls the base implementation directly.
     */
    private void superOnConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
