/*
 * Runs the chess game screen on top of the framework game activity. It hosts a GameBoardFragment,
 * builds a custom action bar, and listens to the game center while resumed. The move callbacks
 * share a set of flags: onMoveSubmitted counts moves toward a quick-play prompt on the tenth
 * counted move and decides whether an interstitial is pending. onMoveProcessed then shows that
 * prompt, shows the ad, or marks the board ready. setLoadingState enables or disables and hides
 * the board and toggles the game-over dialogs' rematch-pending state, and the ad delegate calls it
 * as ads show, fail or close. onCreate needs a current game with an opponent, and it registers a
 * connectivity receiver that onDestroy removes.
 */
package com.meldelix.chess.ui.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.v7.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AdHelper;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.RematchAction;
import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GameEvent;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.GameOverDialogs;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.GameSession2;
import com.meldelix.chess.PrefsCache;
import com.meldelix.chess.R;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SkillRatingManager;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.game.BaseGameFragment;
import com.meldelix.wfframework.ui.game.GameActivity;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.UUID;

public class ChessGameActivity extends GameActivity implements GameListener {

    /**
     * Reset to "" in onCreate; setLastChatMessage stores a new value and then refreshes the action
     * bar.
     */
    public String lastChatMessage;
    public View shareIconView;
    public View chatIconView;
    public View optionsIconView;
    public View refreshIconView;
    public View backArrowView;

    /**
     * Set by onMoveSubmitted when the counted online move reaches 10. onMoveProcessed consumes it
     * and shows the quick-play dialog instead of an ad.
     */
    public boolean quickPlayFtuePending;
    /**
     * Set by onMoveSubmitted for online moves that pass the frequency check. onMoveProcessed then
     * calls showInterstitialAd, which clears it.
     */
    public boolean interstitialPending;
    /**
     * Set for practice games on a draw, game-over or resign move; showAdIfPending shows the ad
     * later and showInterstitialAd clears the flag.
     */
    public boolean showAdAfterMove;
    /**
     * Set when the user clicks the ad, so the dismissal skips the no-ads prompt; the dismissal
     * then resets it for the next ad.
     */
    public boolean adInProgress;
    /**
     * A fresh UUID for each ad shown, attached to every analytics event of that ad. It is cleared
     * on failure, skip or dismissal.
     */
    public String adRequestId;
    /**
     * Millisecond time at which showing was requested; most ad events report elapsed time from
     * here.
     */
    public long adStartTime = 0;
    public BroadcastReceiver connectivityReceiver;
    public InterstitialAd interstitialAd;

    /**
     * False while a prompt or ad is pending or on screen; set back to true when the board is
     * enabled again.
     */
    public boolean boardReady;

    /** The framework's default bar, which a game's own bar below replaces. */
    @Override
    public int getActionBarLayoutId() {
        return R.layout.action_bar_default;
    }

    @Override
    public void setupActionBar() {
        // The default bar stays in place when there is no current game, and for practice games
        // unless both config flags below are on.
        super.setupActionBar();

        GameSession gm = ServiceRegistry.getGameCenter().getCurrentGame();
        if (gm != null) {
            // Online games get the chat action bar. Its views replace the inherited bar fields, so
            // later code uses these views.
            if (!gm.getGame().isPracticeModeCreateType()) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_no_slider));

                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                LayoutInflater inflater = LayoutInflater.from(this);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBarLayout = (RelativeLayout) inflater.inflate(R.layout.action_bar_chat, null);
                actionBarView = actionBarLayout.findViewById(R.id.action_bar_with_chat);
                titleText = (TextView) actionBarLayout.findViewById(R.id.action_bar_title_text);
                popupIndicator = actionBarLayout.findViewById(R.id.action_bar_popup_indicator);
                chatIconView = actionBarLayout.findViewById(R.id.action_bar_chat_icon);
                shareIconView = actionBarLayout.findViewById(R.id.action_bar_share_icon);
                refreshIconView = actionBarLayout.findViewById(R.id.action_bar_refresh_icon);

                backArrowView = actionBarLayout.findViewById(R.id.action_bar_back_arrow);
                backArrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                titleText.setTextSizeBestFitOptions(titleText, titleText.getTextSize(), true, false);

                actionBar.setCustomView(actionBarLayout);

            } else if (ChessAppConfig.isSoloPlayActive() && ChessAppConfig.isBoardShareEnabled()) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_no_slider));

                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                LayoutInflater inflater = LayoutInflater.from(this);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBarLayout = (RelativeLayout) inflater.inflate(R.layout.action_bar_practice_game, null);
                actionBarView = actionBarLayout.findViewById(R.id.action_bar_with_options);
                titleText = (TextView) actionBarLayout.findViewById(R.id.action_bar_title_text);
                optionsIconView = actionBarLayout.findViewById(R.id.action_bar_options_icon);
                shareIconView = actionBarLayout.findViewById(R.id.action_bar_share_icon);
                // This layout looks up no refresh icon, so the field is cleared and callers can
                // get null here.
                refreshIconView = null;

                backArrowView = actionBarLayout.findViewById(R.id.action_bar_back_arrow);
                backArrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                titleText.setTextSizeBestFitOptions(titleText, titleText.getTextSize(), true, false);

                actionBar.setCustomView(actionBarLayout);

            }

        }
    }

    /**
     * Does a hard restart of the app by relaunching its launch activity and finishing the given one.
     *
     * @param activity the activity to finish, may be null
     */
    public static void restartApp(Activity activity) {
        Context context = AppContext.getInstance().getApplicationContext();
        if (context == null) {
            try {
                // Only logged: the class and package name are reported for diagnosis, and any
                // failure while building the message is itself reported.
                String errorMsg = String.format("Encountered null context, className=%s, packageInfo=%s",
                        AppContext.getInstance().getApplicationInfo().className,
                        AppContext.getInstance().getApplicationInfo().packageName);
                ErrorReporter.getInstance().log(errorMsg);
                ErrorReporter.getInstance().logException(new IllegalStateException("Encountered null context when recovering from bad data"));
            } catch (Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }
        // relaunch the app's launch activity and close down the current one
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP clears any activities above an existing instance of the launch activity, so
        // the relaunch starts from the app's entry screen.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onMoveSubmitted(WFMove move) {

        // Moves for games the game center doesn't know are ignored, so no counters or ad flags
        // change.
        WFGame game = ServiceRegistry.getGameCenter().getGame(move.getGameId());
        if (game == null) {
            return;
        }

        game.setCurrentDisplayStateViewed(false);

        // Only ordinary moves in non-practice games count toward the quick-play prompt. Invite
        // declines, every draw-related move and resignations don't count.
        if (!game.isPracticeModeCreateType() && !move.isDeclineInviteMove() && !move.isDrawDeclineMove() &&
                !move.isDrawMove() && !move.isDrawOfferMove() && !move.isResignMove()) {
            // see if we hit 10 moves yet
            ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
            // The prompt fires exactly when the count reaches 10. A stored 9 becomes 10, is saved
            // and sets the flag. A stored value of 10 or more matches neither branch, so the
            // counter and the flag stay as they are.
            int qpftueMoveCount = prefs.getQuickPlayFtueMoveCount() + 1;
            if (qpftueMoveCount == 10) {
                prefs.incrementQuickPlayFtueMoveCount();
                quickPlayFtuePending = true;
            } else if (qpftueMoveCount < 10) { // we have not hit threshold yet, just increment
                prefs.incrementQuickPlayFtueMoveCount();
                quickPlayFtuePending = false;
            }
        }

        if (interstitialAd != null && ChessApplication.getChessApplication().isInterstitialAdsEnabled()) {

            // A pending quick-play prompt takes this move's turn instead of an ad; returning here
            // also leaves showAdAfterMove and interstitialPending unchanged.
            if (quickPlayFtuePending) {
                return;
            }

            boolean isPracticeGame = game.isPracticeModeCreateType();

            // practice games display ads after the game ends, so only set pending here for online games
            boolean newAdPending = !isPracticeGame && shouldShowInterstitial() && !move.isDeclineInviteMove();

            // Practice games hold the ad until a draw, game-over or resign move; showAdIfPending
            // shows it then.
            showAdAfterMove = isPracticeGame && (move.isDrawMove() || move.isGameOverMove() || move.isResignMove());

            // shouldShowInterstitial advances the moves-since-ad counter as a side effect. Because
            // of the && order, it runs only for non-practice games, before the decline-invite
            // check.
            if (newAdPending) {
                // The board stays not ready until the ad has been shown and closed.
                boardReady = false;
                interstitialPending = true;
            }
        }
    }

    @Override
    public BaseGameFragment createFragment() {
        // Every findFragment(GameBoardFragment.class) lookup in this class expects the fragment
        // created here.
        return new GameBoardFragment();
    }

    @Override
    public void finish() {
        // Detach this activity from GameOverDialogs before the framework finishes it.
        GameOverDialogs.clearActivity(this);
        super.finish();
    }

    public boolean isChatOpen() {
        // Reports false when the board fragment isn't attached.
        GameBoardFragment gameBoardFragment = (GameBoardFragment) findFragment(GameBoardFragment.class);
        if (gameBoardFragment != null) {
            return gameBoardFragment.chessterDialogShown;
        } else {
            return false;
        }
    }

    @Override
    public void onGameEvent(GameEvent event) {
    }

    public View getChatIconView() {
        return this.chatIconView;
    }

    public View getOptionsIconView() {
        return this.optionsIconView;
    }

    @Override
    public void onMoveProcessed(WFMove move) {

        // A null move is accepted: only the active-game-id removal is skipped.
        if (move != null) {
            ChessApplication.removeActiveGameId(move.getGameId());
        }

        GameSession gm = ServiceRegistry.getGameCenter().getCurrentGame();

        // With no current session, the move is treated as online, so a pending quick-play prompt
        // can still show.
        boolean isPracticeGame = gm != null && gm.getGame().isPracticeModeCreateType();

        if (quickPlayFtuePending && !isPracticeGame) {
            // The prompt replaces any pending ad for this move. The board is disabled but kept
            // visible behind the dialog.
            boardReady = false;
            quickPlayFtuePending = false;
            interstitialPending = false;
            setLoadingState(false, false);
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this, DialogType.Quick_Play_FTUE.dialogOrdinal());
            builder.setTitleRes(R.string.options_list_item_submit_move_prompt_title);
            builder.setMessageRes(R.string.quick_play_ftue_message);
            builder.setPositiveButtonRes(R.string.quick_play_ftue_enable_now);
            builder.setNegativeButtonRes(R.string.quick_play_ftue_decline);
            WFNewAlertDialogFragment dialog = builder.build();
            dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                @Override
                public void onDialogCancelled(int controlDialogId) {
                    boardReady = true;
                    setLoadingState(true, false);
                }

                @Override
                public void onNeutralClicked(int controlDialogId, String value) {
                    boardReady = true;
                    setLoadingState(true, false);
                }

                @Override
                public void onPositiveClicked(int controlDialogId, String value) {
                    // Opens the options screen with request code 1001; this listener doesn't
                    // re-enable the board itself.
                    Intent i = new Intent(ChessGameActivity.this, ActivityRegistry.getInstance().getOptionsClass());
                    startActivityForResult(i, 1001);
                }

                @Override
                public void onNegativeClicked(int controlDialogId, String value) {
                    // Every answer other than the positive one re-enables the board, which also
                    // marks it ready.
                    boardReady = true;
                    setLoadingState(true, false);
                }
            });
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "dialog" + dialog.getDialogId());
            // commitAllowingStateLoss avoids an exception if the activity state is already saved;
            // the dialog may then not survive a restore.
            ft.commitAllowingStateLoss();
        } else if (interstitialPending) {
            // The ad is shown from the UI thread, because this callback may arrive on another
            // thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd();
                }
            });
        } else {
            // No prompt and no ad, so the board is usable at once.
            boardReady = true;
        }
    }

    public View getShareIconView() {
        return this.shareIconView;
    }

    public Bitmap getBoardSnapshot() {
        GameBoardFragment gameBoardFragment = (GameBoardFragment) findFragment(GameBoardFragment.class);
        if (gameBoardFragment != null) {
            // Returns null when no board fragment is attached.
            return gameBoardFragment.captureScreenshot();
        } else {
            return null;
        }
    }

    public void setBoardSnapshot(Bitmap screenshot) {
        GameBoardFragment gameBoardFragment = (GameBoardFragment) findFragment(GameBoardFragment.class);
        if (gameBoardFragment != null) {
            gameBoardFragment.shareScreenshot(screenshot);
        }
    }

    public boolean isBoardReady() {
        return boardReady;
    }

    /**
     * False when there is no active network or it isn't connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onMoveFailed(WFMove move, ServiceErrorCode errCode, String errStringeeee) {
    }

    @Override
    public void onGameError(ServiceErrorCode errCode, String errString) {
    }

    @Override
    public void onGameListUpdated() {
    }

    @Override
    public void onBackPressed() {
        // With a current game, a computer move is triggered if needed. Its rematch action is
        // released only when it has a board view, and the current game is then cleared.
        if (ServiceRegistry.getGameCenter().hasCurrentGame()) {
            GameBoardFragment gameBoardFragment = (GameBoardFragment) findFragment(GameBoardFragment.class);
            if (gameBoardFragment != null) {
                gameBoardFragment.triggerComputerMoveIfNeeded();
            }

            // The current session must be a GameSession2 here, or the cast throws
            // ClassCastException.
            RematchAction boardController = ((GameSession2) ServiceRegistry.getGameCenter().getCurrentGame()).getRematchAction();
            if (boardController != null && boardController.getBoardView() != null) {
                boardController.release();
            }
            ServiceRegistry.getGameCenter().clearCurrentGame();
        }

        // Always returns to the game list. CLEAR_TOP drops any activities above an existing list
        // instance before this activity closes.
        Intent recintent = new Intent(ChessApplication.getChessApplication(),
                ChessGameListActivity.class);
        recintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(recintent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lastChatMessage = "";

        // The screen can't run without a current game, so the whole app is relaunched and this
        // activity finished.
        if (!ServiceRegistry.getGameCenter().hasCurrentGame()) {
            restartApp(this);
            return;
        }
        // Clear a rematch-pending state left over from an earlier game screen.
        GameOverDialogs.setRematchPending(false);

        boardReady = true;
        // Ads are only created when isNotBlocked is true; otherwise interstitialAd stays null and
        // all ad paths are skipped.
        if (ChessApplication.isNotBlocked()) {
            interstitialAd = AdHelper.createInterstitial(this);
            if (interstitialAd != null) {
                interstitialAd.setDelegate(new InterstitialAdDelegate() {

                    // Time the ad appeared. Dismissal reports time on screen from here, while the
                    // other events measure from adStartTime.
                    private long displayTime;

                    @Override
                    public void onLoadedAd(String adSlot) {
                    }

                    @Override
                    public void onFailedToLoadAd(String adSlot) {
                        // A load failure enables and shows the board, then tries to precache
                        // again.
                        setLoadingState(true, true);
                        precacheAd();
                    }

                    @Override
                    public void onDisplayedAd(String adSlot, String reason) {
                        displayTime = System.currentTimeMillis();
                        AnalyticsTracker.getAnalytics().logEvent("ad_tracking", "displayedInterstitial", "zade", adRequestId, AnalyticsTracker.getSession().getUserId(), adSlot, Long.toString(displayTime - adStartTime), "11.0.2", true);
                        // The ad is on screen, so the board is disabled and hidden beneath it.
                        setLoadingState(false, true);
                    }

                    @Override
                    public void onFailedToDisplayAd(String adSlot, boolean wasInitialized,
                            String reason) {
                        AnalyticsTracker.getAnalytics().logEvent("ad_tracking", "failedInterstitial", "zade", adRequestId, AnalyticsTracker.getSession().getUserId(), adSlot, Long.toString(System.currentTimeMillis() - adStartTime), "11.0.2", true);
                        adRequestId = null;
                        setLoadingState(true, true);
                    }

                    @Override
                    public void onDismissedAd(String adSlot, boolean wasInitialized,
                            String reason) {
                        AnalyticsTracker.getAnalytics().logEvent("ad_tracking", "dismissedInterstitial", "zade", adRequestId, AnalyticsTracker.getSession().getUserId(), adSlot, Long.toString(System.currentTimeMillis() - displayTime), "11.0.2", true);
                        adRequestId = null;
                        setLoadingState(true, true);
                        // The no-ads prompt is skipped if the user clicked the ad; the flag is
                        // reset afterwards for the next ad.
                        if (!adInProgress) {
                            maybePromptForReview();
                        }
                        adInProgress = false;
                    }

                    @Override
                    public void onSkippedAd(String adSlot) {
                        AnalyticsTracker.getAnalytics().logEvent("ad_tracking", "skippedInterstitial", "zade", adRequestId, AnalyticsTracker.getSession().getUserId(), adSlot, Long.toString(System.currentTimeMillis() - adStartTime), "11.0.2", true);
                        adRequestId = null;
                    }

                    @Override
                    public void onClickedAd(String adSlot, String reason) {
                        adInProgress = true;
                        AnalyticsTracker.getAnalytics().logEvent("ad_tracking", "clickedInterstitial", "zade", adRequestId, AnalyticsTracker.getSession().getUserId(), adSlot, Long.toString(System.currentTimeMillis() - adStartTime), "11.0.2", true);
                    }

                    @Override
                    public void onFailedMemoryThreshold(String adSlot, String packageName, String reason) {
                    }

                    @Override
                    public float getVolumeForAd(String adSlot) {
                        WFUserPreferences up = ServiceRegistry.getUserCenter().getUserPreferences();
                        // The louder of two 0–100 volumes, scaled to 0–1: music 40 and effects 80
                        // give 80 / 100f = 0.8.
                        return Math.max(up.getMusicVolume(),
                                up.getSoundEffectsVolume()) / 100f;
                    }
                });
                // Precaching right after the delegate is set lets the first pending ad be ready
                // when a move triggers it.
                precacheAd();
            }
        }

        GameSession gm = ServiceRegistry.getGameCenter().getCurrentGame();

        // Finishing here returns before the receiver is registered, which is why onDestroy checks
        // it for null.
        if (gm == null || gm.getOpponent() == null) {
            ErrorReporter.getInstance().log("ChessGameActivity::onCreate gameManager or gameManager.getOpponent is null");
            finish();
            return;
        }

        Intent intent = getIntent();
        // The viewChat extra opens the chat screen, except when the game state is 1, the game is
        // active and it isn't matchmaking.
        if (intent.getBooleanExtra("viewChat", false)
                && (gm.getGameState() != 1 || !gm.isGameActive() || gm.getGame().isMatchMaking())) {
            Intent chatIntent = new Intent(this, ActivityRegistry.getInstance().getChatClass());
            startActivity(chatIntent);
        }

        // Shows a network error only for an ongoing online game when the device is offline.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GameSession gm = ServiceRegistry.getGameCenter().getCurrentGame();

                // bail if still online or in a practice match or game is over
                if (gm == null || gm.getGame().isPracticeModeCreateType() || gm.getGame().isGameOver() || isNetworkConnected()) {
                    return;
                }

                // No error is shown while the opponent is to move; it appears only when it is the
                // player's turn.
                if (gm.isOpponentToMove()) {
                    return;
                }

                showNetworkError();
            }
        };
        // Registered for the connectivity-change broadcast action and unregistered in onDestroy.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (connectivityReceiver != null) {
            // Guarded because onCreate can return before the receiver is created.
            unregisterReceiver(connectivityReceiver);
        }

        // Clear the rematch-pending state so it doesn't outlive this screen.
        GameOverDialogs.setRematchPending(false);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (interstitialAd != null) {
            interstitialAd.onPauseActivity();
        }

        //stop getting game updates
        ServiceRegistry.getGameCenter().removeListener(this);
        ((ChessGameController) ServiceRegistry.getGameCenter()).setSuppressActiveGamePush(false);
        // While the screen is hidden, game updates stop reaching this listener and active-game
        // pushes are no longer suppressed; onResume reverses both.
        ServiceRegistry.getGameCenter().setGameScreenVisible(false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Shows the current game-over dialog again when the activity returns from being stopped.
        GameOverDialogs.showCurrentDialog();
    }

    @Override
    public void onResume() {

        super.onResume();

        GameBoardFragment boardFrag = (GameBoardFragment) findFragment(GameBoardFragment.class);
        // No null check: the board fragment must exist by resume. Making it visible undoes a hide
        // left by setLoadingState.
        boardFrag.rootLayout.setVisibility(View.VISIBLE);

        // register for game updates
        ServiceRegistry.getGameCenter().addListener(this);

        if (interstitialAd != null) {
            interstitialAd.onResumeActivity();
        }

        // If ads became blocked, the interstitial is destroyed and both pending-ad flags are
        // cleared, so no later move tries to show it.
        if (ChessApplication.isNotBlocked()) {
            if (!MeldelixAdsManager.wasStarted()) {
                AppContext.getInstance().startAds(this);
            }
        } else {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            interstitialPending = false;
            showAdAfterMove = false;
        }

        ((ChessGameController) ServiceRegistry.getGameCenter()).setSuppressActiveGamePush(true);
        ServiceRegistry.getGameCenter().setGameScreenVisible(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setLastChatMessage(String text) {
        lastChatMessage = text;
        // Refresh the action bar after storing, so it reflects the new message.
        refreshActionBar();
    }

    @Override
    public String getLastChatMessage() {
        return lastChatMessage;
    }

    public final boolean shouldShowInterstitial() {
        // The frequency comes from the cwf_interstitial_frequency cache entry; the default of 1
        // allows an ad on every call.
        final int numMoves = PrefsCache.getIntValue(PrefsCache.getInstance().getEntry("cwf_interstitial_frequency"), "num_moves", 1);
        // Zero or a negative frequency turns interstitials off, and the counter is left alone.
        if (numMoves <= 0) {
            return false;
        }

        ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        int movesSinceLastAd = prefs.getMovesSinceLastAd();

        // With numMoves 3 and a stored count of 1: 1%3≠0, so 2 is stored and the result is false.
        // With 2, 3 is stored and the result is false. With 3, 3%3 is 0, so the count resets to 1
        // and the result is true, giving an ad every third call. A stored 0 also triggers.
        if (movesSinceLastAd % numMoves == 0) { // we hit the interstitialFrequency
            prefs.setMovesSinceLastAd(1);   // reset to 1, this move
            return true;
        } else {
            prefs.setMovesSinceLastAd(movesSinceLastAd + 1);
            return false;
        }
    }

    public void precacheAd() {
        GameSession gm = ServiceRegistry.getGameCenter().getCurrentGame();
        // Precaches only an ad that isn't loaded yet, and only when there is no current game or
        // the current game is active.
        if (interstitialAd != null && !interstitialAd.isLoaded() && (gm == null || gm.isGameActive())) {
            interstitialAd.precache();
        }
    }

    public final void showInterstitialAd() {
        // Cleared first, so a deferred practice ad isn't retried even when it can't be shown.
        showAdAfterMove = false;

        if (interstitialAd != null && ChessApplication.isNotBlocked()) {
            boardReady = false;
            interstitialPending = false;
            // Each show attempt gets a new id and start time, which the delegate's analytics
            // events use.
            adRequestId = UUID.randomUUID().toString();
            adStartTime = System.currentTimeMillis();
            // The board is disabled and hidden before the ad is asked to show.
            setLoadingState(false, true);
            interstitialAd.show();
            final GameSession gameSession = ServiceRegistry.getGameCenter().getCurrentGame();
            if (gameSession != null && gameSession.getGame() != null && !gameSession.getGame().isPracticeModeCreateType()) {
                // Only ads seen in online games are counted; maybePromptForReview needs more than
                // two.
                ServiceRegistry.getUserCenter().getUserPreferences().incrementAdsSeen();
            }
        } else {
            // No ad can be shown, so the board is ready immediately.
            boardReady = true;
        }
    }

    public final void maybePromptForReview() {
        GameBoardFragment boardFrag = (GameBoardFragment) findFragment(GameBoardFragment.class);
        final GameSession gameSession = ServiceRegistry.getGameCenter().getCurrentGame();

        // The no-ads prompt shows at most once. It needs an attached board, an online game,
        // unblocked ads and more than two counted ads, and it is recorded as seen right after.
        if ((boardFrag != null) &&
                (gameSession != null) &&
                !gameSession.getGame().isPracticeModeCreateType() &&
                (ChessApplication.isNotBlocked()) &&
                (ServiceRegistry.getUserCenter().getUserPreferences().getAdsSeen() > 2) &&
                (!ServiceRegistry.getUserCenter().getUserPreferences().hasSeenNoAdsPrompt())) {
            boardFrag.showNoAdsPrompt();
            ServiceRegistry.getUserCenter().getUserPreferences().setSeenNoAdsPrompt();
        }
    }

    public void showAdIfPending() {
        // Shows the ad that onMoveSubmitted deferred for a finished practice game; otherwise does
        // nothing.
        if (showAdAfterMove) {
            showInterstitialAd();
        }
    }

    /**
     * Enables or disables the board; the board is hidden only when it is disabled and hideBoard is set.
     */
    public final void setLoadingState(final boolean boardEnabled, final boolean hideBoard) {
        final GameBoardFragment boardFrag = (GameBoardFragment) findFragment(GameBoardFragment.class);
        if (boardFrag != null) {
            // Enabling tells GameOverDialogs the chat state, clears rematch-pending and marks the
            // board ready. Disabling dismisses the pending dialog and sets rematch-pending.
            if (boardEnabled) {
                GameOverDialogs.onPendingDismissed(boardFrag.chessterDialogShown);
                GameOverDialogs.setRematchPending(false);
                boardReady = true;
            } else {
                GameOverDialogs.dismissPendingDialog();
                GameOverDialogs.setRematchPending(true);
            }
            // The visibility change goes through ThreadUtils so the view is touched on the UI
            // thread.
            ThreadUtils.runOnUiThreadImmediate(new Runnable() {
                @Override
                public void run() {
                    boardFrag.rootLayout.setVisibility(!boardEnabled && hideBoard ? View.GONE : View.VISIBLE);
                }
            });
            boardFrag.setUnfocused(boardEnabled);
        }
    }

    public final void showNetworkError() {
        // Shows the network error text in a game-over text dialog, with null as the second
        // argument.
        GameOverDialogs.showTextDialog(getString(R.string.chess_game_network_error), null);
    }
}
