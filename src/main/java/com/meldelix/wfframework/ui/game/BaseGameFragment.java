/*
 * Shared base for game screens. It listens to the game manager for move and game events and turns
 * them into dialogs, analytics events and calls to the abstract reloadGame and refreshGameState
 * hooks, and it reaches its hosting activity through GameScreenHost. onCreate checks for a current
 * user and game as requiresUser and allowsChat select, reads the unread chat count and registers
 * the listener, which onDestroy removes. onResume starts a sync timer that onPause cancels, and it
 * resumes or submits a pending move when the device is online. Move-resend, move-failure and
 * inventory events run through small Runnable tasks posted to the UI thread.
 */
package com.meldelix.wfframework.ui.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.LongSparseArray;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameEvent;
import com.meldelix.chess.GameJoinController;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.Marker;
import com.meldelix.chess.GameResult;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.jni.WFBindings;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base fragment that manages a game view.
 */
public abstract class  BaseGameFragment extends BaseDialogFragment2 implements GameListener,
    GameJoinController.GameJoinView {
  public static final String TAG12 = BaseGameFragment.class.getSimpleName();
  /**
   * True until the first onResume, which seeds gameEndHandled from the session and does one
   * refreshGameState.
   */
  public boolean firstLaunch = true;
  /**
   * Once set, checkGameOver no longer shows the game-over dialog or leaves the screen. onResume
   * seeds it with isComplete, so a game that was already finished when opened is not announced
   * again.
   */
  public boolean gameEndHandled = false;
  /**
   * True while a resignation or a pending-move submit is in flight; offers and resign return early
   * while it is set. MoveResendTask clears it, and so does onResume when nothing is pending or
   * submitting.
   */
  public boolean sendingMove = false;
  /**
   * The ConfirmMove dialog buttons answer it with true or false and then clear it, so it fires at
   * most once.
   */
  public ResultCallback<Boolean> confirmMoveCallback;
  public boolean rematchPending = false;
  /**
   * Told true after the Resign dialog's positive button has sent the resignation, then cleared;
   * the negative button does not call it.
   */
  public ResultCallback<Boolean> resignCallback;
  public boolean resignPending = false;
  /**
   * Read from the stored game in onCreate and on chat events, and reset to 0 once the host opens
   * its menu in tryExitGame.
   */
  public int unreadChatCount = 0;
  /**
   * The live sync timer. It is cancelled and nulled in onPause and before each reschedule, so an
   * old timer is not left running beside a new one.
   */
  public Timer refreshTimer;
  /**
   * Created in onCreate with this fragment as its view; the GameCreatePrompt dialog's buttons
   * start or reset its join.
   */
  public GameJoinController promptHelper;

  public boolean allowsChat() {
    return false;
  }

  @Override
  public boolean allowsStateLoss() {
    // Reloads the game and asks the host to close before answering true.
    reloadGame();
    returnToGameList();
    return true;
  }

  /**
   * Returns without effect while sendingMove is set. Otherwise it logs the same analytics event as
   * offerDraw and resignGame and sends the default decline move for the current game. It is
   * reached from the Invite dialog's negative button.
   */
  public void offerTakeback() {
    if (sendingMove) return;
    Analytics.getEventLogger().logEvent(900);
    AppServices2.getGameManager().sendDeclineInviteMoveDefault(getCurrentGameId());
  }

  /**
   * Uses the same guard and analytics event as offerTakeback, then accepts the invite for the
   * current game. It is reached from the Invite dialog's positive button.
   */
  public void offerDraw() {
    if (sendingMove) return;
    Analytics.getEventLogger().logEvent(900);
    AppServices2.getGameManager().acceptInvite(getCurrentGameId());
  }

  @Override
  public void onMoveSending(WFMove move) {
    // Events for other games, or events arriving with no current game, are dropped.
    if (move.getGameId() != getCurrentGameId()) return;
    if (AppServices2.getGameManager().getCurrentGame() == null) return;
    // Posted through ThreadUtils so the dialog is shown from the UI thread, whatever thread reports
    // the move.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String message = getStringRes(R.string.game_move_sending);
        showDialog(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
              DialogKey.GameFragment_SendingMove.ordinal(), message), true);
      }
    });
  }

  /**
   * Returns to the game list when no current game is set.
   */
  public boolean checkGameExists() {
    // A true result tells onCreate to stop setting up, because the host has already been asked to
    // finish.
    if (!AppServices2.getGameManager().hasCurrentGame()) {
      Log.w(TAG12, "No current game is set.  Taking user back to game list activity.");
      returnToGameList();
      return true;
    }
    return false;
  }

  /**
   * Returns to the game list when no current user is set.
   */
  public boolean checkUserExists() {
    if (!AppServices2.getUserManager().hasCurrentUser()) {
      Log.w(TAG12, "No current user is set.  Taking user back to game list activity.");
      returnToGameList();
      return true;
    }
    return false;
  }

  @Override
  public void onMoveResend(WFMove move) {
    if (move.getGameId() != getCurrentGameId()) return;
    // A null view means the view is not created yet or is already destroyed, so no dialog is
    // shown.
    if (getView() == null) return;
    ThreadUtils.runOnUiThread(new MoveResendTask(BaseGameFragment.this));
  }

  @Override
  public void onMoveFailed(WFMove move, ServiceErrorCode errorCode, String errorMessage) {
    if (move.getGameId() != getCurrentGameId()) return;
    if (getView() == null) return;
    // The error code travels with the task so that it can choose between the out-of-sync dialog
    // and the network-error dialog.
    ThreadUtils.runOnUiThread(new MoveFailureTask(BaseGameFragment.this, errorCode));
  }

  /**
   * Only the OutOfSync outcome shows a dialog. Win-type and loss-type outcomes each log their own
   * analytics event, and any other outcome does nothing. A current game is expected here, as
   * checkGameOver makes sure before calling.
   */
  public void showGameOverDialog() {
    GameSession session = AppServices2.getGameManager().getCurrentGame();
    if (session.getOutcome() == GameResult.OutOfSync) {
      showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(),
          DialogKey.GameFragment_OutOfSync.ordinal(), null,
          getStringRes(R.string.game_over_out_of_sync)));
    } else if (session.getOutcome() == GameResult.YouWon
        || session.getOutcome() == GameResult.TheyDeclined
        || session.getOutcome() == GameResult.TheyResigned) {
      Analytics.getEventLogger().logEvent(901);
    } else if (session.getOutcome() == GameResult.TheyWon
        || session.getOutcome() == GameResult.YouDeclined
        || session.getOutcome() == GameResult.YouResigned) {
      Analytics.getEventLogger().logEvent(902);
    }
  }

  /**
   * Handles the end of the game at most once, guarded by gameEndHandled. An INVITE_DECLINED_USER
   * display state sends the user back to the list, and any other completed game goes through
   * showGameOverDialog. refreshGameState runs on every call, whether or not the game is over.
   */
  public void checkGameOver(boolean showEndDialog) {
    if (!gameEndHandled) {
      GameSession session = AppServices2.getGameManager().getCurrentGame();
      if (session != null && session.isComplete()) {
        gameEndHandled = true;
  
        if (session.getDisplayState() == WFGame.WFGameDisplayState.INVITE_DECLINED_USER) {
          returnToGameList();
        } else {
          showGameOverDialog();
        }
      }
    }
    refreshGameState();
  }

  @Override
  public void onGameEvent(GameEvent event) {
    if (AppServices2.getGameManager().getCurrentGame() == null) return;
    if (getView() == null) return;
    boolean action = false;
    // action becomes true only when the event lists the current game among its changed ids.
    if (event.changedGameIds != null) {
      for (Long id : event.changedGameIds) {
        if (id == getCurrentGameId()) {
          action = true;
          break;
        }
      }
    }
    if (event.chatMessageIds != null) {
      // Any new chat message refreshes the unread count from the stored game.
      if (event.chatMessageIds.size() > 0) {
        WFGame game = AppServices2.getGameManager().getGame(getCurrentGameId());
        unreadChatCount = game.getNumberOfUnreadChatMessages();
      }

    }
    if (action) {
      // Not while paused: onPause cancelled the timer and onResume starts a new one.
      if (isResumed()) {
        scheduleSyncTimer();
      }
      // The inventory sync task ends in onInventoryUpdated, which refreshes the game state.
      ThreadUtils.runOnUiThread(new InventorySyncTask(BaseGameFragment.this, event));
    }
  }

  /**
   * Replaces any running timer. A deferred round uses a plain Timer whose only task calls this
   * method again after twice the short poll interval. The interval is read as seconds because
   * Timer.schedule takes milliseconds: an interval of 15 gives 30, so 30000 ms. Other rounds get a
   * timer from SyncScheduler for the current game. A missing session or a sync-exempt game returns
   * before any cancel, so an existing timer is kept.
   */
  public void scheduleSyncTimer() {
    GameSession session = AppServices2.getGameManager().getCurrentGame();
    if (session == null || session.isSyncExempt()) return;
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
    if (session.isDeferredRound()) {
      long interval = SyncScheduler.getShortPollInterval();
      long doubledInterval = interval * 2L;
      refreshTimer = new Timer();
      refreshTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          // Runs on the Timer's own background thread, not the UI thread.
          scheduleSyncTimer();
        }
      }, doubledInterval * 1000L);
    } else {
      refreshTimer = SyncScheduler.getInstance().scheduleGameSyncTimer(getActivity(),
          getCurrentGameId());
    }
  }

  /**
   * The outcomes passed in are not read here; only the game state is refreshed.
   */
  public void onInventoryUpdated(LongSparseArray<GameResult> inventory) {
    refreshGameState();
  }

  public void exitToGameList() {
    returnToGameList();
  }

  public void returnToGameList() {
    // Does nothing without a host; otherwise the host is asked to finish, which for GameActivity
    // closes the activity.
    if (getGameScreenHost() == null) return;
    getGameScreenHost().onFinishRequested(this);
  }

  @Override
  public void onDestroy() {
    // Removes the listener that onCreate registered, so no more game-manager callbacks reach this
    // fragment.
    AppServices2.getGameManager().removeListener(this);
    super.onDestroy();
  }

  @Override
  public void hideLoading() {
    dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops polling while paused; onResume starts a new timer.
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  @Override
  public void onPositiveClicked(int requestCode, String action) {
    // Each request code is the DialogKey ordinal the dialog was created with; codes that match no
    // branch go to the superclass.
    if (requestCode == DialogKey.GameFragment_FirstTimeUserExperience.ordinal()) {
      AppServices2.getUserManager().getUserPreferences().setFirstTimeUserExperienceCompleted(true);
    } else if (requestCode == DialogKey.GameFragment_Invite.ordinal()) {
      offerDraw();
    } else if (requestCode == DialogKey.GameFragment_Rematch.ordinal()) {
      // createGame(true) goes on to make the new game current. rematchPending is cleared here, and
      // the negative button clears it too.
      createGame(true);
      rematchPending = false;
    } else if (requestCode == DialogKey.GameFragment_Resign.ordinal()) {
      // resignGame sets sendingMove and sends the resignation. Then the callback, if any, is told
      // the resignation went ahead and is dropped so that it fires only once.
      resignGame();
      resignPending = false;
      if (resignCallback != null) {
        resignCallback.onComplete(true);
        resignCallback = null;
      }
    } else if (requestCode == DialogKey.GameFragment_GameCreatePrompt.ordinal()) {
      promptHelper.startJoin();
    } else if (requestCode == DialogKey.GameFragment_ConfirmMove.ordinal()) {
      if (confirmMoveCallback != null) {
        confirmMoveCallback.onComplete(true);
        confirmMoveCallback = null;
      }
    } else if (requestCode == DialogKey.GameFragment_OutOfSync.ordinal()) {
      // "will reload": the game is marked out of sync and the screen leaves it as Back does (the
      // current game is cleared), so the list's row reloads it from the server.
      WFBindings.markGameAsOutOfSync(null);
      getActivity().onBackPressed();
    } else {
      super.onPositiveClicked(requestCode, action);
    }
  }

  @Override
  public void onNegativeClicked(int requestCode, String action) {
    // Negative buttons mostly back out: pending flags are cleared, the join prompt resets and a
    // waiting move confirmation gets false. On the Invite dialog, though, the negative button
    // sends offerTakeback.
    if (requestCode == DialogKey.GameFragment_Invite.ordinal()) {
      offerTakeback();
    } else if (requestCode == DialogKey.GameFragment_Rematch.ordinal()) {
      rematchPending = false;
    } else if (requestCode == DialogKey.GameFragment_Resign.ordinal()) {
      resignPending = false;
    } else if (requestCode == DialogKey.GameFragment_GameCreatePrompt.ordinal()) {
      promptHelper.reset();
    } else if (requestCode == DialogKey.GameFragment_ConfirmMove.ordinal()) {
      if (confirmMoveCallback != null) {
        confirmMoveCallback.onComplete(false);
        confirmMoveCallback = null;
      }
    } else {
      super.onNegativeClicked(requestCode, action);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The user check runs only when requiresUser returns false, and the game check only when
    // allowsChat returns false; with the defaults, both run.
    if (!requiresUser()) {
      if (checkUserExists()) return;
    }
    if (!allowsChat()) {
      if (checkGameExists()) return;
    }
    //Only read the unread messages count if we are certain there is a current game.
    if (AppServices2.getGameManager().hasCurrentGame()) {
      WFGame game = AppServices2.getGameManager().getGame(getCurrentGameId());
      if (game != null) {
        unreadChatCount = game.getNumberOfUnreadChatMessages();
      }
    }
    promptHelper = new GameJoinController(this, false);
    // Registered only after the checks pass; onDestroy removes it.
    AppServices2.getGameManager().addListener(this);
  }

  @Override
  public void showLoading() {
    // Shows the same non-cancelable CreatingGame dialog as createGame. hideLoading, showError and
    // the create callbacks dismiss it by that key.
    String message = getStringRes(R.string.game_creating);
    showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
        DialogKey.GameFragment_CreatingGame.ordinal(), message));
  }

  @Override
  public void showError(String error) {
    dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onGameReady() {
    // Opens the game screen through the host and then finishes the current one.
    if (getGameScreenHost() != null) {
      getGameScreenHost().openGameScreen(this);
    }
    returnToGameList();
  }

  public void onError(ServiceErrorCode errorCode, String errorMessage) {
      //Ignore the error.
  }

  /**
   * Dismisses the CreatingGame dialog on either result; on error it also shows the general error
   * dialog with the message it received.
   */
  public final ResultCallback<WFGame> createGameCallback = new ResultCallback<WFGame>() {
    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage) {
      dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
      showErrorOn(BaseGameFragment.this,
          getStringRes(R.string.error_message_general_title), errorMessage);
    }

    @Override
    public void onComplete(WFGame game) {
      dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
    }
  };

  /**
   * Loads the new game once a rematch has been created.
   */
  public final ResultCallback<WFGame> createGameInviteCallback = new ResultCallback<WFGame>() {
    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage) {
      dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
      showErrorOn(BaseGameFragment.this,
          getStringRes(R.string.error_message_general_title), errorMessage);
    }

    @Override
    public void onComplete(WFGame game) {
      // The CreatingGame dialog stays up here; gameCreatedCallback dismisses it after the game has
      // been made current.
      AppServices2.getGameManager().makeGameCurrent(game.getGameId(), gameCreatedCallback);
    }
  };

  /**
   * Shows the CreatingGame dialog, then asks for a rematch of the current game. rematch true uses
   * createGameInviteCallback, which goes on to make the new game current. false uses
   * createGameCallback, which only dismisses the dialog.
   */
  public void createGame(boolean rematch) {
    String message = getStringRes(R.string.game_creating);
    showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
        DialogKey.GameFragment_CreatingGame.ordinal(), message));
    if (!rematch) {
      AppServices2.getGameManager().createRematch(getCurrentGameId(), createGameCallback);
    } else {
      AppServices2.getGameManager().createRematch(getCurrentGameId(), createGameInviteCallback);
    }
  }

  /**
   * sendingMove is set before sending, so a second resign or an offer made while this one is in
   * flight returns early. The resign move carries an empty string.
   */
  public void resignGame() {
    if (sendingMove) return;
    Analytics.getEventLogger().logEvent(900);
    sendingMove = true;
    AppServices2.getGameManager().sendResignMove(getCurrentGameId(), "");
  }

  /**
   * Returns true only when a host exists and opened its menu, and only in that case is the unread
   * chat count reset.
   */
  public boolean tryExitGame() {
    if (getGameScreenHost() != null) {
      if (getGameScreenHost().openGameMenu(this)) {
        unreadChatCount = 0;
        return true;
      }
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    scheduleSyncTimer();
    Analytics.getTracker().trackEvent("games_opened");
    // This block runs only on the first resume.
    if (firstLaunch) {
      GameSession session = AppServices2.getGameManager().getCurrentGame();
      if (session != null) {
        gameEndHandled = session.isComplete();
      }
      refreshGameState();
      firstLaunch = false;
    }
    // Runs the move checks on the UI thread. If a move is already submitting, the sending dialog
    // is shown again when online. If a move is pending, it is submitted when online and
    // sendingMove is set. Otherwise the sending dialog is closed, and if a send had been in
    // flight, sendingMove is cleared and the end of the game is checked. Offline, the first two
    // cases do nothing.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final Context context = getContext();
        ConnectivityManager manager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        boolean connected = info != null && info.isConnected();
        if (AppServices2.getGameManager().isMoveSubmitting(getCurrentGameId())) {
          if (connected) {
            String message = getStringRes(R.string.game_move_sending);
            showDialog(WFNewAlertDialogFragment.newNonCancelableMessageDialog(context,
                DialogKey.GameFragment_SendingMove.ordinal(), message), true);
          }
        } else if (AppServices2.getGameManager().hasPendingMove(getCurrentGameId())) {
          if (connected) {
            sendingMove = true;
            AppServices2.getGameManager().submitMoveNoListener(getCurrentGameId());
          }
        } else {
          dismissDialog(DialogKey.GameFragment_SendingMove.ordinal());
          if (sendingMove) {
            sendingMove = false;
            checkGameOver(true);
          }
        }
      }
    });
  }

  public void onSessionReset() {
    //Nothing to do here in the base class.
  }

  /**
   * Hook to reload the current game.
   */
  public abstract void reloadGame();

  /**
   * Hook to refresh the current state of the game.
   */
  public abstract void refreshGameState();

  /**
   * Host interface shared with GameActivity.
   */
  public interface GameScreenHost extends Marker {
    boolean openGameMenu(BaseGameFragment fragment);
    void openGameScreen(BaseGameFragment fragment);
    void onFinishRequested(BaseGameFragment fragment);
  }

  /**
   * The host must implement GameScreenHost, as GameActivity does, or the cast throws
   * ClassCastException; callers treat null as having no host.
   */
  public GameScreenHost getGameScreenHost() {
    return (GameScreenHost) super.getMarkerHost();
  }

  /**
   * Gives the anonymous callbacks a way to reach this fragment's showError, which takes a title
   * and a message.
   */
  public static void showErrorOn(BaseGameFragment fragment, String title, String message) {
    fragment.showError(title, message);
  }

  public final void showError(String title, String message) {
    showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(),
        DialogKey.GameFragment_Error.ordinal(), title, message));
  }

  /**
   * Static and read fresh from the game manager on each call, so tasks and callbacks always see
   * the current id rather than a stored one.
   */
  public static long getCurrentGameId() {
    return AppServices2.getGameManager().getCurrentGameId();
  }

  public boolean requiresUser() {
    return false;
  }

  /**
   * Runs after the rematch game is made current: it reloads the game, opens the game screen,
   * closes the CreatingGame dialog and finishes the current screen. On error, the toast is posted
   * to the UI thread while the dialog is dismissed on the calling thread.
   */
  public ResultCallback<GameSession> gameCreatedCallback =
        new ResultCallback<GameSession>() {
          @Override
          public void onComplete(GameSession result) {
            reloadGame();
            if (getGameScreenHost() != null) {
              getGameScreenHost().openGameScreen(BaseGameFragment.this);
            }
            dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
            returnToGameList();
          }

          @Override
          public void onError(ServiceErrorCode errorCode, final String errorMessage) {
            ThreadUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
              }
            });
            dismissDialog(DialogKey.GameFragment_CreatingGame.ordinal());
          }
        };
}
