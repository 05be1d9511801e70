/*
 * Builds, shows and hides the game screen's end-of-game and helper dialogs, and keeps all of their
 * state in static fields that the listener classes of this package share. Most builders read the
 * game activity through a weak reference, so setActivity must come first, and clearActivity wipes
 * the dialog state for that same activity. At most one dialog is tracked in currentDialog:
 * inflateDialog hides the old one before showing the new one, and dismissCurrentDialog(true) can
 * park it in previousDialog so dismissPreviousDialog can show it again. Result dialogs wire their
 * buttons to rematch, playing-now or random-match listeners depending on ChessAppConfig, and start
 * asynchronous loads of playing-now users' stats and skill ratings.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameDialogs {

    protected static final String TAG = GameDialogs.class.getSimpleName();

    /**
     * The one dialog this class treats as on screen; it is set only after show() succeeds in
     * showDialog, and listeners such as PlayingNowClickListener read it to find the views of the
     * dialog just built.
     */
    static Dialog currentDialog;
    /**
     * Weak, so this static field does not keep a finished activity alive; it starts empty, so
     * get() returns null before setActivity is called.
     */
    static WeakReference<ChessGameActivity> activityRef = new WeakReference<>(null);
    /**
     * Rematch click action for the result dialogs; it is reset whenever the activity is set or
     * cleared, so a presenter from an earlier game is not reused.
     */
    static View.OnClickListener rematchListener;
    /**
     * Dialog parked by dismissCurrentDialog(true) so that dismissPreviousDialog can show it again.
     */
    private static Dialog previousDialog;
    /**
     * When true, createResultDialog cancels the new result dialog right after building it and
     * parks it in previousDialog.
     */
    private static boolean keepDialog = false;
    /**
     * UserStatsCallback replaces this with a whole new map; volatile, so readers on other threads
     * see the latest map.
     */
    static volatile Map<Long, WFUserStats> userStatsById;

    /**
     * Analytics label of the last result dialog built; PlayingNowClickListener reads it when it
     * logs the new-match click.
     */
    static String dialogAnalyticsName;

    public static void setKeepDialog(boolean keepDialog) {
        GameDialogs.keepDialog = keepDialog;
    }

    /**
     * Shared close action; WinDialogRematchListener also reuses it.
     */
    static final View.OnClickListener closeListener = new CloseDialogListener();

    /**
     * Playing-now users fetched in createResultDialog; loadPlayingNowSkills takes the first few
     * non-null ones.
     */
    private static List<WFUser> opponents;
    /**
     * Users shown in the playing-now picker, in the same order as their ids are sent off for skill
     * ratings.
     */
    static List<WFUser> playingNowUsers;
    /**
     * Ratings that SkillRatingCallback2 appends in id order; a user with no info-map entry adds
     * nothing.
     */
    static List<Integer> skillRatings;

    /**
     * Button actions that setupButton picks for the rematch variants.
     */
    private static final View.OnClickListener showPlayingNowListener = new PlayingNowClickListener();

    private static final View.OnClickListener rivalListener = new PlayingNowPostGameClickListener();

    private static final View.OnClickListener randomOpponentListener = new PlayingNowActionClickListener();

    protected static final ServiceCallback<GameStateModel> gameEventListener = new MatchCreateCallback();

    /**
     * Registers the activity that later dialogs are built on, and drops any rematch action tied to
     * the previous game.
     */
    public static void setActivity(ChessGameActivity activity) {
        activityRef = new WeakReference<>(activity);
        rematchListener = null;
    }

    /**
     * Does nothing unless the given activity is the registered one, so a late call from an old
     * activity cannot wipe state that a newer activity has set.
     */
    public static void clearActivity(ChessGameActivity activity) {
        if (activityRef != null && activity == activityRef.get()) {
            activityRef.clear();
            rematchListener = null;
            currentDialog = null;
            previousDialog = null;
            keepDialog = false;
            playingNowUsers = null;
        }
    }

    public static void setRematchAction(GamePresenter game) {
        rematchListener = new RematchClickListener(game);
    }

    /**
     * Asks the game manager for a random game; the result goes to a GameLoadCallback holding the
     * activity read now, which may be null.
     */
    static void requestNewGame() {
        ChessGameActivity activity = activityRef.get();
        GameLoadCallback gameLoadCallback = new GameLoadCallback(activity);
        ManagerLocator.getGameManager().createRandomGame(new ServiceResultCallback<WFGame>(gameLoadCallback));
    }

    /**
     * Starts a game with the chosen user, tagged as created from playing now; NewMatchCallback
     * receives the result.
     */
    static void createPlayingNowGame(final WFUser user) {
        ManagerLocator.getGameManager().createGame(user.getUserId(), new NewMatchCallback(), WFGame.WFGameCreationType.PlayingNow);
    }

    /**
     * Shows a fragment alert that offers to create a game with the user or view their profile;
     * UserProfileCallback handles the buttons, and nothing is shown without a registered activity.
     */
    static void showCreateOrViewProfileDialog(final WFUser user) {
        ChessGameActivity activity = activityRef.get();
        if (activity != null) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(activity, DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
            builder.setTitle(activityRef.get().getString(R.string.profile_create_game_or_view_prompt_message, user.getDisplayName()));
            builder.setThirdButton(R.string.CreateGame);
            builder.setFirstButton(R.string.profile_view_profile);
            builder.setLayout(R.layout.alert_dialog_fragment_vertical);
            WFNewAlertDialogFragment dialog = builder.build();
            dialog.setListener(new UserProfileCallback(user));
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Tagging with the dialog id gives each added fragment its own tag, and
            // commitAllowingStateLoss lets the commit go through after the activity saved its
            // state.
            ft.add(dialog, "dialog" + dialog.getDialogId());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Opens the profile screen over the playing-now users, starting at start, or a single profile
     * with no id list when there are no users. playingNowUsers must already be loaded, because its
     * size is read without a null check.
     */
    static void showPlayingNowProfiles(long start) {
        final List<Long> playingNowIds = new ArrayList<>(playingNowUsers.size());
        for (WFUser user : playingNowUsers) {
            if (user != null) {
                playingNowIds.add(user.getUserId());
            }
        }
        ProfileNavParams profileNavParams = new ProfileNavParams(0L, ProfileSource.PLAYING_NOW);
        ChessGameActivity activity = activityRef.get();
        if (activity != null) {
            if (activity != null) {
                // The check is on the user list, not the id list; null users are left out of the
                // ids.
                if (playingNowUsers.size() != 0) {
                    ChessProfilesActivity.launch(activity, playingNowIds, start, activityRef.get()
                                    .getString(R.string.profile_playing_now_actionbar_title),
                            profileNavParams);
                } else {
                    ChessProfilesActivity.startProfile(activity, start, profileNavParams);
                }
            }
        }
    }

    /**
     * Takes the first usersLoaded opponents, skipping null slots and stopping at the end of the
     * list, so playingNowUsers may hold fewer users than usersLoaded. For example, with
     * usersLoaded 4 and opponents [a, null, b], it holds a and b. Stats and skill ratings are then
     * requested for those ids, depending on the app state flags.
     */
    private static void loadPlayingNowSkills(int usersLoaded) {
        final List<Long> playingNowUserIds = new ArrayList<>();

        // Filled in asynchronously by SkillRatingCallback2
        skillRatings = new ArrayList<>();

        //Generate playing now ids list
        playingNowUsers = new ArrayList<WFUser>();
        for (int i = 0; i < usersLoaded; i++) {
            if (i < opponents.size() && opponents.get(i) != null) {
                playingNowUsers.add(opponents.get(i));
                playingNowUserIds.add(opponents.get(i).getUserId());
            }
        }
        // Stats are requested on a background thread and replace userStatsById as a whole.
        if (ChessAppConfig.isMidState()) {
            ManagerLocator.getApiClient().getUserStatsBatch(
                    playingNowUserIds, ChessApplication.getChessApplication(), new UserStatsCallback(), ThreadMode.BackgroundThread);
        }
        // Ratings are appended later to the list created above, so readers may find it empty or
        // only partly filled.
        if (ChessAppConfig.isLateState() || ChessAppConfig.isRematchVariantThree()) {
            ChessSession.getSessionManager().loadInfoMap(playingNowUserIds, new SkillRatingCallback2(playingNowUserIds));
        }
    }

    /**
     * True only while the registered activity exists and is neither finishing nor destroyed;
     * showing a dialog on the window of a gone activity can throw BadTokenException.
     */
    protected static boolean isActivityActive() {
        ChessGameActivity activity = activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isActivityDestroyed();
    }

    /**
     * Builds the win dialog right away and plays the win sound on the UI thread; the sound plays
     * even when no dialog could be built.
     */
    public static void showWinDialog(boolean isSpectating, boolean alwaysFinal, DialogInterface.OnDismissListener onDismissListener) {
        createWinDialog(isSpectating, alwaysFinal, onDismissListener);
        ThreadUtils.runOnUiThread(new ShowWinEventRunnable());
    }

    /**
     * Builds the lose dialog with the loss image, then plays the loss sound on the UI thread.
     */
    public static void showLoseDialog(boolean isSpectating, DialogInterface.OnDismissListener onDismissListener) {
        createGameOverDialog(R.drawable.img_lose, isSpectating, onDismissListener);
        ThreadUtils.runOnUiThread(new ShowLoseEventRunnable());
    }

    /**
     * Builds the game-over dialog through showLoseDialog, then shows the chesster view and slides
     * it in. Without a currentDialog, nothing is animated.
     */
    public static void showWinDialogWithAnimation(boolean isSpectating, DialogInterface.OnDismissListener onDismissListener) {
        showLoseDialog(isSpectating, onDismissListener);
        if (currentDialog == null) {
            return;
        }
        // The chesster container gets centred wrap-content layout params for a LinearLayout parent
        // and is made visible.
        RelativeLayout cheester = (RelativeLayout) currentDialog.findViewById(R.id.chesster_container);
        LinearLayout.LayoutParams chesteerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        chesteerParams.gravity = Gravity.CENTER_HORIZONTAL;
        cheester.setLayoutParams(chesteerParams);
        cheester.setVisibility(View.VISIBLE);

        View cheesterImage = currentDialog.findViewById(R.id.end_game_image);
        // Bottom padding of 125 dp, converted to pixels for the screen's density.
        cheesterImage.setPadding(0, 0, 0, ViewUtils.dpToPx(ChessApplication.getChessApplication(), 125));
        // Slides the view from 500 pixels above its place down to its place over 2000 ms.
        Animation translate = new TranslateAnimation(0, 0, -500, 0);
        translate.setDuration(2000);
        cheester.findViewById(R.id.deal_with_it).startAnimation(translate);
        translate.setFillAfter(true);
    }

    /**
     * Uses the game-over layout with the draw image; the sound runnable plays the same sound id as
     * a loss.
     */
    public static void showDrawDialog(boolean isSpectating, DialogInterface.OnDismissListener onDismissListener) {
        createGameOverDialog(R.drawable.img_draw, isSpectating, onDismissListener);
        ThreadUtils.runOnUiThread(new ShowDrawEventRunnable());
    }

    /**
     * Builds a cancelable dialog with the layout inside an AlertDialog; it is shown at once and
     * tracked as currentDialog.
     */
    static Dialog createDialog(int layoutId) {
        return inflateDialog(layoutId, true, true);
    }

    /**
     * With hideDialogOnClick false, this builds a plain dialog with no title instead of an
     * AlertDialog.
     */
    private static Dialog createDialogNotCancelable(int layoutId, boolean hideDialogOnClick) {
        return inflateDialog(layoutId, hideDialogOnClick, true);
    }

    /**
     * Hides any current dialog first, then builds and shows the new one, so the new dialog becomes
     * currentDialog when the show succeeds. A button with id dialog_close_button, if present, gets
     * the shared close action. A registered activity is needed, because activityRef.get() is used
     * without a null check.
     */
    private static Dialog inflateDialog(int layoutId, boolean hideDialogOnClick, boolean cancelable) {
        Dialog dialog;
        View contentView;
        hideCurrentDialog();
        if (hideDialogOnClick) {
            LayoutInflater factory = (LayoutInflater)activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = factory.inflate(layoutId, null, false);
            dialog = new AlertDialog.Builder(activityRef.get()).setView(contentView).create();
            // contentView has no parent until the AlertDialog is shown, so showing must come
            // before the parents are read below.
            showDialog(dialog);
            final View parentView = (View)contentView.getParent().getParent();
            // Makes the AlertDialog's frame two levels up transparent, so only the inflated
            // layout's own background shows.
            parentView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } else {
            dialog = new Dialog(activityRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            showDialog(dialog);
        }
        // Set after the dialog is shown, on both branches.
        dialog.setCancelable(cancelable);
        Button closeButton = (Button) dialog.findViewById(R.id.dialog_close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Turns the result dialog's close button into a new-match button for the active rematch
     * variant. Variant three loads four playing-now users with skill ratings and opens the picker,
     * variant two loads three users, variant four uses the random-opponent title with
     * PlayingNowActionClickListener, and variant five asks first through RandomMatchClickListener.
     * With none of these variants the button is left as it is.
     */
    private static void setupButton(Button view) {
        if (ChessAppConfig.isRematchVariantThree()) {
            loadPlayingNowSkills(4);
            if (skillRatings != null && playingNowUsers != null) {
                view.setOnClickListener(showPlayingNowListener);
                view.setText(R.string.game_over_new_match);
            }
        } else if (ChessAppConfig.isRematchVariantTwo()) {
            loadPlayingNowSkills(3);
            if (playingNowUsers != null) {
                view.setOnClickListener(rivalListener);
                view.setText(R.string.game_over_new_match);
            }
        } else if (ChessAppConfig.isRematchVariantFour()) {
            view.setOnClickListener(randomOpponentListener);
            view.setText(R.string.game_create_list_item_random_opponent_title);
        } else if (ChessAppConfig.isRematchVariantFive()) {
            view.setText(R.string.game_over_new_match);
            view.setOnClickListener(new RandomMatchClickListener());
        }
    }

    public static void hideDialog(boolean preserveAfterHiding) {
        dismissPreviousDialog();
    }

    /**
     * Shows again the dialog kept by <code>dismissCurrentDialog(true)</code>.
     */
    public static void dismissPreviousDialog() {
        // showDialog ignores null, so with nothing parked this only clears previousDialog.
        showDialog(previousDialog);
        previousDialog = null;
    }

    /**
     * currentDialog changes only when show() succeeds; a BadTokenException leaves the old
     * currentDialog in place.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null && isActivityActive()) {
            try {
                dialog.show();
                currentDialog = dialog;
            } catch (WindowManager.BadTokenException e) {
                // Shouldn't happen as the game activity must be active
            }
        }
    }

    /**
     * Hides the current dialog shown.
     */
    public static void hideCurrentDialog() {
        dismissCurrentDialog(false);
    }

    /**
     * Cancels the tracked dialog if it is showing on an active activity, then forgets it. With
     * preserveAfterHiding, the dialog is parked in previousDialog even when it was not showing,
     * and if cancel threw, null is parked instead.
     */
    public static void dismissCurrentDialog(boolean preserveAfterHiding) {
        Dialog dialog = currentDialog;
        if (dialog != null) {
            if (isActivityActive() && dialog.isShowing()) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    dialog = null;
                }
            }
        }
        currentDialog = null;
        if (preserveAfterHiding) {
            previousDialog = dialog;
        }
    }

    /**
     * Shows the layout in a plain dialog with no title and a transparent window background;
     * onCancelListener runs when the dialog is cancelled.
     */
    public static void showLayoutDialog(int layoutId, DialogInterface.OnCancelListener onCancelListener) {
        if (isActivityActive()) {
            Dialog dialog = createDialogNotCancelable(layoutId, false);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * The chess_game_dialog layout must contain a dialog_text view for the message.
     */
    public static void showTextDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        if (isActivityActive()) {
            Dialog dialog = createDialog(R.layout.chess_game_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
            textView.setText(message);
            dialog.setOnCancelListener(onCancelListener);
        }
    }

    private static Dialog createGameOverDialog(int imageResId, boolean isSpectating, DialogInterface.OnDismissListener onDismissListener) {
        return (createResultDialog(R.layout.chess_game_over_dialog, imageResId, isSpectating, onDismissListener));
    }

    /**
     * Builds and shows a result dialog with the given image, and returns null when the activity is
     * gone or loading the image runs out of memory. Non-spectators get the rematch action on the
     * rematch button, and when rematch is active and there are playing-now users, setupButton
     * turns the close button into a new-match button. Only spectators get onDismissListener
     * attached here, through ChainedDismissListener.
     */
    private static Dialog createResultDialog(int layoutId, int imageResId, boolean isSpectating, DialogInterface.OnDismissListener onDismissListener) {
        // Only img_win gets the opponent-resign label; any other image, including img_draw, is
        // logged as a loss.
        dialogAnalyticsName = imageResId == R.drawable.img_win ? "you_win_dialog_opponent_resign" : "you_lose_dialog";
        Dialog dialog = null;
        if (isActivityActive()) {
            dialog = createDialog(layoutId);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // A zero or negative id skips the image.
            if (imageResId > 0) {
                try {
                    Drawable image = activityRef.get().getResources().getDrawable(imageResId);
                    ImageView winImage = (ImageView) dialog.findViewById(R.id.end_game_image);
                    winImage.setImageDrawable(image);
                } catch (OutOfMemoryError e) {
                    // The dialog is already shown by now; only the return value becomes null.
                    return null;
                }
            }

            // The playing-now list is fetched again for each result dialog; setupButton and
            // createWinDialog read it later.
            opponents = ManagerLocator.getPlayingNowManager().getUsers();
            if (ChessAppConfig.isRematchActive() && opponents.size() > 0 && !isSpectating) {
                // createDialog made the new dialog currentDialog when it showed it.
                Button newMatchButton = (Button) currentDialog.findViewById(R.id.dialog_close_button);
                setupButton(newMatchButton);
            }

            View buttonView = dialog.findViewById(R.id.dialog_rematch_button);
            if (isSpectating) {
                buttonView.setEnabled(false);
                buttonView.setVisibility(View.GONE);

                // Move the close button to the bottom of the window
                View closeButton = dialog.findViewById(R.id.dialog_close_button);
                LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams)closeButton.getLayoutParams();
                closeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                closeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                closeParams.gravity = Gravity.BOTTOM;
                closeButton.setLayoutParams(closeParams);

                dialog.setOnDismissListener(new ChainedDismissListener(dialog, onDismissListener));

            } else {
                buttonView.setOnClickListener(rematchListener);
            }

            // With keepDialog set, the new dialog is cancelled and parked, so
            // dismissPreviousDialog can show it later.
            if (keepDialog) {
                dismissCurrentDialog(true);
            }
        }
        return dialog;
    }

    /**
     * Builds the win dialog. No dialog is built for a spectator when isGameFinished returns true,
     * or for a missing or finished activity. Without a board snapshot, or for spectators or
     * alwaysFinal, the plain game-over layout is used; otherwise the share layout gets share,
     * rematch and close or new-match buttons.
     */
    private static Dialog createWinDialog(boolean isSpectating, boolean alwaysFinal, DialogInterface.OnDismissListener onDismissListener) {
        dialogAnalyticsName = "you_win_dialog";
        if (isSpectating && isGameFinished()) {
            return null;
        }

        ChessGameActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isActivityDestroyed()) {
            return null;
        }

        // A failed snapshot is not fatal: running out of memory or any other exception leaves
        // bitmap null, and other exceptions are also reported to Crashlytics.
        Bitmap bitmap = null;
        try {
            bitmap = activity.getBoardSnapshot();
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (Exception e) {
            Crashlytics.logException(e);
            bitmap = null;
        }

        if (bitmap == null || isSpectating || alwaysFinal) {
            return createResultDialog(R.layout.chess_game_over_dialog, R.drawable.img_win, isSpectating, onDismissListener);
        }

        Dialog dialog = createResultDialog(R.layout.chess_win_share_dialog, R.drawable.img_win, isSpectating, new WinDialogDismissListener(onDismissListener));
        if (dialog != null) {
            // opponents was just set by createResultDialog; in this branch the snapshot is not put
            // into the image view.
            if (ChessAppConfig.isRematchActive() && opponents.size() > 0) {
                Button newMatchButton = (Button) dialog.findViewById(R.id.dialog_close_button);
                setupButton(newMatchButton);
            } else {
                ImageView boardScreenshotView = (ImageView) dialog.findViewById(R.id.dialog_board_screenshot);
                boardScreenshotView.setImageBitmap(bitmap);
                dialog.findViewById(R.id.dialog_close_button).setOnClickListener(new WinDialogRematchListener());
            }
            // The share listener keeps the activity and the snapshot taken above.
            dialog.findViewById(R.id.dialog_share_button).setOnClickListener(new WinDialogShareListener(activity, bitmap));
            // Recycles the snapshot once the dialog is dismissed, replacing any dismiss listener
            // set before.
            dialog.setOnDismissListener(new RecycleBitmapOnDismiss(bitmap));
            // Replaces the plain rematch listener with one that also logs the click.
            dialog.findViewById(R.id.dialog_rematch_button).setOnClickListener(new RematchTrackingListener());
        }
        return dialog;
    }

    /**
     * True when the activity exists and isChatOpen() returns true.
     */
    private static boolean isGameFinished() {
        ChessGameActivity activity = activityRef.get();
        return activity != null && activity.isChatOpen();
    }

    /**
     * Shows the tracked dialog again while the activity is active; if the window token is no
     * longer valid, the dialog is forgotten.
     */
    public static void showCurrentDialog() {
        if (currentDialog != null && isActivityActive()) {
            try {
                currentDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // Shouldn't happen as the game activity must be active
                currentDialog = null;
            }
        }
    }

    public static void clearRematchListener() {
        rematchListener = null;
    }
}
