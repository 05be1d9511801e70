/*
 * Runs the chess game list screen on top of the shared GameListFragment: it sorts the user's games
 * into your-turn, their-turn, over and disconnected sections, handles playing-now game creation
 * and profile dialogs, recovers out-of-sync games, and drives a first-time highlight popup. It
 * also has a custom pull-to-refresh built from a header of sixteen square views. pullTouchListener
 * moves the list and the header by a third of the finger's travel and animates the squares toward
 * a grid. On release it either refreshes and spins the squares with rotateSquares until sync ends,
 * or calls animatePullClose to slide back. onCreateView must run first, because it measures the
 * distances and fills the square array that the touch code and animations read; the animating and
 * dragStartY fields are the state these steps share.
 */
package com.meldelix.chess.ui.gamelist;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.AppContext;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.ChessGameListHelper;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.DailyChallenge;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.AppExperiments;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.FtueFocuser;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.RematchAction;
import com.meldelix.chess.GameEndEvent;
import com.meldelix.chess.GameListChangeEvent;
import com.meldelix.chess.GameListSyncEvent;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.MigrationDialogHelper;
import com.meldelix.chess.NotificationPayload;
import com.meldelix.chess.PageStateHandler;
import com.meldelix.chess.R;
import com.meldelix.chess.RateDialogHelper;
import com.meldelix.chess.ScreenRegistry;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.TaskQueue2;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.launch.FtueActivity;
import com.meldelix.chess.ui.launch.FtueLocalNotificationLauncherActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.chess.ui.tutorial.TutorialManager;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ChessGameListFragment extends GameListFragment implements ChessGameListAdapter.PlayingNowListener {
    public static final String TAG = ChessGameListFragment.class.getSimpleName();
    /**
     * Multiplies some start distances and spin amounts in the pull animation, so squares at the
     * same grid distance still move at different rates.
     */
    public static final float SQRT_TWO = (float)Math.sqrt(2.0);

    /**
     * Header holding the squares. At rest it sits pullRefreshOffset pixels above the list, and
     * during a pull it keeps that same gap above the moving list.
     */
    public FrameLayout pullRefreshLayout;
    /**
     * Non-null while the first-time focus popup is showing; isTutorialShowing reads it, and
     * several paths dismiss and clear it.
     */
    public PopupWindow ftuePopup = null;
    public SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * 60dp in pixels, set in onCreateView. It is both the header's hidden rest offset and the list
     * offset a release must reach to start a refresh, e.g. 180px at 3x density.
     */
    public int pullRefreshOffset;
    /**
     * Display width in pixels; half of it is the base distance from which squares fly in during a
     * pull.
     */
    public int screenWidth;
    /**
     * 20% of pullRefreshOffset, truncated, e.g. 36px when the offset is 180px; past it a pull
     * scrolls the list to its first row.
     */
    public int pullThreshold;
    /**
     * 5dp in pixels; the inner squares rest one spacing from centre and the outer ones three
     * spacings.
     */
    public int squareSpacing;

    /**
     * Filled in onCreateView, first index from the a, b, c, d ids and second from 1 to 4. The pull
     * animation pushes index 0 and 1 left and index 2 and 3 right, so the first index acts as the
     * visual column.
     */
    public ImageView[][] squareViews = new ImageView[4][4];
    /**
     * Raw screen Y where the current pull started, or -1 when no pull is being tracked.
     */
    public int dragStartY = -1;
    /**
     * True from a release until animatePullClose finishes; while set, the touch listener ignores
     * every event.
     */
    public boolean animating;
    /**
     * Game offered by the last matchmaking success dialog; onPositiveClicked loads it when that
     * dialog is confirmed.
     */
    public long pendingGameId;

    /**
     * Swipe-to-refresh callback: starts the list refresh, then turns off the spinner 3 seconds
     * later on the main looper, whether or not the refresh has finished by then.
     */
    private void scheduleRefresh() {
        refreshGameList();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::hideRefreshIndicator,
                3000);
    }

    private void hideRefreshIndicator() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs the base click handling for the tapped game first, then dismisses any first-time popup;
     * the ftuePopup reference is left set here.
     */
    public final AdapterView.OnItemClickListener dismissingItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onGameItemClickListener.onItemClick(adapterView, view, i, l);
                    if (ftuePopup != null) {
                        ftuePopup.dismiss();
                    }
                }
            };

    /**
     * Shows a progress dialog, then asks the game center for a playing-now game with this user. On
     * success it logs, closes the progress dialog and loads the new game through gameLoadCallback;
     * on failure it closes the dialog and shows the server message under a general error title.
     */
    @Override
    public void createPlayingNowGame(WFUser user, boolean fromFtue) {
        showDialogDefault(WFNewAlertDialogFragment.createProgressDialog(getContext(),
                DialogKey.GameListFragment_GameCreating.ordinal(),
                getString(R.string.game_creating)));
        // The creation source is tagged "from_ftue" only when the request came while the
        // first-time popup was up; otherwise no source is sent.
        String source = fromFtue ? "from_ftue" : null;
        ServiceRegistry.getGameCenter().createGame(user.getUserId(), new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                AnalyticsTracker.getEventTracker().trackFlowEvent("flows", "game_list", "playing_now",
                        "game_creation_profile_dialog", "confirm", null, null);
                dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
                ServiceRegistry.getGameCenter().loadGame(game.getGameId(), gameLoadCallback);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String message) {
                AnalyticsTracker.getEventTracker().trackFlowEvent("flows", "game_list", "playing_now",
                        "game_creation_profile_dialog", "error", null, null);
                dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
                showErrorDialog(getContext().getString(R.string.error_message_general_title), message);
            }
        }, WFGame.WFGameCreationType.PlayingNow, source);
    }

    @Override
    public void hideRefreshingDialog() {
        // Only after the first full sync do the first-time checks run. In experiment variant B,
        // with an FTUE date and no highlight seen yet, the list is locked and the highlight is
        // scheduled. Other variants are marked as seen at once, so they never reach this branch
        // again. The base method runs in every case.
        if (ServiceRegistry.getUserCenter().getUserPreferences().isFirstTimeSyncCompleted()) {
            ChessUserPreferences chessUserPreferences =
                    ServiceRegistry.getUserCenter().getUserPreferences();
            if (chessUserPreferences.isFtueDateSet() && !chessUserPreferences.hasSeenFtueViewFocus()
                    && AppExperiments.isFtueVariantB()) {
                // Locked so rows can't be tapped before the highlight appears; showFtueHighlight
                // re-enables the list once it has placed the popup.
                gameListView.setEnabled(false);
                ChessGameListActivity chessGameListActivity =
                        (ChessGameListActivity) getActivity();
                if (chessGameListActivity != null) {
                    chessGameListActivity.attachFtueFragment(this);
                }
                showFtueHighlight();
            } else if (!AppExperiments.isFtueVariantB()) {
                chessUserPreferences.setFtueViewFocusSeen();
            }
        }

        super.hideRefreshingDialog();
    }


    /**
     * Flips each square half a turn around Y. The start delay is 100ms × (row + 3 − column):
     * square [0][3] starts at once and [3][0] at 600ms, so a diagonal wave crosses the grid. Each
     * call adds 180°, so two rounds bring a square back face-up.
     */
    @TargetApi(14)
    public final void rotateSquares() {
        squareViews[0][0].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(300);
        squareViews[0][1].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(200);
        squareViews[0][2].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(100);
        squareViews[0][3].animate().rotationYBy(180f)
                .setDuration(200);
        squareViews[1][0].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(400);
        squareViews[1][1].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(300);
        squareViews[1][2].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(200);
        squareViews[1][3].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(100);
        squareViews[2][0].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(500);
        squareViews[2][1].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(400);
        squareViews[2][2].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(300);
        squareViews[2][3].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(200);
        squareViews[3][0].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(600);
        squareViews[3][1].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(500);
        squareViews[3][2].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(400);
        squareViews[3][3].animate().rotationYBy(180f)
                .setDuration(200).setStartDelay(300);
        // After 900ms, past the last square's 600ms delay plus its 200ms flip, it runs another
        // wave while the game center still reports a sync, and otherwise slides the header closed.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (ServiceRegistry.getGameCenter().isSyncInProgressFlag()) {
                    rotateSquares();
                } else {
                    animatePullClose();
                }
            }
        }, 900l);
    }

    /**
     * Scans the cached games in order and returns the first match's opponent name. It returns an
     * empty string for the -1 "no game" id or for an id that isn't cached.
     */
    public final String getOpponentName(long gameId) {
        String opponentName = "";
        if (gameId == -1) {
            return opponentName;
        }
        List<WFGame> usersGames = ServiceRegistry.getGameCenter().getGames();
        for (WFGame game: usersGames) {
            if (game.getGameId() == gameId) {
                opponentName = game.getOpponentName();
                break;
            }
        }
        return opponentName;
    }

    @TargetApi(14)
    public final void animatePullClose() {
        // Both views move back by the list's current offset. The header always trails the list by
        // pullRefreshOffset, so this lands it at −pullRefreshOffset and the list at 0, e.g. list
        // at 180 and header at 0 both move by −180.
        pullRefreshLayout.animate().translationYBy(gameListView.getTranslationY() * -1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
        gameListView.animate().translationYBy(gameListView.getTranslationY() * -1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
        // After the 500ms slide, it pins the exact rest offsets, clears the animations, unlocks
        // the list and clears animating so new pulls are accepted.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                gameListView.setEnabled(true);
                gameListView.clearAnimation();
                gameListView.setTranslationY(0);
                pullRefreshLayout.clearAnimation();
                pullRefreshLayout.setTranslationY(-pullRefreshOffset);
            }
        }, 500l);
    }

    /**
     * Custom pull gesture. It returns false for every event, so the ListView still scrolls and
     * handles clicks alongside it.
     */
    public final View.OnTouchListener pullTouchListener = new View.OnTouchListener() {
            @TargetApi(14)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ListView listView = (ListView) v;

                // Nothing is tracked while a release animation runs or while the list has no rows
                // to measure the top against.
                if (animating
                        || listView == null
                        || listView.getChildCount() == 0
                        || listView.getChildAt(0) == null) {
                    return false;
                }

                // A pull can only begin when the first row sits flush at the top, and the starting
                // Y is recorded once per gesture.
                if (listView.getFirstVisiblePosition() == 0
                        && listView.getChildAt(0).getTop() == 0
                        && dragStartY == -1) {
                    dragStartY = (int) event.getRawY();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Since && binds tighter than ||, this branch also runs whenever the list is
                    // already shifted down, even if the finger is now moving back up; that lets
                    // the user push the list back toward its rest position.
                    if (listView.getFirstVisiblePosition() == 0
                            && listView.getChildAt(0).getTop() == 0
                            && dragStartY != -1
                            && event.getRawY() > dragStartY
                            || listView.getTranslationY() > 0) {
                        // Once the list has dropped past pullThreshold, it is scrolled to its
                        // first row so the pull stays anchored at the top.
                        if (listView.getTranslationY() > pullThreshold) {
                            listView.smoothScrollToPosition(0);
                        }
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        // Only a third of the finger's travel is applied, e.g. a 300px drag moves
                        // the list about 99px; the header gets the same shift minus the offset so
                        // the gap between them is kept.
                        listView.setTranslationY((event.getRawY() - dragStartY) * 0.33f);
                        pullRefreshLayout.setTranslationY(
                                (event.getRawY() - dragStartY) * 0.33f - pullRefreshOffset);
                        // Outer squares end three spacings from centre, e.g. 45px when the spacing
                        // is 15px.
                        int drawOffset = squareSpacing * 3;
                        // The fly-in animation only runs until the list reaches pullRefreshOffset;
                        // beyond that the else branch holds the squares in place.
                        if (listView.getTranslationY() <= pullRefreshOffset) {
                            // Progress is the list offset as a fraction of pullRefreshOffset,
                            // eased by the default decelerate curve 1−(1−x)²; e.g. half the offset
                            // gives 0.75.
                            float progress = new DecelerateInterpolator().getInterpolation(
                                    listView.getTranslationY() / pullRefreshOffset);
                            // Start distances shrink to zero as progress nears 1, with farther
                            // squares using larger multipliers. With a 1080px width and progress
                            // 0.75, a1XStart is 540×0.25 = 135px and c3XStart is 540×8×0.25 =
                            // 1080px.
                            float screenStartOffset = screenWidth * 0.5f;
                            float a1XStart = screenStartOffset * (1 - progress);
                            float b1XStart = screenStartOffset
                                    * (SQRT_TWO * (1 - progress));
                            float b2XStart = screenStartOffset * 2
                                    * (SQRT_TWO * (1 - progress));
                            float b3XStart = screenStartOffset * 4
                                    * (SQRT_TWO * (1 - progress));
                            float b4XStart = screenStartOffset * 8
                                    * (SQRT_TWO * (1 - progress));
                            float c1XStart = screenStartOffset * 2 * (1 - progress);
                            float c2XStart = screenStartOffset * 4 * (1 - progress);
                            float c3XStart = screenStartOffset * 8 * (1 - progress);
                            // Remaining spin in degrees, also falling to zero at full progress,
                            // e.g. a1RotY is 360×0.25 = 90° at progress 0.75 while b4RotY is eight
                            // times that.
                            float a1RotY = 360f * (1 - progress);
                            float b1RotY = 360f * (SQRT_TWO * (1 - progress));
                            float b2RotY = 360f * (SQRT_TWO * 2
                                    * (1 - progress));
                            float b3RotY = 360f * (4 * (1 - progress));
                            float b4RotY = 360f * (8 * (1 - progress));
                            float b5RotY = 360f * (SQRT_TWO * 8
                                    * (1 - progress));
                            float c1RotY = 360f * (2 * (1 - progress));
                            float c2RotY = 360f * (4 * SQRT_TWO
                                    * (1 - progress));
                            // Squares grow quadratically, e.g. scale 0.5625 at progress 0.75,
                            // reaching full size only at full progress.
                            float scale = (float) Math.pow(progress, 2);
                            // Mirrored pairs share a start distance with opposite signs, so index
                            // 0 and 3 and index 1 and 2 converge symmetrically on the centre gaps.
                            squareViews[0][0].setTranslationX(-b1XStart - drawOffset);
                            squareViews[0][1].setTranslationX(-b2XStart - drawOffset);
                            squareViews[0][2].setTranslationX(-b3XStart - drawOffset);
                            squareViews[0][3].setTranslationX(-b4XStart - drawOffset);
                            squareViews[1][0].setTranslationX(-a1XStart - squareSpacing);
                            squareViews[1][1].setTranslationX(-c1XStart - squareSpacing);
                            squareViews[1][2].setTranslationX(-c2XStart - squareSpacing);
                            squareViews[1][3].setTranslationX(-c3XStart - squareSpacing);
                            squareViews[2][0].setTranslationX(a1XStart + squareSpacing);
                            squareViews[2][1].setTranslationX(c1XStart + squareSpacing);
                            squareViews[2][2].setTranslationX(c2XStart + squareSpacing);
                            squareViews[2][3].setTranslationX(c3XStart + squareSpacing);
                            squareViews[3][0].setTranslationX(b1XStart + drawOffset);
                            squareViews[3][1].setTranslationX(b2XStart + drawOffset);
                            squareViews[3][2].setTranslationX(b3XStart + drawOffset);
                            squareViews[3][3].setTranslationX(b4XStart + drawOffset);
                            // setRotation spins in the screen plane, with left-side squares
                            // turning the opposite way to their right-side partners; rotateSquares
                            // instead flips around Y.
                            squareViews[0][0].setRotation(-b1RotY);
                            squareViews[0][1].setRotation(-b2RotY);
                            squareViews[0][2].setRotation(-c2RotY);
                            squareViews[0][3].setRotation(-b5RotY);
                            squareViews[1][0].setRotation(-a1RotY);
                            squareViews[1][1].setRotation(-c1RotY);
                            squareViews[1][2].setRotation(-b3RotY);
                            squareViews[1][3].setRotation(-b4RotY);
                            squareViews[2][0].setRotation(a1RotY);
                            squareViews[2][1].setRotation(c1RotY);
                            squareViews[2][2].setRotation(b3RotY);
                            squareViews[2][3].setRotation(b4RotY);
                            squareViews[3][0].setRotation(b1RotY);
                            squareViews[3][1].setRotation(b2RotY);
                            squareViews[3][2].setRotation(c2RotY);
                            squareViews[3][3].setRotation(b5RotY);
                            // Both loops take their bounds from the array, which is 4×4 on every
                            // path.
                            for (int i = 0; i < squareViews.length; i++) {
                                for (int j = 0; j < squareViews[0].length; j++) {
                                    squareViews[i][j].setScaleX(scale);
                                    squareViews[i][j].setScaleY(scale);
                                }
                            }
                        } else {
                            // Pulled past the offset: squares rest in their final position.
                            squareViews[0][0].setTranslationX(-drawOffset);
                            squareViews[0][1].setTranslationX(-drawOffset);
                            squareViews[0][2].setTranslationX(-drawOffset);
                            squareViews[0][3].setTranslationX(-drawOffset);
                            squareViews[1][0].setTranslationX(-squareSpacing);
                            squareViews[1][1].setTranslationX(-squareSpacing);
                            squareViews[1][2].setTranslationX(-squareSpacing);
                            squareViews[1][3].setTranslationX(-squareSpacing);
                            squareViews[2][0].setTranslationX(squareSpacing);
                            squareViews[2][1].setTranslationX(squareSpacing);
                            squareViews[2][2].setTranslationX(squareSpacing);
                            squareViews[2][3].setTranslationX(squareSpacing);
                            squareViews[3][0].setTranslationX(drawOffset);
                            squareViews[3][1].setTranslationX(drawOffset);
                            squareViews[3][2].setTranslationX(drawOffset);
                            squareViews[3][3].setTranslationX(drawOffset);
                            // Clears any leftover spin and scale so a fast pull past the offset
                            // still shows a finished grid.
                            for (int i = 0; i < squareViews.length; i++) {
                                for (int j = 0; j < squareViews[0].length; j++) {
                                    squareViews[i][j].setRotation(0);
                                    squareViews[i][j].setScaleX(1f);
                                    squareViews[i][j].setScaleY(1f);
                                }
                            }
                        }
                    } else {
                        // When the pull conditions fail, such as an upward move at the top or a
                        // drag mid-list, the start point follows the finger, so a later pull is
                        // measured from here.
                        dragStartY = (int) event.getRawY();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The gesture is over: tracking resets and normal overscroll glow returns.
                    dragStartY = -1;
                    listView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
                    // Released at or beyond the offset: input is locked and a refresh starts. Both
                    // views then slide so the list rests exactly pullRefreshOffset down and the
                    // header at 0, e.g. list at 240 with offset 180 moves by −60. The squares
                    // start spinning after that 500ms slide.
                    if (listView.getTranslationY() >= pullRefreshOffset) {
                        animating = true;
                        listView.setEnabled(false);
                        refreshGameList();
                        pullRefreshLayout.animate().translationYBy(
                                pullRefreshOffset + (listView.getTranslationY() * -1))
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(500);
                        listView.animate().translationYBy(
                                pullRefreshOffset + (listView.getTranslationY() * -1))
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(500);
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotateSquares();
                            }
                        }, 500);
                    } else if (listView.getTranslationY() > 0) {
                        // Not pulled far enough: snap back.
                        animating = true;
                        listView.setEnabled(false);
                        animatePullClose();
                    }
                }

                return false;
            }
    };

    @Override
    public void onFriendInvite(WFUser player, final String zid) {
        if (ChessApplication.isFeatureEnabled()) {
            if (AppExperiments.isVariantTwoThreeOrFive()) {
                openPlayingNowProfiles(player.getUserId());
            } else {
                showCreateOrProfileDialog(player);
            }
        } else {
            super.onFriendInvite(player, zid);
        }
    }

    @Override
    public void onGameCreated(final long gameId) {
        AnalyticsTracker.getPerformanceTracker().trackEvent(919);

        ServiceRegistry.getGameCenter().loadGame(gameId,
                gameLoadCallback);
    }

    @Override
    public void onGameStateLoaded(final GameSession gameSession, final WFGame game) {
        if (ftuePopup != null) {
            ftuePopup.dismiss();
            ftuePopup = null;
        }
        finishGameLoading();
    }

    @Override
    public void onPermissionGranted(boolean show) {
        // The invite request runs only when a host is attached, the fragment is active, and the
        // caller asked for it.
        if (getGameHost() != null && isFragmentActive() && show) {
            requestMfsInvite();
        }
    }


    @Override
    public void logPlayingNowClicked(WFUser user) {
        super.logPlayingNowClicked(user);
        AnalyticsTracker.getEventTracker().trackFlowEvent(
                "flows",
                "game_list",
                "playing_now",
                "game_creation_dialog",
                "click",
                null,
                null);
    }

    @Override
    public void logPlayingNowCancelled(WFUser user) {
        super.logPlayingNowCancelled(user);
        AnalyticsTracker.getEventTracker().trackFlowEvent(
                "flows",
                "game_list",
                "playing_now",
                "game_creation_dialog",
                "cancel",
                null,
                null);
    }

    /**
     * Collects the ids of the non-null users in the playing-now list so the profile screen can
     * page through them starting at userId. If that list is empty or there is no activity, only
     * the single profile is launched.
     */
    public final void openPlayingNowProfiles(long userId) {
        List<WFUser> inbox = ServiceRegistry.getPlayingNowCenter().getUsers();
        List<Long> players = new ArrayList<>(inbox.size());
        for (WFUser user: inbox) {
            if (user != null) {
                players.add(user.getUserId());
            }
        }

        ChessProfilesActivity.ProfileSource launchArgs =
                new ChessProfilesActivity.ProfileSource(
                        0L, ChessProfilesActivity.ProfileSource.IncomingSource.PLAYING_NOW);

        FragmentActivity activity = getActivity();
        if (activity != null && !inbox.isEmpty()) {
            ChessProfilesActivity.launch(activity, players, userId,
                    getString(R.string.profile_playing_now_actionbar_title),
                    launchArgs);
        } else {
            ChessProfilesActivity.launchForUser(activity, userId, launchArgs);
        }
    }

    @Override
    public void logPlayingNowConfirmed(WFUser user, WFGame game) {
        super.logPlayingNowConfirmed(user, game);
        AnalyticsTracker.getEventTracker().trackFlowEvent(
                "flows",
                "game_list",
                "playing_now",
                "game_creation_dialog",
                "confirm",
                null,
                null);
    }

    public final void showCreateOrProfileDialog(final WFUser user) {
        // The dialog needs a context, so nothing happens once the fragment is detached.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Captured once when the dialog opens, so the game's source tag reflects whether the
        // first-time popup was up at that moment, even if it is dismissed before Create is tapped.
        final boolean hasProfileDialog = isTutorialShowing();
        WFNewAlertDialogFragment.Builder builder =
                new WFNewAlertDialogFragment.Builder(
                        context,
                        DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
        builder.setMessage(getString(R.string.profile_create_game_or_view_prompt_message,
                user.getDisplayName()));
        builder.setNeutralButton(R.string.CreateGame);
        builder.setPositiveButton(R.string.profile_view_profile);
        builder.setLayout(R.layout.alert_dialog_fragment_vertical);
        final WFNewAlertDialogFragment dialog = builder.create();
        // Positive opens profiles and closes the first-time popup. Neutral creates a playing-now
        // game. Negative and cancel log the same "cancel" event through logCancel.
        dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onPositiveClicked(int resultCode, String tag) {
                if (ftuePopup != null) {
                    ftuePopup.dismiss();
                    ftuePopup = null;
                }
                openPlayingNowProfiles(user.getUserId());
                AnalyticsTracker.getEventTracker().trackFlowEvent(
                        "flows",
                        "game_list",
                        "playing_now",
                        "game_creation_profile_dialog",
                        "view_profile",
                        null,
                        null);
            }

            @Override
            public void onDialogCancelled(int dialogKey) {
                logCancel();
            }

            @Override
            public void onNegativeClicked(int resultCode, String tag) {
                logCancel();
            }

            @Override
            public void onNeutralClicked(int resultCode, String tag) {
                createPlayingNowGame(user, hasProfileDialog);
            }

            public final void logCancel() {
                AnalyticsTracker.getEventTracker().trackFlowEvent(
                        "flows",
                        "game_list",
                        "playing_now",
                        "game_creation_profile_dialog",
                        "cancel",
                        null,
                        null);
            }
        });

        showDialogDefault(dialog);
        // The "click" step is logged when the dialog is shown, not when a button is pressed.
        AnalyticsTracker.getEventTracker().trackFlowEvent(
                "flows",
                "game_list",
                "playing_now",
                "game_creation_profile_dialog",
                "click",
                null,
                null);
    }

    @Override
    public void logPlayingNowError(WFUser user, String errorCode) {
        super.logPlayingNowError(user, errorCode);
        // Unlike the sibling log overrides, the error code goes into the event's sixth field.
        AnalyticsTracker.getEventTracker().trackFlowEvent(
                "flows",
                "game_list",
                "playing_now",
                "game_creation_dialog",
                "error",
                errorCode,
                null);
    }

    @Override
    public void onStartup() {
        // When the invite is due it replaces the base startup work rather than running alongside
        // it.
        if (FacebookInviteManager.getInstance().shouldShowInvite(getContext())) {
            requestMfsInvite();
        } else {
            super.onStartup();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Users who have an FTUE date get the migration dialog, or the tutorial when no migration
        // dialog is shown. Everyone else is sent to the first-time activity, and a one-shot
        // reminder notification is scheduled.
        super.onCreate(savedInstanceState);

        final ChessUserPreferences chessUserPreferences =
                ServiceRegistry.getUserCenter().getUserPreferences();

        if (chessUserPreferences.isFtueDateSet()) {
            MigrationDialogHelper helper = new MigrationDialogHelper();
            if (!helper.showDialog(getActivity())) {
                TutorialManager tutorialManager = new TutorialManager();
                tutorialManager.showTutorialIfNeeded(this);
            }
        } else {
            final Activity activity = getActivity();
            final Intent ftueIntent = new Intent(activity, FtueActivity.class);
            activity.startActivity(ftueIntent);

            final Intent myIntent = new Intent(AppContext.getInstance(),
                    FtueLocalNotificationLauncherActivity.class);
            final long nowTimeMs = System.currentTimeMillis();
            // Trigger time is wall-clock milliseconds plus the experiment's delay; the payload
            // stores it in whole seconds, so 5,999ms becomes 5.
            final long triggerTimeMs =
                    nowTimeMs + AppExperiments.getFtueLnDelay();

            NotificationPayload np = new NotificationPayload(
                    "local_notif",
                    "reminder_soloplay",
                    "your_turn",
                    "auto_solo_play_d1",
                    triggerTimeMs / 1000);

            np.addToIntent(myIntent);
            AnalyticsTracker.getEventTracker().trackNotification(np, "c:scheduled");

            // Request code 20001 together with FLAG_UPDATE_CURRENT means a repeat schedule reuses
            // the same PendingIntent and replaces its extras. FLAG_IMMUTABLE stops the receiver
            // changing it.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    AppContext.getInstance(),
                    20001, myIntent,
                    PendingIntent.FLAG_ONE_SHOT
                            | PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) AppContext.getInstance().getSystemService(
                    Context.ALARM_SERVICE);
            // RTC_WAKEUP fires on wall-clock time and may wake the device; on newer Android
            // versions, set() may be delivered late because of batching.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMs, pendingIntent);
        }
    }

    @TargetApi(14)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final FrameLayout rootView =
                (FrameLayout) inflater.inflate(getLayoutId(), container, false);

        adapter.setListener(this);

        gameListView = (ListView) rootView.findViewById(R.id.game_list);
        gameListView.setDividerHeight(0);
        // The dismissing wrapper is used instead of the base click listener so a row tap also
        // closes the first-time popup.
        gameListView.setOnItemClickListener(dismissingItemClickListener);
        gameListView.setOnItemLongClickListener(onGameItemLongClickListener);
        gameListView.setAdapter(adapter);

        EventBus.getDefault().register(this, GameEndEvent.class);
        EventBus.getDefault().register(this, GameListSyncEvent.class);
        EventBus.getDefault().register(this, GameListChangeEvent.class);
        // Page-state events are subscribed only when the app enables them; onDestroyView checks
        // the same flag before unsubscribing.
        if (ChessApplication.getInstance().isPageStateEnabled()) {
            EventBus.getDefault().register(this, PageStateHandler.class);
        }

        // Full display width in pixels, read once here; it sets how far out the squares start
        // during a pull.
        screenWidth = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        pullRefreshOffset = ViewUtils.dpToPx(getContext(), 60);
        pullThreshold = (int) (pullRefreshOffset * 0.2);
        squareSpacing = ViewUtils.dpToPx(getContext(), 5);

        pullRefreshLayout = (FrameLayout) rootView.findViewById(R.id.pull_refresh_layout);
        // Header starts fully hidden above the list, matching the rest offset animatePullClose
        // restores.
        pullRefreshLayout.setTranslationY(-pullRefreshOffset);

        squareViews[0][0] = (ImageView) rootView.findViewById(R.id.square_a1);
        squareViews[0][1] = (ImageView) rootView.findViewById(R.id.square_a2);
        squareViews[0][2] = (ImageView) rootView.findViewById(R.id.square_a3);
        squareViews[0][3] = (ImageView) rootView.findViewById(R.id.square_a4);
        squareViews[1][0] = (ImageView) rootView.findViewById(R.id.square_b1);
        squareViews[1][1] = (ImageView) rootView.findViewById(R.id.square_b2);
        squareViews[1][2] = (ImageView) rootView.findViewById(R.id.square_b3);
        squareViews[1][3] = (ImageView) rootView.findViewById(R.id.square_b4);
        squareViews[2][0] = (ImageView) rootView.findViewById(R.id.square_c1);
        squareViews[2][1] = (ImageView) rootView.findViewById(R.id.square_c2);
        squareViews[2][2] = (ImageView) rootView.findViewById(R.id.square_c3);
        squareViews[2][3] = (ImageView) rootView.findViewById(R.id.square_c4);
        squareViews[3][0] = (ImageView) rootView.findViewById(R.id.square_d1);
        squareViews[3][1] = (ImageView) rootView.findViewById(R.id.square_d2);
        squareViews[3][2] = (ImageView) rootView.findViewById(R.id.square_d3);
        squareViews[3][3] = (ImageView) rootView.findViewById(R.id.square_d4);

        // Every square is made visible whatever state the layout gave it.
        for (int i = 0; i < squareViews.length; i++) {
            for (int j = 0; j < squareViews[0].length; j++) {
                squareViews[i][j].setVisibility(View.VISIBLE);
            }
        }

        swipeRefreshLayout =
                rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this::scheduleRefresh);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the same event classes onCreateView subscribed, before the base view
        // teardown.
        EventBus.getDefault().unregister(this, GameEndEvent.class, GameListSyncEvent.class, GameListChangeEvent.class);
        if (ChessApplication.getInstance().isPageStateEnabled()) {
            EventBus.getDefault().unregister(this, PageStateHandler.class);
        }
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread. An active page hides ads and an inactive page shows
     * them.
     */
    public void onEventMainThread(PageStateHandler event) {
        if (event.isActive()) {
            hideAds();
        } else {
            showAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rate prompt is checked on every resume, before any refresh or pending dialog.
        RateDialogHelper.showRateDialog(getActivity());

        // Refresh if the first sync has not completed yet.
        if (!ServiceRegistry.getUserCenter().getUserPreferences().isFirstTimeSyncCompleted()) {
            refreshGameList();
        }

        showPendingDialog();
    }

    private void showPendingDialog() {
        // takePendingDialog removes the queued dialog, so each pending dialog is shown at most
        // once.
        ScreenRegistry screenRegistry = ScreenRegistry.INSTANCE;
        if (screenRegistry.hasPendingDialog()) {
            showDialogDefault(screenRegistry.takePendingDialog());
        }
    }

    @Override
    public HashMap<String, List<WFGame>> partitionGames(
            List<WFGame> usersGames, boolean orderGameBoardsByDate) {
        int numGames;

        final HashMap<String, List<WFGame>> partitionedGames =
                new HashMap<>();
        final List<WFGame> gamesWonListV2 = new ArrayList<>();
        final List<WFGame> gamesWonList = new ArrayList<>();
        final List<WFGame> yourTurnList = new ArrayList<>();
        final List<WFGame> theirTurnList = new ArrayList<>();
        final List<WFGame> gamesOverList = new ArrayList<>();
        final List<WFGame> disconnectedList = new ArrayList<>();
        final List<WFGame> matchmakingList = new ArrayList<>();

        partitionedGames.put("your", yourTurnList);
        partitionedGames.put("their", theirTurnList);
        partitionedGames.put("over", gamesOverList);
        partitionedGames.put("dc", disconnectedList);

        if (usersGames == null) {
            numGames = 0;
        } else {
            numGames = usersGames.size();
        }

        for (int currentGameIndex = 0; currentGameIndex < numGames; currentGameIndex++) {
            WFGame currentGame = usersGames.get(currentGameIndex);

            if (currentGame == null || currentGame.isGameHidden()
                    || "[Deleted User]".equals(currentGame.getOpponentName())) {
                continue;
            }

            if (currentGame.isOfflineGame() && !currentGame.isPracticeModeCreateType()) {
                continue;
            }

            if (ServiceRegistry.getUserCenter().isBlockedUser(currentGame.getOpponentId())) {
                continue;
            }

            // Challenge games are checked first, so a challenge game is never counted as won,
            // matchmaking or turn-based.
            if (currentGame.getChallenge() != null) {
                DailyChallenge chal = currentGame.getChallenge();

                if (!chal.isCompleted()
                        && chal.isActive(false)) {
                    currentGame.getDisplayState();
                }
                // Challenge games are not put in any section.
                continue;
            } else if (currentGame.isGameOver() && !currentGame.hasViewedCurrentDisplayState()
                    && currentGame.getDisplayState()
                    == WFGame.WFGameDisplayState.WON_USER) {
                gamesWonListV2.add(currentGame);
                continue;
            } else if (currentGame.isGameOver() && !currentGame.hasViewedCurrentDisplayState()
                    && (currentGame.getDisplayState()
                    == WFGame.WFGameDisplayState.WON_OPPONENT
                    || currentGame.getDisplayState()
                    == WFGame.WFGameDisplayState.RESIGNED_OPPONENT
                    || currentGame.getDisplayState()
                    == WFGame.WFGameDisplayState.DRAW)) {
                gamesWonList.add(currentGame);
                continue;
            } else if (currentGame.isMatchMakingDisplayState()) {
                matchmakingList.add(currentGame);
                continue;
            }

            // Out-of-sync games always count as your turn so they can be recovered from that
            // section, whatever the turn says.
            if ((currentGame.isYourTurn()
                    && !currentGame.getCreateType()
                        .equals("pass_and_play"))
                    || currentGame.isGameOutOfSync()) {
                yourTurnList.add(currentGame);
            } else if (currentGame.isTheirTurn()
                    && !currentGame.getCreateType()
                        .equals("pass_and_play")) {
                theirTurnList.add(currentGame);

                // A practice game waiting on the other side is opened at once, with music off, but
                // only while the task queue is idle and solo play isn't active; this happens as a
                // side effect of partitioning.
                if (currentGame.isPracticeModeCreateType()
                        && !TaskQueue2.getInstance().isRunning()
                        && !AppExperiments.isSoloPlayActive()) {
                    ((ChessApplication) ChessApplication.getInstance()).setMusicEnabled(false);
                    ServiceRegistry.getGameCenter().loadGame(currentGame.getGameId(),
                            gameLoadCallback);
                }
            } else if (currentGame.isGameOver()) {
                gamesOverList.add(currentGame);
            }
        }


        // The following Collections.sort is stable, so inserting at index 0 only decides order
        // among games the comparator treats as equal.
        yourTurnList.addAll(0, gamesWonList);
        gamesOverList.addAll(0, gamesWonListV2);
        Collections.sort(yourTurnList, RematchAction.gameOverFirstComparator);
        Collections.sort(theirTurnList, RematchAction.recentFirstComparator);
        Collections.sort(gamesOverList, RematchAction.recentFirstComparator);

        // Matchmaking games are added after sorting so they stay at the very top of "your".
        yourTurnList.addAll(0, matchmakingList);

        // Keeps the first ten finished games after sorting. With 14, the loop runs 4 times and
        // removes indices 13, 12, 11 and 10, which always pops from the end.
        if (gamesOverList.size() > 10) {
            int numberToRemove = 10;
            int removeIndex = gamesOverList.size() - 1;
            for (int i = gamesOverList.size() - numberToRemove; i > 0; i--, removeIndex--) {
                gamesOverList.remove(removeIndex);
            }
        }

        return partitionedGames;
    }

    @Override
    public void onPendingMovesLoaded(Set<Long> gamesPendingMoves) {
        // Only the first pending game is used.
        long gameId = -1;
        // A null or empty set leaves the id at -1, which gives an empty opponent name; the dialog
        // is still shown.
        if (gamesPendingMoves != null && gamesPendingMoves.size() != 0) {
            gameId = gamesPendingMoves.iterator().next();
        }

        final String opponentName = getOpponentName(gameId);

        // Saved so the dialog's positive button, routed through onPositiveClicked, knows which
        // game to open.
        pendingGameId = gameId;
        WFNewAlertDialogFragment.Builder builder =
                new WFNewAlertDialogFragment.Builder(getContext(),
                        DialogType.Success_Match_Making.ordinal());
        builder.setTitle(R.string.Success);
        builder.setMessage(getFormattedString(R.string.start_random_game_dialog_message, opponentName));
        builder.setPositiveButton(R.string.start_random_game_dialog_positive_button);
        builder.setNegativeButton(R.string.start_random_game_dialog_negative_button);
        showDialogDefault(builder.create());
    }

    @Override
    public void onPositiveClicked(int resultCode, String tag) {
        // Only the matchmaking success dialog is handled here; every other result code goes to the
        // base handler.
        if (resultCode == DialogType.Success_Match_Making.ordinal()) {
            ServiceRegistry.getGameCenter().loadGame(pendingGameId, gameLoadCallback);
        } else {
            super.onPositiveClicked(resultCode, tag);
        }
    }

    @Override
    public boolean isNotLapsed() {
        return false;
    }

    @Override
    public boolean isSelectionModeEnabled() {
        return true;
    }

    @Override
    public void showCustomServerDialog(final WFCustomServerDialog customServerDialog) {
        showDialogDefault(ChessCustomServerDialogFragment.newInstance(
                DialogKey.GameListFragment_CustomServerDialog.ordinal(),
                customServerDialog));
    }

    @Override
    public GameListListener getGameHost() {
        // Narrows the host type. A host that doesn't implement GameListListener would throw
        // ClassCastException here.
        return (GameListListener) super.getGameHost();
    }

    /**
     * True from a successful showFtueHighlight until a path clears ftuePopup; dismissal by the
     * list click alone leaves it true.
     */
    public boolean isTutorialShowing() {
        return ftuePopup != null;
    }

    @Override
    public boolean shouldRequestPermissions() {
        return false;
    }

    public final void showFtueHighlight() {
        // Retries every 100ms until the list has enough rows.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {

                // With your-turn games, per the inherited flag, it highlights rows 3 to 5 with the
                // moves text; otherwise rows 3 to 4 with the playing-now text. The polling has no
                // retry limit, so it runs every 100ms until at least five rows exist.
                if (gameListView.getChildCount() >= 5) {
                    final View view1;
                    final View view2;

                    final int messageId;
                    if (hasYourTurnGames) {
                        view1 = gameListView.getChildAt(3);
                        // With only five rows, the last row stands in for row 5.
                        view2 = gameListView.getChildAt(Math.min(5, gameListView.getChildCount() - 1));
                        messageId = R.string.ftue_your_moves_text;
                    } else {
                        view1 = gameListView.getChildAt(3);
                        view2 = gameListView.getChildAt(4);
                        messageId = R.string.ftue_playing_now_text;
                    }

                    final FtueHighlightCallback callback =
                            new FtueHighlightCallback(messageId);
                    // The header padding dimension becomes the popup's top margin, so the focus
                    // area stays below that band.
                    final int statusBarHeight = (int) getResources().
                            getDimension(R.dimen.header_padding_top);
                    final RectF viewportMargins =
                            new RectF(0, statusBarHeight, 0, 0);
                    ftuePopup = FtueFocuser.showFocusPopup(
                            view1, view2, viewportMargins,
                            messageId, callback, false);

                    // The highlight is marked seen only when the popup was actually created, so a
                    // failed show is retried on a later sync.
                    if (ftuePopup != null) {
                        // Mark ftue shown.
                        ServiceRegistry.getUserCenter().getUserPreferences().setFtueViewFocusSeen();
                    }

                    // Unlocks the list that hideRefreshingDialog disabled, whether or not the
                    // popup appeared.
                    gameListView.setEnabled(true);
                } else {
                    // Try again in 100ms.
                    showFtueHighlight();
                }
            }
        }, 100);
    }

    /**
     * Always reports true; the actual load result arrives later through gameLoadCallback.
     */
    public boolean openGame(long gameId) {
        ServiceRegistry.getGameCenter().loadGame(gameId, gameLoadCallback);
        return true;
    }

    @Override
    public void setupListFooter() {}

    @Override
    public void recoverOutOfSyncGame(final long gameId) {
        // Asks the server to resync the game. If the game comes back in a playable state it opens;
        // a hidden, still out-of-sync or matchmaking result gives a failure toast. The list
        // reloads in both cases.
        ServiceRegistry.getGameCenter().syncGame(gameId, new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                if (game.getDisplayState() != WFGame.WFGameDisplayState.HIDDEN
                        && game.getDisplayState() != WFGame.WFGameDisplayState.OUT_OF_SYNC
                        && game.getDisplayState() != WFGame.WFGameDisplayState.MATCHMAKING) {
                    ServiceRegistry.getGameCenter().loadGame(game.getGameId(), gameLoadCallback);
                } else {
                    hideLoadingIndicator();
                    if (getActivity() != null) {
                        Toast.makeText(getContext(),
                                getStringRes(R.string.error_message_game_list_game_oss_recover_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                reloadGames();
            }

            @Override
            public void onError(ServiceErrorCode errorType, String message) {
                // On failure the game is marked corrupted, the list reloads, and a rematch is
                // offered in its place.
                hideLoadingIndicator();
                // The application context is used so the toast and dialog builder still work if
                // the fragment has lost its activity by the time this callback runs.
                Context context = ChessApplication.getInstance();
                if (context != null) {
                    if (message != null) {
                        // Trimming makes a whitespace-only message count as empty, so the generic
                        // out-of-sync text is shown instead.
                        message = message.trim();
                    }
                    Toast.makeText(context,
                            TextUtils.isEmpty(message) ? context.getString(R.string.game_over_out_of_sync) : message,
                            Toast.LENGTH_SHORT).show();
                }
                WFGame game = ServiceRegistry.getGameCenter().getGame(gameId);
                if (game != null) {
                    // Sets the cached game's display state to CORRUPTED, then caches the game
                    // object fetched just before.
                    ServiceRegistry.getGameCenter().updateGameState(gameId, -1L,
                            WFGame.WFGameDisplayState.CORRUPTED, null, -1L, null, -1, null);
                    ServiceRegistry.getGameCenter().cacheGame(game);
                }
                reloadGames();
                // A successful rematch opens like any new game; a null game, which is what close
                // and cancel pass, does nothing.
                final ResultCallback<WFGame> rematchCallback = new ResultCallback<WFGame>() {
                    @Override
                    public void onComplete(WFGame rematchGame) {
                        if (rematchGame != null) {
                            onGameCreated(rematchGame.getGameId());
                        }
                    }

                    @Override
                    public void onError(ServiceErrorCode rematchErrorType, String rematchMessage) {
                        showErrorDialog(getStringRes(R.string.error_message_general_title), rematchMessage);
                    }
                };
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                        DialogKey.GameFragment_Rematch.ordinal());
                builder.setTitle(R.string.game_corrupted);
                builder.setMessageRes(R.string.game_corrupted_fairness);
                builder.setNegativeButton(R.string.chess_game_end_close);
                builder.setPositiveButton(R.string.game_over_rematch);
                WFNewAlertDialogFragment dialog = builder.create();
                dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                    @Override
                    public void onPositiveClicked(int resultCode, String tag) {
                        if (resultCode == DialogKey.GameFragment_Rematch.ordinal()) {
                            ServiceRegistry.getGameCenter().createRematch(gameId, rematchCallback);
                        }
                    }

                    @Override
                    public void onDialogCancelled(int dialogKey) {
                        rematchCallback.onComplete(null);
                    }

                    @Override
                    public void onNegativeClicked(int resultCode, String tag) {
                        rematchCallback.onComplete(null);
                    }

                    @Override
                    public void onNeutralClicked(int resultCode, String tag) {}
                });
                // The callback can arrive after the fragment is detached, so the dialog is shown
                // only while it is still added.
                if (isAdded()) {
                    showDialogDefault(dialog);
                }
            }
        });
    }

    @Override
    public void initGameListHelper() {
        // Plugs the chess helper into the base class; the base calls this to set up
        // gameListHelper.
        gameListHelper = new ChessGameListHelper();
    }

    @Override
    public ViewGroup getAdContainer() {
        // The ad container is looked up in the activity's layout, not the fragment's own view.
        return (ViewGroup) getActivity().findViewById(R.id.ad_container);
    }

    @Override
    public void updateHeader(boolean visible) {}

    @Override
    public GameListAdapter createGameListAdapter() {
        // The base builds the list through this factory; onCreateView then registers this fragment
        // as the adapter's playing-now listener.
        return new ChessGameListAdapter(getContext());
    }

    @Override
    public void setupHeaderView(View view) {}

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Adjusts the first-time popup layout once the focuser has measured it, keeping the message
     * resource it was created with.
     */
    public class FtueHighlightCallback implements FtueFocuser.FocusCallback {
        public int messageResId;

        public FtueHighlightCallback(int messageResourceId) {
            this.messageResId = messageResourceId;
        }

        @Override
        public void onFocusReady(FrameLayout rootContainer, float topOfTargetFromTop,
                                 float targetHeight, int popupTopFromTop,
                                 int popupHeight) {
            ImageView iv1 = (ImageView) rootContainer.findViewById(R.id.ftue_image_one);
            ImageView iv2 = (ImageView) rootContainer.findViewById(R.id.ftue_image_two);

            // Only the second image is used, as a down arrow pointing at the highlighted rows; the
            // first is removed from the layout.
            iv2.setImageResource(R.drawable.arrow_down);

            iv2.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.GONE);

            // Move the container up by the distance between popup and target.
            LinearLayout container =
                    (LinearLayout) rootContainer.findViewById(R.id.container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    container.getLayoutParams();

            // Bottom margin equals the popup top minus the target top, e.g. popup at 900px and
            // target at 600px gives a 300px margin.
            params.setMargins(0, 0,
                    0, (int) (popupTopFromTop - topOfTargetFromTop));
            container.setLayoutParams(params);
        }
    }

    /**
     * Marker type for the host activity; getGameHost casts the base host to it.
     */
    public interface GameListListener extends GameListFragment.GameListHost {}

    /* State the pull-to-refresh listener and runnables reach through these static accessors. */
    public static boolean isPullRefreshActive(ChessGameListFragment f) { return f.animating; }
    public static void setPullRefreshActive(ChessGameListFragment f, boolean active) { f.animating = active; }
    /**
     * Despite the names, these read and write dragStartY, where -1 means no pull is being tracked;
     * isPullRefreshActive and its setter use the animating flag.
     */
    public static int getSelectedPosition(ChessGameListFragment f) { return f.dragStartY; }
    public static void setSelectedPosition(ChessGameListFragment f, int y) { f.dragStartY = y; }
    /** Past this list offset the list scrolls back to its first row. */
    public static int getPullRefreshOffset(ChessGameListFragment f) { return f.pullThreshold; }
    /** How far the header sits above the list at rest; a pull this far starts a refresh. */
    public static int getPullRefreshHeight(ChessGameListFragment f) { return f.pullRefreshOffset; }
    /**
     * Returns the live header view that the pull animation moves.
     */
    public static FrameLayout getPullRefreshLayout(ChessGameListFragment f) { return f.pullRefreshLayout; }
    /**
     * Returns the fragment's own array, so changes made through it affect the animation.
     */
    public static ImageView[][] getSquares(ChessGameListFragment f) { return f.squareViews; }
    public static int getSpacing(ChessGameListFragment f) { return f.squareSpacing; }
    public static int getScreenWidth(ChessGameListFragment f) { return f.screenWidth; }
    public static float getSqrtTwo() { return SQRT_TWO; }
    /**
     * Thin wrappers that start a refresh, the square rotation loop, or the slide-back animation.
     */
    public static void refreshList(ChessGameListFragment f) { f.refreshGameList(); }
    public static void startRotationAnimation(ChessGameListFragment f) { f.rotateSquares(); }
    public static void startSlideAnimation(ChessGameListFragment f) { f.animatePullClose(); }
}
