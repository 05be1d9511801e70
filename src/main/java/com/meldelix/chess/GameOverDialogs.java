/*
 * Shows and tracks the chess end-of-game dialogs (win, lose, draw, text prompts) and the post-game
 * "new match" flows, all through static state shared by every caller. A game activity is
 * registered with setActivity and held weakly; each builder checks it before touching views and
 * returns null or does nothing when it is gone. Dialogs are built by createDialog, which closes
 * the previous one and shows the new one straight away through showAndTrack, so currentDialog
 * names the dialog on screen. When rematchPending is set, a fresh result dialog is cancelled at
 * once and parked in pendingDialog until dismissPendingDialog shows it again. The post-game
 * buttons read opponent lists, ratings and stats that loadOpponents fills, partly on asynchronous
 * callbacks.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.util.LongSparseArray;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.jni.WFBindings;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameOverDialogs {

    /**
     * Held weakly so these statics do not keep a finished activity alive; get() may return null at
     * any time, so each reader checks it.
     */
    public static WeakReference<ChessGameActivity> activityRef = new WeakReference<>(null);

    /**
     * Assigned a non-null value only in showAndTrack, after show() succeeds; cleared by
     * dismissActiveDialog, by showCurrentDialog on a bad window token, and by clearActivity.
     */
    public static Dialog currentDialog;

    /**
     * A result dialog held back while a rematch is pending; dismissActiveDialog(true) stores it
     * and dismissPendingDialog shows it again.
     */
    public static Dialog pendingDialog;

    /**
     * When true, createResultDialog cancels the dialog it has just shown and parks it in
     * pendingDialog.
     */
    public static boolean rematchPending = false;

    /**
     * Null until setRematchAction runs; setActivity, clearActivity and clearRematchListener all
     * reset it, so setRematchAction must be called after setActivity for the rematch buttons to
     * respond.
     */
    public static View.OnClickListener rematchListener;
    /**
     * Shared by every dialog whose layout has a dialog_close_button; createDialog wires it there.
     */
    public static final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            closeDialog();
        }
    };

    /**
     * Filled from the playing-now manager by createResultDialog; createWinDialog and loadOpponents
     * call size() on it, so they depend on that call having run first.
     */
    public static List<WFUser> opponents;

    /**
     * Analytics label passed to trackEvent by the post-game listeners; each result dialog build
     * overwrites it.
     */
    public static String resultLabel;

    /**
     * Practice games notify an update, while other games ask for a rematch (the board's rematch
     * prompt, whose okay creates it). The dialog closes in both cases.
     */
    public static void setRematchAction(final RematchAction action) {
        // The listener captures the given action, so replacing it with a later call discards the
        // earlier action.
        rematchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!action.isPracticeMode()) {
                    action.refreshView();
                } else {
                    action.notifyGameUpdated();
                }
                closeDialog();
            }
        };
    }

    /**
     * The flag is ignored; any call shows the parked dialog.
     */
    public static void onPendingDismissed(boolean pendingDismissed) {
        dismissPendingDialog();
    }

    /**
     * Despite the name, this shows the parked dialog and makes it current, then forgets it; with
     * no parked dialog nothing is shown.
     */
    public static void dismissPendingDialog() {
        showAndTrack(pendingDialog);
        pendingDialog = null;
    }

    /**
     * currentDialog is cleared whatever happens. With pending true the dialog is moved to
     * pendingDialog, even when it was not showing or the activity was inactive and so was never
     * cancelled; if cancel() threw, null is parked instead.
     */
    public static void dismissActiveDialog(boolean pending) {
        Dialog dialog = currentDialog;
        if (dialog != null && isActivityActive() && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                dialog = null;
            }
        }
        currentDialog = null;
        if (pending) {
            pendingDialog = dialog;
        }
    }

    public static boolean isActivityActive() {
        // Assigning the result to BaseActivity compiles only because ChessGameActivity is one.
        BaseActivity activity = activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isActivityDestroyed();
    }

    /**
     * Resets shared state only when the activity being torn down is the registered one, so a newer
     * activity that already called setActivity keeps its state. opponents, skillRatings, userStats
     * and resultLabel are left as they are.
     */
    public static void clearActivity(ChessGameActivity activity) {
        if (activityRef == null){
            return;
        }
        if (activity == activityRef.get()) {
            activityRef.clear();
            rematchListener = null;
            currentDialog = null;
            pendingDialog = null;
            rematchPending = false;
            playingNowUsers = null;
        }
    }

    public static void setActivity(ChessGameActivity activity) {
        // Replaces the reference rather than clearing it, so a reference held from an earlier
        // getActivityRef call still points at the old activity.
        activityRef = new WeakReference<>(activity);
        rematchListener = null;
    }

    public static void setRematchPending(boolean value) {
        rematchPending = value;
    }

    public static void clearRematchListener() {
        rematchListener = null;
    }

    /**
     * Pending win dialogs are skipped while the chat is open; false when no activity is
     * registered.
     */
    public static boolean isActivityBusy() {
        ChessGameActivity activity = activityRef.get();
        return activity != null && activity.isChatOpen();
    }

    /**
     * The resultImageId picks the image and the analytics label; see createResultDialog.
     */
    public static Dialog createGameOverDialog(int resultImageId, boolean pending, DialogInterface.OnDismissListener dismissListener) {
        return createResultDialog(R.layout.chess_game_over_dialog, resultImageId, pending, dismissListener);
    }

    public static Dialog createWinDialog(final boolean pending, final boolean isBoardAtTop, final DialogInterface.OnDismissListener dismissListener) {
        // createResultDialog overwrites this label on every path that reaches it, so it only
        // survives the early returns below.
        resultLabel = "you_win_dialog";
        // A pending dialog is not built at all while the chat is open, so nothing is parked for
        // later.
        if (pending && isActivityBusy()) {
            return null;
        }

        final ChessGameActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isActivityDestroyed()) {
            return null;
        }

        // A missing snapshot, whether from running out of memory or from any other failure, falls
        // back to the plain result layout.
        Bitmap bitmap = null;
        try {
            bitmap = activity.getBoardSnapshot();
        } catch (OutOfMemoryError oome) {
            // snapshot stays null and the plain dialog is used
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }

        // The share layout is used only for a non-pending win with a snapshot while the board is
        // not at the top.
        if (bitmap == null || isBoardAtTop || pending) {
            // Use our normal You Win dialog
            return createResultDialog(R.layout.chess_game_over_dialog, R.drawable.img_win, pending, dismissListener);
        } else {
            // This wrapper is handed to createResultDialog, which installs a dismiss listener only
            // for pending dialogs; this branch is never pending.
            Dialog dialog = createResultDialog(R.layout.chess_win_share_dialog, R.drawable.img_win, pending, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                    AnalyticsTracker.getInstance().trackEvent("flows", "game_board", "you_win_dialog", "cancel", "clicked", null, null);
                }
            });
            // A null here means the activity went away or the result image ran out of memory
            // inside createResultDialog.
            if (dialog == null) {
                return dialog;
            } else {
                // opponents is non-null here because createResultDialog assigns it before it can
                // return a dialog.
                if(ChessAppConfig.isRematchActive() && opponents.size() > 0) {
                    setupPostGameButton((Button) dialog.findViewById(R.id.dialog_close_button));
                }

                else {
                    // The screenshot is set only when the close button keeps its plain close role.
                    ImageView scaledBitmap = (ImageView) dialog.findViewById(R.id.dialog_board_screenshot);
                    scaledBitmap.setImageBitmap(bitmap);
                    dialog.findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDismissListener().onClick(view);
                            AnalyticsTracker.getInstance().trackEvent("flows", "game_board", "you_win_dialog", "close", "clicked", null, null);
                        }
                    });
                }

                // Copied into a final local so the click and dismiss listeners below can capture
                // it.
                final Bitmap snapshot = bitmap;
                dialog.findViewById(R.id.dialog_share_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.setBoardSnapshot(snapshot);
                        AnalyticsTracker.getInstance().trackEvent("flows", "game_board", "you_win_dialog", "share", "clicked", null, null);
                    }
                });
                // Replaces any dismiss listener set so far on this dialog; the snapshot is
                // recycled when the dialog goes away, so only the share button reaches it while
                // the dialog is open.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (snapshot != null) {
                            snapshot.recycle();
                        }
                    }
                });
                // rematchListener is read at click time, so a listener set or cleared after the
                // dialog was built takes effect.
                dialog.findViewById(R.id.dialog_rematch_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rematchListener != null) {
                            rematchListener.onClick(view);
                        }
                        AnalyticsTracker.getInstance().trackEvent("flows", "game_board", "you_win_dialog", "rematch", "clicked", null, null);
                    }
                });
                return dialog;
            }
        }
    }

    /**
     * currentDialog changes only if show() succeeds; on an invalid window token the previous value
     * stays.
     */
    public static void showAndTrack(Dialog dialog) {
        if (dialog != null && isActivityActive()) {
            try {
                dialog.show();
                currentDialog = dialog;
            } catch (WindowManager.BadTokenException bte) {
                // window token is no longer valid
            }
        }
    }

    /**
     * Re-shows the tracked dialog, for example after it was hidden; a bad window token drops it
     * from tracking so later calls stop trying.
     */
    public static void showCurrentDialog() {
        if (currentDialog != null && isActivityActive()) {
            try {
                currentDialog.show();
            } catch (WindowManager.BadTokenException bte) {
                // window token is no longer valid
                currentDialog = null;
            }
        }
    }

    /**
     * The dialog is shown inside createWinDialog, so the returned value is not needed here.
     */
    public static void showWinDialog(final boolean pending, final boolean isBoardAtTop, final DialogInterface.OnDismissListener dismissListener) {
        createWinDialog(pending, isBoardAtTop, dismissListener);

        // The win sound uses a different id from the one shared by the lose and draw dialogs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFBindings.playSound(1001);
            }
        });
    }

    /**
     * As with the win dialog, building it also shows it and makes it currentDialog.
     */
    public static void showLoseDialog(final boolean pending, final DialogInterface.OnDismissListener dismissListener) {
        createGameOverDialog(R.drawable.img_lose, pending, dismissListener);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFBindings.playSound(1000);
            }
        });
    }

    /**
     * showLoseDialog normally leaves the lose dialog in currentDialog, and the lookups below rely
     * on that. Without one, nothing is animated.
     */
    public static void showLoseAnimatedDialog(final boolean pending, final DialogInterface.OnDismissListener dismissListener) {
        showLoseDialog(pending, dismissListener);
        if (GameOverDialogs.currentDialog == null) {
            return;
        }

        // The container is given wrap-content size, centred horizontally, and made visible.
        RelativeLayout dealWithItImage = (RelativeLayout) GameOverDialogs.currentDialog.findViewById(R.id.chesster_container);
        LinearLayout.LayoutParams chessterParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        chessterParams.gravity = Gravity.CENTER_HORIZONTAL;
        dealWithItImage.setLayoutParams(chessterParams);
        dealWithItImage.setVisibility(View.VISIBLE);

        // Bottom padding of 125dp, converted to pixels for the device density, pushes the end-game
        // image up to make room.
        View endGameFailureImage = GameOverDialogs.currentDialog.findViewById(R.id.end_game_image);
        Context context = ChessApplication.getChessApplication();
        int pixels = ViewUtils.dpToPx(context, 125);
        endGameFailureImage.setPadding(0, 0, 0, pixels);

        // Slides the inner view from 500 pixels above its place down to it over two seconds.
        Animation chessterDrop = new TranslateAnimation(0, 0, -500, 0);
        chessterDrop.setDuration(2000);
        View dealWithIt = dealWithItImage.findViewById(R.id.deal_with_it);
        dealWithIt.startAnimation(chessterDrop);
        chessterDrop.setFillAfter(true);
    }

    /**
     * Shares the lose sound; only the image and label source differ from the lose dialog.
     */
    public static void showDrawDialog(final boolean pending, final DialogInterface.OnDismissListener dismissListener) {
        createGameOverDialog(R.drawable.img_draw, pending, dismissListener);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFBindings.playSound(1000);
            }
        });
    }

    /**
     * Goes through the create-game-or-view-profile prompt rather than starting a game directly.
     */
    public static void showCreateGameDialog(WFUser user) {
        showCreateGameOrProfileDialog(user);
    }

    /**
     * The centred dialog is already shown by createDialog, so the text and cancel listener are
     * applied to a visible dialog; a null listener is allowed.
     */
    public static void showTextDialog(String text, DialogInterface.OnCancelListener listener) {
        if (isActivityActive()) {
            Dialog dialog = createCenteredDialog(R.layout.chess_game_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            ((com.meldelix.wfframework.ui.widget.TextView)dialog.findViewById(R.id.dialog_text)).setText(text);
            dialog.setOnCancelListener(listener);
        }
    }

    /**
     * Uses a plain, untitled, cancelable Dialog rather than the popup form.
     */
    public static void showDialogWithCancel(int layoutId, DialogInterface.OnCancelListener listener) {
        if (isActivityActive()) {
            Dialog dialog = createCancelableDialog(layoutId, false);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setOnCancelListener(listener);
        }
    }

    /**
     * Replaces the current dialog with a vertical list of up to four playing-now players, read
     * from playingNowUsers and skillRatings as loadOpponents left them.
     */
    public static final Button.OnClickListener postGameNewMatchListner = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            // createLayoutDialog closes the dialog that holds the clicked button before showing
            // the list.
            createLayoutDialog(R.layout.playing_now_post_game);
            LayoutInflater layoutInflater = (LayoutInflater)ChessApplication.getChessApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout playingNowContainer = (LinearLayout) getCurrentDialog().findViewById(R.id.playing_now_cell_container);

            // Cells are inflated without a parent and then added, so the container supplies their
            // layout params.
            for (int i = 0; i < getPlayingNowUsers().size(); i++) {
                final View playingNowUserCell = layoutInflater.inflate(R.layout.playing_now_post_game_cell, null, false);
                final WFUser user = (WFUser) getPlayingNowUsers().get(i);
                playingNowUserCell.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (user != null) {
                            showCreateGameDialog(user);
                        }
                    }
                });
                playingNowContainer.addView(playingNowUserCell);
                TextView playingNowUserName = (com.meldelix.wfframework.ui.widget.TextView) playingNowUserCell.findViewById(R.id.playing_now_post_game_user_name);
                TextView playingNowCellSkillRating = (com.meldelix.wfframework.ui.widget.TextView)playingNowUserCell.findViewById(R.id.playing_now_post_game_cell_skill_rating);
                ChessPlayerTileView playingNowCellTile = (ChessPlayerTileView) playingNowUserCell.findViewById(R.id.playing_now_post_game_cell_tile);

                // Rows alternate background by index: row 0 gets selector 1, row 1 selector 2, row
                // 2 selector 1 again.
                int backgroundDrawable = i % 2 == 0 ?
                        R.drawable.all_rivals_background_selector_1
                        : R.drawable.all_rivals_background_selector_2;

                playingNowUserName.setText(((WFUser) getPlayingNowUsers().get(i)).getDisplayName());
                // skillRatings is filled asynchronously and skips players without info, so it can
                // be shorter than the user list; the index check guards that, and a zero or
                // negative rating shows as blank.
                if (i < getSkillRatings().size() && (Integer) getSkillRatings().get(i) > 0) {
                    playingNowCellSkillRating.setText(Integer.toString((Integer) getSkillRatings().get(i)));
                } else {
                    playingNowCellSkillRating.setText("");
                }
                playingNowCellTile.setupForUser((WFUser) getPlayingNowUsers().get(i));
                playingNowUserCell.setBackgroundResource(backgroundDrawable);
            }
            AnalyticsTracker.getInstance().trackEvent("flows", "game_board", getResultLabel(), "new_match", "clicked", null, null);
        }
    };

    /**
     * Second layout of the new-match list: players side by side, each cell's extras chosen by the
     * app config state.
     */
    public static final Button.OnClickListener postGameNewMatchV2Listener = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            createLayoutDialog(R.layout.playing_now_post_game_v2);
            LayoutInflater layoutInflater = (LayoutInflater)ChessApplication.getChessApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout playingNowContainer = (LinearLayout) getCurrentDialog().findViewById(R.id.playing_now_cell_container_horizontal);
            for (int i = 0; i < getPlayingNowUsers().size(); i++) {
                final WFUser user = (WFUser) getPlayingNowUsers().get(i);

                final View playingNowUserCell = layoutInflater.inflate(R.layout.playing_now_post_game_cell_v2, null, false);
                // Zero width with weight 1 splits the row evenly, so three players each get a
                // third of the width.
                playingNowUserCell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                playingNowUserCell.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (user != null) {
                            // In states two, three or five the cell opens the profile pager and a
                            // separate start button creates the game; otherwise the cell shows the
                            // create-or-profile prompt.
                            if (ChessAppConfig.isStateTwoThreeOrFive()){
                                openProfile(user.getUserId());
                            } else {
                                showCreateGameDialog(user);
                            }

                        }
                    }
                });

                playingNowContainer.addView(playingNowUserCell);

                TextView playingNowUserName = (com.meldelix.wfframework.ui.widget.TextView)playingNowUserCell.findViewById(R.id.playing_now_post_game_user_name);
                ChessPlayerTileView playingNowCellTile = (ChessPlayerTileView)playingNowUserCell.findViewById(R.id.playing_now_post_game_cell_tile);

                // Win and loss counts appear only once the background stats request has stored an
                // entry for this user id; until then the cell leaves them hidden.
                if (ChessAppConfig.isMidState() && getUserStats() != null && getUserStats().get(user.getUserId()) != null) {
                    TextView winCount = (com.meldelix.wfframework.ui.widget.TextView)playingNowUserCell.findViewById(R.id.playing_now_post_game_profile_cell_wins);
                    TextView lossCount = (com.meldelix.wfframework.ui.widget.TextView)playingNowUserCell.findViewById(R.id.playing_now_post_game_profile_cell_losses);

                    winCount.setText(Integer.toString(((WFUserStats) getUserStats().get(user.getUserId())).mWins));
                    lossCount.setText(Integer.toString(((WFUserStats) getUserStats().get(user.getUserId())).mLosses));

                    LinearLayout userWinsLossesContainer = (LinearLayout)playingNowUserCell.findViewById(R.id.playing_now_profile_cell_wins_losses_container);
                    LinearLayout userWinsLossesStatContainer = (LinearLayout)playingNowUserCell.findViewById(R.id.playing_now_profile_cell_wins_losses_stat_container);

                    userWinsLossesContainer.setVisibility(View.VISIBLE);
                    userWinsLossesStatContainer.setVisibility(View.VISIBLE);
                }

                // Unlike the vertical list, a rating of zero is shown as is; skillRatings must be
                // non-null, which loadOpponents ensures before this button is wired.
                if (ChessAppConfig.isLateState() && i < skillRatings.size()) {
                    TextView userSkillRatingText = (com.meldelix.wfframework.ui.widget.TextView) playingNowUserCell.findViewById(R.id.playing_now_post_game_user_sr_stat_text);
                    LinearLayout userSkillRatingContainer = (LinearLayout)playingNowUserCell.findViewById(R.id.playing_now_post_game_user_skill_rating_container);
                    userSkillRatingText.setText(Integer.toString(skillRatings.get(i)));
                    userSkillRatingContainer.setVisibility(View.VISIBLE);
                }

                if (ChessAppConfig.isStateTwoThreeOrFive()) {
                    TextView startAGameButton = (com.meldelix.wfframework.ui.widget.TextView)playingNowUserCell.findViewById(R.id.playing_now_post_game_start_a_game_button);
                    startAGameButton.setVisibility(View.VISIBLE);
                    startAGameButton.setOnClickListener(new Button.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGameWith(user);
                        }
                    });
                }

                if (ChessAppConfig.isUpToStateTwo()) {
                    ImageView userOnlineIndicator = (ImageView)playingNowUserCell.findViewById(R.id.playing_now_cell_user_online_indicator);
                    userOnlineIndicator.setVisibility(View.VISIBLE);
                }

                if (ChessAppConfig.isEarlyState()) {
                    ImageView userAuxIcon = (ImageView)playingNowUserCell.findViewById(R.id.playing_now_cell_user_aux_icon);
                    userAuxIcon.setVisibility(View.VISIBLE);
                }

                playingNowUserName.setText(user.getDisplayName());
                playingNowCellTile.setupForUser(user);
            }

            AnalyticsTracker.getInstance().trackEvent("flows", "game_board", getResultLabel(), "new_match", "clicked", null, null);
        }
    };

    public static final Button.OnClickListener postGameRandomOpponentListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRandomOpponentClicked();
        }
    };

    /**
     * Chooses what the close button does after a game from the rematch variant; with none of the
     * four variants active it keeps whatever listener it already had.
     */
    public static void setupPostGameButton(Button closeButton) {
        if (ChessAppConfig.isRematchVariantThree()) {
            // loadOpponents assigns both lists before returning, so the null check that follows
            // passes once it returns; their contents may still be filling in the background when
            // the button is clicked.
            loadOpponents(4);
            if (skillRatings != null && playingNowUsers != null) {
                closeButton.setOnClickListener(postGameNewMatchListner);
                closeButton.setText(R.string.game_over_new_match);
            }
        } else if (ChessAppConfig.isRematchVariantTwo()){
            loadOpponents(3);
            if (playingNowUsers != null) {
                closeButton.setOnClickListener(postGameNewMatchV2Listener);
                closeButton.setText(R.string.game_over_new_match);
            }
        } else if (ChessAppConfig.isRematchVariantFour()){
            // Variant four skips the list and looks for a random opponent on click.
            closeButton.setOnClickListener(postGameRandomOpponentListener);
            closeButton.setText(R.string.game_create_list_item_random_opponent_title);
        } else if (ChessAppConfig.isRematchVariantFive()) {
            closeButton.setText(R.string.game_over_new_match);
            closeButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Variant five asks first; only the positive button starts the random search,
                    // the other outcomes do nothing. The activity is read at click time and must
                    // still be registered.
                    WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
                            activityRef.get(), ChessConstants.DialogType.Success_Match_Making.ordinal());
                    builder.setTitleRes(R.string.game_over_new_match);
                    builder.setMessageRes(R.string.game_over_playing_now_challenge_new);
                    builder.setPositiveButtonRes(R.string.game_create_list_item_random_opponent_title);
                    builder.setNegativeButtonRes(R.string.start_random_game_dialog_negative_button);

                    WFNewAlertDialogFragment dialogFragment = builder.build();
                    dialogFragment.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
                        @Override
                        public void onDialogCancelled(int requestId) {
                        }

                        @Override
                        public void onPositiveClicked(int requestId, String returnData) {
                            onRandomOpponentClicked();
                        }

                        @Override
                        public void onNegativeClicked(int requestId, String returnData) {

                        }

                        @Override
                        public void onNeutralClicked(int requestId, String returnData) {

                        }
                    });

                    FragmentTransaction ft = activityRef.get().getSupportFragmentManager().beginTransaction();
                    ft.add(dialogFragment, "dialog" + dialogFragment.getDialogId());
                    // Allowing state loss lets the commit go through even after the activity has
                    // saved its state, at the cost of the dialog not being restored.
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }
    /**
     * Takes the first opponentCount entries of opponents, skipping nulls, so five opponents with a
     * count of three yield at most three users, fewer if any of those are null.
     */
    public static void loadOpponents(int opponentCount) {
        List<Long> opponentIds = new ArrayList<>();
        // Fresh lists are created on each call, so earlier ratings and users are dropped before
        // the async results arrive.
        skillRatings = new ArrayList<>();
        playingNowUsers = new ArrayList<>();
        int count = Math.min(opponents.size(), opponentCount);
        for (int i = 0; i < count; i++) {
            if (opponents.get(i) != null){
                playingNowUsers.add(opponents.get(i));
                opponentIds.add(opponents.get(i).getUserId());
            }
        }

        if (ChessAppConfig.isMidState()) {
            // Stats are fetched on a background thread; the result replaces userStats only when
            // non-empty, so an empty or failed reply keeps the previous map.
            ManagerLocator.getRemoteService().getUserStats(opponentIds, ChessApplication.getChessApplication(), new ResponseCallback2<List<WFUserStats>>() {
                @Override
                public void handleResult(int requestId, List<WFUserStats> response) {
                    if (response != null && response.size() > 0) {
                        // Keyed by player id so the cells can look up stats by user id.
                        Map<Long, WFUserStats> stats = new HashMap<>();
                        for (int index = 0; index < response.size(); index++) {
                            stats.put(response.get(index).mPlayerId, response.get(index));
                        }
                        userStats = stats;
                    }
                }

                @Override
                public void handleResponse(int requestId, int totalDownloaded, int totalFailed, boolean doUpdate, boolean isFinished, List<WFUserStats> response) {

                }

                @Override
                public void handleError(int requestId, ApiError errorCode, String errorDescription) {

                }
            }, ThreadMode.BackgroundThread);
        }
        // Ratings are loaded for the late state and for variant three, the two readers of
        // skillRatings.
        if (ChessAppConfig.isLateState() || ChessAppConfig.isRematchVariantThree()) {
            final List<Long> ids = opponentIds;
            ChessSession.getSessionManager().loadInfoMap(opponentIds, new InfoMapListener() {
                @Override
                public void onInfoMapLoaded(final LongSparseArray<Map<String, String>> opponentsInfo) {
                    if (opponentsInfo == null) {
                        return;
                    }

                    // ids already holds at most opponentCount entries, so the min only matters
                    // when the variant does not match the count used.
                    int count = Math.min(ChessAppConfig.isRematchVariantThree() ? 4 : 3, ids.size());
                    for (int i = 0; i < count; i++) {
                        Map info = opponentsInfo.get(ids.get(i));
                        // Players with no info are skipped, so later ratings move up one place in
                        // the list.
                        if (info != null) {
                            // the stored value is a Double despite the map's declared type
                            Double skillRating = (Double) info.get("skill_rating");
                            getSkillRatings().add(skillRating.intValue());
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a prompt with the user's name; the neutral button creates a game and the positive one
     * opens the profile. Nothing happens when no activity is registered.
     */
    public static void showCreateGameOrProfileDialog(WFUser user) {
        final BaseActivity activity = activityRef.get();
        if (activity == null) return;

        WFNewAlertDialogFragment.Builder b =
                new WFNewAlertDialogFragment.Builder(activity, ChessConstants.DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
        b.setMessage(activityRef.get().getString(R.string.profile_create_game_or_view_prompt_message, user.getDisplayName()));
        b.setNeutralButtonRes(R.string.CreateGame);
        b.setPositiveButtonRes(R.string.profile_view_profile);

        b.setLayout(R.layout.alert_dialog_fragment_vertical);
        WFNewAlertDialogFragment alertDialogFragment = b.build();
        alertDialogFragment.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onDialogCancelled(int requestId) {

            }

            @Override
            public void onPositiveClicked(int requestId, String returnData) {
                openProfile(user.getUserId());
            }

            @Override
            public void onNegativeClicked(int requestId, String returnData) {

            }

            @Override
            public void onNeutralClicked(int requestId, String returnData) {
                startGameWith(user);
            }
        });

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(alertDialogFragment, "dialog" + alertDialogFragment.getDialogId());
        ft.commitAllowingStateLoss();
    }

    public static void onRandomOpponentClicked() {
        findNextGame();
    }

    /**
     * The activity is captured when the search starts, not when it completes.
     */
    public static void findNextGame() {
        final BaseActivity activity = activityRef.get();
        ManagerLocator.getGameManager().createRandomGame(new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                // An opponent id of -1 finishes the activity and sets session state 1 instead of
                // loading a game.
                if (game.getOpponentId() == -1) {
                    if(activity != null) {
                        ChessApplication.setSessionState(1);
                        activity.finish();
                    }
                } else {
                    ManagerLocator.getGameManager().loadGame(game.getGameId(), gameCreatedCallback);
                }
            }

            // The failure reason from the service is shown to the user in a text dialog after the
            // current dialog closes.
            @Override
            public void onError(ServiceErrorCode errorType, String reason) {
                closeDialog();
                showTextDialog(reason, null);
            }
        });
    }

    /**
     * playingNowUsers must have been filled by loadOpponents; the pager gets every non-null player
     * id with userId selected, or a single profile when the list is empty.
     */
    public static void openPlayingNowProfiles(final long userId) {
        List<Long> opps = new ArrayList(playingNowUsers.size());
        for (WFUser user : playingNowUsers) {
            if (user != null) {
                opps.add(user.getUserId());
            }
        }

        // The zero passed as the first argument is used for every playing-now launch.
        ChessProfilesActivity.ProfileSource source = new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.PLAYING_NOW);
        final BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (playingNowUsers.size() != 0) {
            ChessProfilesActivity.launch(activity, opps, userId, activityRef.get().getString(R.string.profile_playing_now_actionbar_title), source);
        } else {
            ChessProfilesActivity.launchForUser(activity, userId, source);
        }
    }

    public static void openProfile(final long userId) {
        openPlayingNowProfiles(userId);
    }

    public static void startGameWith(final WFUser user) {
        createGameWith(user);
    }

    /**
     * Creates a playing-now game with the user and loads it through gameCreatedCallback; on
     * failure a generic server error text is shown rather than the reason.
     */
    public static void createGameWith(final WFUser user) {
        ManagerLocator.getGameManager().createGame(user.getUserId(), new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                ManagerLocator.getGameManager().loadGame(game.getGameId(), gameCreatedCallback);
                AnalyticsTracker.getInstance().trackEvent("game_creation", "playing_now","succeeded","from_post_game_new_match", null, null, null);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String reason) {
                showTextDialog(ChessApplication.getChessApplication().getString(R.string.error_message_remote_service_command_unknown_server_error), null);
            }
        }, WFGame.WFGameCreationType.PlayingNow, null);
    }

    /**
     * Needs a registered activity; callers check isActivityActive first. The previous dialog is
     * always closed before the new one is built.
     */
    public static Dialog createDialog(int layoutId, boolean asPopup, boolean cancelable) {
        closeDialog();

        Dialog dialog = null;

        if (asPopup) {
            LayoutInflater layoutInflater = (LayoutInflater)activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(layoutId, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
            builder.setView(view);
            dialog = builder.create();
            // The popup is shown before its background is touched because the inflated view only
            // gets its parents once the AlertDialog builds its content during show; getParent
            // would be null before that.
            showAndTrack(dialog);
            final View parent = (View) (view.getParent().getParent());
            // Clearing the grandparent's background leaves only the layout's own drawing visible.
            parent.setBackgroundColor(Color.argb(0, 0, 0, 0));

        } else {
            dialog = new Dialog(activityRef.get());
            // Android requires the title feature to be requested before setContentView, so this
            // order cannot be swapped.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            showAndTrack(dialog);
        }

        // Applied after show, so cancelability takes effect on the visible dialog.
        dialog.setCancelable(cancelable);
        // Layouts without a close button are left as they are.
        android.widget.Button closeButton = (Button)dialog.findViewById(R.id.dialog_close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(dismissListener);
        }

        return dialog;
    }

    public static Dialog createLayoutDialog(int layoutId) {
        return createCenteredDialog(layoutId);
    }

    public static Dialog createCenteredDialog(int layoutId) {
        return createDialog(layoutId, true, true);
    }

    public static Dialog createCancelableDialog(int layoutId, boolean asPopup) {
        return createDialog(layoutId, asPopup, true);
    }

    /**
     * Builds, shows and tracks a result dialog, then sets up its buttons. Any image other than the
     * win image, such as draw, uses the lose label.
     */
    public static Dialog createResultDialog(int layoutId, int resultImageId, boolean pending, DialogInterface.OnDismissListener dismissListener) {
        resultLabel = (resultImageId == R.drawable.img_win) ? "you_win_dialog_opponent_resign" : "you_lose_dialog";
        if (!isActivityActive()) {
            return null;
        }

        final Dialog dialog = createCenteredDialog(layoutId);
        // A transparent window lets the layout's own shape show instead of the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // A zero or negative id skips the image and keeps the layout's default.
        if (resultImageId > 0) {
            try {
                Drawable backgroundImage = activityRef.get().getResources().getDrawable(resultImageId);
                ImageView scaledBitmap = (ImageView)dialog.findViewById(R.id.end_game_image);
                scaledBitmap.setImageDrawable(backgroundImage);
            } catch (OutOfMemoryError oome) {
                return null;
            }
        }

        // Refreshed on every result dialog, so later post-game buttons use the current playing-now
        // list.
        opponents = ManagerLocator.getPlayingNowManager().getUsers();
        if (ChessAppConfig.isRematchActive() && opponents.size() > 0 && !pending) {
            // currentDialog is the dialog just built when showAndTrack succeeded.
            setupPostGameButton((Button) currentDialog.findViewById(R.id.dialog_close_button));
        }

        View rematchButton = dialog.findViewById(R.id.dialog_rematch_button);
        // Pending dialogs hide the rematch button and stretch the close button full width at the
        // bottom; the cast requires its parent to be a LinearLayout.
        if (pending) {
            rematchButton.setEnabled(false);
            rematchButton.setVisibility(View.GONE);
            View closeButtonButton = dialog.findViewById(R.id.dialog_close_button);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)closeButtonButton.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            closeButtonButton.setLayoutParams(params);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The listener removes itself so the caller's listener fires only on the first
                    // dismissal, even if the dialog is later shown again from pendingDialog.
                    dialog.setOnDismissListener(null);
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                }
            });
        } else {
            // A null rematchListener leaves the button with no click action.
            rematchButton.setOnClickListener(rematchListener);
        }

        // During a pending rematch the shown dialog is cancelled at once and parked, but still
        // returned to the caller.
        if (rematchPending) {
            dismissActiveDialog(true);
        }

        return dialog;
    }

    /**
     * Shared callback for every loaded game: it announces the end of the current game and opens
     * the game screen for the new session.
     */
    public static final ResultCallback<GameSession> gameCreatedCallback = new ResultCallback<GameSession>() {
        @Override
        public void onComplete(GameSession session) {
            final Activity activity = activityRef.get();
            // The event flag is true unless the loaded session is ongoing; a null session also
            // counts as ended.
            EventBus.getDefault().post(new GameEndEvent(!(session != null && session.isOngoing())));
            if (session != null && activity != null) {
                activity.startActivity(new Intent(activity, ActivityRegistry.getInstance().getGameEntryClass()));
            }
        }

        @Override
        public void onError(ServiceErrorCode errorType, final String reason) {
            // The activity is captured before posting so the toast uses the one registered at
            // error time.
            final BaseActivity activity = activityRef.get();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                }
            });
            closeDialog();
        }
    };

    /*
     * Accessors for variables used in methods in this class
     */

    public static WeakReference getActivityRef() {
        return activityRef;
    }

    public static Dialog getCurrentDialog() {
        return currentDialog;
    }

    public static View.OnClickListener getDismissListener() {
        return dismissListener;
    }

    public static View.OnClickListener getRematchListener() {
        return rematchListener;
    }

    public static List getPlayingNowUsers() {
        return playingNowUsers;
    }

    public static List<WFUser> playingNowUsers;

    public static List getSkillRatings() {
        return skillRatings;
    }

    public static List<Integer> skillRatings;

    public static String getResultLabel() {
        return resultLabel;
    }

    /**
     * Raw-typed accessors; callers cast entries back to WFUserStats or Integer themselves.
     */
    public static Map getUserStats() {
        return userStats;
    }

    /**
     * Returns the map it was given, allowing assignment and use in one expression.
     */
    public static Map setUserStats(Map localUserStats) {
        userStats = localUserStats;
        return localUserStats;
    }

    /**
     * Volatile because the stats request writes it on a background thread while the UI thread
     * reads it.
     */
    public static volatile Map<Long, WFUserStats> userStats;

    /**
     * Cancels the current dialog without parking it in pendingDialog.
     */
    public static void closeDialog() {
        dismissActiveDialog(false);
    }
}
