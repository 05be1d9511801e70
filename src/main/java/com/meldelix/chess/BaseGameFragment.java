/*
 * Shows one game and keeps it in step with the game manager: onCreate registers this fragment as a
 * listener, onResume starts polling and onPause stops it. Manager callbacks ignore every game but
 * the one from getCurrentGameId. They hand UI work to small Runnable classes run through
 * ThreadUtils.runOnUiThread, which read and write this fragment's package fields such as
 * actionInProgress. Dialog answers come back through onFirstButton and onThirdButton and complete
 * pending ServiceCallbacks. Leaving the screen goes through returnToGameList to the
 * GameFragmentDelegate host.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.widget.Toast;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Timer;

/**
 * Base for screens that show the current game. It reacts to game manager events only for the id
 * from getCurrentGameId, keeps a poll timer while resumed, and routes dialog buttons by DialogKey
 * ordinal.
 */
public abstract class BaseGameFragment
        extends BaseDialogFragment
        implements GameMoveListener, GameViewCallback
{
    private static final String TAG8 = BaseGameFragment.class.getSimpleName();

    /**
     * True until the first onResume reads gameOver from the current game and refreshes the views;
     * later resumes skip that setup.
     */
    protected boolean pendingSetup = true;
    /**
     * Latch set once the current game is finished, so updateGameState handles the end of the game
     * at most once. It is also set in the first onResume, so a game already finished on opening
     * gets no game-over dialog from updateGameState.
     */
    protected boolean gameOver = false;
    /**
     * Set while a resign or a pending move is being sent. resignGame, declineInvite and
     * acceptInvite do nothing while it is true, and SendMoveRunnable or SendMoveStatusRunnable
     * clear it once sending ends.
     */
    protected boolean actionInProgress = false;
    /**
     * True from showRematchPrompt until either Rematch dialog button is pressed.
     */
    public boolean rematchPending = false;
    protected boolean resignPending = false;
    /**
     * Answered true or false by the ConfirmMove dialog buttons and then nulled, so each callback
     * gets a single answer.
     */
    protected ServiceCallback<Boolean> confirmMoveCallback;
    /**
     * Only the Resign dialog's first button answers it, with true; the third button leaves it set.
     */
    protected ServiceCallback<Boolean> resignCallback;
    /**
     * Cancelled in onPause, and cancelled before being replaced in scheduleRefresh, so an old
     * timer is stopped before a new one is stored.
     */
    protected Timer refreshTimer;
    protected GameViewPresenter createPrompt;

    /**
     * Taken from the game in onCreate and re-read when an update carries friend ids. It is zeroed
     * when the host consumes the create prompt.
     */
    private int unreadChatCount = 0;

    /**
     * Passed to rematch when no follow-up is wanted: it only closes the creating dialog.
     */
    private final ServiceCallback<WFGame> dismissCallback = new DismissGameCallback();
    /**
     * Passed to rematch when the new game should be opened; it loads that game with
     * gameStateCallback.
     */
    private final ServiceCallback<WFGame> subscribeCallback = new SubscribeGameCallback();

    /**
     * Subclasses return true to open without a current user; skipsGameCheck does the same for the
     * current game.
     */
    protected boolean skipsUserCheck() {
        return false;
    }

    public boolean skipsGameCheck() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because && binds tighter than ||, each check runs only when it is not skipped, and the
        // game check is not run once the user check has already sent the user back. On either
        // redirect the fragment returns before building createPrompt or registering as a listener.
        if (!skipsUserCheck() && ensureUserSet() ||
                !skipsGameCheck() && ensureGameSet()) {
            return;
        }

        // The unread count is read only when a current game exists and the manager returns it for
        // the current id; otherwise it stays 0.
        if (ManagerLocator.getGameManager().hasCurrentGame()) {
            final WFGame game = ManagerLocator.getGameManager().getGame(getCurrentGameId());
            if (game != null) {
                unreadChatCount = game.getNumberOfUnreadChatMessages();
            }
        }

        // The GameCreatePrompt dialog buttons load or reset this presenter.
        createPrompt = new GameViewPresenter(this, false);
        ManagerLocator.getGameManager().registerListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerListener in onCreate.
        ManagerLocator.getGameManager().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Returns true after sending the user back when no current user is set, so callers can stop
     * their setup.
     */
    protected boolean ensureUserSet() {
        boolean result = false;
        if (!ManagerLocator.getUserManager().hasCurrentUser()) {
            Log.w(TAG8, "No current user is set.  Taking user back to game list activity.");
            returnToGameList();
            result = true;
        }
        return result;
    }

    protected boolean ensureGameSet() {
        boolean result = false;
        if (!ManagerLocator.getGameManager().hasCurrentGame()) {
            Log.w(TAG8, "No current game is set.  Taking user back to game list activity.");
            returnToGameList();
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on each resume and is cancelled in onPause.
        scheduleRefresh();
        ServiceLocator.getAnalyticsTracker().trackEvent("games_opened");

        if (pendingSetup) {
            final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
            if (gameState != null) {
                // A null game state leaves gameOver false, but the views are still refreshed and
                // pendingSetup is still cleared.
                gameOver = gameState.isFinished();
            }
            refreshViews();
            pendingSetup = false;
        }

        //check if a move is currently being sent to keep send indicator visible
        ThreadUtils.runOnUiThread(new SendMoveStatusRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops both the PollScheduler timer and the one-shot turn timer while the
        // fragment is paused.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    protected GameFragmentDelegate getGameHost() {
        // The host must implement GameFragmentDelegate or this cast throws ClassCastException; a
        // null host comes back as null.
        return (GameFragmentDelegate)super.getHost();
    }

    @Override
    public boolean handleBackPressed() {
        // Calls the subclass hook onGameLoaded before leaving, and always returns true.
        onGameLoaded();
        returnToGameList();
        return true;
    }

    @Override
    public void onFirstButton(final int id, final String tag) {
        // Dialog ids are DialogKey ordinals, so each branch matches the dialog created with that
        // key; any other id goes to the base class.
        if (id == DialogKey.GameFragment_FirstTimeUserExperience.ordinal()) {
            ManagerLocator.getUserManager().getUserPreferences().setFirstTimeUserExperienceCompleted(true);
        } else if (id == DialogKey.GameFragment_Invite.ordinal()) {
            acceptInvite();
        } else if (id == DialogKey.GameFragment_Rematch.ordinal()) {
            // A rematch from the dialog uses subscribeCallback, so the new game is loaded and the
            // screen then exits through GameStateCallback.
            createRematch(true);
            rematchPending = false;
        } else if (id == DialogKey.GameFragment_Resign.ordinal()) {
            // resignGame is skipped while actionInProgress is true, but resignCallback is still
            // answered true.
            resignGame();
            resignPending = false;

            if (resignCallback != null) {
                resignCallback.onComplete(true);
                resignCallback = null;
            }
        } else if (id == DialogKey.GameFragment_GameCreatePrompt.ordinal()) {
            createPrompt.load();
        } else if (id == DialogKey.GameFragment_ConfirmMove.ordinal()) {
            if (confirmMoveCallback != null) {
                confirmMoveCallback.onComplete(true);
                confirmMoveCallback = null;
            }
        } else {
            super.onFirstButton(id, tag);
        }
    }

    @Override
    public void onThirdButton(final int id, final String tag) {
        // The third button declines an invite; for rematch and resign it only clears the pending
        // flag.
        if (id == DialogKey.GameFragment_Invite.ordinal()) {
            declineInvite();
        } else if (id == DialogKey.GameFragment_Rematch.ordinal()) {
            rematchPending = false;
        } else if (id == DialogKey.GameFragment_Resign.ordinal()) {
            resignPending = false;
        } else if (id == DialogKey.GameFragment_GameCreatePrompt.ordinal()) {
            createPrompt.reset();
        } else if (id == DialogKey.GameFragment_ConfirmMove.ordinal()) {
            if (confirmMoveCallback != null) {
                confirmMoveCallback.onComplete(false);
                confirmMoveCallback = null;
            }
        } else {
            super.onThirdButton(id, tag);
        }
    }

    @Override
    public void onUpdate(final FriendData update) {
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        // Updates are ignored when there is no current game or the view is gone.
        if (gameState != null && getView() != null) {
            boolean itsYourTurn = false;

            if (update.activeIds != null) {
                for (final Long gameId : update.activeIds) {
                    // The Long is unboxed to compare with the long id. For example, activeIds [12,
                    // 40] with current id 40 sets itsYourTurn on the second entry and stops the
                    // loop.
                    if (gameId == getCurrentGameId()) {
                        itsYourTurn = true;
                        break;
                    }
                }
            }

            // Any non-empty friendIds list re-reads the unread count for the current game,
            // whichever ids it holds.
            if (update.friendIds != null && update.friendIds.size() > 0) {
                unreadChatCount = ManagerLocator.getGameManager().getGame(getCurrentGameId()).getNumberOfUnreadChatMessages();
            }

            // Only a turn passing to the user reschedules polling and refreshes the views, which
            // may first wait for an inventory reload. Polling is rescheduled only while resumed:
            // onPause cancelled the timer and onResume starts a new one.
            if (itsYourTurn) {
                if (isResumed()) {
                    scheduleRefresh();
                }
                ThreadUtils.runOnUiThread(new UpdateInventoryRunnable(this, update));
            }
        }
    }

    @Override
    public void onRefresh() {
        //nothing
    }

    @Override
    public void onMoveError(final ErrorCode code, final String error) {
    }

    @Override
    public void onMoveReplaced(final WFMove update) {
        // Moves for other games are ignored, and the UI step runs only while the view exists.
        if (update.getGameId() == getCurrentGameId()) {
            if (getView() != null) {
                ThreadUtils.runOnUiThread(new SendMoveRunnable(this));
            }
        }
    }

    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode error, final String errorMessage) {
        if (move.getGameId() == getCurrentGameId()) {
            if (getView() != null) {
                // The runnable closes the sending dialog, shows a dialog chosen by the error code
                // and updates the game state.
                ThreadUtils.runOnUiThread(new MoveErrorRunnable(this, error));
            }
        }
    }

    /**
     * The default recovery after a failed move is to leave the game; MoveErrorDialogListener calls
     * this when its dialog is closed.
     */
    protected void resetAfterError() {
        returnToGameList();
    }

    @Override
    public void onMoveAdded(final WFMove update) {
        // The sending dialog is shown for moves added to the current game, and only while a game
        // is loaded.
        if (update.getGameId() == getCurrentGameId() && ManagerLocator.getGameManager().getCurrentGame() != null) {
            ThreadUtils.runOnUiThread(new ShowSendingDialogRunnable(this));
        }
    }

    @Override
    public void refreshView() {
        // Detaches from the host before exiting, in the same order GameStateCallback uses.
        if (getGameHost() != null) {
            getGameHost().onGameDetach(this);
        }
        returnToGameList();
    }

    @Override
    public void showLoading() {
        final String message = getLocalizedString(StringIds.game_creating);
        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameFragment_CreatingGame.ordinal(), message));
    }

    @Override
    public void hideLoading() {
        // Uses the CreatingGame key that showLoading shows, so the same dialog is closed.
        dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
    }

    @Override
    public void showError(final String error) {
        // Closes the creating dialog before showing the short error toast.
        dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public abstract void refreshViews();

    public static long getCurrentGameId() {
        // Static; the Runnable and callback classes read it as
        // BaseGameFragment.getCurrentGameId().
        return ManagerLocator.getGameManager().getCurrentGameId();
    }

    public boolean handleCreatePrompt() {
        boolean result = false;
        // Returns true only when a host exists and consumes the prompt, and only then is the
        // unread count reset.
        if (getGameHost() != null && getGameHost().consumeCreatePrompt(this)) {
            unreadChatCount = 0;
            result = true;
        }
        return result;
    }

    public void showRematchPrompt() {
        // Set before the dialog is shown; the Rematch dialog buttons clear it.
        rematchPending = true;
        final WFNewAlertDialogFragment.Builder b = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameFragment_Rematch.ordinal());
        b.setTitle(getLocalizedString(StringIds.game_rematch_title));
        b.setMessage(getLocalizedString(StringIds.game_rematch_message));
        b.setNegativeButton(getLocalizedString(StringIds.general_no));
        b.setPositiveButton(getLocalizedString(StringIds.general_yes));
        showDialog(b.build());
    }

    public void createRematch(final boolean showDialog) {
        final String message = getLocalizedString(StringIds.game_creating);
        // The progress dialog uses the CreatingGame key, which both rematch callbacks and
        // GameStateCallback dismiss.
        showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GameFragment_CreatingGame.ordinal(), message));
        // showDialog true picks subscribeCallback, which loads the new game; false picks
        // dismissCallback, which only closes the progress dialog.
        ManagerLocator.getGameManager().rematch(getCurrentGameId(), showDialog ? subscribeCallback : dismissCallback);
    }

    public void resignGame() {
        // Sets actionInProgress before sending, so a second resign is ignored until sending
        // finishes. The resign move is sent with an empty string.
        if (!actionInProgress) {
            ServiceLocator.getActionRecorder().recordAction(900);
            actionInProgress = true;
            ManagerLocator.getGameManager().sendResignMove(getCurrentGameId(), "");
        }
    }

    protected void declineInvite() {
        // Unlike resignGame, invite answers do not set actionInProgress; they are blocked only by
        // another action already running.
        if (!actionInProgress) {
            ServiceLocator.getActionRecorder().recordAction(900);
            ManagerLocator.getGameManager().sendDeclineInviteMoveDefault(getCurrentGameId());
        }
    }

    protected void acceptInvite() {
        if (!actionInProgress) {
            ServiceLocator.getActionRecorder().recordAction(900);
            ManagerLocator.getGameManager().acceptInvite(getCurrentGameId());
        }
    }

    /**
     * Pass-and-play games get no new timer, and any existing timer is left running. For other
     * games any old timer is cancelled first.
     */
    protected void scheduleRefresh() {
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        if (gameState != null) {
            if (!gameState.isPassAndPlay()) {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                if (!gameState.isUserToMove()) {
                    // While it is not the user's turn, PollScheduler supplies the poll timer.
                    refreshTimer = PollScheduler.getInstance().scheduleGamePolls(getActivity(), getCurrentGameId());
                } else {
                    // On the user's turn a one-shot timer fires after twice the short poll
                    // interval; for example, 5 seconds gives 10,000 ms. RefreshTimerTask then
                    // calls scheduleRefresh again on the timer's thread.
                    refreshTimer = new Timer();
                    refreshTimer.schedule(new RefreshTimerTask(this), PollScheduler.getShortPollSeconds() * 1000L * 2L);
                }
            }
        }
    }

    public void updateGameState(final boolean showInlineDialog) {
        // Only the first finished state is handled. An invite the user declined returns to the
        // list instead of showing the game-over dialog, and the views are refreshed in every case.
        if (!gameOver) {
            final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
            if (gameState != null) {
                if (gameState.isFinished()) {
                    gameOver = true;
                    if (gameState.getDisplayState() == WFGameDisplayState.INVITE_DECLINED_USER) {
                        returnToGameList();
                    } else {
                        showGameOverDialog();
                    }
                }
            }
        }

        refreshViews();
    }

    /**
     * Used by subscribeCallback to load a rematch game; on success it leaves the screen.
     */
    public ServiceCallback<GameStateModel> gameStateCallback = new GameStateCallback(this);

    /**
     * On success it only closes the creating dialog. On error it closes that dialog and shows a
     * general error dialog with the error message.
     */
    private final class DismissGameCallback implements ServiceCallback<WFGame>
    {
        @Override
        public void onComplete(final WFGame game) {
            onGameCreated(game);
        }

        public void onGameCreated(final WFGame game) {
            dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
        }

        @Override
        public void onError(final ErrorCode error, final String errorMessage) {
            dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
            showErrorDialog(getLocalizedString(StringIds.error_message_general_title), errorMessage);
        }
    }

    /**
     * On success it loads the new game's id with gameStateCallback, and the creating dialog stays
     * open until that load ends. Errors close the dialog and show the error dialog.
     */
    private final class SubscribeGameCallback implements ServiceCallback<WFGame>
    {
        @Override
        public void onComplete(final WFGame game) {
            subscribeToGame(game);
        }

        public void subscribeToGame(final WFGame game) {
            ManagerLocator.getGameManager().loadGame(game.getGameId(), gameStateCallback);
        }

        @Override
        public void onError(final ErrorCode error, final String errorMessage) {
            dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());
            showErrorDialog(getLocalizedString(StringIds.error_message_general_title), errorMessage);
        }
    }

    /**
     * Called with the updated boards after a friend update; only refreshViews is called.
     */
    public void onGamesUpdated(final LongSparseArray<GameResult> updates) {
        refreshViews();
    }

    protected void showGameOverDialog() {
        // Reads the current game without a null check; updateGameState calls this only after it
        // finds one.
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        // Only an out-of-sync result shows a dialog here. Wins and the opponent's declines or
        // resignations record action 901, losses and the user's own declines or resignations
        // record 902, and any other result does nothing.
        if (gameState.getResultType() == GameResult.OutOfSync) {
            showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.GameFragment_OutOfSync.ordinal(),
                    null, getLocalizedString(StringIds.game_over_out_of_sync)));
        } else if (gameState.getResultType() == GameResult.YouWon ||
                gameState.getResultType() == GameResult.TheyDeclined ||
                gameState.getResultType() == GameResult.TheyResigned) {
            ServiceLocator.getActionRecorder().recordAction(901);
        } else if (gameState.getResultType() == GameResult.TheyWon ||
                gameState.getResultType() == GameResult.YouDeclined ||
                gameState.getResultType() == GameResult.YouResigned) {
            ServiceLocator.getActionRecorder().recordAction(902);
        }
    }

    private void showErrorDialog(String title, String msg) {
        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.GameFragment_Error.ordinal(), title, msg));
    }

    /**
     * With no host attached, nothing happens.
     */
    protected void returnToGameList() {
        if (getGameHost() != null) {
            getGameHost().onGameExit(this);
        }
    }

    public abstract void onGameLoaded();
}
