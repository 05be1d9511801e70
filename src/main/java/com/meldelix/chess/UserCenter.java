/*
 * Central store and service front for user accounts. Users live in two layers: the in-memory
 * userCache, with userStatsCache, facebookIdUserCache and meldelixIdToUserId beside it, and the
 * persistent UserTable and UserStatsTable. getUserById reads the cache first and fills it from the
 * store, and storeUser and cacheUser write both. The login, registration, Facebook connect, merge
 * and account-update flows call the user service through ServiceCallbackAdapter wrappers: the
 * success hook updates local state and the result hook answers the caller. The current user is the
 * id saved under CurrentUserId in the app settings, so a new login is found by getCurrentUser only
 * after storeUser with setCurrent runs.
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

import androidx.annotation.WorkerThread;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserCenter extends AppModelCenter {
  public static final String TAG = "oe2";
  /**
   * Read through isConnected by the login flows, which reload the current user only while it is
   * true.
   */
  public boolean connected;
  public final boolean guestModeEnabled;
  /**
   * Gates public user data: refreshPublicUserDataIfStale and fetchPublicUserData return at once
   * while it is false.
   */
  public boolean enabled;
  /**
   * Tells connectFacebookAccount which flow is running. It decides whether errors are deferred and
   * how handleFacebookAttachResult treats the Facebook user it finds.
   */
  public enum AccountOperation {
    Refresh,
    Attach,
    Login
  }

  /**
   * In all three counts, -1 means not computed. resetCachedCounts sets the opponent and new-friend
   * counts back to -1 after a Facebook logout, but not cachedFriendCount.
   */
  public int cachedOpponentCount = -1;
  public int cachedNewFriendCount = -1;
  public int cachedFriendCount = -1;

  /**
   * Persistent user rows. userCache is the in-memory view of them, keyed by user id.
   */
  public final UserTable userStore;
  /**
   * A ConcurrentHashMap, so background callbacks and the UI thread can read it together; it
   * rejects null keys and null values.
   */
  public final Map<Long, WFUser> userCache = new ConcurrentHashMap<>();
  /**
   * Maps account ids from getMeldelixAccountId to user ids. fetchMeldelixIdMap fills it and
   * evictStaleUsers prunes it.
   */
  public final Map<String, Long> meldelixIdToUserId = new HashMap<>();
  /**
   * Replaced as a whole from the server's list in blockUsers, reportUsers and fetchBlockedUsers.
   * It is backed by a ConcurrentHashMap, like mutedChatUserIds.
   */
  public final Set<Long> blockedUserIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
  /**
   * Grown by muteChatUsers, shrunk by unmuteChatUsers, and replaced by fetchMutedChatUsers when
   * the server's list is not empty.
   */
  public final Set<Long> mutedChatUserIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

  /**
   * Also read by isBlockedUser: while it is true, no user reports as blocked.
   */
  public boolean suppressNewFriendFlags = false;
  /**
   * Keyed by player id. It is loaded from userStatsStore only while empty and trimmed by
   * setCacheSize.
   */
  public Map<Long, WFUserStats> userStatsCache = new ConcurrentHashMap<>();
  /**
   * Keyed by the numeric Facebook id. fetchUsersByFacebookIdsCached fills it and evictStaleUsers
   * prunes it.
   */
  public Map<Long, WFUser> facebookIdUserCache = new ConcurrentHashMap<>();
  /**
   * When true, initContext also loads every stored stats row into userStatsCache.
   */
  public boolean loadStatsOnInit = false;

  public UserCenter() {
    // Starts offline, with guest mode off and public user data disabled.
    this(false, false, false);
  }

  public UserCenter(boolean connected, boolean guestModeEnabled, boolean enabled) {
    this.connected = connected;
    this.guestModeEnabled = guestModeEnabled;
    this.enabled = enabled;
    this.userStore = new UserTable();
    this.userStatsStore = new UserStatsTable();
  }

  /**
   * Returns the same value as getDeviceIdentifier. It is the key given with an email to
   * setEncodedAuthentication when no password is known, and the password that loginWithDeviceId
   * sends.
   */
  public static String getAuthenticationKey(Context context) { return getDeviceIdentifier(context); }

  public static String getDeviceIdentifier(Context context) {
    return DeviceUtils.getInstanceId(context);
  }

  public static void applyUserSettings(WFUser user) {
    UserCenter.applyServerProperties(user);
  }

  /**
   * Copies polling timers and the feature list from the user's server properties into the app
   * settings. A null user or a null property map changes nothing, and each absent key leaves its
   * setting as it was.
   */
  public static void applyServerProperties(WFUser user) {
    if (user == null) {
      return;
    }

    Map<String, Object> extendedData = user.getServerProperties();
    if (extendedData == null) {
      return;
    }

    // The casts expect Long and String values; a value of another type throws ClassCastException
    // before any setting is written.
    Long backgroundTimer = (Long) extendedData.get("BackgroundPollTimer");
    Long shortTimer = (Long) extendedData.get("ShortPollTimer");
    Long longTimer = (Long) extendedData.get("LongPollTimer");
    String featureSet = (String) extendedData.get("features");
    Long mergeNotifyTimer = (Long) extendedData.get("MergeLockedNotificationTimer");

    if (shortTimer != null) {
      Analytics.getSettings().putLong("ShortPollTimer", shortTimer);
    }
    if (longTimer != null) {
      Analytics.getSettings().putLong("LongPollTimer", longTimer);
    }
    if (backgroundTimer != null) {
      Analytics.getSettings().putLong("BackgroundPollTimer", backgroundTimer);
    }
    if (mergeNotifyTimer != null) {
      Analytics.getSettings().putLong("MergeLockedNotificationTimer", mergeNotifyTimer);
    }
    // An empty string clears the feature list. Otherwise the string is split on commas, so "a,b"
    // enables a and b, and "a,b," gives the same two because split drops trailing empty parts.
    if (featureSet != null) {
      if (featureSet.length() == 0) {
        Analytics.getFeatures().setFeatures(new ArrayList<String>());
      } else {
        String[] features = featureSet.split(",");
        Analytics.getFeatures().setFeatures(Arrays.asList(features));
      }
    }
  }

  public void pauseSync() {
    this.userStore.clear();
    this.userStatsStore.clear();
  }

  public void resumeSync() {
    this.userStore.deleteAll();
    this.userStatsStore.deleteAll();
  }

  /**
   * Runs only while the stats cache is empty, so entries already cached are never overwritten. A
   * store failure is logged and leaves the cache as far as it got.
   */
  public void loadUserStats() {
    if (userStatsCache.size()==0) {
      try {
        List<WFUserStats> records = this.userStatsStore.findAll();
        for (WFUserStats record : records) {
          userStatsCache.put(record.mPlayerId, record);
        }
      } catch (Exception ex) {
        Log.w(TAG, "Could not find users", ex);
      }
    }
  }

  @Override
  public void initContext(Context context) {
    super.initContext(context);
    // Fills userCache from the store when the context is set. Stats are loaded too only when
    // loadStatsOnInit is set.
    getCachedUsers();
    if (loadStatsOnInit) {
      loadUserStats();
    }
  }

  /** Loads the users for a screen: the listener gets them sorted by name, or the failure. */
  public void fetchUsers(Context context, List<Long> userIds, final ViewBase.UsersLoadListener listener) {
    // Any server error becomes UnknownServerFailure with the raw body as its message; the api
    // error itself is dropped.
    fetchUsers(userIds, new ResponseCallback2<List<WFUser>>() {
      @Override
      public void handleResult(int serverStatus, List<WFUser> result) {
        listener.onUsersLoaded(result);
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        listener.onError(ServiceErrorCode.UnknownServerFailure, raw);
      }
    });
  }

  public void fetchUsers(List<Long> userIds, final ResponseCallback2<List<WFUser>> finalCallback) {
    // Null or empty ids answer at once, on the calling thread, with status 0 and an empty list,
    // without a server call.
    if (userIds == null || userIds.isEmpty()) {
      if(finalCallback != null){
        finalCallback.handleResult(0, new ArrayList<WFUser>());
      }
      return;
    }
    AppServices2.getUserService().fetchUsers(this.getContext(), userIds, new ResponseCallback2<List<WFUser>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<WFUser> result) {
        // A null or empty response is neither sorted nor forwarded through handleResponse.
        if(result == null || result.isEmpty()){
          return;
        }
        // Sorts the list in place by display name, lowercased under Locale.US, so "bob" and "Bob"
        // tie and the order does not depend on the device locale.
        Collections.sort(result, new Comparator<WFUser>() {
          @Override
          public int compare(WFUser s1, WFUser s2) {
            return s1.getDisplayName().toLowerCase(Locale.US).compareTo(s2.getDisplayName().toLowerCase(Locale.US));
          }
        });
        if(finalCallback != null){
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, List<WFUser> result) {
        if(finalCallback != null){
          finalCallback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if(finalCallback != null){
          finalCallback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Fetches the current user's recent opponents that are not cached yet.
   */
  public void fetchRecentOpponents() {
    // The keys of recent opponents are user ids as decimal strings; a non-numeric key throws
    // NumberFormatException from Long.valueOf.
    WFUser currentUser = this.getCurrentUser();
    if (currentUser == null || currentUser.getRecentOpponents() == null || currentUser.getRecentOpponents().size() == 0) {
      return;
    }
    List<Long> missingUserIds = new ArrayList<>();
    for (String key : currentUser.getRecentOpponents().keySet()) {
      if (!isUserCached(Long.valueOf(key))) {
        missingUserIds.add(Long.valueOf(key));
      }
    }
    // Nothing is fetched when every recent opponent is already cached.
    if (missingUserIds.size() == 0) {
      return;
    }
    ResponseCallback2<List<WFUser>> callback = new ResponseCallback2<List<WFUser>>() {
      @Override
      public void handleResult(int serverStatus, List<WFUser> result) {
        if (result == null) {
          return;
        }
        // Fetched opponents are cached and stored without changing the current user. Errors and
        // raw responses are ignored.
        for (WFUser user : result) {
          UserCenter.this.storeUser(user, false);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
      }

      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<WFUser> result) {
      }
    };
    // Uses BackgroundThread mode, unlike the screen-facing fetches here, which use
    // BackgroundThreadCallbackToUI.
    AppServices2.getUserService().fetchUsers(this.getContext(), missingUserIds, callback, ThreadMode.BackgroundThread);
  }

  public void updateFacebookInfo(WFUser user, String facebookId, String inviteFeedAccessToken, String shareFeedAccessToken, Date lastGameActiveDate){
    this.userStore.updateFacebookInfo(user, facebookId, inviteFeedAccessToken, shareFeedAccessToken, lastGameActiveDate);
  }

  /**
   * Updates a user's last active date.
   */
  public void setLastActiveDate(WFUser user, Date lastActiveDate) {
    // A null date is ignored; otherwise both the in-memory user and its stored row get the date.
    if (lastActiveDate != null) {
      user.setLastGameActiveDate(lastActiveDate);
      this.userStore.updateLastGameActiveDate(user.getUserId(), lastActiveDate);
    }
  }

  /**
   * Updates a user's facebook name.
   */
  public void updateFacebookName(WFUser user, String facebookName) {
    if (user != null) {
      /* only write the name when it differs from the cached one */
      WFUser cachedUser = this.getCachedUser(user.getUserId());
      // Saves when no user is cached for the id, when the cached name is null, or when it differs;
      // the comparison is case-sensitive. Only the stored row is written, not the in-memory user.
      boolean specifiedNameNeedsSaving =
          (cachedUser == null || cachedUser.getFacebookName() == null || !cachedUser.getFacebookName().equals(facebookName));

      if (specifiedNameNeedsSaving) {
        this.userStore.updateFacebookName(user.getUserId(), facebookName);
      }
    }
  }

  public List<WFUser> loadUsersFromStore(List<Long> userIds) {
    return this.userStore.findByUserIds(userIds);
  }

  /**
   * Removes the users from every cache and from both stores. The stored records are loaded first,
   * because meldelixIdToUserId and facebookIdUserCache are keyed by fields that only those records
   * hold once the rows are deleted.
   */
  @WorkerThread
  public void evictStaleUsers(List<Long> userIds) {
    final List<WFUser> removedUsers = this.loadUsersFromStore(userIds);
    // userCache is already concurrent. The synchronized block only excludes other code that locks
    // on the same map, and each cache is locked on its own.
    synchronized (userCache) {
      for (long zid : userIds) {
        userCache.remove(zid);
        Log.d(TAG, String.format(Locale.ENGLISH, "remove stale user from user cache: %d", zid));
      }
    }
    this.userStore.deleteByIds(userIds);
    synchronized (userStatsCache) {
      for (long zid : userIds) {
        userStatsCache.remove(zid);
        Log.d(TAG, String.format(Locale.ENGLISH, "remove stale users from user stats cache: %d", zid));
      }
    }
    this.userStatsStore.deleteByIds(userIds);
    // Unlike the other caches, meldelixIdToUserId is a plain HashMap.
    synchronized (meldelixIdToUserId) {
      for (WFUser user : removedUsers) {
        meldelixIdToUserId.remove(user.getMeldelixAccountId());
        Log.d(TAG, String.format(Locale.ENGLISH, "remove stale users from zid-to-id cache: %s", user.toString()));
      }
    }
    synchronized (facebookIdUserCache) {
      for (WFUser user : removedUsers) {
        // Users with no valid Facebook id, or with the text "null" in any case, are skipped, so
        // Long.valueOf only sees ids that parseFacebookId accepted.
        Long facebookIdRecord = this.parseFacebookId(user);
        if (facebookIdRecord == null)
          continue;

        this.facebookIdUserCache.remove(Long.valueOf(user.getFacebookId()));
        Log.d(TAG, String.format(Locale.ENGLISH, "remove stale users from facebook cache: %s", user.toString()));
      }
    }
  }

  /**
   * Returns the Facebook id as a Long, or null when the user has no valid id or holds the literal
   * text "null" in any case. A valid id that is not numeric throws NumberFormatException.
   */
  public final Long parseFacebookId(WFUser user) {
    if (!user.hasValidFacebookId() ||
        user.getFacebookId().equalsIgnoreCase("null")){
      return null;
    }

    return Long.valueOf(user.getFacebookId());
  }

  /**
   * Ids already in meldelixIdToUserId are answered locally, and only the rest go to the server. When
   * every id is known, the callback gets status 0 on the calling thread.
   */
  public void fetchMeldelixIdMap(List<String> meldelixIds, final ResponseCallback2<Map<String, Long>> callback) {
    final Map<String, Long> idMap = new HashMap<>();
    final List<String> unknownIds = new ArrayList<>();
    // Splits the request: ids already mapped go straight into idMap and the rest are looked up. An
    // id given twice and unmapped is sent twice.
    for (String meldelixId : meldelixIds) {
      if (meldelixIdToUserId.containsKey(meldelixId)) {
        idMap.put(meldelixId, meldelixIdToUserId.get(meldelixId));
      } else {
        unknownIds.add(meldelixId);
      }
    }
    if(unknownIds.isEmpty()){
      if (callback != null) {
        callback.handleResult(0, idMap);
      }
      return;
    }
    // The network id is parsed from the string form of SNID.Meldelix, so that string must be an
    // integer.
    AppServices2.getUserService().lookupUserIds(getContext(), unknownIds, Integer.valueOf(SocialUtil.SNID.Meldelix.toString()), new ResponseCallback2<JsonObject>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, JsonObject result) {
      }

      @Override
      public void handleResult(int serverStatus, JsonObject result) {
        // Logs the raw JSON at debug level before reading it.
        Log.d(TAG, result.toString());
        for (String meldelixId : unknownIds) {
          // Each requested id maps to an object keyed by network id. The map key is read back from
          // that object's SNID.Meldelix field and the value from its SNID.GamesWithFriends field.
          JsonObject snidObject = result.getAsJsonObject(meldelixId);
          // Ids the server leaves out are absent from idMap rather than mapped to null. An entry
          // that lacks either field makes get return null, and the chained call throws.
          if (snidObject != null) {
            idMap.put(snidObject.get(SocialUtil.SNID.Meldelix.toString()).getAsString(), snidObject.get(SocialUtil.SNID.GamesWithFriends.toString()).getAsLong());
            meldelixIdToUserId.put(snidObject.get(SocialUtil.SNID.Meldelix.toString()).getAsString(), snidObject.get(SocialUtil.SNID.GamesWithFriends.toString()).getAsLong());
          }
        }
        // The callback receives cached and newly resolved entries together. The new ones stay in
        // meldelixIdToUserId for later calls.
        if (callback != null) {
          callback.handleResult(serverStatus, idMap);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if (callback != null) {
          callback.handleError(status, error, raw);
        }
      }
    },
    ThreadMode.BackgroundThread);

  }

  /**
   * Finds a locally stored user by facebook id
   */
  public WFUser findUserByFacebookId(String facebookId) {
    // Rejects invalid ids first, then scans the whole in-memory cache, linear in its size. The
    // store is queried only when no cached user matches the id exactly.
    if(!WFUser.isValidFacebookId(facebookId)){
      return null;
    }

    for (Map.Entry<Long,WFUser> entry : this.userCache.entrySet()) {
      WFUser user = entry.getValue();
      if(user == null || !user.hasValidFacebookId()){
        continue;
      }
      if(user.getFacebookId().equals(facebookId)) {
        return user;
      }
    }

    return this.userStore.findByFacebookId(facebookId);
  }

  /**
   * True when findUserByFacebookId finds a cached or a stored user.
   */
  public boolean isKnownFacebookUser(String facebookId) {
    return findUserByFacebookId(facebookId) != null;
  }

  /**
   * Ignored when nobody is logged in or the list is null; otherwise the inventory center gets the
   * items as given.
   */
  public void setInventory(List<WFInventoryItem> inventory) {
    // Check that user is logged in
    WFUser user = this.getCurrentUser();
    if (null == user) {
      return;
    }

    if (null == inventory) {
      return;
    }

    AppServices2.getInventoryCenter().setItems(inventory);
  }

  public void setConnected(boolean isConnected) {
    this.connected = isConnected;
  }

  public boolean isConnected() {
    return connected;
  }

  public long getCurrentUserId() {
    // -1 when no id is saved. A value of 0 or below is sent to the error reporter but still
    // returned, so callers must handle it.
    long userId = Analytics.getSettings().getLong("CurrentUserId", -1L);
    if (userId <= 0) {
      ErrorReporter.getInstance().logException(new IllegalStateException("current user id is abnormal: " + userId));
    }
    return userId;
  }

  @Override
  public boolean hasCurrentUser() {
    return super.hasCurrentUser();
  }

  public void clearSessionState() {
    // Marks the user service as logged out.
    AppServices2.getUserService().setLoggedIn(false);
    WFApplication.getInstance().getExtraProvider();
  }

  /**
   * With no current user, the callback runs on the UI thread at once. Otherwise a new thread
   * clears preferences, logs the user service out and clears the session, then logoutFacebook
   * calls back on the UI thread.
   */
  public void logoutInBackground(final ResultCallback<Void> callback) {
    if (!this.hasCurrentUser()) {
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          callback.onComplete(null);
        }
      });
      return;
    }
    // Set before the thread starts; the thread clears it once the local logout steps finish and
    // before the Facebook logout begins.
    ServiceRegistry.setLoggingOut(true);
    Thread evictionTask = new Thread() {
      @Override
      public void run() {
        ManagerLocator.getPreferencesManager().clearUserData();

        AppServices2.getUserService().logout();

        clearSessionState();
        ServiceRegistry.setLoggingOut(false);

        logoutFacebook(callback);
      }
    };
    evictionTask.start();
  }

  /**
   * Clears the service session and logs which contexts are present. If a Facebook session is valid
   * it is ended, and the callback runs on the UI thread whether that logout succeeds or fails;
   * with no valid session the callback runs on the UI thread directly. The cached counts are reset
   * only after a Facebook logout.
   */
  public void logoutFacebook(final ResultCallback<Void> callback) {
    AppServices2.getUserService().clearSession();
    String message = String.format(Locale.US, "logoutFacebookUser, getContext valid = %b, WFApplication valid = %b, AppContext valid = %b",
        getContext()!= null, WFApplication.getInstance()!= null, WFApplication.getInstance()!= null && WFApplication.getInstance().getApplicationContext() != null);
    ErrorReporter.getInstance().log(message);
    if (Analytics.getFacebook().isSessionValid()) {
      Analytics.getFacebook().logout(getContext().getApplicationContext(), new ResultCallback2() {
        private void finish() {
          ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              callback.onComplete(null);
              // Reset after the callback, so the callback still sees the old counts.
              resetCachedCounts();
            }
          });
        }

        @Override
        public void onSuccess() {
          finish();
        }

        @Override
        public void onFailure() {
          finish();
        }
      });
    } else {
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          callback.onComplete(null);
        }
      });
    }
  }

  /**
   * cachedFriendCount is left as it is.
   */
  public void resetCachedCounts() {
    this.cachedOpponentCount = -1;
    this.cachedNewFriendCount = -1;
  }

  /**
   * Each id comes from the user object, not the map key.
   */
  public List<Long> getCachedUserIds() {
    List<Long> cachedUsers = new ArrayList<>();
    for (Map.Entry<Long,WFUser> entry : userCache.entrySet()) {
      WFUser user = entry.getValue();
      if(user != null){
        cachedUsers.add(user.getUserId());
      }
    }
    return cachedUsers;
  }

  /**
   * Changes the current user's password.
   */
  public void changePassword(String currentPassword, String newPassword, String username, final ResultCallback<Boolean> callback) {
    // Throws instead of calling back when nobody is logged in.
    if(!this.hasCurrentUser()){
      throw new IllegalStateException("A current user is required");
    }
    ServiceCallbackAdapter<Void, Boolean> adaptCallback = new ServiceCallbackAdapter<Void, Boolean>(this.getContext(), callback) {
      @Override
      public void handleSuccess(int host, Void data) {
      }

      // The request returns no data; the caller hears only Boolean.TRUE. Errors go through the
      // adapter's inherited handleError.
      @Override
      public void handleResult(int host, Void data) {
        callback.onComplete(Boolean.TRUE);
      }
    };
    AppServices2.getUserService().changePassword(this.getContext(), currentPassword, newPassword, username, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Get the current user.
   */
  public WFUser getCurrentUser() {
    return this.getUserById(this.getCurrentUserId());
  }

  /**
   * Returns the current user, throwing an IllegalArgument exception if it is missing
   */
  public WFUser requireCurrentUser() {
    // Reads CurrentUserId directly, so unlike getCurrentUserId it does not report ids of 0 or
    // below. A user that cannot be found throws IllegalArgumentException.
    WFUser user = this.getUserById(Analytics.getSettings().getLong("CurrentUserId", -1L));
    if (user == null) {
      throw new IllegalArgumentException("Could not find current user...");
    }
    return user;
  }

  public int getFriendCount() {
    // A cached count of 0 is returned too; only a negative value triggers a recount.
    if(this.cachedFriendCount >= 0) {
      return this.cachedFriendCount;
    }
    return countActiveFriends();
  }
  /**
   * Counts distinct user ids of Facebook app friends that are known locally with a positive id; a
   * set merges friends that resolve to the same user. For example, app friends A, B and C, where A
   * and B resolve to user 7 and C is unknown, give 1. Without a valid session or a contact list
   * the count is 0, and that 0 is cached as well.
   */
  public int countActiveFriends() {
    Set<Long> friendsWithGames = new HashSet<>();

    if (Analytics.getFacebook().isSessionValid()) {
      if (Analytics.getFacebook().getContactList() != null) {
        List<FacebookFriend> friendsWithAccounts = Analytics.getFacebook().getContactList().getAppFriends();
        if (friendsWithAccounts != null) {
          for (FacebookFriend friend : friendsWithAccounts) {
            WFUser friendById = AppServices2.getUserCenter().findUserByFacebookId(friend.getId());
            if(friendById != null && friendById.getUserId() > 0) {
              long friendId = friendById.getUserId();
              friendsWithGames.add(friendId);
            }
          }
        }
      }
    }
    this.cachedFriendCount = friendsWithGames.size();
    return this.cachedFriendCount;
  }

  /**
   * Looks up one Facebook id on the server. An empty result becomes FacebookUserNotFound;
   * otherwise only the first user is returned.
   */
  public void searchFacebookUser(String facebookId, final ResultCallback<WFUser> callback) {
    final Context applicationContext = this.getContext();

    ServiceCallbackAdapter<List<WFUser>, WFUser> wrapperCallback = new ServiceCallbackAdapter<List<WFUser>, WFUser>(applicationContext, callback) {
      @Override
      public void handleSuccess(int host, List<WFUser> data) {
      }

      @Override
      public void handleResult(int host, List<WFUser> data) {
        if (data.size() == 0) {
          this.notifyErrorResource(ServiceErrorCode.FacebookUserNotFound, R.string.error_message_facebook_user_search_id_not_found);
          return;
        }

        if (this.callback != null) {
          callback.onComplete(data.get(0));
        }
      }
    };
    List<String> facebookIds = new ArrayList<>(1);
    facebookIds.add(facebookId);
    AppServices2.getUserService().findUsersByFacebookIds(applicationContext, facebookIds, wrapperCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Asks for publish_actions only when an activity is given and the Facebook session is valid.
   * With onlyConnecting it asks once per app version code: with 40 stored and the app at 40
   * nothing happens, while at 41 it asks and stores 41. Passing false always asks and still stores
   * the version.
   */
  public void requestPublishPermission(Activity activity, boolean onlyConnecting, FacebookPermissionCallback callback) {
    if (activity != null) {
      if (Analytics.getFacebook().isSessionValid()) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int cogsVers = prefs.getInt("cogsVersionRequested", 0);
        int thisVers = 0;

        try {
          // If the package lookup fails, thisVers stays 0, so a connect-only request is skipped
          // unless the stored value is negative.
          thisVers = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (thisVers > cogsVers || !onlyConnecting) {
          SharedPreferences.Editor edit = prefs.edit();
          edit.putInt("cogsVersionRequested", thisVers);
          SharedPreferencesCompat.apply(edit);

          List<String> permissions = new ArrayList<>(1);
          permissions.add("publish_actions");
          Analytics.getFacebook().ensurePermissions(activity, permissions, callback);
        }
      }
    }
  }

  /**
   * Resetting to 0 lets the next connect-only request in requestPublishPermission ask again.
   */
  public void clearCogsVersionRequested(){
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WFApplication.getInstance());
    SharedPreferences.Editor edit = prefs.edit();
    edit.putInt("cogsVersionRequested", 0);
    SharedPreferencesCompat.apply(edit);
  }

  /*
   * Returns the cached count of Facebook friends who are known users,
   * computing it when it is not cached.
   */
  public int countFriendsWithGames() {
    // Computed once and then reused until resetCachedCounts. Unlike countActiveFriends it skips
    // the session check and counts each app friend known locally, so two friends that resolve to
    // the same user count twice.
    if (this.cachedOpponentCount == -1) {
      int friendsWithGames = 0;

      List<FacebookFriend> friendsWithAccounts = (Analytics.getFacebook().getContactList() == null) ?
          null :
          Analytics.getFacebook().getContactList().getAppFriends();

      if (friendsWithAccounts != null) {
        for (FacebookFriend friend : friendsWithAccounts) {
          if (AppServices2.getUserCenter().isKnownFacebookUser(friend.getId())) {
            friendsWithGames++;
          }
        }
      }

      this.cachedOpponentCount = friendsWithGames;
    }
    return this.cachedOpponentCount;
  }

  /*
   * Returns the cached count of new Facebook friends, or -1 when it is not computed.
   */
  public int getCachedNewFriendCount() {
    return cachedNewFriendCount;
  }

  /*
   * Counts Facebook friends flagged as new that are not opponents in the
   * listed games; the result is cached.
   */
  public int countNewFacebookFriends() {
    // A cached count of 0 or more is reused.
    if (this.cachedNewFriendCount >= 0) {
      return this.cachedNewFriendCount;
    }

    // Collects both the creator id and the opponent id of each game from getVisibleGames(0).
    Set<Long> opponentIds = new HashSet<>();
    for (WFGame game : AppServices2.getGameCenter().getVisibleGames(0)) {
      opponentIds.add(game.getCreatedByUserId());
      opponentIds.add(game.getOpponentId());
    }

    int newFriends = 0;
    List<FacebookFriend> friendsWithAccounts = (Analytics.getFacebook().getContactList() == null) ?
        null :
        Analytics.getFacebook().getContactList().getAllFriends();
    int numFriends = (friendsWithAccounts == null) ? 0 : friendsWithAccounts.size();

    // Walks all Facebook friends, not only app friends, from last to first; the order does not
    // change the count. A friend counts when a local user matches, is flagged new and is in no
    // visible game. For example, friends X and Y both flagged new, with Y the opponent in a
    // visible game, give 1.
    for (int i = numFriends - 1; i >= 0; i--) {
      FacebookFriend friend = friendsWithAccounts.get(i);

      WFUser user = (friend == null) ?
          null :
          AppServices2.getUserCenter().findUserByFacebookId(friend.getId());
      boolean showAsNew = (user != null) && user.getFacebookIsNew();

      if (showAsNew && !opponentIds.contains(user.getUserId())) {
        newFriends++;
      }
    }

    this.cachedNewFriendCount = newFriends;
    return this.cachedNewFriendCount;
  }

  /**
   * Inserts the current user's object into the store; does nothing when there is no current user.
   */
  public void persistCurrentUser() {
    WFUser user = this.getCurrentUser();
    if (user != null) {
      this.userStore.insert(user);
    }
  }

  /**
   * handleSuccess caches each returned account and saves the Facebook name of those found among
   * the saved Facebook friends. handleResult passes the list on unchanged. FacebookConnectCallback
   * calls this with the session's friend ids.
   */
  public void fetchUsersByFacebookIds(List<String> facebookIds, final ResultCallback<List<WFUser>> callback) {
    final Context context = this.getContext();

    ServiceCallbackAdapter<List<WFUser>, List<WFUser>> adaptCallback = new ServiceCallbackAdapter<List<WFUser>, List<WFUser>>(context, callback) {
      @Override
      public void handleSuccess(int serverStatus, List<WFUser> accounts) {
        FacebookContactList saveFacebookFriends = Analytics.getFacebook().getContactList();

        for (WFUser account : accounts) {
          UserCenter.this.cacheUser(account);

          if (saveFacebookFriends != null) {
            FacebookFriend friend = saveFacebookFriends.findFriend(account.getFacebookId());
            if (friend != null) {
              String facebookName = friend.getName();
              UserCenter.this.updateFacebookName(account, facebookName);
            }
          }
        }
      }

      @Override
      public void handleResult(int serverStatus, List<WFUser> accounts) {
        callback.onComplete(accounts);
      }
    };

    AppServices2.getUserService().findUsersByFacebookIds(context, facebookIds, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void fetchUserById(long playerId, final ResultCallback<WFUser> callback) {
    final WFUser cachedUser =
        AppServices2.getUserCenter().getUserById(playerId);
    // A cached user with a creation date counts as complete and is returned at once on the calling
    // thread; otherwise the server is asked.
    if (cachedUser != null && cachedUser.getCreatedAt() != null) {
      callback.onComplete(cachedUser);
      return;
    }

    List<Long> playerIds = Arrays.asList(playerId);
    AppServices2.getUserService().fetchUsers(getContext(), playerIds, new ResponseCallback2<List<WFUser>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<WFUser> result) {
        // Updates the cached user's stored row from the fetched copy, or stores a new user without
        // making it current.
        if (result != null && result.size() > 0 && result.get(0) != null) {
          if (cachedUser != null) {
            getUserStore().updateFromUser(cachedUser, result.get(0));
          } else {
            storeUser(result.get(0), false);
          }
        }
      }

      @Override
      public void handleResult(int serverStatus, List<WFUser> result) {
        // An empty list and a null first entry both become UserNotFound.
        if (result != null && result.size() > 0) {
          if (result.get(0) != null) {
            callback.onComplete(result.get(0));
          } else {
            callback.onError(ServiceErrorCode.UserNotFound, "Result is null");
          }
        } else {
          callback.onError(ServiceErrorCode.UserNotFound, "Result is null");
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        // Any service error becomes UnexpectedFailure carrying the raw body.
        callback.onError(ServiceErrorCode.UnexpectedFailure, raw);
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /** The current user's data (xp, coins, inventory...) has changed: the screens showing it redraw. */
  public void onUserDataUpdated() {
    // Only posts the event on the default EventBus; no user data is written here.
    EventBus.getDefault().post(new UserDataChangedEvent());
  }

  /** Keeps the user's general settings (their extended data) in the app settings. */
  public void updateSettings(Map<String, String> settings) {
    // Each entry overwrites the app setting with the same key.
    for (Map.Entry<String, String> entry : settings.entrySet()) {
      Analytics.getSettings().putString(entry.getKey(), entry.getValue());
    }
  }

  /** Looks a player up on the server by user name; no user comes back as UserNotFound. */
  public void getUserByName(String userName, final ResultCallback<WFUser> callback) {
    AppServices2.getUserService().getUserByName(getContext(), userName, new ResponseCallback2<WFUser>() {
      @Override
      public void handleResult(int serverStatus, WFUser result) {
        if (result != null) {
          callback.onComplete(result);
        } else {
          callback.onError(ServiceErrorCode.UserNotFound, "Result is null");
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        // Any service error becomes UnexpectedFailure carrying the raw body.
        callback.onError(ServiceErrorCode.UnexpectedFailure, raw);
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * handleResponse updates the rows of known users from the fetched copies and stores new ones
   * without making them current. handleResult reports a null or empty list as UserNotFound.
   */
  public void fetchAndStoreUsers(List<Long> userIds, final ResultCallback<List<WFUser>> callback) {
    AppServices2.getUserService().fetchUsers(getContext(), userIds, new ResponseCallback2<List<WFUser>>() {
      @Override
      public void handleResult(int serverStatus, List<WFUser> result) {
        if (result != null && result.size() > 0) {
          callback.onComplete(result);
        } else {
          callback.onError(ServiceErrorCode.UserNotFound, "Result is null");
        }
      }

      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<WFUser> result) {
        if (result == null) {
          return;
        }
        for (WFUser user : result) {
          WFUser knownUser = AppServices2.getUserCenter().getUserById(user.getUserId());
          if (knownUser != null) {
            getUserStore().updateFromUser(knownUser, user);
            continue;
          }
          storeUser(user, false);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        callback.onError(ServiceErrorCode.UnexpectedFailure, raw);
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Answers from facebookIdUserCache first and sends only the missing ids to the server. Each id
   * is parsed with Long.valueOf, so the ids must be numeric strings. When every id is cached, the
   * callback runs at once on the calling thread.
   */
  public void fetchUsersByFacebookIdsCached(List<String> facebookIds, final ResultCallback<List<WFUser>> callback) {
    final Context context = this.getContext();
    final List<String> facebookIdsNotInCache = new ArrayList<>();
    final List<WFUser> found = new ArrayList<>();
    WFUser cachedUser;
    for (int i = 0; i < facebookIds.size(); ++i) {
      String facebookId = facebookIds.get(i);
      cachedUser = facebookIdUserCache.get(Long.valueOf(facebookId));
      if (cachedUser != null) {
        found.add(cachedUser);
      } else {
        facebookIdsNotInCache.add(facebookId);
      }
    }
    if (facebookIdsNotInCache.isEmpty()) {
      if (callback != null) {
        callback.onComplete(found);
      }
    } else {
      ServiceCallbackAdapter<List<WFUser>, List<WFUser>> adaptCallback = new ServiceCallbackAdapter<List<WFUser>, List<WFUser>>(context, callback) {
        @Override
        public void handleResult(int serverStatus, List<WFUser> accounts) {
          // A null server list returns without calling back.
          if (accounts == null) {
            return;
          }

          for (WFUser account : accounts) {
            // Fetched accounts are cached by their numeric Facebook id; an account whose id is not
            // numeric throws here.
            facebookIdUserCache.put(Long.valueOf(account.getFacebookId()), account);
          }
          // found holds the cached users first, then the fetched ones in server order.
          found.addAll(accounts);
          callback.onComplete(found);
        }

        @Override
        public void handleSuccess(int serverStatus, List<WFUser> accounts) {
          FacebookContactList saveFacebookFriends = Analytics.getFacebook().getContactList();

          if (accounts == null) {
            return;
          }

          for (WFUser account : accounts) {
            // Same local caching as the success hook in fetchUsersByFacebookIds.
            UserCenter.this.cacheUser(account);

            if (saveFacebookFriends != null) {
              FacebookFriend friend = saveFacebookFriends.findFriend(account.getFacebookId());
              if (friend != null) {
                String facebookName = friend.getName();
                UserCenter.this.updateFacebookName(account, facebookName);
              }
            }
          }
        }
      };

      AppServices2.getUserService().findUsersByFacebookIds(context, facebookIdsNotInCache, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }
  }

  /**
   * Updates the current user's stored record from the given user, or stores
   * the given user when there is no current user.
   */
  public void updateUserRecord(WFUser newUser) {
    WFUser currentUser = this.getCurrentUser();
    if (currentUser != null) {
      this.userStore.updateFromUser(currentUser, newUser);
    } else {
      this.storeUser(newUser, true);
    }
  }

  public void loginWithSession(String sessionToken, final ResultCallback<WFUser> callback) {

    // handleSuccess finishes the local login through completeLogin; handleResult clears the guest
    // flag and answers the caller.
    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {

      @Override
      public void handleResult(int serverStatus, WFUser result) {
        UserCenter.this.setGuestFlag(false);
        callback.onComplete(result);
      }

      @Override
      public void handleSuccess(int serverStatus, WFUser result) {
        UserCenter.this.completeLogin(result);
      }
    };

    AppServices2.getUserService().loginWithSession(this.getContext(), sessionToken, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void loginWithPassword(String emailAddress, String password, final ResultCallback<WFUser> callback) {

    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {
      @Override
      public void handleError(int funcNum, ApiError error, String data) {
        // Maps the known login errors to their own messages; every other error goes through the
        // inherited handleError.
        switch (error) {
          case UsernameAlreadyExists:
            this.notifyErrorResource(ServiceErrorCode.UsernameAlreadyExists, R.string.error_message_user_login_username_taken);
            break;
          case IncorrectPassword:
            this.notifyErrorResource(ServiceErrorCode.IncorrectPassword, R.string.error_message_user_login_password_incorrect);
            break;
          case UserNotFound:
            this.notifyErrorResource(ServiceErrorCode.UserNotFound, R.string.error_message_user_login_email_not_found);
            break;
          case UnactivatedAccount:
            this.notifyErrorResource(ServiceErrorCode.UnactivatedAccount, R.string.error_message_user_login_account_not_activated);
            break;
          case PasswordNotSet:
            this.notifyErrorResource(ServiceErrorCode.PasswordNotSet, R.string.error_message_user_login_password_not_set);
            break;
          default:
            super.handleError(funcNum, error, data);
            break;
        }
      }

      @Override
      public void handleResult(int host, WFUser data) {
        UserCenter.this.setGuestFlag(false);
        callback.onComplete(data);
        // The app config is refreshed only after the caller has been answered.
        ServiceRegistry.getAppCenter().refreshConfig();
      }

      @Override
      public void handleSuccess(int host, WFUser data) {
        UserCenter.this.completeLogin(data);
      }
    };

    AppServices2.getUserService().loginWithPassword(this.getContext(), emailAddress, password, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Sets the user service's current user first, then applies settings and stores the user as
   * current, reloading it when connected. acceptEula runs last because it reads getCurrentUser,
   * which needs the CurrentUserId that storeUser writes.
   */
  public final void completeLogin(WFUser result){
    AppServices2.getUserService().setCurrentUser(result);

    // Apply user settings from the server.
    UserCenter.applyUserSettings(result);

    // Update user in local store
    storeUser(result, true);

    if (AppServices2.getUserCenter().isConnected()) {
      loadCurrentUser(null, ThreadMode.CurrentThread);
    }

    acceptEula();
  }

  public void loginWithEmail(final String emailAddress, final String password, final ResultCallback<WFUser> callback, final boolean retried) {
    // If the current user has this email, ignoring case, the call answers on the UI thread with
    // that user. If the email differs, it logs out and retries once with retried set; on that
    // retry a mismatch returns without calling back.
    if (this.hasCurrentUser()) {
      // If the current user matches this email, we don't need
      // to do anything!
      final WFUser currentUser = this.getCurrentUser();
      if (currentUser != null && currentUser.getEmailAddress().equalsIgnoreCase(emailAddress)) {
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            callback.onComplete(currentUser);
          }
        });
      } else {
        // Both logout outcomes retry in the same way.
        if (!retried) {
          // Try logging out, then retrying
          this.logoutInBackground(new ResultCallback<Void>() {
            @Override
            public void onComplete(Void data) {
              loginWithEmail(emailAddress, password, callback, true);
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String data) {
              loginWithEmail(emailAddress, password, callback, true);
            }
          });
        }
      }
      return;
    }

    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {
      // Set by handleSuccess when a Facebook login returns an account tied to a different Facebook
      // id; handleResult then reports FacebookAlreadyAttached instead of completing.
      private boolean alreadyAttached = false;

      @Override
      public void handleError(int statusCode, ApiError error, String raw) {
        switch (error) {
          case UsernameAlreadyExists:
            this.notifyErrorResource(ServiceErrorCode.UsernameAlreadyExists, R.string.error_message_user_login_username_taken);
            break;
          case IncorrectPassword:
            this.notifyErrorResource(ServiceErrorCode.IncorrectPassword, R.string.error_message_user_login_password_incorrect);
            break;
          case UserNotFound:
            this.notifyErrorResource(ServiceErrorCode.UserNotFound, R.string.error_message_user_login_email_not_found);
            break;
          case UnactivatedAccount:
            this.notifyErrorResource(ServiceErrorCode.UnactivatedAccount, R.string.error_message_user_login_account_not_activated);
            break;
          case PasswordNotSet:
            this.notifyErrorResource(ServiceErrorCode.PasswordNotSet, R.string.error_message_user_login_password_not_set);
            break;
          default:
            super.handleError(statusCode, error, raw);
            break;
        }
      }

      @Override
      public void handleResult(int serverStatus, WFUser result) {
        if (this.alreadyAttached) {
          final Context context = this.getContext();
          callback.onError(ServiceErrorCode.FacebookAlreadyAttached, context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_facebook));
        } else {
          // Notify the optional component
          if (WFApplication.getInstance().hasOptionalProvider()) {
            ExtraProvider extra = WFApplication.getInstance().getOptionalProvider();
            Context applicationContext = this.getContext().getApplicationContext();
            WFApplication.getInstance().getOptionalComponent();
            extra.onUserLoggedIn(applicationContext, result, null);
          }

          callback.onComplete(result);
        }
        // Cleared on both outcomes, including the already-attached error.
        UserCenter.this.setGuestFlag(false);
      }

      @Override
      public void handleSuccess(int serverStatus, WFUser result) {
        if (AppServices2.getUserService().isFacebookLogin()) {
          FacebookContactList saveFacebookFriends = Analytics.getFacebook().getContactList();

          // On a mismatch the account is neither stored nor made current.
          if (saveFacebookFriends != null && result != null
              && result.hasValidFacebookId()
              && !result.getFacebookId().equals(saveFacebookFriends.getFacebookUserId())) {
            this.alreadyAttached = true;
            return;
          }
        }

        // Update user in local store
        UserCenter.this.storeUser(result, true);

        // Here the store comes first and the settings last, the reverse of completeLogin's order.
        AppServices2.getUserService().setCurrentUser(result);

        if (AppServices2.getUserCenter().isConnected()) {
          UserCenter.this.loadCurrentUser(null, ThreadMode.CurrentThread);
        }

        // Apply user settings from the server.
        UserCenter.applyUserSettings(result);
      }
    };
    AppServices2.getUserService().loginWithEmail(this.getContext(), emailAddress, password, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void loginWithDeviceId(String deviceId, ResultCallback<WFUser> callback) {
    // The device id is sent as the login email and the device identifier as the password, the same
    // key used to encode guest authentication.
    loginWithEmail(deviceId, getDeviceIdentifier(getContext()), callback, false);
  }

  public void loginWithEmailAndPassword(String emailAddress, String password, ResultCallback<WFUser> callback) {
    loginWithEmail(emailAddress, password, callback, false);
  }

  public void loginAsGuest(final ResultCallback<WFUser> callback) {

    // handleSuccess stores the guest as current, encodes its authentication from its email and the
    // device key, sets the service's current user and marks the guest flag. handleResult tells the
    // optional provider, logs the funnel count and answers the caller.
    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {

      @Override
      public void handleSuccess(int host, WFUser data) {
        // A null account leaves local state untouched.
        if (data == null) {
          return;
        }

        // Update user in local store
        UserCenter.this.storeUser(data, true);
        data.setEncodedAuthentication(data.getEmailAddress(), UserCenter.getAuthenticationKey(this.getContext()));

        AppServices2.getUserService().setCurrentUser(data);

        if (AppServices2.getUserCenter().isConnected()) {
          UserCenter.this.loadCurrentUser(null, ThreadMode.CurrentThread);
        }

        UserCenter.applyUserSettings(data);
        // Set last; every other login path here clears it.
        UserCenter.this.setGuestFlag(true);
      }

      @Override
      public void handleResult(int host, WFUser data) {
        // Notify the optional component
        if (WFApplication.getInstance().hasOptionalProvider()) {
          ExtraProvider extra = WFApplication.getInstance().getOptionalProvider();
          Context applicationContext = this.getContext().getApplicationContext();
          WFApplication.getInstance().getOptionalComponent();
          extra.onUserLoggedIn(applicationContext, data, null);
        }
        Analytics.getTracker().logCount("flows", "login_screen", "guest", "login_finished", null, "1", null, true);
        callback.onComplete(data);
      }
    };
    AppServices2.getUserService().createGuestUser(this.getContext(), adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void loginWithFacebook(String token, ResultCallback<WFUser> callback) {
    // Login and Refresh differ only in the operation passed on.
    this.connectFacebookAccount(token, callback, AccountOperation.Login, null);
  }

  public void refreshFacebookUser(String token, final ResultCallback<WFUser> callback) {
    this.connectFacebookAccount(token, callback, AccountOperation.Refresh, null);
  }

  public void loginWithFacebookUser(String token, ResultCallback<WFUser> callback, WFUser facebookUser) {
    // A facebookUser whose id matches the session's lets connectFacebookAccount skip the server
    // search.
    this.connectFacebookAccount(token, callback, AccountOperation.Login, facebookUser);
  }

  public void attachFacebookAccount(String token, final ResultCallback<WFUser> callback) {
    // Logs an association event for a user with a valid Facebook id before passing the result on;
    // errors pass through unchanged.
    this.connectFacebookAccount(token, new ResultCallback<WFUser>() {
      @Override
      public void onComplete(WFUser user) {
        if(user != null && user.hasValidFacebookId()) {
          Analytics.getTracker().logAssociation(user.getFacebookId(),
              Integer.toString(1),
              Integer.toString(22),
              Long.toString(user.getUserId()), true);
        }

        if(callback != null) {
          callback.onComplete(user);
        }
      }

      @Override
      public void onError(ServiceErrorCode errorCode, String data) {
        if(callback != null) {
          callback.onError(errorCode, data);
        }
      }
    }, AccountOperation.Attach, null);
  }

  /**
   * Reports at once on the UI thread, or, when defer is set, logs Facebook out first and lets
   * PendingErrorCallback post the same error afterwards.
   */
  public final void deliverError(ResultCallback<WFUser> callback, final ServiceErrorCode errorCode, final String errorMsg, boolean defer) {
    if (defer) {
      final PendingErrorCallback pendingErrorCallback = new PendingErrorCallback(this, callback, errorCode, errorMsg);
      this.logoutFacebook(pendingErrorCallback);
    } else {
      final ResultCallback finalCallback = callback;
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finalCallback.onError(errorCode, errorMsg);
        }
      });
    }
  }

  /**
   * Decides what to do with the server's user for this Facebook id. Attach and Refresh need a
   * current user. With no Facebook user found they log in by session token; with one on the
   * current user's server id they complete at once; with one on another server id they fail as
   * FacebookAlreadyAttached. Login logs in by token when a Facebook user exists and fails as
   * FacebookUserNotFound otherwise.
   */
  public final void handleFacebookAttachResult(String token, ResultCallback<WFUser> callback, final WFUser facebookUser, AccountOperation operation, boolean deferErrors, final ServiceCallbackAdapter<WFUser, WFUser> adaptCallback) {
    Context context = this.getContext();

    switch (operation) {
      case Attach:
      case Refresh:
        WFUser currentUser = this.getCurrentUser();

        if (currentUser == null) {
          String message = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
          this.deliverError(callback, ServiceErrorCode.FacebookAttachFailed, message, deferErrors);
        } else {
          if (facebookUser == null) {
            AppServices2.getUserService().loginWithSession(context, token, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
          } else {
            if (facebookUser.getServerId() == currentUser.getServerId()) {
              ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Status 0 and the found user go straight to the result hook on the UI thread;
                  // the adapter's success hook is not called on this path.
                  adaptCallback.handleResult(0, facebookUser);
                }
              });
            } else if (facebookUser.getServerId() != currentUser.getServerId()) {
              String message;
              // The message depends on whether the current user has a valid Facebook id of its
              // own.
              if (!WFUser.isValidFacebookId(currentUser.getFacebookId())) {
                message = context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_user_current_not_attached);
              } else {
                message = context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_user);
              }
              this.deliverError(callback, ServiceErrorCode.FacebookAlreadyAttached, message, deferErrors);
            } else {
              String message = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
              this.deliverError(callback, ServiceErrorCode.FacebookAttachFailed, message, deferErrors);
            }
          }
        }
        break;
      case Login:
        if (facebookUser == null) {
          String message = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
          this.deliverError(callback, ServiceErrorCode.FacebookUserNotFound, message, deferErrors);
        } else {
          AppServices2.getUserService().loginWithSession(context, token, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
        }
        break;
      default:
        break;
    }
  }

  public final void connectFacebookAccount(String token, ResultCallback<WFUser> callback, AccountOperation operation, WFUser facebookUser) {
    // Login always defers errors behind a Facebook logout. Attach defers only while the
    // account-merge feature is off, and Refresh never defers.
    boolean deferErrors =
        Analytics.getFeatures().isEnabled("account-merge") ?
            operation == AccountOperation.Login :
            operation == AccountOperation.Login || operation == AccountOperation.Attach;

    final Context context = this.getContext();

    final String finalToken = token;
    final ResultCallback finalCallback = callback;
    final boolean finalDeferErrors = deferErrors;
    final AccountOperation finalOperation = operation;

    // callback is passed twice, as the adapter's own callback and as resultCallback.
    final ServiceCallbackAdapter<WFUser, WFUser> finalAdaptCallback = new FacebookConnectCallback(this, this.getContext(), callback, operation, finalCallback, finalDeferErrors);

    FacebookContactList facebook = Analytics.getFacebook().getContactList();
    // Without a Facebook contact list there is no Facebook user id, so the connect fails on the UI
    // thread without deferral.
    if (facebook == null) {
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finalCallback.onError(ServiceErrorCode.FacebookUserNotFound,
              UserCenter.this.getContext().getString(R.string.error_message_facebook_attach_failed_unknown_error));
        }
      });
      return;
    } else if ((null != facebookUser) && !TextUtils.isEmpty(facebookUser.getFacebookId())
        && facebookUser.getFacebookId().equalsIgnoreCase(String.valueOf(facebook.getFacebookUserId()))) {
      // A supplied facebookUser whose id equals the session's Facebook user id, ignoring case, is
      // used as it is, with no server search.
      this.handleFacebookAttachResult(finalToken,
          finalCallback,
          facebookUser,
          finalOperation,
          deferErrors,
          finalAdaptCallback);
    } else {
      // Otherwise the session's Facebook id is searched on the server, and a hit goes to
      // handleFacebookAttachResult.
      this.searchFacebookUser(facebook.getFacebookUserId(), new ResultCallback<WFUser>() {
        @Override
        public void onComplete(WFUser data) {
          handleFacebookAttachResult(finalToken,
              finalCallback,
              data,
              finalOperation,
              finalDeferErrors,
              finalAdaptCallback);
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String data) {
          // No user owns this Facebook id yet. Attach links it to the current user unless that
          // user already has a valid Facebook id, Login logs in by token, and Refresh fails. Any
          // other search error fails as FacebookAttachFailed.
          if (errorCode == ServiceErrorCode.FacebookUserNotFound) {
            switch (finalOperation) {
              case Attach:
                WFUser currentUser = UserCenter.this.getCurrentUser();

                if (currentUser != null && currentUser.hasValidFacebookId()) {
                  String message = context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_facebook);
                  UserCenter.this.deliverError(finalCallback, ServiceErrorCode.FacebookAlreadyAttached, message, finalDeferErrors);
                } else {
                  AppServices2.getUserService().attachFacebook(context, UserCenter.this.getCurrentUserId(), finalAdaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
                }
                break;
              case Login:
                AppServices2.getUserService().loginWithSession(context, finalToken, finalAdaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
                break;
              default:
                String message = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
                UserCenter.this.deliverError(finalCallback, ServiceErrorCode.FacebookAttachFailed, message, finalDeferErrors);
                break;
            }
          } else {
            String message = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
            UserCenter.this.deliverError(finalCallback, ServiceErrorCode.FacebookAttachFailed, message, finalDeferErrors);
          }
        }
      });
    }
  }

  /**
   * Merges the current account with the specified account.
   */
  public void mergeAccounts(String emailAddress, String password, String username, final ResultCallback<List<WFUser>> callback) {
    // Throws without a current user.
    if(!this.hasCurrentUser()){
      throw new IllegalStateException("A current user is required");
    }
    ServiceCallbackAdapter<List<WFUser>, List<WFUser>> adaptCallback = new ServiceCallbackAdapter<List<WFUser>, List<WFUser>>(this.getContext(), callback) {
      @Override
      public void handleError(int funcNum, ApiError error, String data) {
        // ValidationFailed becomes ValidationError with the invalid email or password message;
        // every other error goes through the inherited handleError.
        switch (error) {
          case ValidationFailed:
            this.notifyError(ServiceErrorCode.ValidationError, this.getContext().getString(R.string.error_message_user_merge_invalid_email_or_password));
            break;
          default:
            super.handleError(funcNum, error, data);
            break;
        }
      }

      @Override
      public void handleSuccess(int host, List<WFUser> data) {
      }

      @Override
      public void handleResult(int host, List<WFUser> data) {
        if (this.callback != null) {
          this.callback.onComplete(data);
        }
      }
    };

    AppServices2.getUserService().mergeAccounts(this.getContext(), emailAddress, password, username, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Merges the account named by login and password, or by token, into the current user's. The
   * callback hears true once the server has taken the merge on; waitForAccountMerge follows it.
   */
  public void confirmMerge(String login, String password, String token, final ResultCallback<Boolean> callback) {
    ServiceCallbackAdapter<Void, Boolean> adaptCallback = new ServiceCallbackAdapter<Void, Boolean>(this.getContext(), callback) {
      @Override
      public void handleSuccess(int requestId, Void data) {
      }

      @Override
      public void handleResult(int requestId, Void data) {
        // The request returns no data, so true only means that it succeeded.
        if (this.callback != null) {
          this.callback.onComplete(true);
        }
      }
    };

    AppServices2.getUserService().confirmMerge(this.getContext(), login, password, token, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  @Override
  public void loadCurrentUser(final ResultCallback<WFUserData> callback, ThreadMode mode) {
    super.loadCurrentUser(callback, mode);
  }

  /**
   * Polls checkAccountMerge through a Handler bound to the calling thread's Looper, so the calling
   * thread must have one. Each AccountMergeInProgress answer reposts the check 2000 ms later; any
   * other error or a result ends the polling.
   */
  public void waitForAccountMerge(final ResultCallback<WFUser> callback) {
    final long startTime = System.currentTimeMillis();
    // The setting is in seconds, with a default of 60. For example, 90 gives 90000 ms, so a poll
    // that starts 90001 ms after the first one fails with MergingAccountsTimedOut.
    final long timeoutMs = Analytics.getSettings().getLong("MergeLockedNotificationTimer", 60L) * 1000;
    final Handler h = new Handler();

    h.post(new Runnable() {
      @Override
      public void run() {
        // The time is checked before each request, so the last request can start just under the
        // limit and finish after it.
        if (System.currentTimeMillis() - startTime > timeoutMs) {
          callback.onError(ServiceErrorCode.MergingAccountsTimedOut, "");
        } else {
          // this is the enclosing Runnable, which is reposted for the next try.
          final Runnable retry = this;

          ServiceCallbackAdapter<WFUser, WFUser> adapter = new ServiceCallbackAdapter<WFUser, WFUser>(UserCenter.this.getContext(), callback) {
            @Override
            public void handleError(int funcNum, ApiError error, String data) {
              if (error == ApiError.AccountMergeInProgress) {
                h.postDelayed(retry, 2000);
              } else {
                super.handleError(funcNum, error, data);
              }
            }

            @Override
            public void handleSuccess(int serverStatus, WFUser result) {
            }

            @Override
            public void handleResult(int serverStatus, WFUser result) {
              callback.onComplete(result);
            }
          };

          WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
          // With no current user, a null server id is sent.
          AppServices2.getUserService().checkAccountMerge(UserCenter.this.getContext(), (currentUser != null) ? currentUser.getServerId() : null,
              adapter, ThreadMode.BackgroundThreadCallbackToUI);
        }
      }
    });
  }

  /** Connects a Google account (the account settings' and friend list's Google button). */
  public void abortLaunch(final Context context, final Activity activity, final UserCenterCallback userCenterCallback) {
    ManagerLocator.getUserManager().connectGooglePlus(context, activity, null);
  }

  /**
   * Callback type taken by abortLaunch.
   */
  public interface UserCenterCallback {
  }

  /**
   * Registers a new user with the specified details.
   */
  public void registerUser(String emailAddress, String password, String deviceAppAccountID, final ResultCallback<WFUser> callback) {
    // Registration needs nobody logged in and throws otherwise.
    if(this.hasCurrentUser()){
      throw new IllegalStateException("Cannot register a user while we have a current user already logged in.");
    }
    final Context context = this.getContext();

    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(context, callback) {
      @Override
      public void handleError(int statusCode, ApiError error, String data) {
        // Maps the four known sign-up errors to their own messages; every other error goes through
        // the inherited handleError.
        switch (error) {
          case EmailAlreadyExists:
            this.notifyErrorResource(ServiceErrorCode.UserEmailAlreadyExists, R.string.error_message_user_create_email_taken);
            break;
          case UsernameAlreadyExists:
            this.notifyErrorResource(ServiceErrorCode.UsernameAlreadyExists, R.string.error_message_user_create_username_taken);
            break;
          case UsernameTooLong:
            this.notifyErrorResource(ServiceErrorCode.UsernameTooLong, R.string.error_message_user_create_username_too_long);
            break;
          case IncorrectPassword:
            this.notifyErrorResource(ServiceErrorCode.IncorrectPassword, R.string.error_message_user_create_password_incorrect);
            break;
          default:
            super.handleError(statusCode, error, data);
            break;
        }
      }

      @Override
      public void handleSuccess(int host, WFUser data) {
        // Update user in local store
        UserCenter.this.storeUser(data, true);

        // Apply user settings from the server.
        UserCenter.applyUserSettings(data);

        AppServices2.getUserService().setCurrentUser(data);

        // The sign-up screen's terms are accepted with the account, on the server too, before the
        // game list loads the user's data.
        AppServices2.getUserService().acceptEula(context, null, ThreadMode.CurrentThread);
      }

      @Override
      public void handleResult(int host, WFUser data) {
        // Notify the optional component
        if (WFApplication.getInstance().hasOptionalProvider()) {
          ExtraProvider extra = WFApplication.getInstance().getOptionalProvider();
          Context applicationContext = this.getContext().getApplicationContext();
          WFApplication.getInstance().getOptionalComponent();
          extra.onUserLoggedIn(applicationContext, data, null);
        }

        callback.onComplete(data);
      }
    };

    AppServices2.getUserService().registerUser(context, emailAddress, password, deviceAppAccountID, null, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * For each game whose opponent is one of the users, a finished game is deleted at once. Any
   * other game is resigned and deleted only once the resign move is submitted, so a failed resign
   * leaves it in place.
   */
  public void removeGamesWithUsers(Set<Long> userIds) {
    for (final WFGame game : AppServices2.getGameCenter().getGames()) {
      if (userIds.contains(game.getOpponentId())) {
        if (game.isGameOver()) {
          AppServices2.getGameCenter().deleteGame(game.getGameId());
          continue;
        }
        AppServices2.getGameCenter().submitResignMove(game.getGameId(), new MoveListener() {
          @Override
          public void onMoveFailed(WFMove move, ServiceErrorCode errorCode, String message) {
          }

          @Override
          public void onMoveSending(WFMove move) {
          }

          @Override
          public void onMoveSubmitted(WFMove move) {
            AppServices2.getGameCenter().deleteGame(game.getGameId());
          }
        });
      }
    }
  }

  /**
   * Looks the email up through getUserByName. It needs a current user and reports UserNotFound
   * with the email-not-found message.
   */
  public void checkUserExists(String emailAddress, final ResultCallback<WFUser> callback) {
    if(!this.hasCurrentUser()){
      throw new IllegalStateException("A current user is required");
    }

    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {
      @Override
      public void handleError(int host, ApiError error, String data) {
        switch (error) {
          case UserNotFound:
            this.notifyErrorResource(ServiceErrorCode.UserNotFound, R.string.error_message_user_login_email_not_found);
            break;
          default:
            super.handleError(host, error, data);
            break;
        }
      }

      @Override
      public void handleSuccess(int host, WFUser data) {
      }

      @Override
      public void handleResult(int host, WFUser data) {
        callback.onComplete(data);
      }
    };
    AppServices2.getUserService().getUserByName(this.getContext(), emailAddress, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Two cases answer on the UI thread without a request: no current user, and an email change with
   * an empty password.
   */
  public void updateAccountDetails(final String emailAddress, final String username, final String password,
      final String phoneNumber, String localeCode, final ResultCallback<WFUser> callback) {
    final Context context = this.getContext();
    WFUser user = this.getCurrentUser();
    if (user == null) {
      if(callback != null){
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            callback.onError(ServiceErrorCode.ValidationError, context.getString(R.string.error_message_general_title));
          }
        });
      }
      return;
    }
    // An email change with password "" fails here; a null password goes on.
    if(!user.getEmailAddress().equals(emailAddress) && password != null && password.length() == 0) {
      if(callback != null){
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            callback.onError(ServiceErrorCode.PasswordNotSet, context.getString(R.string.error_message_user_change_email_password_empty));
          }
        });
      }
      return;
    }

    ServiceCallbackAdapter<Void, WFUser> adaptCallback = new ServiceCallbackAdapter<Void, WFUser>(context, callback) {
      @Override
      public void handleError(int host, ApiError error, String data) {
        // cases are ApiError ordinals
        switch (error.ordinal()) {
          case 7:
            this.notifyError(ServiceErrorCode.UserEmailAlreadyExists, data);
            break;
          case 15:
            this.notifyError(ServiceErrorCode.ValidationError, data);
            break;
          case 16:
            this.notifyError(ServiceErrorCode.InvalidPhoneNumber, data);
            break;
          case 17:
            this.notifyError(ServiceErrorCode.PhoneNumberAlreadyExists, data);
            break;
          default:
            super.handleError(host, error, data);
            break;
        }
      }

      @Override
      public void handleSuccess(int host, Void data) {
        // With a new email and a null password, authentication is re-encoded with the device key;
        // a non-blank password re-encodes with that password. Contact info and the service's
        // current user are updated afterwards.
        WFUser user = UserCenter.this.getCurrentUser();
        if(user != null) {
          if(!user.getEmailAddress().equals(emailAddress) && password == null) {
            user.setEncodedAuthentication(emailAddress, UserCenter.getAuthenticationKey(context));
          }
          else if(password != null && password.trim().length() > 0) {
            user.setEncodedAuthentication(emailAddress, password);
          }

          UserCenter.this.updateContactInfo(username, emailAddress, phoneNumber);
          AppServices2.getUserService().setCurrentUser(user);
        }
      }

      @Override
      public void handleResult(int host, Void data) {
        callback.onComplete(null);
      }
    };

    //if localeCode is not supported, set the user's preference to English
    if (!getSupportedLocales().contains(localeCode)) {
      // getSupportedLocales holds only "en", so every other code, null included, is sent as "en".
      localeCode = "en";
    }

    // A missing current user here sends user id 0.
    AppServices2.getUserService().updateAccount(context, (this.getCurrentUser() != null) ? this.getCurrentUser().getUserId() : 0L, emailAddress, password, username, phoneNumber, localeCode, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * A helper function that checks whether a user's locale has changed and if it has,
   * sends a request to the server to update the user's account details.
   */
  public void updateLocale() {
    if(!this.hasCurrentUser()){
      return;
    }
    final WFUser currentUser = this.getCurrentUser();
    // Compares the device language, such as "fr", with the locale held in public data.
    // updateAccountDetails sends "en" for any unsupported code, while onComplete stores the device
    // code locally, and that stored code is what the next call compares.
    final String localeCode = Locale.getDefault().getLanguage();

    //if the user's current locale is different from the one in the database, update user details
    if (currentUser != null && localeCode != null && !localeCode.equals(currentUser.getPublicDataLocale())) {
      this.updateAccountDetails(currentUser.getEmailAddress(), currentUser.getName(), null, currentUser.getPhoneNumber(), localeCode, new ResultCallback<WFUser>() {
        @Override
        public void onComplete(WFUser data) {
          currentUser.setValueExtendedData("locale", localeCode);
          getUserStore().updateExtendedData(currentUser, currentUser.getExtendedData());
        }

        @Override
        public void onError(ServiceErrorCode errorCode, String error) {
        }
      });
    }
  }

  /**
   * Sets the guest flag.
   */
  public void setGuestFlag(boolean isGuest) {
    // Written to the UserCenterPrefs file. Only the false case is logged as a user property.
    SharedPreferences.Editor prefsEditor = this.getPreferences().edit();
    prefsEditor.putBoolean("user_is_a_guest", isGuest);
    SharedPreferencesCompat.apply(prefsEditor);

    if (!isGuest) {
      Analytics.getTracker().logUserProperty("is_guest", "false", null, null, null, null, null);
    }
  }

  /**
   * Gets the guest flag.
   */
  public boolean isGuest() {
    SharedPreferences myPrefs = this.getPreferences();
    return myPrefs.getBoolean("user_is_a_guest", false);
  }

  public SharedPreferences getPreferences() {
    // A private preferences file, separate from the default preferences that hold
    // cogsVersionRequested.
    return WFApplication.getInstance().getSharedPreferences("UserCenterPrefs", Context.MODE_PRIVATE);
  }

  /**
   * Sets a user's custom data in the cache and the local store.
   */
  public void updateCustomData(long userId, Map<String, String> data) {
    // The in-memory object changes only when the user is known, but the store is written for any
    // id.
    WFUser user = this.getUserById(userId);
    if (user != null) {
      user.setCustomData(data);
    }
    this.userStore.updateCustomData(userId, data);
  }

  public void setCoinBalance(long coinBalance) {
    // Only the coin balance is given; -1 is passed for the player id and the cash balance, and
    // null for both maps.
    updateUserBalance(-1, -1, coinBalance, null, null);
  }

  /**
   * Updates the current user's balances, tracking any changes
   */
  public void updateUserBalance(long playerId, long cashBalance, long coinBalance, Map<String,String> meritBalance, Map<String,String> moneyBalance) {
    WFUser currentUser = this.getCurrentUser();
    if (currentUser != null) {
      // A coin balance of -1 means none was given. Any other value that differs posts
      // CoinBalanceChangedEvent with the old and new values, for example 120 then 150. The store
      // update runs either way.
      if(coinBalance != -1) {
        long coinChange = currentUser.getCoin();
        if(coinChange != coinBalance) {
          EventBus.getDefault().post(new CoinBalanceChangedEvent(coinChange, coinBalance));
        }
      }

      this.userStore.updateUserProgress(currentUser, playerId, cashBalance, coinBalance, meritBalance, moneyBalance);
    }
  }

  public void updateCurrentUserActivity(Date activityDate, long startValue, long endValue) {
    WFUser currentUser = this.getCurrentUser();
    if (currentUser != null) {
      this.userStore.updateLastSync(currentUser, activityDate, startValue, endValue);
    }
  }

  /**
   * On success the blocked set is replaced with the server's list, an EmptyMarker event is posted,
   * and in-progress games against the users are resigned in the background.
   */
  public void blockUsers(final List<Long> userIds, final ResponseCallback2<List<Long>> finalCallback) {
    AppServices2.getUserService().blockUsers(WFApplication.getInstance(), userIds, new ResponseCallback2<List<Long>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<Long> result) {
        if(finalCallback != null){
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, List<Long> result) {
        blockedUserIds.clear();
        if (result != null && !result.isEmpty()) {
          blockedUserIds.addAll(result);
        }
        EventBus.getDefault().post(new EmptyMarker());
        // clean up games from blocked users
        new BackgroundTask<Void, Void>() {
          @Override
          public Void doInBackground(Void... voids) {
            // Uses the ids that were asked for, not the server's list.
            resignGamesWithUsers(new HashSet<>(userIds));
            return null;
          }
        }.execute(new Void[0]);
        if(finalCallback != null){
          finalCallback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if(finalCallback != null){
          finalCallback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void reportUsers(final List<Long> userIds, String reason, String category, String comment, final ResponseCallback2<List<Long>> finalCallback) {
    // Works like blockUsers, except that games with the reported users are removed through
    // removeGamesWithUsers.
    AppServices2.getUserService().reportUsers(getContext(), userIds, reason, category, comment, new ResponseCallback2<List<Long>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<Long> result) {
        if(finalCallback != null){
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, List<Long> result) {
        blockedUserIds.clear();
        if (result != null && !result.isEmpty()) {
          blockedUserIds.addAll(result);
        }
        EventBus.getDefault().post(new EmptyMarker());
        // remove games with the reported users
        new BackgroundTask<Void, Void>() {
          @Override
          public Void doInBackground(Void... voids) {
            removeGamesWithUsers(new HashSet<>(userIds));
            return null;
          }
        }.execute(new Void[0]);
        if(finalCallback != null){
          finalCallback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if(finalCallback != null){
          finalCallback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /*
   * Given a list of users ids, finds and resigns any in progress games that
   * belong to the specified userIds
   */
  public void resignGamesWithUsers(Set<Long> userIds) {
    // Active games against these users are marked RESIGNED_USER locally, then refreshed. The other
    // updateGameState arguments are passed as -1 or null.
    List<WFGame> usersGames = AppServices2.getGameCenter().getActiveGames();
    for (WFGame game : usersGames) {
      if (userIds.contains(game.getOpponentId())) {
        // Mark them as resigned
        AppServices2.getGameCenter().updateGameState(game.getGameId(), -1L, WFGame.WFGameDisplayState.RESIGNED_USER, null, -1L, null, -1, null);
        // Refresh any games that resign
        AppServices2.getGameCenter().refreshGame(game.getGameId());
      }
    }
  }

  public boolean isBlockedUser(long userId) {
    // Always false while new-friend flags are suppressed.
    return blockedUserIds.contains(userId) && !suppressNewFriendFlags;
  }

  /**
   * Gets all known users cached locally on device
   */
  public List<WFUser> getCachedUsers() {
    // Loads from the store only while the cache is empty. The returned list is a new ArrayList, so
    // callers can change it without touching the cache.
    if (userCache.size()==0) {
      try {
        List<WFUser> records = this.userStore.findAll();
        for (WFUser record : records) {
          userCache.put(record.getUserId(), record);
        }
      } catch (Exception ex) {
        Log.w(TAG, "Could not find users", ex);
      }
    }
    return new ArrayList<>(userCache.values());
  }

  /*
   * Returns a user from the in-memory cache only.
   */
  public WFUser getCachedUser(long userId) {
    return userCache.get(userId);
  }

  /*
   * Caches a user locally, updating the stored fields when the user is already known
   */
  public void cacheUser(WFUser user){
    // For a known user, only one kind of change is written, picked in this order: Facebook info
    // when the incoming user has a valid Facebook id; otherwise a rename when the names differ;
    // otherwise the last active date when it is newer or missing. A user not known at all is
    // inserted and cached.
    if(user == null){
      return;
    }
    long userId = user.getUserId();
    WFUser cachedUser = getCachedUser(userId);
    if(cachedUser == null){
      // getUserById also loads a stored user into the cache.
      cachedUser = getUserById(userId);
    }

    if (cachedUser != null) {
      if (user.hasValidFacebookId()) {
        this.updateFacebookInfo(cachedUser, user.getFacebookId(), user.getFacebookInviteFeed(), user.getFacebookShareFeed(), user.getLastGameActiveDate());
      } else if (!cachedUser.getName().equals(user.getName())) {
        this.renameUser(cachedUser, user.getName());
      } else if (cachedUser.getLastGameActiveDate() == null || (user.getLastGameActiveDate() != null && cachedUser.getLastGameActiveDate().compareTo(user.getLastGameActiveDate()) < 0)) {
        this.setLastActiveDate(cachedUser, user.getLastGameActiveDate());
      }
    } else {
      this.userStore.insert(user);
      userCache.put(user.getUserId(), user);
    }
  }

  public WFUser getUser(long userId) {
    return getUserById(userId);
  }

  public boolean isLoggedIn() {
    return hasCurrentUser();
  }

  /**
   * Gets a locally stored user by id
   */
  public WFUser getUserById(long userId) {
    // Checks the cache first, then the store, and caches a store hit. Store exceptions are
    // swallowed and give null.
    WFUser user = this.userCache.get(userId);
    if (user != null) {
      return user;
    }
    try {
      user = this.userStore.findUser(userId);
      if (user != null) {
        this.userCache.put(user.getUserId(), user);
      }
    } catch (Exception ex) {
    }
    return user;
  }

  /**
   * Caches a user and optionally makes it the current user.
   */
  public boolean storeUser(WFUser user, boolean setCurrent) {

    // cacheUser runs first, so an id is saved as current only once the user is cached. Any
    // exception is reported and returns false; this includes a null user with setCurrent true,
    // which fails at getUserId.
    boolean result = false;
    try {
      this.cacheUser(user);
      if (setCurrent) {
        Analytics.getSettings().putLong("CurrentUserId", user.getUserId());
      }
      result = true;
    } catch (Exception ex) {
      ErrorReporter.getInstance().logException(ex);
      Log.w(TAG, "Could not create user", ex);
      result = false;
    }
    return result;
  }

  /**
   * A null field leaves the cached user's value as it is; the same values, nulls included, go to
   * the store.
   */
  public void updateContactInfo(String userName, String emailAddress, String phoneNumber) {
    WFUser user = this.getCurrentUser();
    if (user != null) {
      if (userName != null) {
        user.setName(userName);
      }
      if (emailAddress != null) {
        user.setEmailAddress(emailAddress);
      }
      if (phoneNumber != null) {
        user.setPhoneNumber(phoneNumber);
      }
      this.userStore.updateContactInfo(user.getUserId(), userName, emailAddress, phoneNumber);
    }
  }

  public void refreshCurrentUser(final ResultCallback<WFUser> callback) {
    if(!this.hasCurrentUser()){
      throw new IllegalStateException("A current user is required");
    }

    // handleSuccess copies the name, email and phone from the server into the current user, and
    // the callback gets the server's user.
    ServiceCallbackAdapter<WFUser, WFUser> adaptCallback = new ServiceCallbackAdapter<WFUser, WFUser>(this.getContext(), callback) {
      @Override
      public void handleSuccess(int serverStatus, WFUser data) {
        UserCenter.this.updateContactInfo(data.getName(), data.getEmailAddress(), data.getPhoneNumber());
      }

      @Override
      public void handleResult(int serverStatus, WFUser data) {
        callback.onComplete(data);
      }
    };
    WFUser user = AppServices2.getUserCenter().getCurrentUser();
    AppServices2.getUserService().fetchCurrentUser(this.getContext(), (user != null) ? user.getUserId() : null, adaptCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void refreshPublicUserDataIfStale() {
    if (!enabled) { return; }

    if (userCache == null || userCache.size() == 0) {
      return;
    }

    SharedPreferences prefs = this.getPreferences();

    // refresh at most every 5 minutes
    long lastFetchInMS = prefs.getLong("public_user_data_last_fetch", -1);
    // A stamp of 0 or below counts as never fetched.
    if (lastFetchInMS > 0 && System.currentTimeMillis() - lastFetchInMS < 300000L) {
      return;
    }

    List<String> allUserIds = new ArrayList<>();
    // Requests every cached user's id as a decimal string.
    for (Map.Entry<Long,WFUser> entry : this.userCache.entrySet()) {
      allUserIds.add(String.valueOf(entry.getValue().getUserId()));
    }

    this.refreshPublicUserData(allUserIds);

    // The stamp is written once the request is sent, not when it succeeds, so a failed fetch also
    // waits out the interval.
    SharedPreferences.Editor prefsEditor = this.getPreferences().edit();
    prefsEditor.putLong("public_user_data_last_fetch", System.currentTimeMillis());
    SharedPreferencesCompat.apply(prefsEditor);
  }

  public void refreshPublicUserData(List<String> userIds) {
    this.fetchPublicUserData(userIds, null, ThreadMode.BackgroundThread);
  }

  /**
   * Merges each player's returned extended data into the cached user, with values as strings, and
   * saves it; players not in userCache are skipped. An event listing the requested ids is posted
   * after the loop.
   */
  public void fetchPublicUserData(final List<String> userIds, final ResponseCallback2<Map<String, Map<String, String>>> finalCallback, ThreadMode mode) {
    if (!this.enabled) { return; }

    ResponseCallback2<Map<String, Map<String, String>>> callback = new ResponseCallback2<Map<String, Map<String, String>>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, Map<String, Map<String, String>> result) {
        if(finalCallback != null){
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, Map<String, Map<String, String>> publicData) {
        // An empty reply returns without posting the event or calling finalCallback's
        // handleResult.
        if (publicData == null || publicData.size() == 0) {
          return;
        }

        for (Map.Entry<String,Map<String, String>> entry : publicData.entrySet()) {
          // Keys are player ids in decimal; a non-numeric key throws NumberFormatException.
          long playerId = Long.valueOf(entry.getKey());
          WFUser user = UserCenter.this.getCachedUser(playerId);

          Map<String, String> extendedData = entry.getValue();
          if (user != null && extendedData != null && extendedData.size() > 0) {
            for (Map.Entry<String,String> extendedDataInnerEntry : extendedData.entrySet()) {
              user.setValueExtendedData(extendedDataInnerEntry.getKey(), String.valueOf(extendedDataInnerEntry.getValue()));
            }
          }
          if (user != null) {
            getUserStore().updateExtendedData(user, user.getExtendedData());
          }
        }
        EventBus.getDefault().post(new StringListHolder(userIds));
        if(finalCallback != null){
          finalCallback.handleResult(serverStatus, publicData);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if(finalCallback != null){
          finalCallback.handleError(status, error, raw);
        }
      }
    };
    AppServices2.getUserService().fetchPublicUserData(UserCenter.this.getContext(), userIds, callback, mode);
  }

  /**
   * Returns the locale codes accepted when updating account details.
   */
  public List<String> getSupportedLocales() {
    return Arrays.asList("en");
  }

  /**
   * Gets the current user's recent opponents, leaving out pass-and-play and deleted users
   */
  public List<WFUser> getRecentOpponentUsers() {
    WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
    Map<String, String>playerIds = (currentUser != null) ? currentUser.getRecentOpponents() : null;

    List<WFUser> opponents = new ArrayList<>();

    if(playerIds != null){
      // Leaves out users with the localized pass-and-play name or the name "[Deleted User]", and
      // users who are not found locally or have no name.
      String passAndPlay = WFApplication.getInstance().getString(R.string.pass_and_play_opponent_username);
      for (String key : playerIds.keySet()) {
        WFUser user = AppServices2.getUserCenter().getUserById(Long.valueOf(key));
        if (user != null) {
          String userName = user.getName();
          if (userName != null && !userName.equals(passAndPlay) && !userName.equals("[Deleted User]")) {
            opponents.add(user);
          }
        }
      }
    }

    return opponents;
  }

  /**
   * Gets the current user's preferences.
   *
   * @return user preferences object
   */
  public ChessUserPreferences getUserPreferences() {
    // The cast expects the preferences manager to hold ChessUserPreferences.
    return (ChessUserPreferences) ManagerLocator.getPreferencesManager().getPreferences();
  }

  /**
   * Renames the in-memory user and writes only the name to the store; null is passed for email and
   * phone.
   */
  public void renameUser(WFUser user, String name) {
    user.setName(name);
    UserTable store = this.userStore;
    store.updateContactInfo(user.getUserId(), name, null, null);
  }

  /** A guest's email is one made up for the device, so the account screen does not show it. */
  public boolean isEmailHidden() {
    return isGuest();
  }

  /** The users in the order of the given ids; users whose id is not among them come last. */
  public List<WFUser> sortUsers(final List<Long> userIds, List<WFUser> users) {
    // For example, ids [5, 2] sort users 2, 9, 5 into 5, 2, 9. Users not listed tie at MAX_VALUE
    // and keep their input order, because the sort is stable. indexOf is linear, so long lists
    // sort in quadratic time.
    List<WFUser> sorted = new ArrayList<>(users);
    Collections.sort(sorted, new Comparator<WFUser>() {
      @Override
      public int compare(WFUser a, WFUser b) {
        int ia = userIds.indexOf(a.getUserId());
        int ib = userIds.indexOf(b.getUserId());
        return Integer.compare(ia < 0 ? Integer.MAX_VALUE : ia, ib < 0 ? Integer.MAX_VALUE : ib);
      }
    });
    return sorted;
  }

  /** Keeps at most maxEntries users' stats in memory. */
  public void setCacheSize(int maxEntries) {
    // Removes entries in the map's iteration order, which is not by age or by use, until at most
    // maxEntries remain; 0 or below empties the cache.
    synchronized (userStatsCache) {
      java.util.Iterator<Long> it = userStatsCache.keySet().iterator();
      while (userStatsCache.size() > maxEntries && it.hasNext()) {
        it.next();
        it.remove();
      }
    }
  }

  public boolean isUserCached(long userId) {
    // Checks memory only: a user that is stored but not cached counts as not cached.
    return userCache.containsKey(userId);

  }

  public void purgeStorage(Context context, String storagePath) {
    // Initialises both tables at the given path.
    this.userStore.init(context, storagePath);
    this.userStatsStore.init(context, storagePath);
  }

  public void clearCachedData() {
    this.userStore.clear();
    this.userStatsStore.clear();
  }

  public boolean isGuestModeEnabled() {
    return guestModeEnabled;
  }

  public void setSyncIntervals(int persistentInterval, int transientInterval) {
    // Passes the same two intervals to the onUpgrade of both tables.
    this.userStore.onUpgrade(persistentInterval, transientInterval);
    this.userStatsStore.onUpgrade(persistentInterval, transientInterval);
  }

  /**
   * Marks the EULA accepted in the current user's extended data and saves that data; unlike
   * registerUser, no server call is made.
   */
  public void acceptEula() {
    WFUser user = this.getCurrentUser();
    if (user != null) {
      user.setAcceptedCurrentEula();
      UserTable store = this.getUserStore();
      store.updateExtendedData(user, user.getExtendedData());
    }
  }

  public void muteChatUsers(final List<Long> userIds, final ResponseCallback2<Void> finalCallback) {
    AppServices2.getUserService().muteChatUsers(getContext(), userIds, new ResponseCallback2<Void>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, Void result) {
        if (finalCallback != null) {
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, Void result) {
        // The requested ids are added locally only after the server accepts.
        mutedChatUserIds.addAll(userIds);
        if (finalCallback != null) {
          finalCallback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if (finalCallback != null) {
          finalCallback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void unmuteChatUsers(final List<Long> userIds, final ResponseCallback2<Void> finalCallback) {
    AppServices2.getUserService().unmuteChatUsers(WFApplication.getInstance(), userIds, new ResponseCallback2<Void>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, Void result) {
        if (finalCallback != null) {
          finalCallback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, Void result) {
        // The ids are removed locally only after the server accepts.
        mutedChatUserIds.removeAll(userIds);
        if (finalCallback != null) {
          finalCallback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if (finalCallback != null) {
          finalCallback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public boolean isChatMuted(long userId) {
    return mutedChatUserIds.contains(userId);
  }

  public void markFacebookFriendsDisplayed(List<String> friendIds, Date displayedDate) {
    // Sets the first-display date only on cached users that have none, so an earlier date is kept.
    // The store update gets the same ids and date.
    for (Map.Entry<Long,WFUser> entry : this.userCache.entrySet()) {
      WFUser user = entry.getValue();
      if (user != null && friendIds.contains(user.getFacebookId())) {
        if (user.getFacebookIsNewFirstDisplayDate() == null) {
          user.setFacebookIsNewFirstDisplayDate(displayedDate);
        }
      }
    }

    this.userStore.updateFacebookFirstDisplayDate(friendIds, displayedDate);
  }

  public void incrementNewFriendDisplay(List<String> friendIds) {
    // Adds one to the in-memory count of each matching cached user and asks the store to do the
    // same.
    for (Map.Entry<Long,WFUser> entry : this.userCache.entrySet()) {
      WFUser user = entry.getValue();
      if (user != null && friendIds.contains(user.getFacebookId())) {
        int displayCount = user.getFacebookIsNewDisplayCount();
        user.setFacebookIsNewDisplayCount(displayCount + 1);
      }
    }

    this.userStore.incrementFacebookDisplayCount(friendIds);
  }

  public void setNewFriendsSuppressed(boolean isSuppressed) {
    suppressNewFriendFlags = isSuppressed;
  }

  /**
   * Persistent stats rows behind userStatsCache.
   */
  public final UserStatsTable userStatsStore;
    /**
     * Reads memory only and returns null when the player's stats are not cached.
     */
    public WFUserStats getCachedUserStats(long playerId){
    if (userStatsCache.containsKey(playerId)) {
      return this.userStatsCache.get(playerId);
    } else {
      return null;
    }
  }

  private UserTable getUserStore() {
    return this.userStore;

  }

  public void fetchBlockedUsers(final ResponseCallback2<List<WFUser>> callback) {
    // Replaces the blocked set, posts BlockedUsersLoadedEvent, then loads the blocked users'
    // profiles into callback through fetchUsers. A null or empty list answers with an empty list
    // and no request.
    AppServices2.getUserService().fetchBlockedUsers(getContext(), new ResponseCallback2<List<Long>>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, List<Long> result) {

      }

      @Override
      public void handleResult(int serverStatus, List<Long> result) {
        blockedUserIds.clear();
        if (result != null && !result.isEmpty()) {
          blockedUserIds.addAll(result);
        }
        EventBus.getDefault().post(new BlockedUsersLoadedEvent());
        fetchUsers(result, callback);
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if(callback != null){
          callback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void fetchMutedChatUsers(final ResponseCallback2<JsonObject> callback) {
    // Needs a current user and throws without one. It reads mutedChatPlayers under the user's
    // Meldelix account id in the returned JSON. A missing or empty list keeps mutedChatUserIds as
    // it is; a non-empty one replaces it. The callback gets the raw JSON either way.
    final WFUser currentUser = requireCurrentUser();
    List<WFUser> users = new ArrayList<>(1);
    users.add(currentUser);
    AppServices2.getUserService().fetchUserData(getContext(), users, new ResponseCallback2<JsonObject>() {
      @Override
      public void handleResponse(int serverStatus, int api, int statusCode, boolean freshData, boolean timeoutReached, JsonObject result) {
        if(callback != null){
          callback.handleResponse(serverStatus, api, statusCode, freshData, timeoutReached, result);
        }
      }

      @Override
      public void handleResult(int serverStatus, JsonObject result) {
        JsonObject currentUserResults = JsonUtils.readJsonObject(result, currentUser.getMeldelixAccountId());
        JsonArray chatMutedPlayerIds = JsonUtils.readJsonArray(currentUserResults, "mutedChatPlayers");
        if (chatMutedPlayerIds == null || chatMutedPlayerIds.size() == 0) {
          if (callback != null) {
            callback.handleResult(serverStatus, result);
          }
          return;
        }
        List<Long> mutedPlayerIds = new ArrayList<>(chatMutedPlayerIds.size());
        for (int i = 0; i < chatMutedPlayerIds.size(); i ++) {
          mutedPlayerIds.add(chatMutedPlayerIds.get(i).getAsLong());
        }
        mutedChatUserIds.clear();
        if (!mutedPlayerIds.isEmpty()){
          mutedChatUserIds.addAll(mutedPlayerIds);
        }
        if (callback != null) {
          callback.handleResult(serverStatus, result);
        }
      }

      @Override
      public void handleError(int status, ApiError error, String raw) {
        if (callback != null) {
          callback.handleError(status, error, raw);
        }
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }
}
