/*
 * Shows a two-tab friend picker, builds its rows from Facebook friends and recent opponents, and
 * starts a game or sends a Facebook invite for the chosen row. A refresh runs syncFriends, then
 * refreshFacebookFriends, which hands a FacebookAttachCallback to the Facebook session; success
 * resolves friend ids to app users, and every outcome ends in refreshFriendsData.
 * refreshFriendsData starts a background task whose completion rebuilds allRows and recentRows on
 * the UI thread and hands them to the cached tab fragment. Selecting a row stores it in
 * selectedRow, which the later dialog clicks, invite callbacks and analytics read, so it must be
 * set before those prompts appear. Activity results are held in fields and replayed to the
 * Facebook session on resume or pause, and markNeedsReload makes the next onResume run deferred
 * game or invite actions instead of a plain reload.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.EmptyMarker;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.FacebookFriend;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.FriendsChangedEvent;
import com.meldelix.chess.GameHost;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.InviteManager;
import com.meldelix.chess.PlayerInfo;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.TypefaceCache;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.WFApplication;
import de.greenrobot.event.EventBus;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.user.UserSearchHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as listener for its own tab fragments and for the user search helper, so list taps,
 * pull-to-refresh, permission answers and search results all come back into this class.
 */
public class FacebookContactListFragment extends BaseGameActivityFragment implements FriendListFragment.FriendListListener, DiscoverFragment.DiscoverListener, UserSearchHelper.UserSearchListener {
    public static final String TAG = FacebookContactListFragment.class.getSimpleName();
    /**
     * Together with resultCode and requestCode, this holds one activity result until
     * deliverPendingResult replays it to the Facebook session. hasPendingResult marks it as not
     * yet delivered, and a second result stored before delivery overwrites the first.
     */
    public Intent pendingResultData;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    /**
     * The row the user last chose. The start-game prompt callbacks, the invite flow and the invite
     * analytics read it later, so it stays in use after buildContactLists has cleared and refilled
     * the lists it came from.
     */
    public FriendItem selectedRow;
    public ContactPagerAdapter pagerAdapter;
    public UserSearchHelper userAccountHelper;
    /**
     * The request id from the app center invite call, logged with the sent request once the
     * Facebook dialog is accepted. It is null when that call failed, because the error path passes
     * null on.
     */
    public String inviteRequestId;
    /**
     * Set by markNeedsReload. The next onResume then runs resumePendingActions instead of the
     * delayed reload, and that method clears it again.
     */
    public boolean needsReload;
    /**
     * Set when the rename notice is shown in place of an invite. resumePendingActions then sends
     * the deferred invite.
     */
    public boolean pendingStartGame;
    /**
     * Checked before pendingStartGame in resumePendingActions. When set, a game is created with
     * selectedRow's Facebook id instead of inviting.
     */
    public boolean pendingGameCreate;
    public boolean hasPendingResult;
    /**
     * Creator and opponent ids of every active game, refilled by buildContactLists before
     * activeFriendComparator reads it. Sorting with a stale set would misplace players in the
     * active section.
     */
    public final Set<Long> activePlayerIds = new HashSet();
    /**
     * Rows for the alphabetical tab: a letter section header before each run of names, then one
     * FRIEND row per player.
     */
    public final ArrayList<FriendItem> recentRows = new ArrayList();
    /**
     * Rows for the other list: one Facebook invite or login header row, then, when any friend has
     * an app account, a section of those friends ordered by activeFriendComparator.
     */
    public final ArrayList<FriendItem> allRows = new ArrayList();
    /**
     * Keyed by Facebook id. Soft references let the VM drop entries under memory pressure, and a
     * cleared or null entry reads as a miss, so resolveUser simply looks the friend up again.
     */
    public final Map<String, SoftReference<WFUser>> userCache = new HashMap();
    public FriendListAdapter.SortOrder sortMode;
    /**
     * resultCode and requestCode start at -1 in the instance initializer until storeActivityResult
     * writes them.
     */
    public int resultCode;
    public int requestCode;

    /**
     * Orders by display name ignoring case. Among equal names, players without an app account come
     * after those with one, and players with accounts are ordered by user id.
     */
    public final Comparator<PlayerInfo> nameComparator;

    public final Comparator<PlayerInfo> activeFriendComparator;

    /**
     * Shared by both game-create paths. On success it makes the new game current and hands over to
     * gameStartCallback; on error it closes the GameCreate dialog and shows an alert.
     */
    public final ResultCallback<WFGame> gameCreateCallback;

    /**
     * Last step of a game start: it closes the GameCreate dialog and reports the session to the
     * host, or shows a toast on error.
     */
    public final ResultCallback<GameSession> gameStartCallback;

    /**
     * Receives the outcome of the Facebook game-request dialog opened by sendFacebookInvite and
     * logs it for analytics.
     */
    public final FacebookCallback<GameRequestDialog.Result> facebookInviteCallback;

    /**
     * Ordinals serve as dialog request codes, so showDialogDefault, dismissDialog and the click
     * handlers match dialogs by position. Reordering or inserting constants changes every code.
     */
    public enum RequestCode {
        GameCreate,
        LoginFacebook,
        LoginGooglePlus,
        RefreshFacebook,
        RefreshGooglePlus,
        NoNetwork,
        Error,
        StartGamePrompt,
        StartAdditionalGamePrompt,
        Loading
    }

    /**
     * Due once more than a day has passed since the stored time. Example: last shown at 09:00,
     * checked at 10:00 the next day, gives 25 h, which is more than 24 h, so the result is true.
     * Without user preferences it is never due.
     */
    public static boolean isRenameNoticeDue() {
        WFUserPreferences userPreferences = AppServices2.getPreferencesManager().getUserPreferences();

        if (userPreferences == null) {
            return false;
        }

        long lastCheckTime = userPreferences.getLastShownGWFRenameNotificationTime();
        return System.currentTimeMillis() - lastCheckTime > DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Does nothing when there are no user preferences, which keeps isRenameNoticeDue returning
     * false in that case.
     */
    public static void markRenameNoticeShown(long date) {
        WFUserPreferences userPreferences = AppServices2.getPreferencesManager().getUserPreferences();
        if (userPreferences != null) {
            userPreferences.setLastShownGWFRenameNotificationTime(date);
        }
    }

    /**
     * Clears the flag before forwarding, so onResume and onPause never replay the same result
     * twice.
     */
    public void deliverPendingResult() {
        hasPendingResult = false;
        Analytics.getFacebookSession().onActivityResult(requestCode, resultCode, pendingResultData);
    }

    /**
     * Runs an action deferred earlier. A pending game create takes precedence over a pending
     * invite, and both flags end up cleared whichever one ran.
     */
    public void resumePendingActions() {
        needsReload = false;

        if (pendingGameCreate) {
            // Only the progress dialog is posted to the UI thread; the create request below goes
            // out at once from the calling thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = getStringRes(R.string.game_creating);
                    WFNewAlertDialogFragment fragment = WFNewAlertDialogFragment.newProgressDialog(getContext(), RequestCode.GameCreate.ordinal(), message);
                    showDialogDefault(fragment);
                }
            });

            // selectedRow must be non-null whenever pendingGameCreate is set. gameCreateCallback
            // shows progress again and continues to gameStartCallback.
            AppServices2.getGameCenter().createGameWithFacebookFriend(this.selectedRow.getFacebookId(), gameCreateCallback, false);

        } else if (pendingStartGame) {
            inviteFacebookFriend();
        }

        // Cleared after dispatch, so an action whose request fails is not repeated on the next
        // resume.
        pendingGameCreate = false;
        pendingStartGame = false;
    }

    /**
     * Stores the request id first so facebookInviteCallback can log it, then builds a localized
     * title and a message naming the app. Without an attached activity, no dialog opens and the
     * callback never fires.
     */
    public void sendFacebookInvite(String targetFacebookId, String requestId) {
        this.inviteRequestId = requestId;
        FacebookSessionManager sessionManager = Analytics.getFacebookSession();
        String gameName = WFApplication.getAppDisplayNameFor(getContext());
        String caption = this.getStringRes(R.string.facebook_contact_list_user_facebook_invite_title);
        String message = this.getFormattedString(R.string.facebook_contact_list_user_facebook_invite_message, gameName);
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            sessionManager.sendGameRequest(activity, targetFacebookId, message, caption, this.facebookInviteCallback);
        }
    }

    /**
     * Only records the result. The Facebook session receives it when the fragment next resumes or
     * pauses.
     */
    public void storeActivityResult(int requestCode, int resultCode, Intent data) {
        this.hasPendingResult = true;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.pendingResultData = data;
    }

    /**
     * Registers the tab's list with the host's pull-to-refresh, where a pull reloads friends with
     * the cache cleared. Without an attacher, nothing is registered.
     */
    @Override
    public void onListViewReady(ListView listView) {
        if (this.getGameHost().getPullToRefreshAttacher() != null) {
            this.getGameHost().getPullToRefreshAttacher().addRefreshableView(listView, new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener() {
                @Override
                public void onRefreshStarted(View view) {
                    FacebookContactListFragment.this.reloadFriends(true);
                }
            });
        }
    }

    /**
     * Without a Facebook contact list, the failure path runs at once with a generic message.
     * Otherwise the friend ids are resolved to app users, and both outcomes end in
     * refreshFriendsData with the same flags, success directly and error after a toast.
     */
    public void attachFacebookAccount(final boolean reload, final boolean showProgress) {
        FacebookContactList facebookContactList = Analytics.getFacebookSession().getCurrentUser();
        if (facebookContactList == null) {
            this.showAttachFailure(this.getResources().getString(R.string.error_message_facebook_attach_failed_unknown_error), reload, showProgress);
        } else {
            // The returned users are not read here. The rebuild that follows reads users through
            // the user center.
            AppServices2.getUserCenter().fetchUsersByFacebookIds(facebookContactList.getFriendIds(), new ResultCallback<List<WFUser>>() {
                @Override
                public void onComplete(List<WFUser> data) {
                    FacebookContactListFragment.refreshFriendsAfterAttach(FacebookContactListFragment.this, reload, showProgress);
                }

                @Override
                public void onError(ServiceErrorCode errorCode, String errorMessage) {
                    FacebookContactListFragment.showAttachError(FacebookContactListFragment.this, errorMessage, reload, showProgress);
                }
            });
        }
    }

    /**
     * Decides whether the Facebook friend list must be refetched and hands that decision to the
     * session together with a FacebookAttachCallback. It may then show a loading dialog under
     * RefreshFacebook, which the later refresh steps dismiss.
     */
    public final void refreshFacebookFriends(boolean clearCache, boolean showProgress) {
        if (!this.isFragmentActive()) {
            return;
        }

        FacebookSessionManager facebookSessionManager = Analytics.getFacebookSession();
        // Logged out there are no Facebook friends to refetch, so the lists are rebuilt from data
        // already held, and no loading dialog is shown.
        if (!facebookSessionManager.isLoggedIn()) {
            this.refreshFriendsData(clearCache, showProgress);
            return;
        }

        Context context1 = this.getContext();
        boolean featureL = WFApplication.getInstance().isFeatureL();
        FacebookContactList facebookContactList = facebookSessionManager.getCurrentUser();
        // A refetch is forced by clearCache, a missing contact list or an empty friend list.
        // Example: clearCache false and a list holding 0 friends gives true.
        boolean refreshFriends = clearCache || facebookContactList == null || facebookContactList.getFriendCount() == 0;
        // With the featureL flag on, an empty invitable-friend list also forces the refetch.
        if (featureL) {
            refreshFriends = refreshFriends || facebookContactList == null || facebookContactList.getInvitableFriendCount() == 0;
        }

        // clearCache becomes the callback's reload flag, and the callback passes it on to
        // refreshFriendsData on either outcome.
        FacebookAttachCallback attachCallback = new FacebookAttachCallback(this, clearCache, showProgress);
        // With no refresh due, the friends already loaded are used at once.
        if (!facebookSessionManager.tryRefreshSession(context1, attachCallback, refreshFriends, featureL)) {
            attachCallback.onSuccess();
        }

        // Parsed as (!clearCache && fetching) || showProgress. The dialog always shows when asked
        // for, and otherwise only if a non-forced fetch is still running after tryRefreshSession
        // returns.
        if (!clearCache && facebookSessionManager.isLoading() || showProgress) {
            String message = this.getStringRes(R.string.facebook_contact_list_loading);
            WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.newLoadingDialog(this.getContext(), RequestCode.RefreshFacebook.ordinal(), message);
            this.showDialogDefault(progressDialog);
        }
    }

    /**
     * Logs the declined start prompt with the selected row's Facebook id, or null when no row is
     * selected. Every dialog code then goes to the base class.
     */
    @Override
    public void onNegativeClicked(int requestCode, String id) {
        if (requestCode == RequestCode.StartGamePrompt.ordinal()) {
            String providerId = null;

            if (selectedRow != null) {
                providerId = String.valueOf(this.selectedRow.getFacebookId());
            }

            Analytics.getTracker().logEvent("flows", "game_creation", "facebook_dialog", "no", null, providerId, null);
        }

        super.onNegativeClicked(requestCode, id);
    }

    /**
     * Closes both refresh dialogs and starts the background count. The rows are rebuilt only when
     * that task finishes, and only while the fragment is still active.
     */
    public final void refreshFriendsData(boolean clearCache, boolean showProgress) {
        if (!this.isFragmentActive()) {
            return;
        }

        this.dismissDialog(RequestCode.RefreshFacebook.ordinal());
        this.dismissDialog(RequestCode.Loading.ordinal());
        WFApplication.getInstance().getExtraProvider();
        this.fetchFacebookFriends();
    }

    /**
     * With the contact list enabled, device contacts reload when the cache is cleared or none are loaded yet. The
     * Facebook refresh runs either way.
     */
    public void syncFriends(boolean clearCache, boolean showProgress) {
        // Device contacts reload only when this app has the contact list enabled.
        if (WFApplication.getInstance().isContactListEnabled()) {
            int size = com.meldelix.chess.ManagerLocator.getContactManager().getContacts().size();
            if (clearCache || size == 0) {
                com.meldelix.chess.ManagerLocator.getContactManager().refresh();
            }
        }

        this.refreshFacebookFriends(clearCache, showProgress);
    }

    /**
     * Rebuilds both row lists, closes the refresh dialog and resets the user center's cached
     * counts, then hands rows to the tab fragments already cached. A tab created later gets
     * recentRows from getItem instead.
     */
    public void refreshContactViews() {
        this.buildContactLists();
        this.dismissDialog(RequestCode.RefreshFacebook.ordinal());
        AppServices2.getUserCenter().resetCachedCounts();
        if (this.pagerAdapter.getCachedFragment(0) != null) {
            ((FriendListFragment) this.pagerAdapter.getCachedFragment(0)).setItems(this.allRows);
        }

        if (this.pagerAdapter.getCachedFragment(1) != null) {
            ((FriendListFragment) this.pagerAdapter.getCachedFragment(0)).setItems(this.recentRows);
        }
    }

    /**
     * Filters the first tab's adapter with a lower-cased query in the default locale. A null query
     * passes through unchanged, and nothing happens before the tab and its adapter exist.
     */
    public void filterFriends(String query) {
        FriendListFragment fragment = (FriendListFragment) pagerAdapter.getCachedFragment(0);
        if (fragment != null && fragment.getAdapter() != null) {
            if (query != null) {
                query = query.toLowerCase();
            }

            fragment.getAdapter().filter(query, this);
        }
    }

    /**
     * Shows a Loading dialog and asks the app center for an invite request id, then opens the
     * Facebook request dialog for the selected row's Facebook id. An app center error still opens
     * that dialog, only with a null request id. A null selectedRow does nothing.
     */
    public void inviteFacebookFriend() {
        if (this.selectedRow != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = FacebookContactListFragment.this.getContext();
                    String message = FacebookContactListFragment.this.getStringRes(R.string.general_loading);
                    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(context, RequestCode.Loading.ordinal(), message);
                    FacebookContactListFragment.this.showDialogDefault(dialog);
                }
            });
            WFApplication.getInstance().getExtraProvider();
            this.selectedRow.getItemType();
            // final so the anonymous callback below can hand it to sendFacebookInvite.
            final String facebookId = this.selectedRow.getFacebookId();

            if (!Analytics.getFacebookSession().isLoggedIn() || !WFUser.isValidFacebookId(facebookId)) {
                // No Facebook session or no Facebook id: there is no one to invite.
                dismissDialog(RequestCode.Loading.ordinal());
                return;
            }

            ServiceRegistry.getAppCenter().sendInvite("request", "invite_user", null, String.valueOf(facebookId), new ResultCallback<String>() {
                // Shared end of both outcomes: it closes the Loading dialog before the Facebook
                // dialog opens.
                public void onRequestId(String requestId) {
                    dismissDialog(RequestCode.Loading.ordinal());
                    sendFacebookInvite(facebookId, requestId);
                }

                @Override
                public void onComplete(String requestId) {
                    inviteRequestId = requestId;
                    // Only the success path logs the invite step of the game-creation flow.
                    Analytics.getTracker().logFlowEvent("flows", "game_creation", "unified_selector_dialog", "invite", "facebook", null, null, null, false);
                    onRequestId(requestId);
                }

                @Override
                public void onError(ServiceErrorCode errorCode, String errorMessage) {
                    // The error is not shown. The invite proceeds with a null request id, so the
                    // later sent-request event carries none.
                    onRequestId(null);
                }
            });
        }
    }

    /**
     * Path for rows without an app user id. The row is stored first, even when nothing else
     * happens. With no network, or with a session but no current user, no invite is sent.
     */
    public void selectFriendForGame(FriendItem friend) {
        this.selectedRow = friend;
        if (friend != null) {
            Analytics.getPerformanceTracker().markEvent(911);
            if (DeviceUtils.isNetworkAvailable(this.getContext())) {
                if (!Analytics.getFacebookSession().isLoggedIn()) {
                    // The invite needs Facebook: the host is asked for a login, as onPermissionDenied does.
                    onPermissionDenied();
                } else {
                    WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
                    if (currentUser != null) {
                        // Users whose name still carries the prefix get the notice at most once a
                        // day, in place of the invite. The invite is deferred through
                        // pendingStartGame and the host is told the contacts changed. The notice
                        // time is stored before the host check.
                        if (currentUser.getName().startsWith("zyngawf_") && isRenameNoticeDue()) {

                            markRenameNoticeShown(System.currentTimeMillis());
                            if (getGameHost() != null) {

                                pendingStartGame = true;
                                getGameHost().onContactsChanged(this);

                            }
                        } else {
                            inviteFacebookFriend();
                        }
                    }
                }
            }
        }
    }

    /**
     * A yes/no prompt under the RefreshFacebook code. Its clicks reach onPositiveClicked and
     * onNegativeClicked, which pass that code to the base class, and any later dismissDialog for
     * RefreshFacebook closes it as well.
     */
    public final void showMergeSuggestDialog() {
        int id = RequestCode.RefreshFacebook.ordinal();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), id);
        String title = this.getStringRes(R.string.user_merge_suggest_title);
        String message = this.getStringRes(R.string.user_merge_suggest_message);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(this.getStringRes(R.string.general_no));
        builder.setPositiveButton(this.getStringRes(R.string.general_yes));
        WFNewAlertDialogFragment dialog = builder.build();
        this.showDialogDefault(dialog);
    }

    /**
     * Acts only for rows with a positive app user id. It asks for confirmation under
     * StartGamePrompt and names the games already running against that user: 0 gives the plain
     * start text, 1 the singular additional text, and 2 or more the plural text. Example: 3 active
     * games formats the plural message with 3 and the name.
     */
    public void startGameWithFriend(FriendItem selectedRow) {
        if (selectedRow.getId() > 0L) {
            this.selectedRow = selectedRow;
            Analytics.getPerformanceTracker().markEvent(911);
            int i = AppServices2.getGameCenter().countActiveGamesAgainst(selectedRow.getId());
            WFNewAlertDialogFragment.Builder builder;
            String title;
            String message;
            // The count comes from the game center at tap time, so games created since the last
            // rebuild are included.
            if (i > 0) {
                builder = new WFNewAlertDialogFragment.Builder(this.getContext(), RequestCode.StartGamePrompt.ordinal());
                title = this.getStringRes(R.string.facebook_contact_list_game_start_additional_title);
                if (i == 1) {
                    message = this.getFormattedString(R.string.facebook_contact_list_game_start_additional_message, this.selectedRow.getName());
                } else {
                    message = this.getFormattedString(R.string.facebook_contact_list_game_start_additional_message_plural, new Object[]{Integer.valueOf(i), this.selectedRow.getName()});
                }

                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(this.getStringRes(R.string.general_no));
                builder.setPositiveButton(this.getStringRes(R.string.general_yes));
                WFNewAlertDialogFragment dialog = builder.build();
                this.showDialogDefault(dialog);
            } else {
                builder = new WFNewAlertDialogFragment.Builder(this.getContext(), RequestCode.StartGamePrompt.ordinal());
                title = this.getStringRes(R.string.game_start_title);
                message = this.getFormattedString(R.string.game_start_message, this.selectedRow.getName());
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(this.getStringRes(R.string.general_no));
                builder.setPositiveButton(this.getStringRes(R.string.general_yes));
                WFNewAlertDialogFragment dialog = builder.build();
                this.showDialogDefault(dialog);
            }

        }
    }

    /**
     * Same registration as onListViewReady, for the other listener interface's list.
     */
    @Override
    public void onListReady(ListView listView) {
        if (this.getGameHost().getPullToRefreshAttacher() != null) {
            this.getGameHost().getPullToRefreshAttacher().addRefreshableView(listView, new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener() {
                @Override
                public void onRefreshStarted(View view) {
                    FacebookContactListFragment.this.reloadFriends(true);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true, the fragment is active and a host exists. It reloads
     * without clearing the cache, logs the invite click and asks the host for the invite screen.
     */
    @Override
    public void onPermissionGranted(boolean rejected) {
        if (this.isFragmentActive() && this.getGameHost() != null && rejected) {
            this.reloadFriends(false);
            InviteManager.trackInviteClick("unified_selector_screen");
            this.getGameHost().onInviteRequested(this, false);
        }
    }

    /**
     * Routes a tap by item type. Section headers are ignored, and the Facebook login and invite
     * rows refresh state. The Google row reloads or starts sign-in, and a search row searches for
     * its name text. Any other row starts a game when it has an app id; otherwise it takes the
     * Facebook invite path.
     */
    @Override
    public void onItemSelected(FriendItem item) {
        if (item.getItemType() != FriendListAdapter.ItemType.SECTION.ordinal()) {
            if (item.getItemType() != FriendListAdapter.ItemType.FACEBOOK_LOGIN.ordinal() && item.getItemType() != FriendListAdapter.ItemType.FACEBOOK_INVITE.ordinal()) {
                if (item.getItemType() == FriendListAdapter.ItemType.GOOGLE_LOGIN.ordinal()) {
                    if (!this.isFragmentActive()) {
                        return;
                    }

                    // isGooglePlusSignedIn returns false in this class, so unless a subclass
                    // overrides it the sign-in flow starts.
                    if (this.isGooglePlusSignedIn()) {
                        this.reloadFriends(false);
                    } else {
                        Analytics.getTracker().logFlowEvent("flows", "game_creation", "unified_selector_dialog", "login", "google", "login_started", null, null, false);
                        AppServices2.getUserCenter().abortLaunch(getContext(), getActivity(), new UserCenter.UserCenterCallback() {});
                    }
                } else if (item.getItemType() == FriendListAdapter.ItemType.SEARCH.ordinal()) {
                    searchFriends(item.getName());
                } else if (item.getId() != -1L) {
                    startGameWithFriend(item);
                } else {
                    this.selectFriendForGame(item);
                }
            } else {
                if (!this.isFragmentActive()) {
                    return;
                }
                refreshState(false);
            }
        }
    }

    /**
     * Asks the host for a Facebook login. The callback is in attach mode, so a successful login
     * attaches the account and a loading dialog appears while it starts. Without a host nothing
     * happens.
     */
    @Override
    public void onPermissionDenied() {
        if (this.getGameHost() != null) {
            this.getGameHost().requestFacebookLoginFor(this, new FacebookLoginCallback(false));
        }
    }

    {
        sortMode = FriendListAdapter.SortOrder.ACTIVITY;
        resultCode = -1;
        requestCode = -1;
        nameComparator = new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo o1, PlayerInfo o2) {
                int ret = o1.displayName.compareToIgnoreCase(o2.displayName);
                if (ret != 0) {
                    return ret;
                }

                // Equal names: a player without an account sorts after one with an account, and
                // two without accounts compare equal.
                if (o1.user == null) {
                    return o2.user == null ? 0 : 1;
                }

                if (o2.user == null) {
                    return -1;
                }

                Long a = o1.user.getUserId();
                Long b = o2.user.getUserId();

                return a.compareTo(b);
            }
        };
        // Players in an active game sort after the rest. Two active players are ordered by name;
        // two inactive ones by most recent last game first, then by name. A null user on either
        // side makes the pair equal. Example: A active and B not gives compare(A, B) = 1, so B
        // comes first.
        activeFriendComparator = new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo o1, PlayerInfo o2) {
                WFUser a = o1.user;
                WFUser b = o2.user;

                if (a == null || b == null) {
                    return 0;
                }

                if (FacebookContactListFragment.this.activePlayerIds.contains(a.getUserId()) && !FacebookContactListFragment.this.activePlayerIds.contains(b.getUserId())) {
                    return 1;
                } else if (FacebookContactListFragment.this.activePlayerIds.contains(b.getUserId()) && !FacebookContactListFragment.this.activePlayerIds.contains(a.getUserId())) {
                    return -1;
                } else if (FacebookContactListFragment.this.activePlayerIds.contains(a.getUserId()) && FacebookContactListFragment.this.activePlayerIds.contains(b.getUserId())) {
                    return o1.displayName.compareToIgnoreCase(o2.displayName);
                } else {
                    // Missing dates become the epoch, so players who have never played sort after
                    // everyone with a date.
                    Date b1 = getLastActiveDate(b);
                    Date a1 = getLastActiveDate(a);
                    int diff = b1.compareTo(a1);
                    if (diff != 0) {
                        return diff;
                    }

                    String b2 = b.getDisplayName();
                    String a2 = a.getDisplayName();
                    return a2.compareToIgnoreCase(b2);
                }
            }
        };
        gameCreateCallback = new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                // Shows the GameCreate progress dialog again after the create step, which may
                // already have shown one, then makes the game current. gameStartCallback closes
                // the dialog.
                String message = FacebookContactListFragment.this.getStringRes(R.string.game_creating);
                WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(FacebookContactListFragment.this.getContext(), RequestCode.GameCreate.ordinal(), message);
                FacebookContactListFragment.this.showDialogDefault(dialog);
                AppServices2.getGameCenter().makeGameCurrent(game.getGameId(), FacebookContactListFragment.this.gameStartCallback);
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage) {
                // The dialog closes first. A missing opponent gets its own title and text; any
                // other error shows the server's message under a general title.
                FacebookContactListFragment.this.dismissDialog(RequestCode.GameCreate.ordinal());
                String title;
                String message;
                if (errorCode == ServiceErrorCode.UserNotFound) {
                    title = FacebookContactListFragment.this.getStringRes(R.string.error_message_game_create_user_not_found_title);
                    message = FacebookContactListFragment.this.getStringRes(R.string.error_message_game_create_user_not_found_message);
                    FacebookContactListFragment.showErrorDialog(FacebookContactListFragment.this, title, message);
                } else {
                    title = FacebookContactListFragment.this.getStringRes(R.string.error_message_general_title);
                    FacebookContactListFragment.showErrorDialog(FacebookContactListFragment.this, title, errorMessage);
                }

            }
        };
        gameStartCallback = new ResultCallback<GameSession>() {
            @Override
            public void onComplete(GameSession game) {
                dismissDialog(FacebookContactListFragment.RequestCode.GameCreate.ordinal());
                notifyGameStarted(true, game);
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage) {
                // Only a toast is shown; the host hears nothing of a failed start.
                Toast.makeText(FacebookContactListFragment.this.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                FacebookContactListFragment.this.dismissDialog(FacebookContactListFragment.RequestCode.GameCreate.ordinal());
            }
        };
        facebookInviteCallback = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Success counts as a click, so display, click and the sent request are all
                // logged, then a success toast is shown.
                this.trackInvite(true);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FacebookContactListFragment.this.getContext(), R.string.facebook_contact_list_user_facebook_invite_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Always logs a display event, then click or cancel. A click also logs the sent
            // request with the sender's and the selected row's Facebook ids and the stored request
            // id, but only when a current user exists.
            public void trackInvite(boolean clickedPlay) {
                Analytics.getTracker().logRequestEvent("flows", "request", "invite_user", "display", null, null, null, true);
                if (clickedPlay) {
                    Analytics.getTracker().logRequestEvent("flows", "request", "invite_user", "click", null, null, null, true);
                } else {
                    Analytics.getTracker().logRequestEvent("flows", "request", "invite_user", "cancel", null, null, null, true);
                }

                if (clickedPlay) {
                    WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
                    if (currentUser != null) {
                        String userFacebookId = String.valueOf(currentUser.getFacebookId());
                        String targetFacebookID = null;
                        if (FacebookContactListFragment.this.selectedRow != null) {
                            targetFacebookID = "" + FacebookContactListFragment.this.selectedRow.getFacebookId();
                        }

                        Analytics.getTracker().logRequestSent(userFacebookId, targetFacebookID, "request", "invite_user", null, null, FacebookContactListFragment.this.inviteRequestId, true);
                    }
                }

            }

            @Override
            public void onCancel() {
                this.trackInvite(false);
            }

            @Override
            public void onError(FacebookException error) {
                // Errors are logged as a cancel before the error toast.
                this.trackInvite(false);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FacebookContactListFragment.this.getContext(), R.string.error_message_remote_service_command_unknown_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }


    /**
     * Rebuilds both row lists from scratch in a fixed order: active games fill activePlayerIds,
     * Facebook friends are matched to app users, and recent opponents not yet present are added.
     * The merged players then feed the alphabetical list and the active section.
     */
    public void buildContactLists() {
        allRows.clear();
        recentRows.clear();
        activePlayerIds.clear();


        List<WFGame> activeGames = AppServices2.getGameCenter().getActiveGames();

        Iterator iterator = activeGames.iterator();

        while (iterator.hasNext()) {
            WFGame game = (WFGame) iterator.next();
            activePlayerIds.add(game.getCreatedByUserId());
            activePlayerIds.add(game.getOpponentId());
        }

        UserCenter userCenter = AppServices2.getUserCenter();
        Map recentOpponentUsers = new HashMap();
        List recentQueryPlayerList = new ArrayList();
        FacebookContactList currentUserInfo = Analytics.getFacebookSession().getCurrentUser();

        // Friends with an account go into a map keyed by user id, which drops blocked users and
        // keeps one entry per user. Friends without an account go straight into the list, with no
        // block check.
        if (currentUserInfo != null) {
            iterator = currentUserInfo.getFriends().iterator();

            while (iterator.hasNext()) {
                FacebookFriend fbFriend = (FacebookFriend) iterator.next();
                WFUser wfuser = this.resolveUser(fbFriend);
                PlayerInfo info = new PlayerInfo(wfuser, fbFriend.getName());
                info.facebookId = fbFriend.getId();
                info.online = true;
                if (wfuser != null) {
                    if (userCenter.isBlockedUser(wfuser.getUserId())) {
                        continue;
                    }

                    recentOpponentUsers.put(wfuser.getUserId(), info);
                } else {
                    recentQueryPlayerList.add(info);
                }

            }
        }

        // Recent opponents come second, so a Facebook friend with the same user id keeps its
        // Facebook entry, with its Facebook id and name. Blocked opponents are skipped.
        iterator = this.getFacebookFriends().iterator();

        while (iterator.hasNext()) {
            WFUser fbFriendNonQuery = (WFUser) iterator.next();
            if (!recentOpponentUsers.containsKey(fbFriendNonQuery.getUserId()) && !userCenter.isBlockedUser(fbFriendNonQuery.getUserId())) {
                PlayerInfo recentQueryPlayerList1 = new PlayerInfo(fbFriendNonQuery);
                recentOpponentUsers.put(fbFriendNonQuery.getUserId(), recentQueryPlayerList1);
            }
        }


        // Facebook-only friends first, then the map's players, all sorted by name so that letter
        // sections group correctly.
        recentQueryPlayerList.addAll(recentOpponentUsers.values());
        Collections.sort(recentQueryPlayerList, this.nameComparator);
        int recentQuerySize = recentQueryPlayerList.size();
        ArrayList recentQueryPlayerListActive = new ArrayList();
        String sectionLabel = null;

        PlayerInfo recentPlayerName;
        WFUser recentPlayer;
        for (int i = 0; i < recentQuerySize; ++i) {
            recentPlayerName = (PlayerInfo) recentQueryPlayerList.get(i);
            recentPlayer = recentPlayerName.user;
            String upperName = recentPlayerName.displayName.toUpperCase();
            // A new section starts whenever the upper-cased name stops starting with the current
            // letter. Example: sorted alex, Anna, Ben give section A holding alex and Anna, then
            // section B. An empty display name would throw at substring.
            if (sectionLabel == null || !upperName.startsWith(sectionLabel)) {
                sectionLabel = upperName.substring(0, 1);
                FriendItem friendItemBuilder2 = (new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.SECTION, sectionLabel)).build();
                this.recentRows.add(friendItemBuilder2);
            }

            FriendItem.FriendItemBuilder friendItemBuilder = new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.FRIEND, recentPlayerName.displayName);
            friendItemBuilder.setFacebookId(recentPlayerName.facebookId, recentPlayerName.online);
            friendItemBuilder.setAvatarUrl(recentPlayerName.avatarUrl);
            friendItemBuilder.setImageUrl(recentPlayerName.subtitle);
            // Only rows with an account carry an id, last-played date and connected flag, and only
            // they are collected for the active section of allRows.
            if (recentPlayer != null) {
                recentQueryPlayerListActive.add(recentPlayerName);
                friendItemBuilder.setId(recentPlayer.getUserId());
                friendItemBuilder.setLastPlayed(recentPlayer.getLastGameActiveDate());
                friendItemBuilder.setConnected(true);
                friendItemBuilder.setGameActive(false);
            } else {
                friendItemBuilder.setConnected(false);
            }

            FriendItem friendItem = friendItemBuilder.build();
            this.recentRows.add(friendItem);
        }

        // The header is an invite row when logged in to Facebook, otherwise a login row with its
        // own title and description. onItemSelected treats both types alike.
        FriendListAdapter.ItemType headerType = FriendListAdapter.ItemType.FACEBOOK_INVITE;
        String headerTitle = this.getStringRes(R.string.game_list_item_mfs_title);
        String sectionLabel2 = this.getStringRes(R.string.game_list_item_facebook_message);
        if (!this.isFacebookLoggedIn()) {
            headerType = FriendListAdapter.ItemType.FACEBOOK_LOGIN;
            headerTitle = this.getStringRes(R.string.user_login_select_facebook);
            sectionLabel2 = this.getStringRes(R.string.game_create_list_item_facebook_contact_list_not_logged_in_desctiption);
        }

        FriendItem recentPlayerAvatarUrl = (new FriendItem.FriendItemBuilder(headerType, headerTitle)).setDetailText(sectionLabel2).build();
        this.allRows.add(recentPlayerAvatarUrl);
        recentQuerySize = recentQueryPlayerListActive.size();
        // The active section appears only when at least one player has an account. Each row is
        // marked new unless the user is in an active game, in which case it is marked game-active
        // instead.
        if (recentQuerySize > 0) {
            Collections.sort(recentQueryPlayerListActive, this.activeFriendComparator);
            FriendItem recentPlayerFacebookIdToken = (new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.SECTION, this.getStringRes(R.string.facebook_contact_list_section_players_active))).build();
            this.allRows.add(recentPlayerFacebookIdToken);

            for (int recentPlayerNameSection = 0; recentPlayerNameSection < recentQuerySize; ++recentPlayerNameSection) {
                recentPlayerName = (PlayerInfo) recentQueryPlayerListActive.get(recentPlayerNameSection);
                recentPlayer = recentPlayerName.user;
                FriendItem.FriendItemBuilder recentPlayerFacebookIdToken1 = (new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.FRIEND, recentPlayerName.displayName)).setConnected(true).setNew(true);
                // recentPlayer is non-null here, because only players with an account were added
                // to this list.
                recentPlayerFacebookIdToken1.setId(recentPlayer.getUserId());
                recentPlayerFacebookIdToken1.setLastPlayed(recentPlayer.getLastGameActiveDate());
                recentPlayerFacebookIdToken1.setFacebookId(recentPlayerName.facebookId, recentPlayerName.online);
                recentPlayerFacebookIdToken1.setAvatarUrl(recentPlayerName.avatarUrl);
                recentPlayerFacebookIdToken1.setImageUrl(recentPlayerName.subtitle);
                if (this.activePlayerIds.contains(recentPlayer.getUserId())) {
                    recentPlayerFacebookIdToken1.setGameActive(true);
                    recentPlayerFacebookIdToken1.setNew(false);
                }

                FriendItem activeItem = recentPlayerFacebookIdToken1.build();
                this.allRows.add(activeItem);
            }
        }

    }

    /**
     * Counts active friends on a background thread, then on the UI thread closes both refresh
     * dialogs, ends any pull-to-refresh and rebuilds the views. A fragment that is no longer
     * active skips all of this, leaving its dialogs to be dismissed with it.
     */
    public void fetchFacebookFriends() {
        (new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                AppServices2.getUserCenter().countActiveFriends();
                return null;
            }

            @Override
            public void onPostExecute(Void object) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentActiveForRefresh(FacebookContactListFragment.this)) {
                            return;
                        }

                        FacebookContactListFragment.this.dismissDialog(FacebookContactListFragment.RequestCode.RefreshFacebook.ordinal());
                        FacebookContactListFragment.this.dismissDialog(FacebookContactListFragment.RequestCode.RefreshGooglePlus.ordinal());
                        if (FacebookContactListFragment.this.getGameHost() != null && FacebookContactListFragment.this.getGameHost().getPullToRefreshAttacher() != null) {
                            FacebookContactListFragment.this.getGameHost().getPullToRefreshAttacher().setRefreshComplete();
                        }

                        FacebookContactListFragment.this.refreshContactViews();
                    }
                });
            }
        }).execute(new Void[0]);
    }

    /**
     * Rows are built before any view exists, so the first tab receives filled rows when the
     * adapter creates it. The two event registrations are undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.buildContactLists();
        this.userAccountHelper = new UserSearchHelper(this);
        this.userAccountHelper.setListener(this);
        EventBus.getDefault().register(this, FriendsChangedEvent.class);
        EventBus.getDefault().register(this, EmptyMarker.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId and getTabBackgroundRes are hooks; a negative background id keeps the
        // strip's own background.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.facebook_tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.facebook_view_pager);
        this.viewPager.setPageMargin(0);
        // 左右滑动最大缓存数
        this.viewPager.setOffscreenPageLimit(3);
        this.pagerAdapter = this.createPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        this.tabStrip.setShouldExpand(true);
        this.tabStrip.setIndicatorHeight(ViewUtils.dpToPx(this.getActivity(), 4));
        this.tabStrip.setIndicatorBottomMargin(1.0F);
        int bgResId = this.getTabBackgroundRes();
        if (bgResId >= 0) {
            this.tabStrip.setBackgroundResource(bgResId);
        }

        this.tabStrip.setIndicatorColor(this.getResources().getColor(R.color.tab_indicator));
        this.tabStrip.setDividerColorResource(R.color.tab_divider);
        Typeface typeFace = TypefaceCache.getTypeface(this.getContext(), this.getContext().getString(R.string.tabs_text_typeface));
        this.tabStrip.setTypeface(typeFace, Typeface.BOLD);
        this.tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The text size is stored as a number inside a string resource and read as sp, then
        // converted to pixels. Example: "14" at density 2 gives 28. A non-numeric value would
        // throw NumberFormatException.
        this.tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(this.getStringRes(R.string.facebook_contact_list_tabs_text_size)), dm));
        this.viewPager.setCurrentItem(0);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this, FriendsChangedEvent.class);
        EventBus.getDefault().unregister(this, EmptyMarker.class);
        super.onDestroy();
    }

    /**
     * EventBus calls these by name on the main thread; either event rebuilds the rows.
     */
    public void onEventMainThread(FriendsChangedEvent friendsChangedEvent) {
        this.refreshContactViews();
    }

    public void onEventMainThread(EmptyMarker systemViewChangedEvent) {
        this.refreshContactViews();
    }

    public int getLayoutId() {
        return R.layout.facebook_contact_list;
    }

    /**
     * A result stored after onResume is delivered here instead, so none stays unread when the
     * fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.hasPendingResult) {
            this.deliverPendingResult();
        }

    }



    /**
     * Delivers a stored result first. It then either resumes deferred actions or, 100 ms later,
     * reloads without clearing the cache, and stops any pull-to-refresh left spinning. getGameHost
     * must be non-null here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.hasPendingResult) {
            this.deliverPendingResult();
        }

        if (this.needsReload) {
            this.resumePendingActions();
        } else {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    FacebookContactListFragment.this.reloadFriends(false);
                }
            }, 100L);
        }

        if (this.getGameHost().getPullToRefreshAttacher() != null && this.getGameHost().getPullToRefreshAttacher().isRefreshing()) {
            this.getGameHost().getPullToRefreshAttacher().setRefreshComplete();
        }

    }

    /**
     * On every stop while a contact list exists, the unregistered Facebook friends are marked as
     * displayed now and their display counts go up.
     */
    @Override
    public void onStop() {
        super.onStop();

        FacebookSessionManager sessionManager = Analytics.getFacebookSession();
        FacebookContactList facebookContactList = sessionManager.getCurrentUser();
        if (facebookContactList != null) {
            List<String> unregisteredFriendIds = facebookContactList.getUnregisteredFriendIds();
            if (unregisteredFriendIds != null) {
                UserCenter dataStore = AppServices2.getUserCenter();
                dataStore.markFacebookFriendsDisplayed(unregisteredFriendIds, new Date());
                dataStore.incrementNewFriendDisplay(unregisteredFriendIds);
            }
        }
    }

    /**
     * Factories for the two tab fragments, called from getItem.
     */
    public FriendListFragment facebookPlayerListFragment() {
        return new FriendListFragment();
    }

    public DiscoverFragment allFriendsFragment() {
        return new DiscoverFragment();
    }

    @Override
    public void onUserFound(WFUser user) {
    }

    /**
     * Search-result path. It builds a row holding only a name and an app id, then shows the same
     * start prompt as startGameWithFriend. No network or positive-id check is made here.
     */
    @Override
    public void onUserSelected(WFUser user) {
        if (user != null) {
            this.selectedRow = (new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.FRIEND, user.getDisplayName())).setId(user.getUserId()).build();
            Analytics.getPerformanceTracker().markEvent(911);
            int i = AppServices2.getGameCenter().countActiveGamesAgainst(user.getUserId());
            WFNewAlertDialogFragment.Builder builder;

            String title;
            String message;
            if (i > 0) {
                builder = new WFNewAlertDialogFragment.Builder(this.getContext(), RequestCode.StartGamePrompt.ordinal());
                title = this.getStringRes(R.string.facebook_contact_list_game_start_additional_title);
                if (i == 1) {
                    message = this.getFormattedString(R.string.facebook_contact_list_game_start_additional_message, user.getDisplayName());
                } else {
                    message = this.getFormattedString(R.string.facebook_contact_list_game_start_additional_message_plural, Integer.valueOf(i), user.getDisplayName());
                }

                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(this.getStringRes(R.string.general_no));
                builder.setPositiveButton(this.getStringRes(R.string.general_yes));
                WFNewAlertDialogFragment dialog = builder.build();
                this.showDialogDefault(dialog);
            } else {
                builder = new WFNewAlertDialogFragment.Builder(this.getContext(), RequestCode.StartGamePrompt.ordinal());
                title = this.getStringRes(R.string.game_start_title);
                message = this.getFormattedString(R.string.game_start_message, this.selectedRow.getName());
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(this.getStringRes(R.string.general_no));
                builder.setPositiveButton(this.getStringRes(R.string.general_yes));
                WFNewAlertDialogFragment dialog = builder.build();
                this.showDialogDefault(dialog);
            }

        }
    }

    public void notifyGameStarted(boolean started, GameSession game) {
        if (this.getGameHost() != null) {
            this.getGameHost().onGameStartResult(this, started, game);
        }

    }

    /**
     * Falls back to the epoch for a null user or date, so comparisons never see null.
     */
    public Date getLastActiveDate(WFUser user) {
        if (user != null) {
            Date lastGameDate = user.getLastGameActiveDate();
            if (lastGameDate != null) {
                return lastGameDate;
            }
        }

        return new Date(0L);
    }

    /**
     * Confirms the start prompt by showing GameCreate progress, then creating the game. A row that
     * is a Facebook friend in the current session uses its Facebook id; any other row uses its app
     * id through a wrapper that also logs the outcome. Both routes end in gameCreateCallback.
     * Other dialog codes go to the base class.
     */
    @Override
    public void onPositiveClicked(int requestCode, String id) {
        if (requestCode == RequestCode.StartGamePrompt.ordinal()) {
            if (this.selectedRow != null) {
                Analytics.getPerformanceTracker().markEvent(912);
                String message = this.getStringRes(R.string.game_creating);
                this.showDialogDefault(WFNewAlertDialogFragment.newProgressDialog(this.getContext(), RequestCode.GameCreate.ordinal(), message));
                FacebookContactList facebookFriendSearcher = Analytics.getFacebookSession().getCurrentUser();
                WFApplication.getInstance().getExtraProvider();
                // The row needs a Facebook id, the session a contact list, and that id a
                // friendship; any missing piece picks the app-id route.
                int isFacebookFriend = this.selectedRow.hasFacebookId() && facebookFriendSearcher != null && facebookFriendSearcher.isFriend(this.selectedRow.getFacebookId()) ? 1 : 0;
                // A row with an avatar starts its game as any other row does: no row is given one
                // here (PlayerInfo.avatarUrl is never set), and the app has no optional provider.
                String source;
                String action;
                if (isFacebookFriend != 0) {
                    action = String.valueOf(this.selectedRow.getFacebookId());
                    Analytics.getTracker().logEvent("flows", "game_creation", "facebook_dialog", "yes", null, action, null);
                    AppServices2.getGameCenter().createGameWithFacebookFriend(this.selectedRow.getFacebookId(), this.gameCreateCallback, false);
                    source = "facebook";
                } else {
                    source = "gwf";
                    action = String.valueOf(this.selectedRow.getId());
                    ResultCallback<WFGame> callback = this.createGameStartCallback(source, action);
                    AppServices2.getGameCenter().createGameOfType(this.selectedRow.getId(), callback, WFGame.WFGameCreationType.RecentGwf);
                }

                // Logged right after the request is sent, before its outcome is known.
                Analytics.getTracker().logFlowEvent("flows", "game_creation", "unified_selector_dialog", "play", source, null, action, null, false);
            }
        } else {
            super.onPositiveClicked(requestCode, id);
        }

    }

    /**
     * Wraps gameCreateCallback and adds a succeeded or failed event carrying the source and the
     * row id. The UI step runs first, then the event.
     */
    public final ResultCallback<WFGame> createGameStartCallback(final String source, final String action) {
        return new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                FacebookContactListFragment.this.gameCreateCallback.onComplete(game);
                Analytics.getTracker().logEvent("game_creation", source, "succeeded", null, null, action, String.valueOf(game.getGameId()));
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage) {
                FacebookContactListFragment.this.gameCreateCallback.onError(errorCode, errorMessage);
                Analytics.getTracker().logEvent("game_creation", source, "failed", errorMessage, null, action, null);
            }
        };
    }

    /**
     * Returns the cached user while its soft reference holds one. Otherwise only friends on the
     * session's app-friend list are looked up, and the result is cached even when null. Any lookup
     * exception leaves the friend unresolved, which buildContactLists shows as a row without an
     * account.
     */
    public WFUser resolveUser(FacebookFriend fbFriend) {
        WFUser friend = null;
        SoftReference<WFUser> ref = this.userCache.get(fbFriend.getId());
        if (ref != null && ref.get() != null) {
            friend = ref.get();
        } else {
            FacebookContactList contactList = Analytics.getFacebookSession().getCurrentUser();
            List<FacebookFriend> facebookFriends = contactList.getAppFriends();
            if (facebookFriends != null && facebookFriends.contains(fbFriend)) {
                try {
                    friend = AppServices2.getUserCenter().findUserByFacebookId(fbFriend.getId());
                    SoftReference<WFUser> newRef = new SoftReference<>(friend);
                    this.userCache.put(fbFriend.getId(), newRef);
                } catch (Exception ignored) {
                }
            }
        }

        return friend;
    }

    /**
     * Negative means keep the strip's default background.
     */
    public int getTabBackgroundRes() {
        return -1;
    }

    /**
     * Returns the user center's recent opponents, which buildContactLists adds as its second
     * source.
     */
    public List<WFUser> getFacebookFriends() {
        return AppServices2.getUserCenter().getRecentOpponentUsers();
    }

    @Override
    public ContactListHost getGameHost() {
        return (ContactListHost) super.getGameHost();
    }

    /**
     * Static forwarders used by the callback classes and anonymous runnables; none adds a check of
     * its own.
     */
    public static boolean isFragmentActive(FacebookContactListFragment facebookContactListFragment) {
        return facebookContactListFragment.isFragmentActive();
    }

    public static void refreshFriendsAfterAttach(FacebookContactListFragment facebookContactListFragment, boolean clearCache, boolean showProgress) {
        facebookContactListFragment.refreshFriendsData(clearCache, showProgress);
    }

    public static boolean isFragmentActiveForError(FacebookContactListFragment facebookContactListFragment) {
        return facebookContactListFragment.isFragmentActive();
    }

    public static void triggerMergeSuggest(FacebookContactListFragment facebookContactListFragment) {
        facebookContactListFragment.showMergeSuggestDialog();
    }

    public static boolean isFragmentActiveForRefresh(FacebookContactListFragment facebookContactListFragment) {
        return facebookContactListFragment.isFragmentActive();
    }

    public static void showErrorDialog(FacebookContactListFragment facebookContactListFragment, String title, String message) {
        facebookContactListFragment.showErrorAlert(title, message);
    }

    public static void showAttachError(FacebookContactListFragment facebookContactListFragment, String errorMessage, boolean clearCache, boolean showProgress) {
        facebookContactListFragment.showAttachFailure(errorMessage, clearCache, showProgress);
    }

    /**
     * Runs on the UI thread and only while the fragment is active. After the toast it rebuilds the
     * lists from the data already loaded, with the same flags.
     */
    public final void showAttachFailure(final String errorMessage, final boolean clearCache, final boolean showProgress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentActiveForError(FacebookContactListFragment.this)) {
                    return;
                }

                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                FacebookContactListFragment.this.refreshFriendsData(clearCache, showProgress);
            }
        });
    }

    /**
     * Uses the activity's fragment manager, so the tab fragments belong to the activity. This must
     * run while attached.
     */
    public ContactPagerAdapter createPagerAdapter() {
        return new ContactPagerAdapter(this.getActivity().getSupportFragmentManager());
    }

    public boolean isFacebookLoggedIn() {
        return Analytics.getFacebookSession().isLoggedIn();
    }

    public boolean isGooglePlusSignedIn() {
        return false;
    }

    /**
     * The request code is ignored; any call makes the next onResume run resumePendingActions.
     */
    public void markNeedsReload(int requestCode) {
        this.needsReload = true;
    }



    /**
     * Passes showProgress false; refreshFacebookFriends can still show its dialog while a
     * non-forced fetch runs.
     */
    public void reloadFriends(boolean clearCache) {
        this.syncFriends(clearCache, false);
    }

    /**
     * Results come back through this fragment's UserSearchListener methods.
     */
    public void searchFriends(String query) {
        userAccountHelper.searchUser(query, false, null);
    }

    /**
     * Shown under the Error code; a click on it goes to the base class.
     */
    public final void showErrorAlert(String title, String message) {
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newAlertDialog(this.getContext(), RequestCode.Error.ordinal(), title, message);
        this.showDialogDefault(dialog);
    }


    /**
     * Two tabs: position 0 is the friend list, given recentRows when created, and position 1 is
     * the discover tab. fragmentCache tracks live instances so the outer fragment can hand them
     * rows, and destroyItem drops an entry once the pager releases that page.
     */
    public class ContactPagerAdapter extends FragmentPagerAdapter {
        public Map<Integer, Fragment> fragmentCache = new HashMap();

        public ContactPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            this.fragmentCache.remove(Integer.valueOf(position));
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager holds no fragment for the
            // position. A fragment restored from saved state skips it, so it gets no listener here
            // and stays out of fragmentCache.
            if (position == 0) {
                FriendListFragment listFragment = FacebookContactListFragment.this.facebookPlayerListFragment();
                listFragment.setListener(FacebookContactListFragment.this);
                this.fragmentCache.put(Integer.valueOf(position), listFragment);
                listFragment.setItems(FacebookContactListFragment.this.recentRows);
                return listFragment;
            } else if (position == 1) {
                DiscoverFragment discoverFragment = FacebookContactListFragment.this.allFriendsFragment();
                discoverFragment.setListener(FacebookContactListFragment.this);
                this.fragmentCache.put(Integer.valueOf(position), discoverFragment);
                return discoverFragment;
            } else {
                return null;
            }
        }

        public Fragment getCachedFragment(int position) {
            return this.fragmentCache.get(Integer.valueOf(position));
        }

        @Override
        public String getPageTitle(int position) {
            // Any position other than 0 gets the "all" title.
            return FacebookContactListFragment.this.getString(position == 0 ? R.string.ufs_tab_recent : R.string.ufs_tab_all);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Callbacks the hosting activity must provide. getGameHost casts to this type, so a host of
     * any other type throws ClassCastException.
     */
    public interface ContactListHost extends GameHost {
        void onGameStartResult(FacebookContactListFragment fragment, boolean started, GameSession game);

        uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher();

        void requestFacebookLoginFor(FacebookContactListFragment fragment, AuthCallback callback);

        void onContactsChanged(FacebookContactListFragment fragment);
    }

    /**
     * Handles a Facebook login started by the host. refreshOnSuccess chooses between refreshing
     * the linked user and attaching the account. Every outcome closes the LoginFacebook dialog,
     * resyncs friends when the account is attached and logs the result against the current flow.
     */
    public class FacebookLoginCallback implements AuthCallback {
        public ResultCallback<WFUser> userLoadCallback;
        public final boolean refreshOnSuccess;

        public FacebookLoginCallback(boolean refreshOnSuccess) {
            // Completes the server step that follows a successful login.
            this.userLoadCallback = new ResultCallback<WFUser>() {
                @Override
                public void onComplete(WFUser user) {
                    FacebookLoginCallback.this.finishLoginAttempt();
                    FacebookLoginCallback.this.recordLoginOutcome(true);
                }

                @Override
                public void onError(final ServiceErrorCode errorCode, final String errorMessage) {
                    // Errors are shown only in attach mode. An account already attached elsewhere
                    // offers a merge when the account-merge flag is on; anything else shows a
                    // general alert.
                    if (!FacebookLoginCallback.this.isRefreshMode()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorCode == ServiceErrorCode.FacebookAlreadyAttached && Analytics.getFeatureFlags().isEnabled("account-merge")) {
                                    triggerMergeSuggest(FacebookContactListFragment.this);
                                } else {
                                    String message = getStringRes(R.string.error_message_general_title);
                                    showErrorDialog(FacebookContactListFragment.this, message, errorMessage);
                                }

                            }
                        });
                    }

                    FacebookLoginCallback.this.finishLoginAttempt();
                    FacebookLoginCallback.this.recordLoginOutcome(false);
                }
            };

            this.refreshOnSuccess = refreshOnSuccess;
        }

        @Override
        public void onLoginStart() {
            // Only attach mode shows a loading dialog; refresh mode runs without one.
            if (!this.refreshOnSuccess) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = FacebookContactListFragment.this.getStringRes(R.string.general_loading);
                        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(FacebookContactListFragment.this.getContext(), RequestCode.LoginFacebook.ordinal(), message);
                        showDialogDefault(dialog);
                    }
                });
            }

        }

        @Override
        public void onCancel() {
            // A cancel ends exactly like a failure: the dialog closes, a resync may follow, and a
            // failure is logged.
            this.finishLoginAttempt();
            this.recordLoginOutcome(false);
        }

        @Override
        public void onFailure() {
            this.finishLoginAttempt();
            this.recordLoginOutcome(false);
        }

        @Override
        public void onSuccess() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The session's access token is read when this runs on the UI thread and sent
                    // to the user center.
                    if (FacebookLoginCallback.this.isRefreshMode()) {
                        String accessToken = Analytics.getFacebookSession().getAccessToken();
                        AppServices2.getUserCenter().refreshFacebookUser(accessToken, userLoadCallback);
                    } else {
                        AppServices2.getUserCenter().attachFacebookAccount(Analytics.getFacebookSession().getAccessToken(), userLoadCallback);
                    }

                }
            });
        }

        private boolean isRefreshMode() {
            return this.refreshOnSuccess;
        }

        /**
         * The resync clears the cache and shows progress, and happens only when the session
         * reports the account attached.
         */
        public final void finishLoginAttempt() {
            FacebookContactListFragment.this.dismissDialog(RequestCode.LoginFacebook.ordinal());
            FacebookContactList facebookContactList = Analytics.getFacebookSession().getCurrentUser();
            if (facebookContactList != null && facebookContactList.isAttached()) {
                FacebookContactListFragment.this.syncFriends(true, true);
            }

        }

        /**
         * Logs only inside a named flow and then clears it, so one flow records a single login
         * outcome.
         */
        public final void recordLoginOutcome(boolean success) {
            String controlSource = AppServices2.getFlowTracker().getCurrentFlow();
            if (!TextUtils.isEmpty(controlSource)) {
                Analytics.getTracker().logEvent("flows", controlSource, "fb_login", success ? "success" : "failure", null, null, null);
                AppServices2.getFlowTracker().setCurrentFlow(null);
            }

        }
    }

}
