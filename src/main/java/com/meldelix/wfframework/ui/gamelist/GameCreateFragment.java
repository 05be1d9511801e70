/*
 * Shows a list of ways to start a game, routes each tapped row to a game-service call or a host
 * request, and turns the results into dialogs and a host notification. Each game creation opens a
 * non-cancelable dialog keyed GameCreate, calls the game service, and on success loads the game
 * with makeGameCurrent, whose GameLoadCallback closes the dialog and calls notifyGameReady. A
 * Facebook login is requested through the host with FacebookLoginCallback; once login succeeds,
 * the account is attached to the user. An already-attached account can open a chain of merge
 * dialogs handled in onPositiveClicked, and failures there end in startPendingRetry, which logs
 * out of Facebook and shows any stored error afterwards. Activity results and user-name lookups
 * are stored first and handled in onResume. Dialogs are told apart by DialogKey ordinals passed as
 * request codes.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.ContactIntents;
import com.meldelix.chess.ContactLookup;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.chess.GameHost;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own adapter listener (registered in onCreateView) and as the list's item click
 * listener, so row taps and adapter events both land here.
 */
public class GameCreateFragment extends BaseGameActivityFragment
        implements GameCreateAdapter.GameCreateListener, AdapterView.OnItemClickListener {
    //--------------------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------------------
    public static final String TAG = GameCreateFragment.class.getSimpleName();

    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------
    public GameCreateAdapter adapter;
    /**
     * Kept so onItemClick can subtract header views from the tapped position.
     */
    public ListView listView;
    /**
     * -1 means the lookup has no type; createGameFromUserName acts only on that value and
     * otherwise just clears the pending flag.
     */
    public int userLookupType = -1;
    /**
     * Set by setPendingUserLookup and cleared by createGameFromUserName on the next resume.
     */
    public boolean hasPendingUserLookup;
    /**
     * A negative id is read as "user not found" by createGameFromUserName.
     */
    public long pendingUserId = -1L;

    /**
     * resultCode, requestCode and activityResultData are written together by storeActivityResult
     * and read only by handleActivityResult.
     */
    public int resultCode = -1;
    public int requestCode = -1;
    public Intent activityResultData;
    /**
     * When a user lookup is pending as well, onResume handles only the lookup, so this flag stays
     * set until a later resume.
     */
    public boolean hasPendingActivityResult;

    /**
     * Chosen once in onCreateView; null when suggested friends are off, Facebook is not logged in,
     * or no suggestion came back.
     */
    public WFSuggestedFriend suggestedFriend;
    /**
     * Makes markWhatsAppInviteViewed log its view event once per fragment instance, however often
     * the list is rebuilt.
     */
    public boolean whatsAppInviteViewed = false;

    /**
     * Set true by setLoading(false) after a successful attach, and consumed by
     * checkPendingFacebookLogin, which may then ask the host to show an invite.
     */
    public boolean pendingLoginCheck;
    /**
     * pendingDialog, errorMessage and errorTitle are filled by startPendingRetry and emptied by
     * PendingRetryCallback once the Facebook logout finishes.
     */
    public DialogKey pendingDialog;
    public String errorMessage;
    public String errorTitle;

    /**
     * Host contract for this fragment. Every call is skipped when no host is attached.
     * onInviteRequested comes from GameHost.
     */
    public interface GameCreateListener extends GameHost {
        /**
         * withPermissions comes from shouldRequestPermissions when onPermissionDenied asks for a
         * login.
         */
        void onFacebookLoginRequested(GameCreateFragment fragment, AuthCallback callback, boolean withPermissions);

        /**
         * Called with inputReady false and a null session when a random game has no opponent yet,
         * and with true and the loaded session after makeGameCurrent succeeds.
         */
        void onGameReady(GameCreateFragment fragment, boolean inputReady, GameSession initialState);

        /**
         * These four requests only hand control to the host; the fragment does no further work for
         * them beyond analytics.
         */
        void onSmsInviteRequested(GameCreateFragment fragment);
        void onUserNameRequested(GameCreateFragment fragment);
        void onContactListRequested(GameCreateFragment fragment);
        void onRecentOpponentsRequested(GameCreateFragment fragment);

    }

    /**
     * Handed to the host by onPermissionDenied. Every outcome closes the Progress dialog and
     * reports the login result; a success is reported only after attachFacebookAccount answers.
     */
    public class FacebookLoginCallback implements AuthCallback {
        @Override
        public void onStart() {
            // Dialog work is posted through ThreadUtils so it runs on the UI thread, whichever
            // thread delivers the callback.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Progress dialog opened here is closed by onFailure, onCancel, setLoading
                    // or the merge branch, depending on how the login ends.
                    showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                        getContext(), DialogKey.GameCreateFragment_Progress.ordinal(),
                        getStringRes(R.string.general_loading)));
                }
            });
        }

        @Override
        public void onFailure() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                }
            });

            // setLoading(true) clears pendingLoginCheck and still runs onPermissionGranted, which
            // rebuilds the list, so the list refreshes even after a failed login.
            setLoading(true);
            reportLoginResult(false);
        }

        @Override
        public void onCancel() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                }
            });
            // Unlike onFailure, a cancel does not call setLoading, so the list is not rebuilt and
            // pendingLoginCheck keeps its value.
            reportLoginResult(false);
        }

        @Override
        public void onSuccess() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same login_finished event is logged twice, the second time with the
                    // "existing_account" label.
                    Analytics.getEventTracker().logEvent(
                        "flows", "fb_connect", "game_create_screen",
                            "login_finished", null, "1", null);
                    Analytics.getEventTracker().logEvent(
                        "flows", "fb_connect", "game_create_screen",
                            "login_finished", "existing_account", "1", null);

                    // Handles the outcome of attaching the Facebook token to the current user.
                    ResultCallback<WFUser> requestCallback = new ResultCallback<WFUser>() {
                        @Override
                        public void onError(final ServiceErrorCode code, final String message) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The merge prompt appears only when the attach fails because
                                    // the Facebook account is already attached and the
                                    // "account-merge" experiment is on. Every other error shows a
                                    // general error dialog and goes through setLoading(true).
                                    if (code == ServiceErrorCode.FacebookAlreadyAttached &&
                                            Analytics.getExperiments().isEnabled("account-merge")) {
                                        dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());

                                        WFNewAlertDialogFragment.Builder builder =
                                                new WFNewAlertDialogFragment.Builder(getContext(),
                                                        DialogKey.GameCreateFragment_MergeRequest.ordinal());
                                        builder.setTitle(getStringRes(R.string.user_merge_suggest_title));
                                        builder.setMessage(getStringRes(R.string.user_merge_suggest_message));
                                        builder.setNegativeButton(getStringRes(R.string.general_no));
                                        builder.setPositiveButton(getStringRes(R.string.general_yes));

                                        final WFNewAlertDialogFragment dialog = builder.build();
                                        // Its Yes button reaches the MergeRequest branch of
                                        // onPositiveClicked, and No reaches onNegativeClicked.
                                        showDialogDefault(dialog);
                                    } else {
                                        showErrorDialog(
                                                getStringRes(R.string.error_message_general_title),
                                                message);
                                        setLoading(true);
                                    }
                                }
                            });
                            // Runs at once on the callback's thread, without waiting for the
                            // posted dialog work.
                            reportLoginResult(false);
                        }

                        @Override
                        public void onComplete(WFUser result) {
                            // setLoading(false) sets pendingLoginCheck to true, so the
                            // onPermissionGranted call it makes can ask the host for an invite
                            // through checkPendingFacebookLogin.
                            setLoading(false);
                            reportLoginResult(true);
                        }
                    };

                    // The attach uses the access token the Facebook manager holds right after
                    // login.
                    AppServices2.getUserCenter().attachFacebookAccount(
                            Analytics.getFacebookManager().getAccessToken(), requestCallback);
                }
            });
        }

        /**
         * Logs an outcome only when a pending source has been set, as onPermissionDenied does for
         * connected users. The source is then cleared, so later reports for the same login log
         * nothing.
         */
        public final void reportLoginResult(boolean success) {

            String pendingSource = AppServices2.getFacebookService().getPendingSource();
            if (!TextUtils.isEmpty(pendingSource)) {
                Analytics.getEventTracker().logEvent(
                    "flows", pendingSource, "fb_login",
                    success ? "success" : "failure", null, null, null);

                AppServices2.getFacebookService().setPendingSource(null);
            }
        }

        /**
         * isLoading true clears pendingLoginCheck and false sets it. For example,
         * setLoading(false) sets the flag, calls onPermissionGranted, and
         * checkPendingFacebookLogin then consumes the flag.
         */
        public final void setLoading(final boolean isLoading) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag must be written before onPermissionGranted, because
                    // checkPendingFacebookLogin reads it during that call.
                    pendingLoginCheck = !isLoading;
                    onPermissionGranted(!isLoading);
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                }
            });
        }
    }

    //--------------------------------------------------------------------------
    // Public Methods
    //--------------------------------------------------------------------------
    @Override
    public GameCreateListener getGameHost() {
        // The host is cast to the wider contract, so a non-null host that does not implement
        // GameCreateListener throws ClassCastException here.
        return (GameCreateListener)super.getGameHost();
    }

    /**
     * Store activity result parameters so that they are processed on the next resume.
     * @param requestCode Request code of the finished activity.
     * @param resultCode Result code from result callback.
     * @param data Data returned via result callback.
     */
    public void storeActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here; onResume passes the stored values to handleActivityResult, and
        // a later call overwrites an earlier result that has not been handled yet.
        hasPendingActivityResult = true;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.activityResultData = data;
    }

    public void onContactPicked(Uri contactUri) {
        // The last path segment of the picked contact URI is used as the lookup key for
        // ContactLookup.
        ContactIntents.launchContact(this, ContactLookup.getInstance().findByLookupKey(
                getContext().getContentResolver(), contactUri.getLastPathSegment()), false);
    }

    public void createFacebookGame() {
        // Only the logged event differs between the two selector modes; both then refresh state
        // and track the same screen id.
        if(WFApplication.getInstance().isUnifiedFriendSelectorEnabled()) {
            Analytics.getEventTracker().logEvent(
                    "flows", "game_creation", "unified_cell",
                    "clicked", null, null, null);
        } else {
            Analytics.getEventTracker().logEvent(
                    "flows", "game_creation", "facebook",
                    "clicked", null, null, null);
        }

        refreshState(false);
        Analytics.getScreenTracker().trackScreen(906);
    }

    public void createRandomGame() {
        Analytics.getEventTracker().logEvent(
                "flows", "game_creation", "random",
                "clicked", null, null, null);
        String message = getStringRes(R.string.game_creating);

        // The dialog stays open until RandomGameCallback or GameLoadCallback closes it.
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
            DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
        AppServices2.getGameService().createRandomGame(new RandomGameCallback());
        Analytics.getScreenTracker().trackScreen(904);
    }

    public void openUserNameInvite() {
        Analytics.getEventTracker().logEvent(
                "flows", "game_creation", "user_name",
                "clicked", null, null, null);
        // The click event is logged even without a host, but screen tracking happens only when the
        // host receives the request.
        if (getGameHost() != null) {
            getGameHost().onUserNameRequested(this);

            Analytics.getScreenTracker().trackScreen(907);
        }
    }

    /**
     * Without an attached host, nothing happens, including screen tracking.
     */
    public void openContactList() {
        if (getGameHost() != null) {
            getGameHost().onContactListRequested(this);
            Analytics.getScreenTracker().trackScreen(905);
        }
    }

    public void openRecentOpponents() {
        if (getGameHost() != null) {
            getGameHost().onRecentOpponentsRequested(this);
            Analytics.getScreenTracker().trackScreen(906);
        }
    }

    public void openSmsInvite() {
        if (getGameHost() != null) {
            getGameHost().onSmsInviteRequested(this);
        }
    }

    public void createInstabotGame() {
        // No click event is logged here; InstabotGameCallback logs only the success event.
        String message = getStringRes(R.string.game_creating);
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
            DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
        AppServices2.getGameService().createInstabotGame(new InstabotGameCallback());
        Analytics.getScreenTracker().trackScreen(904);
    }

    public void createPassAndPlayGame() {
        String message = getStringRes(R.string.game_creating);
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
            DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
        // GameCreateErrorCallback leaves the dialog open on success, so GameLoadCallback closes it
        // after the game loads.
        AppServices2.getGameService().createPassAndPlayGame(new GameCreateErrorCallback());
        Analytics.getScreenTracker().trackScreen(908);
    }

    public void startPracticeMode() {}

    public void openMfsInvite() {
        if (getGameHost() != null) {
            // Passes false for the invite flag, whereas checkPendingFacebookLogin passes true
            // after a login.
            FacebookInviteManager.trackInviteClicked("game_create_screen");
            getGameHost().onInviteRequested(this, false);
        }
    }

    public void shareWhatsAppInvite() {
        // Any exception thrown while building or starting the share intent is reported instead of
        // propagated. One example is ActivityNotFoundException when no installed app matches the
        // package set below.
        try {
            Analytics.getEventTracker().logEvent(
                "flows", "game_creation", "whatsapp_invite",
                "clicked", null, null, null);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Setting the package limits the ACTION_SEND intent to that single app, so the system
            // offers no chooser.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(
                            R.string.game_create_list_whatsapp_message,
                            AppServices2.getUserManager().getCurrentUser().getName()));
            startActivity(sendIntent);
        } catch (Exception ex) {
            ErrorReporter.getInstance().report(ex);
        }
    }

    //--------------------------------------------------------------------------
    // Overridable options
    //--------------------------------------------------------------------------
    public boolean isRecentOpponentsEnabled() { return false; }

    public List<WFSuggestedFriend> loadSuggestedFriends() {
        // onCreateView uses only the first entry of the returned list.
        return AppServices2.getFriendService().getSuggestedFriends(1, false);
    }

    /**
     * Choosing yes reaches the SuggestedFriend branch of onPositiveClicked, which creates a game
     * with this friend; the message is built from suggestedFriend.
     */
    public void showSuggestedFriendDialog() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
            getContext(), DialogKey.GameCreateFragment_SuggestedFriend.ordinal());

        String title = getStringRes(R.string.suggested_friend_title);
        String message = GameListHelper.getSuggestedFriendMessage(getContext(), suggestedFriend);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getStringRes(R.string.suggested_friend_no));
        builder.setPositiveButton(getStringRes(R.string.suggested_friend_yes));

        final WFNewAlertDialogFragment dialog = builder.build();
        showDialogDefault(dialog);
    }

    /**
     * The layout must contain a ListView with id game_create_list, which onCreateView looks up.
     */
    public int getLayoutResId() {
        return R.layout.game_create;
    }

    /**
     * A positive value adds a spacer header of that many dp in onCreateView; 0 adds none.
     */
    public int getHeaderHeight() {
        return 0;
    }

    public boolean isSmsInviteEnabled() {
        return false;
    }

    /**
     * The MFS invite row is listed exactly when hasExceededViewLimit returns true for this
     * context.
     */
    public boolean isMfsInviteEnabled(Context context) {
        return FacebookInviteManager.getInstance().hasExceededViewLimit(context);
    }

    /**
     * These switches decide which optional rows rebuildItemList adds; a subclass can override them
     * to change the list.
     */
    public boolean isWhatsAppInviteEnabled() { return false; }
    public boolean isPracticeModeEnabled() { return false; }
    public boolean isContactListEnabled() { return true; }

    //--------------------------------------------------------------------------
    // Dialog
    //--------------------------------------------------------------------------
    @Override
    public void onPositiveClicked(int requestCode, String tag) {
        // The game is created with the suggested friend's Facebook id, and GameCreatedByIdCallback
        // then loads it.
        if (requestCode == DialogKey.GameCreateFragment_SuggestedFriend.ordinal()) {
            String message = getStringRes(R.string.game_creating);
            showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
                DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
            AppServices2.getGameService().createGameWithFacebookFriend(suggestedFriend.getUser().getFacebookId(),
                    new GameCreatedByIdCallback(), true);
        } else if(requestCode == DialogKey.GameCreateFragment_MergeConfirm.ordinal()) {
            // Dialog is displayed. When clicked, connect to the server and merge users.
            showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                    getContext(),
                    DialogKey.GameCreateFragment_Progress.ordinal(),
                    getStringRes(R.string.general_loading)));
            // Merging takes two calls: confirmMerge, then waitForAccountMerge, with the Progress dialog
            // swapped for the Merging dialog between them. Every failure ends in startPendingRetry
            // except a timeout, which shows the merge-failure dialog first; its OK button retries
            // through the MergeFailure branch.
            AppServices2.getUserCenter().confirmMerge(null, null,
                    Analytics.getFacebookManager().getAccessToken(), new ResultCallback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // The Progress dialog is swapped for the Merging dialog before the second call
                    // starts.
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                    showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                            GameCreateFragment.this.getContext(), DialogKey.GameCreateFragment_Merging.ordinal(),
                            getStringRes(R.string.user_merge_merging)));

                    AppServices2.getUserCenter().waitForAccountMerge(new ResultCallback<WFUser>() {
                        @Override
                        public void onComplete(WFUser user) {
                            // On success only a confirmation dialog is shown; its OK has no branch
                            // here and goes to the base class.
                            dismissDialog(DialogKey.GameCreateFragment_Merging.ordinal());

                            WFNewAlertDialogFragment.Builder builder =
                                new WFNewAlertDialogFragment.Builder(getContext(),
                                    DialogKey.GameCreateFragment_MergeSuccess.ordinal());
                            builder.setTitle(getStringRes(R.string.user_merge_success_title));
                            builder.setMessage(getStringRes(R.string.user_merge_success_message));
                            builder.setPositiveButtonRes(R.string.general_ok);
                            final WFNewAlertDialogFragment dialog = builder.build();
                            showDialogDefault(dialog);
                        }

                        @Override
                        public void onError(final ServiceErrorCode code, final String message) {
                            dismissDialog(DialogKey.GameCreateFragment_Merging.ordinal());
                            // A timeout shows the merge-failure dialog instead of logging out at
                            // once; its OK then calls startPendingRetry with no error.
                            if (code == ServiceErrorCode.MergingAccountsTimedOut) {
                                showMergeFailure();
                            } else {
                                startPendingRetry(getStringRes(R.string.error_message_facebook_logout_on_merge_error_title),
                                        message);
                            }
                        }
                    });
                }

                @Override
                public void onError(final ServiceErrorCode code, final String message) {
                    // A failed confirm logs out of Facebook and shows the message once the logout
                    // finishes.
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                    startPendingRetry(getStringRes(R.string.error_message_facebook_logout_on_merge_error_title),
                            message);
                }
            });
        } else if(requestCode == DialogKey.GameCreateFragment_MergeRequest.ordinal()) {
            // Dialog is displayed. When clicked, connect to the server and get merge candidates.
            showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                    getContext(),
                    DialogKey.GameCreateFragment_Progress.ordinal(),
                    getStringRes(R.string.general_loading)));
            // Fetches the accounts that could be merged, using the current Facebook token.
            AppServices2.getUserCenter().mergeAccounts(null, null,
                    Analytics.getFacebookManager().getAccessToken(),
                    new ResultCallback<List<WFUser>>() {
                @Override
                public void onComplete(List<WFUser> result) {
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());

                    // The confirm message reads entries 0 and 1, so a result with fewer than two
                    // accounts shows the failure dialog instead. For example, a single-entry list
                    // goes to showMergeFailure.
                    if (result.size() < 2) {
                        showMergeFailure();
                    } else {
                        WFNewAlertDialogFragment.Builder builder =
                                new WFNewAlertDialogFragment.Builder(
                                GameCreateFragment.this.getContext(),
                                DialogKey.GameCreateFragment_MergeConfirm.ordinal());
                        String title = getStringRes(R.string.user_merge_confirm_title);
                        // Uses the email address and name of the first two candidates; any further
                        // entries are ignored.
                        String message = getFormattedString(
                                R.string.user_merge_confirm_message,
                                result.get(0).getEmailAddress(), result.get(0).getName(),
                                result.get(1).getEmailAddress(), result.get(1).getName());
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setNegativeButton(getStringRes(R.string.general_no));
                        builder.setPositiveButton(getStringRes(R.string.general_yes));

                        final WFNewAlertDialogFragment dialog = builder.build();
                        showDialogDefault(dialog);
                    }
                }

                @Override
                public void onError(ServiceErrorCode code, String message) {
                    dismissDialog(DialogKey.GameCreateFragment_Progress.ordinal());
                    // Unlike the confirm path, this error uses the general error title.
                    startPendingRetry(getStringRes(R.string.error_message_general_title),
                            message);
                }
            });
        } else if(requestCode == DialogKey.GameCreateFragment_MergeFailure.ordinal()) {
            // Retries with null title and message, so the logout finishes without an error dialog.
            startPendingRetry(null, null);
        } else {
            // Any other key, including Error and MergeSuccess, falls through to the base class.
            super.onPositiveClicked(requestCode, tag);
        }
    }

    @Override
    public void onNegativeClicked(int requestCode, String tag) {
        // Declining either merge dialog logs out of Facebook through startPendingRetry without
        // showing an error.
        if (requestCode == DialogKey.GameCreateFragment_MergeConfirm.ordinal()) {
            startPendingRetry(null, null);
        } else if(requestCode == DialogKey.GameCreateFragment_MergeRequest.ordinal()) {
            startPendingRetry(null, null);
        } else {
            super.onNegativeClicked(requestCode, tag);
        }
    }

    /**
     * Every error dialog shares the Error key, so only one can be found by that key at a time.
     */
    public void showErrorDialog(String title, String message) {
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(),
            DialogKey.GameCreateFragment_Error.ordinal(), title, message));
    }

    /**
     * Shows an OK-only dialog whose click reaches the MergeFailure branch of onPositiveClicked.
     */
    public final void showMergeFailure() {
        WFNewAlertDialogFragment.Builder builder =
                new WFNewAlertDialogFragment.Builder(getContext(),
                        DialogKey.GameCreateFragment_MergeFailure.ordinal());
        builder.setTitle(getStringRes(R.string.error_message_user_merge_failed_title));
        builder.setMessage(getStringRes(R.string.error_message_user_merge_failed_message));
        builder.setPositiveButtonRes(R.string.general_ok);

        final WFNewAlertDialogFragment dialog = builder.build();
        showDialogDefault(dialog);
    }

    //--------------------------------------------------------------------------
    // Adapter overrides
    //--------------------------------------------------------------------------
    public GameCreateAdapter createAdapter() { return new GameCreateAdapter(getContext()); }
    /**
     * Applied to the adapter in onCreateView; a subclass can return a different tab style.
     */
    public SectionHeader.TabStyle getHeaderStyle() { return SectionHeader.TabStyle.LeftTab; }

    @Override
    public void onPermissionGranted(boolean granted) {
        // The granted argument is not read. The list is rebuilt, the fragment detaches from its
        // game, and any pending login check runs, but only while a host is attached and the
        // fragment is active.
        if (getGameHost() != null && isFragmentActive()) {
            rebuildItemList();
            detachFromGame();
            checkPendingFacebookLogin();
        }
    }

    @Override
    public void onPermissionDenied() {
        // For a connected user, a pending source is recorded so that reportLoginResult later logs
        // success or failure under it; otherwise only login_started is logged.
        if (AppServices2.getFacebookService().isConnected()) {
            AppServices2.getFacebookService().setPendingSource("fb_incent_gamecreate");
            Analytics.getEventTracker().logEvent("flows", "fb_incent_gamecreate", "click", null, null, null, null);
        } else {
            Analytics.getEventTracker().logEvent(
                    "flows", "fb_connect", "game_create_screen", "login_started",
                    null, "1", null);
        }

        if (getGameHost() != null) {
            // The login itself is up to the host, which reports back through the new
            // FacebookLoginCallback.
            getGameHost().onFacebookLoginRequested(
                    this, new FacebookLoginCallback(), shouldRequestPermissions());
        }
    }

    //--------------------------------------------------------------------------
    // Fragment lifecycle
    //--------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);

        // The adapter must exist before rebuildItemList runs, because rebuildItemList returns
        // early while it is null.
        adapter = createAdapter();
        adapter.setHeaderType(getHeaderStyle());
        adapter.setListener(this);

        // Loads a suggestion only when the feature is on and Facebook is logged in. An empty
        // result leaves suggestedFriend null.
        if (!WFApplication.getInstance().isSuggestedFriendsEnabled() || !Analytics.getFacebookManager().isLoggedIn()) {
            suggestedFriend = null;
        } else {
            List<WFSuggestedFriend> friendList = loadSuggestedFriends();
            suggestedFriend = friendList.isEmpty() ? null : friendList.get(0);
        }

        listView = (ListView)view.findViewById(R.id.game_create_list);

        int headerHeight = getHeaderHeight();
        // For example, a header height of 48 adds a 48 dp spacer, converted to pixels, above the
        // first row.
        if (headerHeight > 0) {
            View header = new View(getContext());
            header.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), headerHeight)));
            // Passing false makes the spacer unselectable, but it still counts in the positions
            // given to onItemClick.
            listView.addHeaderView(header, null, false);
        }

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // Fills the adapter right away so the list has rows on first display.
        rebuildItemList();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns a list position into an adapter index. With one spacer header, position 1 maps to
        // item 0.
        int itemOffset = position - listView.getHeaderViewsCount();
        GameCreateAdapter.GameCreateItem item = adapter.getItem(itemOffset);

        // Section headers such as GameCreateHeader and GameInviteHeader match no branch, so taps
        // on them do nothing.
        if (item == GameCreateAdapter.GameCreateItem.FacebookFriends ||
            item == GameCreateAdapter.GameCreateItem.UnifiedFriends) {
            createFacebookGame();
        } else if (item == GameCreateAdapter.GameCreateItem.RandomOpponent) {
            createRandomGame();
        } else if (item == GameCreateAdapter.GameCreateItem.UserName ||
                item == GameCreateAdapter.GameCreateItem.UserNameNotFriends) {
            openUserNameInvite();
        } else if (item == GameCreateAdapter.GameCreateItem.ContactList) {
            openContactList();
        } else if (item == GameCreateAdapter.GameCreateItem.PassAndPlay) {
            createPassAndPlayGame();
        } else if (item == GameCreateAdapter.GameCreateItem.SuggestedFriend) {
            showSuggestedFriendDialog();
        } else if (item == GameCreateAdapter.GameCreateItem.SMSInvite) {
            openSmsInvite();
        } else if (item == GameCreateAdapter.GameCreateItem.MFSInvite) {
            openMfsInvite();
        } else if (item == GameCreateAdapter.GameCreateItem.Instabot) {
            createInstabotGame();
        } else if (item == GameCreateAdapter.GameCreateItem.PracticeMode) {
            startPracticeMode();
        } else if (item == GameCreateAdapter.GameCreateItem.RecentOpponents) {
            openRecentOpponents();
        } else if (item == GameCreateAdapter.GameCreateItem.WhatsAppInvite) {
            shareWhatsAppInvite();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending user lookup wins over a pending activity result; the result waits for a later
        // resume.
        if (hasPendingUserLookup) {
            createGameFromUserName();
        } else if (hasPendingActivityResult) {
            handleActivityResult();
        }
    }

    public void checkPendingFacebookLogin() {
        // Runs only while the fragment is active; otherwise the flag stays set for the next call.
        if (pendingLoginCheck && isFragmentActive()) {
            // Cleared before the invite check, so one successful login asks the host for an invite
            // at most once.
            pendingLoginCheck = false;

            if (FacebookInviteManager.getInstance().shouldShowInvite(getActivity().getApplicationContext()) &&
                    getGameHost() != null) {
                getGameHost().onInviteRequested(this, true);
            }
        }
    }

    public void handleActivityResult() {
        // Cleared before dispatch, so each stored result is passed to the Facebook manager only
        // once.
        hasPendingActivityResult = false;
        Analytics.getFacebookManager().onActivityResult(getActivity(), requestCode, resultCode, activityResultData);
    }

    public final void createGameFromUserName() {
        // Cleared even when the lookup has a type and nothing else happens.
        hasPendingUserLookup = false;
        // Only a lookup without a type is handled here
        if (userLookupType == -1) {
            // For example, setPendingUserLookup(-1, -1) shows the not-found dialog, while
            // setPendingUserLookup(-1, 42) creates a user-name game with user 42.
            if (pendingUserId < 0) {
                String title = getStringRes(R.string.error_message_game_create_user_not_found_title);
                String message = getStringRes(R.string.error_message_game_create_user_not_found_message);
                showErrorDialog(title, message);
            } else {
                String message = getStringRes(R.string.game_creating);
                showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
                        DialogKey.GameCreateFragment_GameCreate.ordinal(), message));
                AppServices2.getGameService().createGameOfType(
                        pendingUserId, new UserNameGameCallback(), WFGame.WFGameCreationType.UserName);
            }
        }
    }

    /**
     * Only records the lookup; the work happens in createGameFromUserName on the next onResume.
     */
    public void setPendingUserLookup(int type, long userId) {
        hasPendingUserLookup = true;
        userLookupType = type;
        pendingUserId = userId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped before the view exists or while hidden; onCreateView builds the list itself.
        if (getView() != null && isVisibleToUser) {
            rebuildItemList();
        }
    }

    public void rebuildItemList() {
        // Does nothing before onCreateView has made the adapter.
        if (adapter == null) {
            return;
        }

        List<GameCreateAdapter.GameCreateItem> items = new ArrayList<>();

        // The unified layout has a separate invite section with its own header and offers practice
        // mode right after the create rows. The classic layout can list recent opponents and puts
        // practice mode last. With the default switches, classic gives GameCreateHeader,
        // FacebookFriends, RandomOpponent, UserName and ContactList, plus MFSInvite when
        // isMfsInviteEnabled is true.
        if (WFApplication.getInstance().isUnifiedFriendSelectorEnabled()) {
            items.add(GameCreateAdapter.GameCreateItem.GameCreateHeader);
            items.add(GameCreateAdapter.GameCreateItem.UnifiedFriends);
            items.add(GameCreateAdapter.GameCreateItem.RandomOpponent);
            items.add(GameCreateAdapter.GameCreateItem.UserNameNotFriends);
            if (isPracticeModeEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.PracticeMode);
            }
            items.add(GameCreateAdapter.GameCreateItem.GameInviteHeader);
            if (isContactListEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.ContactList);
            }
            if (isMfsInviteEnabled(getContext())) {
                items.add(GameCreateAdapter.GameCreateItem.MFSInvite);
            }
            if (isSmsInviteEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.SMSInvite);
            }
            if (isWhatsAppInviteEnabled()) {
                // Called on every rebuild that includes the WhatsApp row, but the event is logged
                // only once per fragment instance.
                markWhatsAppInviteViewed();
                items.add(GameCreateAdapter.GameCreateItem.WhatsAppInvite);
            }
        } else {
            items.add(GameCreateAdapter.GameCreateItem.GameCreateHeader);
            items.add(GameCreateAdapter.GameCreateItem.FacebookFriends);
            items.add(GameCreateAdapter.GameCreateItem.RandomOpponent);
            if (isRecentOpponentsEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.RecentOpponents);
            }
            items.add(GameCreateAdapter.GameCreateItem.UserName);
            if (isContactListEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.ContactList);
            }
            if (isMfsInviteEnabled(getContext())) {
                items.add(GameCreateAdapter.GameCreateItem.MFSInvite);
            }
            if (isSmsInviteEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.SMSInvite);
            }
            if (isWhatsAppInviteEnabled()) {
                markWhatsAppInviteViewed();
                items.add(GameCreateAdapter.GameCreateItem.WhatsAppInvite);
            }
            if (isPracticeModeEnabled()) {
                items.add(GameCreateAdapter.GameCreateItem.PracticeMode);
            }
        }

        // The adapter gets a newly built list each time, and notifyDataSetChanged makes the
        // ListView redraw it.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void markWhatsAppInviteViewed() {
        // The flag is set after logging, so later calls do nothing.
        if (!whatsAppInviteViewed) {
            Analytics.getEventTracker().logEvent(
                "flows", "game_creation", "whatsapp_invite",
                "view", null, null, null);
            whatsAppInviteViewed = true;
        }
    }

    public void notifyGameReady(boolean inputReady, GameSession initialState) {
        // Without a host, the ready game is not passed on.
        if (getGameHost() != null) {
            getGameHost().onGameReady(this, inputReady, initialState);
        }
    }

    //--------------------------------------------------------------------------
    // Callbacks
    //--------------------------------------------------------------------------
    public class GameCreatedByIdCallback implements ResultCallback<WFGame> {
        /**
         * GameCreatedByIdCallback serves the suggested-friend game. It closes the creating dialog
         * as soon as the game exists and then loads it by id.
         */
        @Override
        public void onComplete(WFGame game) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            AppServices2.getGameService().makeGameCurrent(game.getGameId(), new GameLoadCallback());
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            showErrorDialog(getStringRes(R.string.error_message_general_title), error);
        }
    }

    public class InstabotGameCallback implements ResultCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            // Only Instabot and random games log a success event, and only random games include
            // the game id.
            Analytics.getEventTracker().logEvent("game_creation", "instabot",
                "succeeded", null, null, "1", null);
            AppServices2.getGameService().makeGameCurrent(game.getGameId(), new GameLoadCallback());
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            showErrorDialog(getStringRes(R.string.error_message_general_title), error);
        }
    }

    public class RandomGameCallback implements ResultCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            // An opponent id of -1 means no opponent was assigned, so the host is told with
            // inputReady false and no session.
            if (game.getOpponentId() == -1L) {
                dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
                // No opponent assigned yet, so there is no game to open
                notifyGameReady(false, null);
            } else {
                Analytics.getEventTracker().logEvent("game_creation", "random", "succeeded",
                        null, null, "1", Long.toString(game.getGameId()));

                // The creating dialog stays open until GameLoadCallback closes it.
                AppServices2.getGameService().makeGameCurrent(game.getGameId(), new GameLoadCallback());
            }
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            showErrorDialog(getStringRes(R.string.error_message_general_title), error);
        }
    }

    public class UserNameGameCallback implements ResultCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            // The creating dialog stays open here and is closed by GameLoadCallback.
            AppServices2.getGameService().makeGameCurrent(game.getGameId(), new GameLoadCallback());
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());

            // UserNotFound shows the same not-found text that createGameFromUserName shows for a
            // negative user id.
            if (errorCode == ServiceErrorCode.UserNotFound) {
                String title = getStringRes(R.string.error_message_game_create_user_not_found_title);
                String message = getStringRes(R.string.error_message_game_create_user_not_found_message);
                showErrorDialog(title, message);
            } else {
                showErrorDialog(getStringRes(R.string.error_message_general_title), error);
            }
        }
    }

    public class GameCreateErrorCallback implements ResultCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            // Used for pass-and-play games; success goes straight to loading the game.
            AppServices2.getGameService().makeGameCurrent(game.getGameId(), new GameLoadCallback());
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            showErrorDialog(getStringRes(R.string.error_message_general_title), error);
        }
    }

    /**
     * Every successful creation ends here. A load error closes the creating dialog and shows a
     * toast rather than an error dialog.
     */
    public class GameLoadCallback implements ResultCallback<GameSession> {
        @Override
        public void onComplete(GameSession newGame) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            notifyGameReady(true, newGame);
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
            dismissDialog(DialogKey.GameCreateFragment_GameCreate.ordinal());
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    //--------------------------------------------------------------------------
    // Facebook merge
    //--------------------------------------------------------------------------
    public final void startPendingRetry(String title, String message) {
        // The title and message are held until the Facebook logout reports back, so any error dialog
        // appears only after the progress dialog closes. Passing nulls retries without showing an
        // error dialog.
        pendingDialog = DialogKey.GameCreateFragment_Progress;
        // Stored so PendingRetryCallback can show them after the logout; a later call overwrites
        // anything not yet shown.
        errorTitle = title;
        errorMessage = message;

        // The dialog uses the key stored in pendingDialog, so the callback can close exactly this
        // dialog.
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                getContext(), pendingDialog.ordinal(),
                getStringRes(R.string.general_loading)));
        // The retry is the Facebook logout itself; both its outcomes are handled the same way.
        AppServices2.getUserCenter().logoutFacebook(new PendingRetryCallback());
    }

    public class PendingRetryCallback implements ResultCallback<Void> {
        @Override
        public void onComplete(Void result) {
            // Success and failure of the logout both end in the same reset.
            resetPendingState();
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String message) {
            resetPendingState();
        }

        public final void resetPendingState() {
            // The null check makes a second reset close nothing.
            if (pendingDialog != null) {
                dismissDialog(pendingDialog.ordinal());
                pendingDialog = null;
            }
            // The error dialog appears only when both title and message were given. For example,
            // startPendingRetry(null, null) just closes the progress dialog; both fields are then
            // cleared so the error is shown once.
            if (errorMessage != null && errorTitle != null) {
                showErrorDialog(errorTitle, errorMessage);
                errorMessage = null;
                errorTitle = null;
            }
        }
    }
}
