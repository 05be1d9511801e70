/*
 * Keeps the app's users: an in-memory map of users backed by a local user table and a stats table,
 * plus the account flows that go to the server. Reads go through loadUser, which fills usersById
 * from the store on a miss. Writes usually change the in-memory user and then the matching store
 * row. Sign-in, Facebook, Google+ and profile calls pass the server api a callback object built
 * with this manager, and that object receives the result. The current user is whichever id the
 * settings hold under CurrentUserId, which setCurrentUser writes.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil.SNID;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserManager extends BaseAppModel implements FriendsReadyCallback {

    static final String LOG_TAG = UserManager.class.getSimpleName();
    /**
     * When false, fetchPublicUserData and refreshPublicUserData do nothing at all, so no callback
     * is invoked either.
     */
    private boolean publicDataEnabled = false;

    /**
     * Each of these three counts uses -1 to mean "not computed". The getters recompute and store a
     * count only while it is negative.
     */
    private int cachedAppUserCount = -1;
    private int cachedNewFriendCount = -1;
    private int cachedConnectionCount = -1;

    private boolean guestLoginAllowed;
    private final boolean offlineMode;

    /**
     * The main in-memory user cache, keyed by server user id. loadUser, loadAllUsers and cacheUser
     * fill it, flushCache empties it, and the Facebook lookups and refreshPublicUserData scan it.
     * A concurrent map, so it can be read while background callbacks write to it.
     */
    private final Map<Long, WFUser> usersById = new ConcurrentHashMap<Long, WFUser>();
    /**
     * Maps a row key to a user id. fetchUserIds answers from it and only asks the server for keys
     * that are missing from it.
     */
    final Map<String, Long> cachedUserIds = new HashMap<String, Long>();
    /**
     * Both sets are concurrent because they are built from ConcurrentHashMap key sets.
     * isActiveUser, isPendingUser and isSyncNeeded only read them here.
     */
    final Set<Long> activeUserIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    final Set<Long> pendingUserIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private boolean activeUsersDisabled = false;
    final UserTable userStore;
    private final UserStatsDao statsStore;

    /**
     * Filled only by loadUserStats; getUserStats reads it.
     */
    protected Map<Long, WFUserStats> userStatsById = new ConcurrentHashMap<Long, WFUserStats>();
    /**
     * A separate cache from usersById; loadUsers is the only method here that reads it.
     */
    protected Map<Long, WFUser> cachedUsersById = new ConcurrentHashMap<Long, WFUser>();
    private List<String> userIds = new ArrayList<String>();

    protected boolean loadStatsOnStart = false;

    /** Constructor.
     * @param guestLoginAllowed is guest login allowed.
     */
    public UserManager(final boolean guestLoginAllowed, final boolean offlineMode,
                       final boolean publicDataEnabled) {
        // Both stores are created here, but they must still get init(Context, prefix) before use.
        this.guestLoginAllowed = guestLoginAllowed;
        this.offlineMode = offlineMode;
        this.publicDataEnabled = publicDataEnabled;
        this.userStore = new UserTable();
        this.statsStore = new UserStatsDao();
    }

    public UserManager() {
        // Guest login, offline mode and public data are all off.
        this(false, false, false);
    }

    public void init(Context c, String prefix) {
        // The two stores are initialised first, and only then does the user center purge its
        // storage for the same prefix.
        userStore.init(c, prefix);
        statsStore.init(c, prefix);
        // UserCenter reads the same tables through its own stores.
        ManagerLocator.getUserCenter().purgeStorage(c, prefix);
    }


    public void clearCache() {
        // Empties both stores but leaves usersById untouched. Users already in memory stay visible
        // until flushCache runs.
        userStore.clear();
        statsStore.clearTable();
    }

    /** Records when these Facebook friends were first shown. */
    public void markFriendsSeen(List<String> facebookIds, Date date) {
        // Writes to the store only. setFacebookNewFirstDisplayDate does the same write and also
        // updates users in memory.
        userStore.updateFacebookFirstDisplayDate(facebookIds, date);
    }

    /** Counts one more showing of these Facebook friends. */
    public void saveFriendIds(List<String> facebookIds) {
        // Store only. incrementFacebookNewDisplayCount also bumps the counts of users in memory.
        userStore.incrementFacebookDisplayCount(facebookIds);
    }

    /** Drops the users held in memory, so the next lookups read the store again. */
    public void flushCache() {
        usersById.clear();
    }

    public void createTables() {
        // The user table and then the stats table; dropTables and upgradeTables follow the same
        // order.
        userStore.createTable();
        statsStore.createTable();
    }

    public void dropTables() {
        // The user table is emptied with deleteAll, while the stats table is dropped.
        userStore.deleteAll();
        statsStore.dropTable();
    }


    public void upgradeTables(int globalLimit, int userLimit) {
        // Both stores get the same two limits.
        userStore.onUpgrade(globalLimit, userLimit);
        statsStore.onUpgrade(globalLimit, userLimit);
    }


    public WFUserStats getUserStats(long playerId) {

        // Returns null for any player whose stats were not loaded, including every player before
        // loadUserStats has run.
        if (userStatsById.containsKey(playerId)) {
            return userStatsById.get(playerId);
        }

        return null;
    }

    public void loadUserStats() {
        // Reads the stats table only while the map is empty, so a later call will not pick up rows
        // added after the first load. A store failure is logged and leaves the map as it was.
        if (userStatsById.size()==0) {
            try {

                final List<WFUserStats> statsList = statsStore.getAll();
                for (final WFUserStats stats : statsList) {
                    userStatsById.put(stats.mPlayerId, stats);
                }

            } catch (Exception e) {
                Log.w(LOG_TAG, "Could not find users", e);
            }
        }
    }

    /**
     * Fetch the current user's recent opponents that are not already cached.
     */
    public void fetchUnknownOpponents() {

        final WFUser currentUser = findCurrentUser();
        // No current user, or an empty or missing opponent map, means there is nothing to fetch.
        if (currentUser == null || currentUser.getRecentOpponents() == null
                || currentUser.getRecentOpponents().size() == 0) {
            return;
        }

        final List<Long> targets = new ArrayList<Long>();
        Long opponentId;
        // Recent opponent keys are server ids as strings; a non-numeric key makes Long.valueOf
        // throw NumberFormatException. Opponents already in usersById are skipped. For example,
        // keys "5" and "9" with only 5 cached request just [9].
        for (final String stringId : currentUser.getRecentOpponents().keySet()) {
            opponentId = Long.valueOf(stringId);
            if (!isCachedUser(opponentId)) {
                targets.add(opponentId);
            }
        }

        if (targets.size() == 0) {
            return;
        }

        // The fetched users go to UserListCallback on a background thread; this method returns at
        // once without waiting.
        final UserListCallback callback = new UserListCallback(this);
        ManagerLocator.getApi().fetchUsersById(getAppContext(),
                targets, callback, ThreadMode.BackgroundThread);
    }

    static String getPrefsName(Context c) {
        // The device id; loginWithFacebookUser also sends it as the password.
        return DeviceUtils.getDeviceId(c);
    }

    /**
     * Copies poll timers and the feature list from the user's server properties into the app
     * settings. A key that is absent leaves its setting unchanged. Each timer value is cast to
     * Long, so a value of any other type throws ClassCastException.
     */
    private static void applyServerProperties(final WFUser user) {
        if (user == null || user.getServerProperties() == null) {
            return;
        }

        final Map<String, Object> props = user.getServerProperties();
        final Long bgPollTimer = (Long) props.get("BackgroundPollTimer");
        final Long shortPollTimer = (Long) props.get("ShortPollTimer");
        final Long longPollTimer = (Long) props.get("LongPollTimer");
        final Long mergeLockedTimer = (Long) props.get("MergeLockedNotificationTimer");

        final String features = (String) props.get("features");

        if (shortPollTimer != null) {
            ServiceLocator.getSettings().setValue("ShortPollTimer", shortPollTimer);
        }
        if (longPollTimer != null) {
            ServiceLocator.getSettings().setValue("LongPollTimer", longPollTimer);
        }
        if (bgPollTimer != null) {
            ServiceLocator.getSettings().setValue("BackgroundPollTimer", bgPollTimer);
        }
        if (mergeLockedTimer != null) {
            ServiceLocator.getSettings().setValue("MergeLockedNotificationTimer", mergeLockedTimer);
        }

        // "" clears the feature list, and "a,b" sets ["a", "b"]. String.split drops trailing empty
        // pieces, so "a,," also gives ["a"]. Arrays.asList returns a fixed-size list.
        if (features != null) {
            if (features.length() == 0) {
                ServiceLocator.getFeatureManager().setFeatures(new ArrayList<String>());
            } else {
                ServiceLocator.getFeatureManager().setFeatures(Arrays.asList(features.split(",")));
            }
        }
    }

    @Override
    public void initialize(Context c) {
        // Base initialisation runs before the users are read, and stats are loaded only when a
        // subclass or caller set loadStatsOnStart beforehand.
        super.initialize(c);

        // Initialize the user data.
        loadAllUsers();

        if (this.loadStatsOnStart) {
            loadUserStats();
        }
    }

    public boolean isGuestLoginAllowed() {
        return this.guestLoginAllowed;
    }

    public void setGuestLoginAllowed(boolean guestLoginAllowed) {
        this.guestLoginAllowed = guestLoginAllowed;
    }

    public boolean isOfflineMode() {
        return this.offlineMode;
    }

    /** The account screen shows its password section unless sign-in is passwordless. */
    public boolean isPasswordSectionVisible() {
        return !WFApplication.getInstance().isPasswordlessLogin();
    }

    /**
     * @return true when a current user is available.
     */
    @Override
    public boolean hasCurrentUser() {
        return super.hasCurrentUser();
    }

    public boolean isLoggedIn() {
        return hasCurrentUser();
    }

    public Context getContext() {
        return getAppContext();
    }

    public WFUserPreferences getPreferences() {
        return getUserPreferences();
    }

    /**
     * The single Facebook id is sent as a one-element list. FacebookUserSearchCallback gets the
     * reply on a background thread and reports to callback on the UI thread.
     */
    public void fetchUser(final String fbid, final ServiceCallback<WFUser> callback) {
        final Context context = getAppContext();
        final FacebookUserSearchCallback listCallback = new FacebookUserSearchCallback(this,
                context, callback);
        final List<String> users = new ArrayList<String>(1);
        users.add(fbid);
        ManagerLocator.getApi().fetchUsersByFacebookIds(context, users, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public boolean hasFacebookUser(String id) {
        return getUserByFacebookId(id) != null;
    }

    /** The Facebook friends that have an account here: the profile's pending friends with a local user. */
    public List<WFUser> getFriends() {
        final List<WFUser> users = new ArrayList<WFUser>();
        final PlayerProfile profile = ServiceLocator.getFacebookManager().getProfile();
        if (profile != null && profile.getPendingFriends() != null) {
            for (final FacebookFriend friend : profile.getPendingFriends()) {
                final WFUser user = getUserByFacebookId(friend.getId());
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Counts the profile's pending friends that have a local user, and caches the count until
     * resetGameCounters sets it back to -1. For example, 4 pending friends of whom 3 are found by
     * getUserByFacebookId give 3.
     */
    public int getAppFriendCount() {
        final int count;
        if (this.cachedAppUserCount != -1) {
            count = cachedAppUserCount;
        } else {
            int result = 0;
            final List<FacebookFriend> friends = ServiceLocator.getFacebookManager().getProfile()
                    .getPendingFriends();
            if (friends != null) {
                for (final FacebookFriend friend : friends) {
                    if (ManagerLocator.getUserManager().hasFacebookUser(friend.getId())) {
                        result++;
                    }
                }
            }

            count = result;
            cachedAppUserCount = count;
        }
        return count;
    }

    public void fetchUsers(final List<String> facebookIds,
                           final ServiceCallback<List<WFUser>> callback) {
        final Context context = getAppContext();
        // Completion is reported through FriendsListCallback2 on the UI thread.
        final FriendsListCallback2 listCallback = new FriendsListCallback2(this, context, callback);
        ManagerLocator.getApi().fetchUsersByFacebookIds(context, facebookIds, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * @param serverIds ids to check in cache or call server using.
     * @param callback callback with resulting array of users on the UI thread (if given).
     */
    public void loadUsers(final List<String> serverIds,
                          final ServiceCallback<List<WFUser>> callback) {
        final Context context = getAppContext();

        final List<String> queryUserIds = new ArrayList<String>();
        final List<WFUser> cachedUsers = new ArrayList<WFUser>();

        // Splits the ids into those already in cachedUsersById and those to query. Each id is
        // parsed with Long.valueOf, so a non-numeric id throws. For example, ["1","2"] with 1
        // cached gives cachedUsers [user1] and queryUserIds ["2"].
        for (int ii = 0; ii < serverIds.size(); ii++) {
            final String id = serverIds.get(ii);
            final WFUser cachedUser = this.cachedUsersById.get(Long.valueOf(id));
            if (cachedUser != null) {
                cachedUsers.add(cachedUser);
            } else {
                queryUserIds.add(id);
            }
        }

        // If every id was cached, the callback runs right away on the calling thread and no
        // request is made.
        if (queryUserIds.isEmpty()) {
            if (callback != null) {
                callback.onComplete(cachedUsers);
            }
        } else {
            // FriendsMergeCallback is handed the users already found in the cache, next to the
            // server reply for the rest.
            final FriendsMergeCallback friendsMergeCallback = new FriendsMergeCallback(this,
                    context, callback, cachedUsers);
            ManagerLocator.getApi().fetchUsersByFacebookIds(context, queryUserIds,
                    friendsMergeCallback, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    /**
     * Get the cached connection count.
     * @return connection count, or recompute it if necessary.
     */
    public int getConnectionCount() {
        // Only countConnections stores a new value here, so once it is computed the cached count
        // is returned until countConnections runs again.
        return this.cachedConnectionCount >= 0 ? this.cachedConnectionCount : countConnections();
    }

    /**
     * Count Facebook and Google friends that use this game.
     * @return num unique connections using the app
     */
    public int countConnections() {
        // The result replaces the cached count.
        this.cachedConnectionCount = getFriendIds().size();
        return this.cachedConnectionCount;
    }

    /** Server ids of the Facebook and Google friends that use this game. */
    public List<Long> getFriendIds() {
        // Ids go into a set, so a friend reachable through both Facebook and Google is counted
        // once. Ids of 0 or less are ignored.
        final Set<Long> userIds = new HashSet<Long>();

        // Check Facebook connections.
        if (ServiceLocator.getFacebookManager().isLoggedIn()
                && ServiceLocator.getFacebookManager().getProfile() != null) {
            final PlayerProfile userProfile = ServiceLocator.
                    getFacebookManager().getProfile();
            final List<FacebookFriend> friends = userProfile.getPendingFriends();
            if (friends != null) {
                for (final FacebookFriend f : friends) {
                    final WFUser fbUser = ManagerLocator.getUserManager().getUserByFacebookId(f.getId());
                    if (fbUser != null && fbUser.getUserId() > 0) {
                        userIds.add(fbUser.getUserId());
                    }
                }
            }
        }

        // Check Google connections.
        GooglePlusHelper session = WFApplication.getInstance().getSessionManager();
        // Only Google friends with a positive game id are added. The session helper is used
        // without a null check here, unlike in logout.
        if (session.isConnected()) {
            for (final GooglePlusFriend g : session.getAppFriends()) {
                if (g.gwfId > 0) {
                    userIds.add(g.gwfId);
                }
            }
        }

        // The set is copied into a list, so the order of the ids is not defined.
        return new ArrayList<Long>(userIds);
    }

    /** The user id list, as strings; set by the leaderboard sync to the current user's id. */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void registerUser(String email, String password, String username,
                             final ServiceCallback<WFUser> callback) {
        // Registration needs no current user: this throws synchronously instead of reporting
        // through the callback.
        if (hasCurrentUser()) {
            throw new IllegalStateException("Cannot register a user while we have a current user "
                    + "already logged in.");
        }

        final Context context = getAppContext();
        final UserCreateCallback authenticationCallback
                = new UserCreateCallback(this, context, callback);
        // The fifth argument is passed as null. UserCreateCallback handles the reply and reports
        // on the UI thread.
        ManagerLocator.getApi().registerUserAccount(context, email, password, username, null,
                authenticationCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void loginWithFacebookUser(final String facebookId,
                                      final ServiceCallback<WFUser> callback) {
        // Signs in through the email path, with the Facebook id as the username and the device id
        // from getPrefsName as the password.
        loginWithEmail(facebookId, getPrefsName(getAppContext()), callback, false);
    }

    public void loginWithEmail(String username, String password,
                               ServiceCallback<WFUser> callback) {
        loginWithEmail(username, password, callback, false);

    }

    public void loginWithEmail(String username, String password,
                               ServiceCallback<WFUser> callback, boolean managedCall) {

        // With a user already signed in there are three outcomes. If the email matches the
        // username (ignoring case), the current user is completed on the UI thread. If it does not
        // match and the call is not managed, the app logs out and RetryCallback retries. If it
        // does not match and managedCall is true, the method returns without touching callback.
        if (hasCurrentUser()) {
            final WFUser currentUser = findCurrentUser();
            if (currentUser != null && currentUser.getEmailAddress().equalsIgnoreCase(username)) {
                // Already logged in as this user.
                ThreadUtils.runOnUiThread(new CompleteUserRunnable(this, callback, currentUser));
            } else {
                if (!managedCall) {
                    // Log out first, then retry the login.
                    logoutFromServer(new RetryCallback(this, username, password,
                            callback));
                }
            }

            return;
        }


        // Reached only with no current user; the reply goes to FacebookAttachCallback on the UI
        // thread.
        final FacebookAttachCallback listCallback = new FacebookAttachCallback(this,
                getAppContext(), callback);
        ManagerLocator.getApi().loginWithEmailPassword(getAppContext(), username, password,
                listCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void loginAnonymously(ServiceCallback<WFUser> callback) {

        // Unlike registerUser, this does not check for a current user first.
        final GuestLoginCallback listCallback = new GuestLoginCallback(this, getAppContext(),
                callback);
        ManagerLocator.getApi().loginAsGuest(getAppContext(), listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void loginWithFacebook(final String fbToken,
                                  final ServiceCallback<WFUser> callback) {
        authenticateFacebook(fbToken, callback, SyncType.Login, null);
    }

    public void loginWithFacebook(final String fbToken,
                                  final ServiceCallback<WFUser> callback,
                                  final WFUser currentUser) {
        // Passing currentUser lets authenticateFacebook skip the server lookup when that user is
        // already linked to the signed-in Facebook profile.
        authenticateFacebook(fbToken, callback, SyncType.Login, currentUser);
    }

    public void attachFacebook(final String fbToken,
                               final ServiceCallback<WFUser> callback) {
        // The caller's callback is wrapped in FacebookLinkCallback before the Attach sync.
        authenticateFacebook(fbToken, new FacebookLinkCallback(this, callback),
                SyncType.Attach, null);
    }

    public void refreshFacebookUser(final String fbToken,
                                    final ServiceCallback<WFUser> callback) {
        authenticateFacebook(fbToken, callback, SyncType.Refresh, null);
    }

    void notifyFailure(final ServiceCallback<WFUser> callback, final ErrorCode errorCode,
                           final String message,
                           final boolean isLogin) {
        // For a login failure, the Facebook session is logged out first, and ErrorRelayCallback
        // then delivers the error. Any other failure goes straight to the UI thread.
        if (isLogin) {
            logoutFacebook(new ErrorRelayCallback(this, callback, errorCode, message));
        } else {
            ThreadUtils.runOnUiThread(new ErrorRunnable(this, callback, errorCode, message));
        }
    }

    private void authenticateFacebook(String fbToken, ServiceCallback<WFUser> callback,
                                      SyncType syncType, WFUser currentUser) {
        final Context context = getAppContext();
        // isLogin decides whether a failure also logs out of Facebook, through notifyFailure. With
        // account-merge on, only Login counts as a login. With it off, Attach counts too. For
        // example, a failed Attach with the feature off logs out of Facebook, but with the feature
        // on it does not.
        final boolean isAccountMergeEnabled = ServiceLocator.getFeatureManager().isEnabled("account-merge");
        final boolean isLogin;
        if (isAccountMergeEnabled) {
            isLogin = syncType == SyncType.Login;
        } else {
            isLogin = syncType == SyncType.Login || syncType == SyncType.Attach;
        }

        // callback is passed twice, once as the caller's callback and once as a second argument of
        // the same type.
        final FacebookAttachUserCallback listCallback = new FacebookAttachUserCallback(this, context,
                callback, syncType, callback, isLogin);
        final PlayerProfile userProfile = ServiceLocator.getFacebookManager().getProfile();
        // With no Facebook profile loaded, nothing is sent and FacebookNotFoundRunnable reports to
        // callback on the UI thread.
        if (userProfile == null) {
            ThreadUtils.runOnUiThread(new FacebookNotFoundRunnable(this, callback));
            return;
        } else if (currentUser != null && !TextUtils.isEmpty(currentUser.getFacebookId())
            && currentUser.getFacebookId().equalsIgnoreCase(String.valueOf(userProfile.getId()))) {
                // The given user already carries this profile's Facebook id (ignoring case), so it
                // is used as the Facebook user without asking the server.
                handleFacebookResult(fbToken, callback, currentUser, syncType, isLogin, listCallback);
        } else {
            // Otherwise the server is asked which user owns the profile's Facebook id.
            // FacebookUserLookupCallback receives the answer along with the token and
            // listCallback, to carry on from there.
            FacebookUserLookupCallback p = new FacebookUserLookupCallback(this, fbToken, callback,
                    syncType, isLogin, listCallback);
            fetchUser(userProfile.getId(), p);
        }
    }

    void handleFacebookResult(final String fbToken, final ServiceCallback<WFUser> callback,
                                      WFUser fbUser, final SyncType syncType,
                                      final boolean isLogin,
                                      final ServiceCallbackBase<WFUser, WFUser> listCallback) {
        final Context context = getAppContext();
        final WFUser currentUser;
        // Chooses the next step from the sync type and the user found for the Facebook profile. A
        // syncType other than the three cases listed falls through the switch and does nothing.
        switch (syncType) {
            case Refresh:
            case Attach:
                // Refresh and Attach need a current user to compare against fbUser's server id.
                currentUser = findCurrentUser();
                if (currentUser == null) {
                    // Attach and refresh require a current user.
                    final String errorMessage = context.getString(
                            StringIds.error_message_facebook_attach_failed_unknown_error);
                    notifyFailure(callback, ErrorCode.FacebookAttachFailed, errorMessage, isLogin);
                } else if (fbUser == null) {
                    // User is not associated to server - okay, this is fine.
                    ManagerLocator.getApi().loginWithFacebookToken(context, fbToken, listCallback,
                            ThreadMode.BackgroundThreadCallbackToUI);
                } else if (fbUser.getServerId() == currentUser.getServerId()) {
                    // Refreshing - this is ok.
                    ThreadUtils.runOnUiThread(new CompleteRunnable(this, listCallback, fbUser));
                } else if (fbUser.getServerId() != currentUser.getServerId()) {
                    // User is associated to another server id.
                    final String errorMessage;
                    // The error text depends on whether the current user has a valid Facebook id
                    // of its own. For example, current server id 10 with no Facebook id, and a
                    // Facebook user with server id 20, gives the "current not attached" message
                    // with FacebookAlreadyAttached.
                    if (!WFUser.isValidFacebookId(currentUser.getFacebookId())) {
                        errorMessage = context.getString(
                                StringIds.error_message_facebook_attach_failed_already_attached_to_user_current_not_attached);
                    } else {
                        errorMessage = context.getString(
                                StringIds.error_message_facebook_attach_failed_already_attached_to_user);
                    }
                    notifyFailure(callback, ErrorCode.FacebookAlreadyAttached, errorMessage, isLogin);
                } else {
                    final String errorMessage = context.getString(
                            StringIds.error_message_facebook_attach_failed_unknown_error);
                    notifyFailure(callback, ErrorCode.FacebookAttachFailed, errorMessage, isLogin);
                }
                break;
            case Login:
                // A login needs a Facebook user that the server already knows. The failure uses
                // the FacebookUserNotFound code but the unknown-error message text.
                if (fbUser == null) {
                    // We need an associated user to login to this account.
                    final String errorMessage = context.getString(
                            StringIds.error_message_facebook_attach_failed_unknown_error);
                    notifyFailure(callback, ErrorCode.FacebookUserNotFound, errorMessage, isLogin);
                } else {
                    ManagerLocator.getApi().loginWithFacebookToken(context, fbToken, listCallback,
                            ThreadMode.BackgroundThreadCallbackToUI);
                }
                break;
        }
    }

    public void loginWithPlatformId(String platformId,
                                    ServiceCallback<WFUser> callback) {
        // callback is passed as both of the callback's last two arguments.
        final EmailLoginCallback listCallback = new EmailLoginCallback(this,
                getAppContext(), callback, callback);
        ManagerLocator.getApi().verifyUser(getAppContext(), platformId, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void registerPlatformUser(String platformId,
                                     ServiceCallback<WFUser> callback) {
        // The platform id is sent as a Facebook token, and EmailLoginRefreshCallback receives the
        // reply.
        final EmailLoginRefreshCallback listCallback = new EmailLoginRefreshCallback(this,
                getAppContext(), callback, callback);
        ManagerLocator.getApi().loginWithFacebookToken(getAppContext(), platformId, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void linkPlatformUser(String platformId,
                                 ServiceCallback<WFUser> callback) {
        // Uses the same verifyUser request as loginWithPlatformId, but the reply goes to
        // CacheUserCallback.
        final CacheUserCallback listCallback = new CacheUserCallback(this,
                getAppContext(), callback, callback);
        ManagerLocator.getApi().verifyUser(getAppContext(), platformId, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void resetPassword(final String email, final String password,
                                 final ServiceCallback<WFUser> callback) {
        // EmailLoginErrorCallback receives the result on the UI thread.
        final EmailLoginErrorCallback listCallback = new EmailLoginErrorCallback(this,
                getAppContext(), callback, callback);
        ManagerLocator.getApi().resetUserPassword(getAppContext(), email, password, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Request Facebook publish permissions. When force is set, the request is only
     * made if the app version is newer than the one last requested.
     */
    public void requestPublishPermissions(Activity activity, boolean force,
                                          TripleActionListener listener) {
        // Only a logged-in Facebook session and a non-null activity lead to a request; otherwise
        // the method returns silently.
        if (activity == null || !ServiceLocator.getFacebookManager().isLoggedIn()) {
            // Cannot do anything for no logged Facebook users.
            return;
        }

        // Skip if this version has already been updated.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final int requestedVersion = prefs.getInt("cogsVersionRequested", 0);
        int currentVersion = 0;
        try {
            // If the package is not found, the version stays 0.
            currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException nne){
            // Version unknown, treated as 0.
        }
        // force limits the request to once per app version code, while without force it always
        // goes ahead. For example, with 12 recorded and current 12, force returns here and no
        // force asks again. With version 0 from a failed lookup, force always skips, because the
        // stored value is at least 0.
        if (currentVersion <= requestedVersion && force) {
            return;

        }

        // Note which version we just asked for publishing permissions!
        final SharedPreferences.Editor editor = prefs.edit();
        // The version is recorded before the permission request is made, so a request that is
        // refused or fails still counts as done for force. resetCogsVersion sets it back to 0.
        editor.putInt("cogsVersionRequested", currentVersion);
        SharedPreferencesCompat.apply(editor);

        final List<String> permissions = new ArrayList<String>(1);
        permissions.add("publish_actions");

        ServiceLocator.getFacebookManager().requestPermissions(activity, permissions, listener);
    }

    /** Sign in to Google+ with the given activity.
     *
     * @param statusListener the status listener notified about the result.
     */
    public void connectGooglePlus(final Context context,
                                  final Activity activity,
                                  final StatusListener statusListener) {
        final GooglePlusHelper helper = WFApplication.getInstance().getSessionManager();
        // The caller's status listener is wrapped before it is handed to the sign-in callback with
        // the helper, context and activity.
        final AttachListenerWrapper listenerWrapper = new AttachListenerWrapper(this,
                statusListener);
        helper.signIn(activity,
                new GoogleSignInCallback(this, listenerWrapper, helper, context, activity));
    }

    /**
     * Explicitly attach a google account to the current user.
     * @param callback invoked when attach completes (due to success or error).
     */
    public void attachGooglePlus(final ResultCallback<Void> callback) {
        final WFUser currentUser = findCurrentUser();
        // The three checks report errors synchronously on the calling thread; only the server
        // lookup is asynchronous.
        if (currentUser == null) {
            callback.onError(ServiceErrorCode.GoogleAttachUnknownError, "User not logged in");
            return;
        }

        final GooglePlusHelper helper = WFApplication.getInstance().getSessionManager();
        if (!helper.isConnected()) {
            callback.onError(ServiceErrorCode.GoogleAttachUnknownError, "google client is not connected");
            return;
        }

        final String googleId;
        try {
            // Any exception while reading the signed-in person, such as a missing person, becomes
            // a GoogleAttachUnknownError with the exception text.
            googleId = helper.getCurrentPerson().getId();
        } catch (Exception e) {
            callback.onError(ServiceErrorCode.GoogleAttachUnknownError,
                    "cannot get current google user: " + e);
            return;
        }

        // Check if this user exists.
        final List<String> gid = new ArrayList<String>(1);
        gid.add(googleId);
        // GoogleUserLookupCallback gets the current user and the caller's callback, and runs on a
        // background thread.
        ManagerLocator.getApi().fetchUsersBySocialIds(getAppContext(),
                SNID.GooglePlus.toString(), gid,
                new GoogleUserLookupCallback(this, currentUser, callback),
                ThreadMode.BackgroundThread);
    }

    /**
     * Sync the Google account of the current user with the server.
     * @param callback notified on completion.
     */
    void refreshLinkedAccounts(final ResultCallback<Void> callback) {
        final Context context = getAppContext();
        // getCurrentUserId returns -1 when no id is stored, and logs it to Crashlytics; that value
        // is still sent.
        final Long currentUserId = ManagerLocator.getUserManager().getCurrentUserId();

        ManagerLocator.getApi().syncGoogleAccount(context, currentUserId,
                new GoogleAttachUserCallback(this, callback),
                ThreadMode.BackgroundThread);
    }

    void onUserLoggedIn(final WFUser user) {
        // The api gets the user first. Server properties go into settings before the user is
        // stored as current.
        ManagerLocator.getApi().setUser(user);

        // Ensure that all settings are up to date.
        applyServerProperties(user);

        // The user must be current before the lines below run, because acceptEula looks up
        // findCurrentUser.
        setCurrentUser(user, true);

        if (ManagerLocator.getUserManager().isGuestLoginAllowed()) {
            // Loads user data on the calling thread with no callback, and only when guest login is
            // allowed.
            loadCurrentUserData(null, ThreadMode.CurrentThread);
        }

        // Flag the EULA as accepted now.
        acceptEula();
    }

    public void logout() {
        // Return to online mode.
        ManagerLocator.getApi().setCacheEnabled(false);
        final GooglePlusHelper helper = WFApplication.getInstance().getSessionManager();
        if(helper != null){
            helper.signOut(getAppContext());
            helper.clearListeners();
        }
    }

    public void logoutFacebook(final ServiceCallback<Void> callback) {
        // The api session is reset before anything else, even when Facebook turns out not to be
        // logged in.
        ManagerLocator.getApi().resetSession();
        boolean isContextValid = getAppContext() != null;
        boolean isWFApplicationValid = WFApplication.getInstance() != null;
        boolean isAppContextValid = false;
        if (isWFApplicationValid) {
            isAppContextValid = WFApplication.getInstance().getApplicationContext() != null;
        }
        // Records in the crash log whether each context is available before the Facebook logout.
        Crashlytics.log(String.format(Locale.US, "logoutFacebookUser, getContext valid = %b, "
                + "WFApplication valid = %b, AppContext valid = %b", isContextValid,
                isWFApplicationValid, isAppContextValid));

        // Without a Facebook session, the callback is completed on the UI thread through
        // NullCompletionRunnable.
        if (!ServiceLocator.getFacebookManager().isLoggedIn()) {
            final NullCompletionRunnable runnable = new NullCompletionRunnable(
                    this, callback);
            ThreadUtils.runOnUiThread(runnable);
        } else {
            ServiceLocator.getFacebookManager().logout(getAppContext().getApplicationContext(),
                    new ConnectionListener(this, callback));
        }

    }

    public void logoutFromServer(final ServiceCallback<Void> callback) {
        // Either way callback is completed: on the UI thread when there is no current user, or by
        // BackgroundSyncThread otherwise.
        if (!hasCurrentUser()) {
            // Nothing to logout, just return.
            final NullCompletionTask runnable = new NullCompletionTask(this,
                    callback);
            ThreadUtils.runOnUiThread(runnable);
        } else {
            // Log out in the background.
            final BackgroundSyncThread syncThread = new BackgroundSyncThread(this,
                    callback);
            syncThread.start();
        }
    }

    /** Lookup the user by e-mail address.
     * @param emailAddress e-mail address to look up.
     * @param callback callback with the user on the UI thread.
     */
    public void lookupUserByEmail(String emailAddress,
                                      ServiceCallback<WFUser> callback) {
        // Throws synchronously rather than reporting through the callback;
        // fetchCurrentUserDetails, mergeAccounts and checkAccountExists work the same way.
        if (!hasCurrentUser()) {
            throw new IllegalStateException("A current user is required");
        }

        final UserEmailLookupCallback emailCallback = new
                UserEmailLookupCallback(this, getAppContext(), callback);

        ManagerLocator.getApi().lookupUserByEmail(getAppContext(), emailAddress, emailCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /** Get the current user's profile information.
     * @param callback callback with the user on the UI thread.
     */
    public void fetchCurrentUserDetails(ServiceCallback<WFUser> callback) {
        if (!hasCurrentUser()) {
            throw new IllegalStateException("A current user is required");
        }

        final UserProfileCallback2 listCallback = new UserProfileCallback2(this,
                getAppContext(), callback);
        final WFUser currentUser = ManagerLocator.getUserManager().findCurrentUser();
        // The id is boxed to a Long, and null when the current user cannot be loaded.
        ManagerLocator.getApi().fetchCurrentUser(getAppContext(), currentUser != null
                ? currentUser.getUserId() : null, listCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Get the user by the server id. If the user is not cached, query the
     * server for this user.
     * @param serverId server id of user.
     * @param callback callback with the user, on the UI thread,
     * or on the current thread if the user is cached.
     */
    public void getUserById(long serverId, ServiceCallback<WFUser> callback) {
        // Check if this user has already been fetched.
        final WFUser user = ManagerLocator.getUserManager().loadUser(serverId);
        // A user whose creation date is missing counts as incomplete and is fetched again; the
        // partial user goes to SingleUserResultCallback along with the caller's callback.
        if (user != null && user.getCreatedAt() != null) {
            callback.onComplete(user);
            return;
        }

        // A fixed-size, one-element list.
        final List<Long> ids = Arrays.asList(Long.valueOf(serverId));

        final SingleUserResultCallback listButtonCallback = new SingleUserResultCallback(this,
                user, callback);

        ManagerLocator.getApi().fetchUsersById(getAppContext(), ids,
                listButtonCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Retrieve users from the server.
     */
    public void fetchUsersByIds(List<Long> ids, ServiceCallback<List<WFUser>> callback) {
        // Unlike getUserById, this always asks the server and does not look in the cache first.
        final UserListCacheCallback listButtonCallback = new UserListCacheCallback(this, callback);

        ManagerLocator.getApi().fetchUsersById(getAppContext(), ids,
                listButtonCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Update the current user's profile on the server.
     * Unsupported locales are replaced by "en".
     */
    public void updateUserProfile(String emailAddress,
                                      String displayName, String password, String phoneNumber,
                                      String locale, ServiceCallback<WFUser> callback) {
        final Context context = getAppContext();
        final WFUser currentUser = findCurrentUser();

        // No current user leads to a general error on the UI thread. An email change with an empty
        // password leads to a password error. A null password passes this check.
        if (currentUser == null) {
            if (callback != null) {
                final GeneralErrorRunnable runner = new GeneralErrorRunnable(this, callback,
                        context);
                ThreadUtils.runOnUiThread(runner);
            }
            return;
        } else if (!currentUser.getEmailAddress().equals(emailAddress) && password != null
                && password.length() == 0) {
            if (callback != null) {
                final PasswordEmptyErrorRunnable runner = new PasswordEmptyErrorRunnable(this,
                        callback, context);
                ThreadUtils.runOnUiThread(runner);
            }
            return;
        }

        final UserUpdateCallback updateCallback =
                new UserUpdateCallback(this, context, callback, emailAddress, password,
                        context, displayName, phoneNumber);
        // Since only "en" is supported, any other locale, such as "fr", is sent as "en".
        if (!getSupportedLocales().contains(locale)) {
            locale = "en";
        }

        // The current user is looked up again, and id 0 is sent if it has vanished since the check
        // above.
        ManagerLocator.getApi().updateProfileData(context, findCurrentUser() != null
                        ? findCurrentUser().getUserId() : 0, emailAddress,
                password, displayName, phoneNumber, locale, updateCallback,
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    public WFUserPreferences getUserPreferences() {
        // Comes from the preferences manager, not from this class.
        return ManagerLocator.getPreferencesManager().getPreferences();
    }

    public void mergeAccounts(String secret, String emailAddress,
                              String password, final ServiceCallback<List<WFUser>> callback) {
        if (!hasCurrentUser()) {
            throw new IllegalStateException("A current user is required");
        }

        final AccountMergeCallback listButtonCallback = new AccountMergeCallback(this,
                getAppContext(), callback);

        ManagerLocator.getApi().mergeAccounts(getAppContext(), secret, emailAddress, password,
                listButtonCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void checkAccountExists(String clientToken, final String email,
                                   final String password, final ServiceCallback<Boolean> callback) {
        if (!hasCurrentUser()) {
            throw new IllegalStateException("A current user is required");
        }

        final VoidCompleteCallback completeCallback = new VoidCompleteCallback(this,
                getAppContext(), callback);

        ManagerLocator.getApi().checkAccountExists(getAppContext(), clientToken, email, password,
                completeCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void scheduleUserRefresh(final ServiceCallback<WFUser> callback) {
        // The retry window is the MergeLockedNotificationTimer setting in seconds, which
        // applyServerProperties can set. For example, the default 60 gives 60000 ms.
        final long startTime = System.currentTimeMillis();

        // By default, retry for 1 minute.
        final long duration = ServiceLocator.getSettings().getLong("MergeLockedNotificationTimer",
                60) * 1000;

        // new Handler() uses the calling thread's Looper, so this must be called on a thread that
        // has one, such as the UI thread. AccountMergeRetryTask gets the handler to post itself
        // again.
        final Handler handler = new Handler();
        handler.post(new AccountMergeRetryTask(this, startTime, duration, callback, handler));
    }

    /**
     * Update the stored currency of the current user, leaving the other fields unchanged.
     */
    public void switchToUser(final long currency) {
        updateUserCurrency(-1, -1, currency, null, null);
    }

    /**
     * Reset the cached friend counts.
     */
    public void resetGameCounters() {
        // Reset cached values.
        cachedAppUserCount = -1;
        cachedNewFriendCount = -1;
    }

    @Override
    public void loadCurrentUserData(ServiceCallback<WFUserData> callback, ThreadMode callbackMode) {
        super.loadCurrentUserData(callback, callbackMode);
    }

    public long getCurrentUserId() {
        // -1 means no id is stored. Any value of 0 or less is logged to Crashlytics as a non-fatal
        // exception but is still returned.
        long user_id = ServiceLocator.getSettings().getLong("CurrentUserId", -1);
        if (user_id <= 0) {
            Crashlytics.logException(new IllegalStateException("current user id is abnormal: "
                    + user_id));
        }
        return user_id;
    }

    /** The signed-in user's id, as getCurrentUserId. */
    public long getUserId() {
        return getCurrentUserId();
    }

    public WFUser getCurrentUser() {
        // Reads the setting directly, so a missing id is not logged as it is in getCurrentUserId.
        // When no user can be found, this throws IllegalArgumentException instead of returning
        // null.
        WFUser user = loadUser(ServiceLocator.getSettings().getLong("CurrentUserId", -1));
        if (user == null) {
            throw new IllegalArgumentException("Could not find current user...");
        }
        return user;
    }

    public WFUser findCurrentUser() {
        // Returns null when there is no current user or it cannot be loaded; most callers here use
        // this and check for null.
        return loadUser(getCurrentUserId());
    }

    public void fetchUserIds(final List<String> rowKeys,
                             final RequestCallback<Map<String, Long>> callback) {
        final Map<String, Long> existingUserIds = new HashMap<String, Long>();
        final List<String> targetingIds = new ArrayList<String>();
        // Splits the keys into ids already in cachedUserIds and keys to ask the server for. For
        // example, ["a","b"] with only "a" cached gives existing {a: id} and targets ["b"].
        for (final String rowKey : rowKeys) {
            if (this.cachedUserIds.containsKey(rowKey)) {
                existingUserIds.put(rowKey, this.cachedUserIds.get(rowKey));
            } else {
                targetingIds.add(rowKey);
            }
        }

        if (targetingIds.isEmpty()) {
            // Nothing left to lookup, invoke the callback with the amount we
            // were able to cache!
            if (callback != null) {
                // When every key is cached, the callback runs synchronously on the calling thread
                // with status 0.
                callback.onSuccess(0, existingUserIds);
            }
        } else {
            // Lookup users remotely.
            final SocialIdMapCallback listCallback = new SocialIdMapCallback(this, callback,
                    targetingIds, existingUserIds);
            // The social network id from SNID is parsed with Integer.valueOf. SocialIdMapCallback
            // gets both the missing keys and the ids found so far, on a background thread.
            ManagerLocator.getApi().fetchSocialIds(getAppContext(), targetingIds,
                    Integer.valueOf(SNID.Meldelix.toString()), listCallback,
                    ThreadMode.BackgroundThread);
        }
    }

    public void fetchPublicUserData(final List<String> userIds,
                                    final RequestCallback<Map<String, Map<String, String>>> callback,
                                    final ThreadMode threadMode) {
        if (publicDataEnabled) {
            final ExtendedDataCallback listCallback = new ExtendedDataCallback(this, callback,
                    userIds);
            // With public data off, nothing is sent and callback is never called.
            ManagerLocator.getApi().fetchExtendedData(getAppContext(), userIds, listCallback,
                    threadMode);
        }
    }

    public void fetchPublicUserDataDefault(final List<String> userIds) {
        // No callback, background thread.
        fetchPublicUserData(userIds, null, ThreadMode.BackgroundThread);
    }

    public void refreshPublicUserData() {
        if (publicDataEnabled) {
            // Only users already in memory are refreshed; an empty cache sends no request.
            if (!usersById.isEmpty()) {
                final SharedPreferences prefs = getUserPrefs();
                final long lastFetchDate =
                        prefs.getLong("public_user_data_last_fetch", -1);

                // Only refresh data every 5 minutes.
                if (lastFetchDate <= 0
                        ||System.currentTimeMillis() - lastFetchDate >= 300000) {
                    // Fetch user extended data in the background.
                    final List<String> rowKeys = new ArrayList<String>();
                    for (final Map.Entry<Long, WFUser> entry : usersById.entrySet()) {
                        rowKeys.add(String.valueOf(entry.getValue().getUserId()));
                    }
                    fetchPublicUserDataDefault(rowKeys);

                    // Note in settings when we last requested public data.
                    final SharedPreferences.Editor editor = prefs.edit();
                    // The time is written as soon as the request starts, not when it succeeds, so
                    // a failed fetch still holds off the next try for the full interval.
                    editor.putLong("public_user_data_last_fetch",
                            System.currentTimeMillis());
                    SharedPreferencesCompat.apply(editor);
                }
            }
        }
    }

    protected SharedPreferences getUserPrefs() {
        // A private preferences file named UserCenterPrefs. It holds the public-data fetch time
        // and the guest flag.
        return WFApplication.getInstance().getSharedPreferences("UserCenterPrefs",
                Context.MODE_PRIVATE);
    }

    public void cacheUser(WFUser user) {
        if (user == null) {
            return;
        }
        long serverId = user.getUserId();
        // The existing user is looked up in memory first and then in the store, through loadUser,
        // which also puts a stored user into memory.
        WFUser existingUser = getCachedUser(serverId);
        if (existingUser == null) {
            existingUser = loadUser(serverId);
        }
        // An existing user gets at most one update per call, in this order: Facebook info if the
        // new copy has a valid Facebook id, otherwise the name if it differs, otherwise the last
        // active date if that is newer. For example, a copy with a valid Facebook id and a new
        // name updates only the Facebook info.
        if (existingUser != null) {
            if (user.hasValidFacebookId()) {
                updateFacebookInfo(existingUser, user.getFacebookId()
                        , user.getFacebookInviteFeed(),
                        user.getFacebookShareFeed(), user.getLastGameActiveDate());
            } else if (!existingUser.getName().equals(user.getName())) {
                setUserName(existingUser, user.getName());
            } else if (existingUser.getLastGameActiveDate()  == null
                    || (user.getLastGameActiveDate() != null
                    && (existingUser.getLastGameActiveDate().compareTo(user.
                    getLastGameActiveDate()) < 0))) {
                setLastGameActiveDate(existingUser, user.getLastGameActiveDate());
            }
        } else {
            // Cache the user for the first time.
            userStore.clearLastSync(user);
            usersById.put(user.getUserId(), user);
        }
    }

    public boolean setCurrentUser(WFUser player, boolean switchToCurrentUser) {
        // The whole step runs inside try. A null player is skipped by cacheUser and then fails on
        // getUserId only when switching, so setCurrentUser(null, true) returns false while
        // setCurrentUser(null, false) returns true.
        try {
            // Locally cache the user.
            cacheUser(player);

            if (switchToCurrentUser) {
                // Update the current user.
                ServiceLocator.getSettings().setValue("CurrentUserId", player.getUserId());
            }

            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.w(this.LOG_TAG, "Could not create user", e);
            return false;
        }
    }

    /**
     * Directly update stored user currency and XP. This also notifies listeners with any
     * change to currency. NOTE: set fields to -1 to avoid being modified.
     */
    public void updateUserCurrency(long baseExperience, long userLevel,
                                   long currency,
                                   Map<String, String> customJson,
                                   Map<String, String> baseExperienceJson) {
        final WFUser user = findCurrentUser();
        if (user != null) {
            // Update coin on the user object.
            if (currency != -1) {
                final long oldCoins = user.getCoin();
                if (oldCoins != currency) {
                    EventBus.getDefault().post(new LongPair(oldCoins, currency));
                }
            }

            userStore.updateUserProgress(user, baseExperience, userLevel, currency,
                    customJson, baseExperienceJson);
        }
    }

    public void saveInventory(final List<WFInventoryItem> items) {
        final WFUser currentUser = findCurrentUser();
        // The items go to the inventory manager only while a current user exists.
        if (currentUser != null && items != null) {
            ManagerLocator.getInventoryManager().setItems(items);
        }
    }

    public void updateGameTimes(Date lastFullSyncCheck,
                                long maxModificationTime, long maxMessageTime) {
        final WFUser user = findCurrentUser();
        if (user != null) {
            // The date and the two times are handed straight to the store; the in-memory user is
            // not changed here.
            userStore.updateLastSync(user, lastFullSyncCheck
                    , maxModificationTime, maxMessageTime);

        }

    }

    public void saveUser() {
        final WFUser user = findCurrentUser();
        if (user != null) {
            userStore.clearLastSync(user);
        }

    }

    /** Holds a sync's cursors on the current user; commit writes them to its row. */
    public void saveSyncState(Date lastSyncGameDate, long lastSyncChatMessageId, long lastSyncMoveId) {
        // The cursors live only on the in-memory current user until commit runs. If flushCache
        // runs in between, findCurrentUser reloads the user from the store and the uncommitted
        // cursors are lost.
        final WFUser user = findCurrentUser();
        if (user != null) {
            user.setLastSyncGameDate(lastSyncGameDate);
            user.setLastSyncChatMessageId(lastSyncChatMessageId);
            user.setLastSyncMoveId(lastSyncMoveId);
        }
    }

    /** Writes the current user's sync cursors, as saveSyncState left them, to its row. */
    public void commit() {
        final WFUser user = findCurrentUser();
        if (user != null) {
            userStore.updateLastSync(user, user.getLastSyncGameDate(),
                    user.getLastSyncChatMessageId(), user.getLastSyncMoveId());
        }
    }

    /** Whether a user is signed in whose record is missing here, so it must be loaded again. */
    public boolean needsUserRefresh() {
        // True when the base class reports a current user, but loadUser finds neither a memory nor
        // a store record for its id.
        return hasCurrentUser() && findCurrentUser() == null;
    }

    /** Whether users added here still wait for the server to confirm them. */
    public boolean isSyncNeeded() {
        return !this.pendingUserIds.isEmpty();
    }

    /** Refreshes the friends from the server on the calling thread (the friend selector's sync task). */
    public void syncFriends() {
        // Blocks the calling thread; FriendIdsCallback is given no request callback.
        ManagerLocator.getApi().fetchFriendIds(getAppContext(),
                new FriendIdsCallback(this, null), ThreadMode.CurrentThread);
    }

    /**
     * Mark the EULA as accepted by the current user.
     */
    public void acceptEula() {
        final WFUser user = findCurrentUser();
        if (user != null) {
            // The flag is set on the in-memory user, and then its extended data is written to the
            // store.
            user.setAcceptedCurrentEula();
            userStore.updateExtendedData(user, user.getExtendedData());
        }
    }

    public void updateCustomData(final long userId, final Map<String, String> customDataMap) {
        // The store row is written even when the user is not loaded, so custom data can be saved
        // for users not in memory.
        WFUser user = loadUser(userId);
        if (user != null) {
            user.setCustomData(customDataMap);
        }
        userStore.updateCustomData(userId, customDataMap);
    }

    public void updateProfile(final String userName, final String emailAddress,
                              final String phoneNumber) {
        final WFUser user = findCurrentUser();
        if (user == null) {
            return;
        }

        // Only non-null fields change in memory, and all three values, nulls included, are passed
        // to updateContactInfo, as setUserName does with email and phone.
        if (userName != null) {
            user.setName(userName);
        }
        if (emailAddress != null) {
            user.setEmailAddress(emailAddress);
        }
        if (phoneNumber != null) {
            user.setPhoneNumber(phoneNumber);
        }

        userStore.updateContactInfo(user.getUserId(), userName, emailAddress,
                phoneNumber);
    }

    public void setUserName(WFUser user, String userName) {
        // Changes the in-memory object first, then writes only the name to the store.
        user.setName(userName);
        userStore.updateContactInfo(user.getUserId(), userName, null, null);

    }

    public void updateFacebookInfo(final WFUser user, final String facebookId,
                                   final String facebookInviteFeed, final String facebookShareFeed,
                                   final Date lastGameActiveDate) {
        // Only the store call is made here; whether the user object also changes is up to the
        // store.
        userStore.updateFacebookInfo(user, facebookId, facebookInviteFeed,
                facebookShareFeed, lastGameActiveDate);

    }

    public void setLastGameActiveDate(WFUser user, Date lastGameActiveDate) {
        // A null date is ignored entirely, in memory and in the store.
        if (lastGameActiveDate != null) {
            user.setLastGameActiveDate(lastGameActiveDate);
            userStore.updateLastGameActiveDate(user.getUserId(),
                    lastGameActiveDate);
        }
    }

    /**
     * Update the locally stored info for a user's Google + ID.
     * @param user the user to update.
     * @param googleId the Google ID to update in the DB.
     */
    public void updateGoogleId(final WFUser user,
                               final String googleId) {
        userStore.updateGoogleId(user, googleId);
    }


    public List<Long> getCachedUserIds() {
        // Lists the ids of users in memory only, in the map's iteration order.
        List<Long> userIds = new ArrayList<Long>();
        WFUser user;
        for (Map.Entry<Long, WFUser> entry : this.usersById.entrySet()) {
            user = entry.getValue();
            if (user != null) {
                userIds.add(user.getUserId());
            }
        }

        return userIds;
    }

    /**
     * Get the user by Facebook ID. Checks the users in memory first, then
     * queries the database.
     *
     * @param facebookId facebook ID of user.
     * @return WFUser, or null if not found.
     */
    public WFUser getUserByFacebookId(final String facebookId) {
        // Invalid ids return null before any scan or query.
        if (!WFUser.isValidFacebookId(facebookId)) {
            return null;
        }

        // Iterate all cached users and check their FBID.
        for (Map.Entry<Long, WFUser> entry : this.usersById.entrySet()) {
            final WFUser user = entry.getValue();
            if (user != null && user.hasValidFacebookId()
                    && user.getFacebookId().equals(facebookId)) {
                return user;
            }
        }

        // A user found only in the store is returned without being added to usersById.
        return this.userStore.findByFacebookId(facebookId);
    }

    public boolean isCachedUser(long serverId) {
        // Checks memory only; unlike loadUser, it never reads the store.
        return usersById.containsKey(serverId);
    }

    public WFUser getCachedUser(long serverId) {
        return usersById.get(serverId);
    }

    /** The user with the server id, from memory or the store; null when unknown. */
    public WFUser getUser(long serverId) {
        return loadUser(serverId);
    }

    public WFUser getUserById(long serverId) {
        return loadUser(serverId);
    }

    /**
     * Get a user by server ID.
     *
     * @param serverId
     * @return the WFUser for the server ID in question or null if de-cached
     */
    public WFUser loadUser(long serverId) {
        // A memory hit returns at once. On a miss the store is read, and a found user is put into
        // memory under its own user id. Any store exception is swallowed and gives null, the same
        // as an unknown id.
        WFUser user = this.usersById.get(serverId);
        if (user == null) {
            try {
                user = userStore.findByServerId(serverId);

                if (user != null) {
                    usersById.put(user.getUserId(), user);
                }
            } catch (Exception e) {
                // ignored.
            }
        }
        return user;
    }

    /**
     * Initialize all the users that we have saved locally and cache them in a
     * hashmap.
     *
     * @return the list of all the WFUser items from the DB
     **/
    public List<WFUser> loadAllUsers() {
        // Reads the store only when memory is empty, so once any user is cached this just returns
        // what is in memory. The returned list is a new copy, so changing it does not change the
        // cache.
        if (usersById.size() == 0) {
            try {
                final List<WFUser> users = userStore.findAll();
                for (WFUser user : users) {
                    usersById.put(user.getUserId(), user);
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, "Could not find users", e);
            }
        }
        return new ArrayList<WFUser>(usersById.values());
    }

    public void updateUser(WFUser otherUser) {
        // With a current user, the store copies from otherUser into the current user's record.
        // Without one, otherUser becomes the current user.
        final WFUser currentUser = findCurrentUser();
        if (currentUser != null) {
            userStore.updateFromUser(currentUser, otherUser);
        } else {
            setCurrentUser(otherUser, true);
        }
    }

    public int getCachedNewFriendCount() {
        // Returns -1 until countNewFacebookFriends has run since the last resetGameCounters.
        return this.cachedNewFriendCount;
    }

    public int countNewFacebookFriends() {
        if (this.cachedNewFriendCount >= 0) {
            return this.cachedNewFriendCount;
        }

        int newAppUserCount = 0;

        // Friends who are already opponents in a game are not counted as new.
        final Set<Long> previousOpponents = new HashSet<Long>();
        // Both sides of every visible game are collected, so the current user's own id is in the
        // set too.
        for (final WFGame game : ManagerLocator.getGameManager().getVisibleGames(0)) {
            previousOpponents.add(game.getCreatedByUserId());
            previousOpponents.add(game.getOpponentId());
        }

        // Uses the profile's full friend list, while getFriends and getAppFriendCount use the
        // pending friends.
        final List<FacebookFriend> friends =
                ServiceLocator.getFacebookManager().getProfile() == null ? null :
                        ServiceLocator.getFacebookManager().getProfile().getFriends();
        for (int ii = ((friends == null) ? 0 : friends.size()) - 1; ii >= 0; ii--) {
            final FacebookFriend friend = friends.get(ii);
            final WFUser user = friend == null ? null :
                    ManagerLocator.getUserManager().getUserByFacebookId(friend.getId());
            // Counts friends whose user is flagged new but is not already in a visible game. For
            // example, three new friends, one of whom is an opponent, give 2. The result is cached
            // until resetGameCounters.
            if (user != null && user.getFacebookIsNew()) {
                if (previousOpponents.contains(user.getUserId())) {
                    // Don't allow a "new" badge on a previous opponent.
                } else {
                    newAppUserCount++;
                }
            }
        }

        this.cachedNewFriendCount = newAppUserCount;
        return newAppUserCount;
    }

    public void updateFacebookName(final WFUser fbUser, final String fbName) {
        if (fbUser != null) {
            final WFUser cachedUser = getCachedUser(fbUser.getUserId());
            // The comparison uses only the in-memory copy; a user not in memory is always written.
            // The in-memory Facebook name is not updated here.
            boolean needsUpdate = cachedUser == null ||
                    cachedUser.getFacebookName() == null ||
                    !cachedUser.getFacebookName().equals(fbName);
            if (needsUpdate) {
                // Cache in the database.
                userStore.updateFacebookName(fbUser.getUserId(), fbName);
            }
        }
    }

    public void setFacebookNewFirstDisplayDate(List<String> userIds, Date date) {
        // Update users in memory.
        for (final Map.Entry<Long, WFUser> entry : this.usersById.entrySet()) {
            final WFUser user = entry.getValue();
            if (user != null && userIds.contains(user.getFacebookId())) {
                // Only a user without a first display date gets one, so the earliest date is kept
                // in memory. The store gets all the ids together with the date.
                if (user.getFacebookIsNewFirstDisplayDate() == null) {
                    user.setFacebookIsNewFirstDisplayDate(date);
                }
            }
        }

        // Update users in the database.
        userStore.updateFacebookFirstDisplayDate(userIds, date);
    }

    public void incrementFacebookNewDisplayCount(List<String> userIds) {
        // Update users in memory.
        for (final Map.Entry<Long, WFUser> entry : this.usersById.entrySet()) {
            final WFUser user = entry.getValue();
            if (user != null && userIds.contains(user.getFacebookId())) {
                // Adds one in memory for each matching user, then the store increments the same
                // ids.
                user.setFacebookIsNewDisplayCount(user.getFacebookIsNewDisplayCount() + 1);
            }
        }

        // Update users in the database.
        userStore.incrementFacebookDisplayCount(userIds);
    }

    /** If necessary, update the user Public Data Locale.
     */
    public void updatePublicDataLocale() {
        // Only send this flag if a current user is defined.
        if (!hasCurrentUser()) {
            return;
        }
        final WFUser currentUser = findCurrentUser();
        // The device's default language code, such as "fr", is compared with the public data
        // locale stored for the user.
        final String selectedLanguage = Locale.getDefault().getLanguage();
        if (currentUser == null) {
            return;
        }
        if (selectedLanguage == null || selectedLanguage.equals(currentUser.getPublicDataLocale())) {
            return;
        }
        // The profile is resent unchanged except for the locale, with a null password, which
        // passes updateUserProfile's empty-password check. updateUserProfile sends any locale
        // other than "en" as "en", while LocaleUpdateListener still gets the device language.
        updateUserProfile(currentUser.getEmailAddress(),
                currentUser.getName(), null,
                currentUser.getPhoneNumber(),
                selectedLanguage, new LocaleUpdateListener(this, currentUser, selectedLanguage));
    }

    public void resetCogsVersion() {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(WFApplication.getInstance());
        final SharedPreferences.Editor editor = prefs.edit();
        // Setting this to 0 lets a forced requestPublishPermissions ask again for any version
        // above 0.
        editor.putInt("cogsVersionRequested", 0);
        SharedPreferencesCompat.apply(editor);
    }

    @Override
    public void onFriendsLoaded(List<GooglePlusFriend> friendList, FriendsRefreshListener cb) {
        // Sends the Google ids of the loaded friends; GoogleIdSyncCallback gets the refresh
        // listener and runs on a background thread.
        final List<String> ids = new ArrayList<String>(friendList.size());
        for (final GooglePlusFriend user : friendList) {
            ids.add(user.googleId);
        }
        ManagerLocator.getApi().fetchUsersBySocialIds(getAppContext(),
                SNID.GooglePlus.toString(), ids,
                new GoogleIdSyncCallback(this, cb),
                ThreadMode.BackgroundThread);
    }

    public List<String> getSupportedLocales() {
        // The only locale updateUserProfile sends unchanged.
        return Arrays.asList("en");
    }

    /**
     * Get list of Recent Opponents that have known IDs.
     * @return List of WFUsers.
     */
    public List<WFUser> getRecentOpponents() {
        Map<String, String> recentOpponentIds = null;
        final WFUser wfUser = ManagerLocator.getUserManager().findCurrentUser();
        if (wfUser != null) {
            recentOpponentIds = wfUser.getRecentOpponents();
        }

        // Skip unknown opponents, pass-and-play opponents and deleted users.
        List<WFUser> recentUsers = new ArrayList<WFUser>();
        if (recentOpponentIds != null) {
           final  String passAndPlayName = WFApplication.getInstance().getString(StringIds.
                   pass_and_play_opponent_username);
            // Keys are parsed as server ids, and Long.valueOf throws on a non-numeric key.
            // Opponents not found by loadUser are skipped, and fetchUnknownOpponents can fetch
            // them. Users without a name, pass-and-play opponents and deleted users are left out
            // as well.
            for (String userId : recentOpponentIds.keySet()) {
                WFUser opponentUser = ManagerLocator.getUserManager().loadUser(Long.valueOf(userId));
                if (opponentUser != null) {
                    String opponentName = opponentUser.getName();
                    if (opponentName != null && !opponentName.equals(passAndPlayName)
                            && !opponentName.equals("[Deleted User]")) {
                        recentUsers.add(opponentUser);
                    }
                }
            }
        }
        return recentUsers;
    }

    /**
     * Fetch the current user's friends from the server.
     */
    public void fetchFriends(final RequestCallback<List<WFUser>> callback) {
        ManagerLocator.getApi().fetchFriendIds(getAppContext(),
                new FriendIdsCallback(this, callback),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Fetch the given users from the server. Invokes the request callback on the UI thread,
     * or directly with an empty list when no ids are given.
     */
    public void fetchUserList(List<Long> opponentIds,
                                final RequestCallback<List<WFUser>> callback) {
        // With no ids, the callback gets an empty list synchronously with status 0, and no request
        // is made.
        if (opponentIds == null || opponentIds.isEmpty()) {
            if (callback != null) {
                List<WFUser> users = new ArrayList<WFUser>();
                callback.onSuccess(0, users);
            }

            return;
        }

        ManagerLocator.getApi().fetchUsersById(getAppContext(), opponentIds,
                new SortedUserListCallback(this, callback),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Looks up friend IDs by location.
     */
    public void fetchUsersByLocation(final List<Long> friendIds, final String latitude,
                                         final String longitude, final String location,
                                         final RequestCallback<List<Long>> callback) {
        // FriendListCallback receives the original friend ids along with the reply.
        ManagerLocator.getApi().fetchFriendIdsByLocation(getAppContext(), friendIds, latitude,
                longitude, location, new FriendListCallback(this, callback, friendIds),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    protected void removeUserGames(Set<Long> removedUserIds) {
        // Finished games against a removed user are deleted. Games still running are loaded, and
        // GameMoveListener2 handles them.
        for (WFGame game : ManagerLocator.getGameManager().getGames()) {
            if (removedUserIds.contains(game.getOpponentId())) {
                if (game.isGameOver()) {
                    ManagerLocator.getGameManager().deleteGame(game.getGameId());
                } else {
                    ManagerLocator.getGameManager().loadGame(game.getGameId(),
                            new GameMoveListener2(this, game));
                }
            }
        }
    }

    /**
     * Fetch which of the given users are online.
     */
    public void fetchOnlineUsers(final List<Long> onlineUserIds,
                                 final RequestCallback<List<Long>> callback) {
        ManagerLocator.getApi().fetchOnlineUserIds(WFApplication.getInstance(),
                onlineUserIds, new IdListCallback(this, callback, onlineUserIds),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    protected void resignGamesForUsers(final Set<Long> userIds) {
        // Each active game against one of the users is first marked RESIGNED_USER, with -1 and
        // null for the other fields, and then deleted.
        for (WFGame game : ManagerLocator.getGameManager().getActiveGames()) {
            if (userIds.contains(game.getOpponentId())) {
                ManagerLocator.getGameManager().updateGameState(game.getGameId(), -1,
                        WFGameDisplayState.RESIGNED_USER, null, -1,
                        null, -1, null);
                ManagerLocator.getGameManager().deleteGame(game.getGameId());
            }
        }
    }

    public void fetchCurrentUserData(final RequestCallback<JsonObject> callback) {
        // getCurrentUser throws IllegalArgumentException before any request when there is no
        // current user.
        final WFUser currentUser = getCurrentUser();

        final List<WFUser> blockedUsers = new ArrayList<WFUser>(1);
        blockedUsers.add(currentUser);

        ManagerLocator.getApi().fetchMutedPlayers(getAppContext(), blockedUsers,
                new MutedPlayersCallback(this, callback, currentUser),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Block all the given user IDs for the current user.
     */
    public void blockUsers(List<Long> userids, RequestCallback<Void> callback) {
        // AddPlayersCallback receives the ids as well as the caller's callback.
        ManagerLocator.getApi().addPlayers(getAppContext(), userids,
                new AddPlayersCallback(this, callback, userids),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Unblock all the given user IDs for the current user.
     */
    public void unblockUsers(List<Long> userids, RequestCallback<Void> callback) {
        // Uses the application instance as context, as fetchOnlineUsers does, not getAppContext.
        ManagerLocator.getApi().removePlayers(WFApplication.getInstance(),
                userids, new RemovePlayersCallback(this, callback, userids),
                ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Check if the given userId is marked as online.
     * @param userId server userId
     * @return true when the user is in the active set and active users are not disabled.
     */
    public boolean isActiveUser(final long userId) {
        // For example, an id in the active set reads as offline while setActiveUsersDisabled(true)
        // is in effect.
        return this.activeUserIds.contains(userId) && !this.activeUsersDisabled;
    }

    public boolean isPendingUser(final long userId) {
        return this.pendingUserIds.contains(userId);
    }

    /**
     * Set when active user data should be hidden.
     * @param disableActiveUsers true to disable showing active online users.
     */
    public void setActiveUsersDisabled(final boolean disableActiveUsers) {
        this.activeUsersDisabled = disableActiveUsers;
    }

    /**
     * Set whether this device is in Guest mode.
     * @param isGuest set device to guest mode or not.
     */
    public void setGuestMode(final boolean isGuest) {
        final SharedPreferences prefs = getUserPrefs();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_is_a_guest", isGuest);
        SharedPreferencesCompat.apply(editor);

        // Track that the user is not a guest.
        if (!isGuest) {
            // Only leaving guest mode is tracked; setGuestMode(true) just stores the flag.
            ServiceLocator.getTracker().track("is_guest", "false", null, null, null, null, null);

        }
    }

    public boolean isGuestUser() {
        final SharedPreferences prefs = getUserPrefs();
        return prefs.getBoolean("user_is_a_guest", false);
    }

    /** Reloads the current user from the server; the callback hears only that it finished. */
    public void refreshUserData(final ServiceCallback<Void> callback) {
        ManagerLocator.getUserCenter().refreshCurrentUser(new ResultCallback<WFUser>() {
            @Override
            public void onComplete(WFUser user) {
                callback.onComplete(null);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                // Enum.valueOf maps the error by name, so a ServiceErrorCode name that ErrorCode
                // lacks throws IllegalArgumentException inside this callback.
                callback.onError(ErrorCode.valueOf(errorType.name()), errorMessage);
            }
        });
    }
}
