/*
 * Caches per-player stats, extended info and location JSON in LRU caches and builds a sorted
 * rivals list from recent opponents and friends. Each load method answers from its cache when it
 * can; otherwise it sends an API request, fills the cache from the response and then calls the
 * listener. The rivals list is fetched again while the stale flag is set. Events, invalidation of
 * a rival and refreshProfiles set that flag through markStale, which also bumps a counter so that
 * a fetch already in flight cannot clear a newer mark.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class RivalStatsCache {

    /**
     * Replaced as a whole under the instance lock and never edited in place by this class. It
     * stays null until the first non-empty fetch.
     */
    volatile List<WFUserStats> rivals;
    /**
     * The last user whose profile view was tracked; 0 until trackProfileView runs with a non-null
     * user and source.
     */
    private long trackedUserId;
    /**
     * Counts markStale calls; loadRivals compares its value before and after a fetch to tell
     * whether the list went stale in between.
     */
    private volatile int staleCount;
    // Sort rivals by number of matches played, then by ID.
    final Comparator<WFUserStats> rivalryComparator = new Comparator<WFUserStats>() {
        public int compare(WFUserStats left, WFUserStats right) {
            int leftMatches = left.mRivalryWins + left.mRivalryLosses + left.mRivalryTies;
            int rightMatches = right.mRivalryWins + right.mRivalryLosses + right.mRivalryTies;
            // Sorts by total rivalry games, most first: with 5 games on the left and 3 on the
            // right, the result is 3 - 5 = -2, so left comes first. Equal totals put the lower
            // player ID first.
            int result = rightMatches - leftMatches;
            if (result == 0) {
                result = left.mPlayerId > right.mPlayerId ? 1 : -1;
            }
            return result;
        }
    };
    /**
     * Each of the three caches holds up to 80 entries and evicts the least recently used one.
     */
    final LruCache<Long, ChessUserStats> statsCache = new LruCache<Long, ChessUserStats>(80);
    final LruCache<Long, Map<String, String>> infoCache = new LruCache<Long, Map<String, String>>(80);
    final LruCache<Long, JsonObject> locationCache = new LruCache<>(80);
    /**
     * LIFO stack of positive player IDs.
     */
    private final Stack<Long> pendingIds = new Stack<>();
    /**
     * Starts true so the first loadRivals fetches. It is written only inside synchronized blocks,
     * together with staleCount or rivals.
     */
    volatile boolean stale = true;

    public RivalStatsCache() {
        // Trims the shared user cache to the same 80 entries used by this class's caches.
        ManagerLocator.getUserCache().trimCache(80);
        // Registers for these two event types only; both handlers mark the rivals list stale.
        EventBus.getDefault().register(this, ProfileLoadEvent.class);
        EventBus.getDefault().register(this, LocationUpdateEvent.class);
    }

    /**
     * Loads stats and extended info for one player as two independent lookups. The listener may
     * therefore get onPlayerStatsLoaded and onPlayerInfoLoaded in either order, each either
     * synchronously or later.
     */
    public void loadPlayer(final long playerId,
                           final PlayerListener listener) {
        ChessUserStats stats = statsCache.get(playerId);
        if (stats == null) {
            // Stats found through the user manager are passed on but not put into statsCache; only
            // fetched stats are cached.
            stats = (ChessUserStats) ManagerLocator.getUserManager().getUserStats(playerId);
        }
        if (stats != null) {
            if (listener != null) {
                listener.onPlayerStatsLoaded(playerId, stats);
            }
        } else {
            // A one-element batch: on success only the first result is used and cached, and an
            // empty or null response calls nothing.
            final List<Long> idList = Arrays.asList(playerId);
            ManagerLocator.getApiClient().getUserStatsBatch(idList, ChessApplication.getAppContext(), new RequestCallback<List<WFUserStats>>(){
                @Override
                public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, List<WFUserStats> results) {}

                @Override
                public void onFailure(int responseId, ApiError errorCode, String message) {}

                @Override
                public void onSuccess(int responseId, List<WFUserStats> results) {
                    if ((results != null) && (results.size() > 0)) {
                        WFUserStats userStats = results.get(0);
                        if (userStats != null) {
                            statsCache.put(playerId, (ChessUserStats) userStats);
                            if (listener != null) {
                                listener.onPlayerStatsLoaded(playerId, (ChessUserStats) userStats);
                            }
                        }
                    }
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
        // Runs whether or not stats were found. The listener gets null info when the response has
        // no entry for this ID, and failures are dropped here.
        loadPlayerInfo(playerId, new RequestCallback<Map<String, Map<String, String>>>() {
            @Override
            public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, Map<String, Map<String, String>> results) {}

            @Override
            public void onFailure(int responseId, ApiError errorCode, String message) {}

            @Override
            public void onSuccess(int responseId, Map<String, Map<String, String>> results) {
                if (listener != null) {
                    listener.onPlayerInfoLoaded(playerId, results.get(Long.toString(playerId)));
                }
            }
        });
    }

    /**
     * Merges cached stats with one batch fetch of the rest. Example: for keys 7, 8 and 9 with only
     * 8 cached, 8 goes into results and 7 and 9 are requested; the listener then gets all three,
     * or fewer if the response omits some.
     */
    public void loadStatsMap(final List<Long> keys,
                             final StatsMapListener listener) {
        final LongSparseArray<ChessUserStats> results = new LongSparseArray<ChessUserStats>();
        final List<Long> uncachedKeys = new ArrayList<Long>();
        uncachedKeys.addAll(keys);
        for (long key : keys) {
            ChessUserStats stats = statsCache.get(key);
            if (stats != null) {
                // The key is boxed, so this calls remove(Object) and drops one occurrence rather
                // than removing by index.
                uncachedKeys.remove(key);
                results.put(key, stats);
            }
        }
        // When every key is cached, or the key list is empty, the listener is called synchronously
        // on the caller's thread.
        if (uncachedKeys.isEmpty()) {
            if (listener != null) {
                listener.onStatsMapLoaded(results);
            }
        } else {
            ManagerLocator.getApiClient().getUserStatsBatch(uncachedKeys, ChessApplication.getAppContext(), new RequestCallback<List<WFUserStats>>(){
                @Override
                public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, List<WFUserStats> results) {}

                @Override
                public void onFailure(int responseId, ApiError errorCode, String message) {}

                @Override
                public void onSuccess(int responseId, List<WFUserStats> wfUserStats) {
                    // Entries are stored under each result's own player ID, not the requested key.
                    // A null response calls no listener.
                    if (wfUserStats != null) {
                        for (WFUserStats stats : wfUserStats) {
                            if (stats != null) {
                                statsCache.put(stats.mPlayerId, (ChessUserStats) stats);
                                results.put(stats.mPlayerId, (ChessUserStats) stats);
                            }
                        }
                        if (listener != null) {
                            listener.onStatsMapLoaded(results);
                        }
                    }
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    /**
     * On a cache hit it answers synchronously with response ID 0 and a one-entry map keyed by the
     * decimal ID string, the same key the fetch path looks up in the server response.
     */
    public void loadPlayerInfo(final long playerId, final RequestCallback<Map<String, Map<String, String>>> callback) {
        Map<String, String> info = infoCache.get(playerId);
        if (info != null) {
            if (callback != null) {
                Map<String, Map<String, String>> results = new HashMap<String, Map<String, String>>();
                results.put(Long.toString(playerId), info);
                callback.onSuccess(0, results);
            }
            return;
        }
        List<String> ids = new ArrayList<String>();
        ids.add(Long.toString(playerId));
        // Progress and failure are forwarded unchanged. On success the entry for this ID is cached
        // when present, and the whole response map is passed on.
        ManagerLocator.getApiClient().fetchExtendedData(ChessApplication.getAppContext(), ids, new RequestCallback<Map<String, Map<String, String>>>() {
            @Override
            public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, Map<String, Map<String, String>> results) {
                if (callback != null) {
                    callback.onProgress(progress, total, totalResults, success, complete, results);
                }
            }

            @Override
            public void onFailure(int responseId, ApiError errorData, String message) {
                if (callback != null) {
                    callback.onFailure(responseId, errorData, message);
                }
            }

            @Override
            public void onSuccess(int responseId, Map<String, Map<String, String>> results) {
                Map<String, String> info = results.get(Long.toString(playerId));
                if (info != null) {
                    infoCache.put(playerId, info);
                }
                if (callback != null) {
                    callback.onSuccess(responseId, results);
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Same flow as loadStatsMap, but for extended info: cached entries go straight into results,
     * and the rest are requested as decimal ID strings and matched back by those same strings.
     */
    public void loadInfoMap(final List<Long> ids, final InfoMapListener listener) {
        final LongSparseArray<Map<String, String>> results = new LongSparseArray<>();
        final List<Long> uncachedIds = new ArrayList<>();
        uncachedIds.addAll(ids);
        for (long id : ids) {
            Map<String, String> info = infoCache.get(id);
            if (info != null) {
                uncachedIds.remove(id);
                results.put(id, info);
            }
        }
        if (uncachedIds.isEmpty()) {
            if (listener != null) {
                listener.onInfoMapLoaded(results);
            }
        } else {
            List<String> stringIds = new ArrayList<>();
            for (long id : uncachedIds) {
                stringIds.add(Long.toString(id));
            }
            // A separate copy of the uncached IDs is kept for the callback, which looks up each
            // one in the response by its string form.
            final List<Long> requestedIds = new ArrayList<>();
            requestedIds.addAll(uncachedIds);
            ManagerLocator.getApiClient().fetchExtendedData(ChessApplication.getAppContext(), stringIds, new RequestCallback<Map<String, Map<String, String>>>() {
                @Override
                public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, Map<String, Map<String, String>> stringMapMap) {
                    // no-op
                }

                @Override
                public void onFailure(int responseId, ApiError errorData, String message) {}

                @Override
                public void onSuccess(int responseId, Map<String, Map<String, String>> newInfo) {
                    if (newInfo != null) {
                        for (long id : requestedIds) {
                            Map<String, String> info = newInfo.get(Long.toString(id));
                            if (info != null) {
                                infoCache.put(id, info);
                                results.put(id, info);
                            }
                        }
                        if (listener != null) {
                            listener.onInfoMapLoaded(results);
                        }
                    }
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    public void loadRivals(final RivalsListListener listener) {
        // Fetches when no list exists or it is stale. Otherwise it answers synchronously, and
        // since rivals is non-null on that path the listener never gets null from it.
        if ((rivals == null) || (stale)) {
            List<Long> rivalIds = buildRivalIds();
            // A snapshot of the counter. Example: a fetch starts at staleCount 4 and a profile
            // event raises it to 5; the list is still replaced, but stale ends up true again.
            final int fetchStaleCount = staleCount;
            // The callback runs on a background thread, so filtering and sorting happen off the UI
            // thread and the listener is posted to the UI thread below. A failure or an empty
            // response calls no listener.
            ManagerLocator.getApiClient().getUserStatsBatch(rivalIds, ChessApplication.getAppContext(), new RequestCallback<List<WFUserStats>>(){
                @Override
                public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, List<WFUserStats> results) {}

                @Override
                public void onFailure(int responseId, ApiError errorCode, String message) {}

                @Override
                public void onSuccess(int responseId, List<WFUserStats> wfUserStats) {
                    if ((wfUserStats != null) && (wfUserStats.size() > 0)) {
                        UserManager userManager = ManagerLocator.getUserManager();
                        List<WFUserStats> filteredResults = new ArrayList<WFUserStats>(wfUserStats.size());
                        for (WFUserStats stats : wfUserStats) {
                            // Skips null entries, players for whom isActiveUser is true, and
                            // players with no rivalry games.
                            if ((stats != null) && !userManager.isActiveUser(stats.mPlayerId)) {
                                int rivalryScore = stats.mRivalryWins + stats.mRivalryLosses + stats.mRivalryTies;
                                if ((stats != null) && (rivalryScore > 0)) {
                                    filteredResults.add(stats);
                                }
                            }
                        }
                        Collections.sort(filteredResults, rivalryComparator);
                        // Only a non-empty response replaces the list and clears the stale flag,
                        // unless the list was marked stale again during the fetch.
                        // An empty or failed fetch keeps the previous state.
                        synchronized (RivalStatsCache.this) {
                            rivals = filteredResults;
                            stale = staleCount != fetchStaleCount;
                        }
                        if (listener != null) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the top rivals when the posted runnable runs, not when
                                    // the fetch finished.
                                    listener.onRivalsLoaded(getTopRivals());
                                }
                            });
                        }
                    }
                }
            }, ThreadMode.BackgroundThread);
        } else {
            if (listener != null) {
                listener.onRivalsLoaded(getTopRivals());
            }
        }
    }

    public List<WFUserStats> getRivals() {
        return rivals;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Returns a subList view of at most the first three rivals. It is null before the first load,
     * and an empty list gives an empty view.
     */
    public List<WFUserStats> getTopRivals() {
        return (rivals == null) ?
                null :
                rivals.subList(0, Math.min(3, rivals.size()));
    }

    public void pushPendingId(long pendingId) {
        // IDs of 0 or below are ignored, which keeps 0 free as the empty-stack result of
        // popPendingId.
        if (pendingId > 0) {
            pendingIds.add(pendingId);
        }
    }

    public long popPendingId() {
        return pendingIds.size() > 0 ? pendingIds.pop() : 0;
    }

    public long getTrackedUserId() {
        return trackedUserId;
    }

    public int pendingIdCount() {
        return pendingIds.size();
    }

    public void trackProfileView(WFUser user, ProfileSource profileSource, boolean fromCarousel) {
        if ((user != null) && (profileSource != null)) {
            String currentScreen = String.valueOf(ChessSession.getInstance().getCurrentScreen());
            long activeGameId = ChessSession.getInstance().getActiveGameId();
            // The parameters are the current screen as text, the viewed user's ID, and the active
            // game ID, or null when that ID is not above 0. The action is carousel or null.
            String[] eventParams = {
                    currentScreen,
                    String.valueOf(user.getUserId()),
                    activeGameId > 0 ? String.valueOf(activeGameId) : null
            };
            String action = fromCarousel ? "carousel" : null;
            ServiceLocator.getAnalytics().trackEvent("flows",
                    "profile",
                    "view",
                    action,
                    profileSource.TAXONOMY_FAMILY,
                    eventParams[0],
                    eventParams[1],
                    eventParams[2],
                    false
            );
            // Updated after the event is sent, and only when both user and source are non-null.
            this.trackedUserId = user.getUserId();
        }
    }

    /**
     * Builds the union of recent opponents, friend IDs that resolve to local users, and session
     * friend IDs. The set removes duplicates, and the returned order follows the HashSet, so it is
     * unspecified.
     */
    private List<Long> buildRivalIds() {
        // Look for recent opponents.
        List<WFUser> recentOpponents = ManagerLocator.getUserCenter().getRecentOpponentUsers();
        // Facebook friend IDs require a lookup to turn into local user IDs.
        List<String> fbIds;
        // Without a current session user the friend list is empty rather than null.
        if (ServiceLocator.getFacebookSession().getCurrentUser() != null) {
            fbIds = ServiceLocator.getFacebookSession().getCurrentUser().getFriendIds();
        } else {
            fbIds = new ArrayList<String>();
        }
        // Google+ friends, no conversion of IDs required.
        List<GooglePlusFriend> gpFriends = WFApplication.getInstance().getSessionManager().getFriends();
        Set<Long> resultSet = new HashSet<Long>(recentOpponents.size() + fbIds.size() + gpFriends.size());
        for (WFUser recentWFUser : recentOpponents) {
            resultSet.add(recentWFUser.getUserId());
        }
        for (String fbId : fbIds) {
            // Friend IDs that do not resolve to a user are dropped.
            WFUser resolved = ManagerLocator.getUserManager().getUserByFacebookId(fbId);
            if (resolved != null) {
                resultSet.add(resolved.getUserId());
            }
        }
        for (GooglePlusFriend gpFriend : gpFriends) {
            resultSet.add(gpFriend.gwfId);
        }
        return new ArrayList<>(resultSet);
    }

    /**
     * The user must not be null. The cache is keyed by user ID, while the status response is
     * looked up by the user's account ID.
     */
    public void loadLocation(final WFUser user, final LocationListener listener) {
        JsonObject cachedLocation = locationCache.get(user.getUserId());
        if (cachedLocation != null) {
            if (listener != null) {
                listener.onLocationLoaded(user, cachedLocation);
            }
        } else {
            List<WFUser> users = new ArrayList<>();
            users.add(user);
            ManagerLocator.getApiClient().getChatPlayerStatus(ChessApplication.getAppContext(),
                                                   users,
                                                   new RequestCallback<JsonObject>() {
                                                        @Override
                                                        public void onProgress(int progress, int total, int totalResults, boolean success, boolean complete, JsonObject stringMapMap) {}

                                                        @Override
                                                        public void onFailure(int responseId, ApiError errorData, String message) {}

                                                        @Override
                                                        public void onSuccess(int responseId, JsonObject locations) {
                                                            if (locations != null) {
                                                                JsonObject jsonLocation = JsonUtil.getJsonObject(locations, user.getMeldelixAccountId());
                                                                if (jsonLocation != null) {
                                                                    // Only the current user's location gets a detected
                                                                    // country code filled in, and this happens before
                                                                    // caching, so the cache holds the filled value.
                                                                    if (user.getUserId() == ManagerLocator.getUserManager().getCurrentUserId()) {
                                                                        ensureCountryCode(jsonLocation);
                                                                    }
                                                                    locationCache.put(user.getUserId(), jsonLocation);
                                                                }
                                                                // The listener is still called when the response
                                                                // lacks this user's entry, receiving a null
                                                                // location; a null response calls nothing.
                                                                if (listener != null) {
                                                                    listener.onLocationLoaded(user, jsonLocation);
                                                                }
                                                            }
                                                        }
                                                   },
                                                   ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    /**
     * Edits the cached location in place first, adding a location object if it is missing, so
     * later loadLocation calls see the new code at once. The server gets a fresh object holding
     * only location.countryCode. With no cached entry, only the server is updated.
     */
    public void updateCountryCode(String countryCode, RequestCallback<Void> callback) {
        long userId = ManagerLocator.getUserManager().getCurrentUserId();
        // Update the cache and then update the server.
        JsonObject oldLocation = locationCache.get(userId);
        if (oldLocation != null) {
            JsonObject locationObject = JsonUtil.getJsonObject(oldLocation, "location");
            if (locationObject == null) {
                locationObject = new JsonObject();
                oldLocation.add("location", locationObject);
            }
            locationObject.addProperty("countryCode", countryCode);
        }
        JsonObject locationData = new JsonObject();
        JsonObject locationObject = new JsonObject();
        locationData.add("location", locationObject);
        locationObject.addProperty("countryCode", countryCode);
        ManagerLocator.getApiClient().submitJson(ChessApplication.getAppContext(), locationData, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Fills location.countryCode in place when it is empty, then submits that location without a
     * callback. Any exception ends the step quietly, so loadLocation still caches and reports the
     * data.
     */
    private void ensureCountryCode(JsonObject locationData) {
        try {
            JsonObject locationObject = JsonUtil.getJsonObject(locationData, "location");
            if (locationObject == null) {
                locationObject = new JsonObject();
                locationData.add("location", locationObject);
            }
            String countryCode = JsonUtil.getStringOrEmpty(locationObject, "countryCode");
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = detectCountryCode();
                locationObject.addProperty("countryCode", countryCode);
                JsonObject fixedLocation = new JsonObject();
                fixedLocation.add("location", locationObject);
                ManagerLocator.getApiClient().submitJson(ChessApplication.getAppContext(), fixedLocation, null, ThreadMode.BackgroundThread);
            }
        } catch (Exception e) {}
    }

    /**
     * Uses the SIM country when it is a two-letter code; otherwise, except on CDMA phones, the
     * network country under the same check; otherwise the default locale's country, which may be
     * empty. Results are upper-cased with the US locale, so a SIM code of de gives DE.
     */
    private String detectCountryCode() {
        try {
            Context appContext = ChessApplication.getAppContext();
            TelephonyManager tm = (TelephonyManager) (appContext.getSystemService(Context.TELEPHONY_SERVICE));
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {}
        Locale defaultLocale = Locale.getDefault();
        return defaultLocale.getCountry().toUpperCase(Locale.US);
    }

    /**
     * EventBus calls this on the main thread for each matching event posted after registration.
     */
    public void onEventMainThread(ProfileLoadEvent event) {
        markStale();
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        markStale();
    }

    /**
     * Bumps the counter and sets the flag together under the same lock as the block in loadRivals,
     * so a fetch result cannot clear a mark made after that fetch began.
     */
    public void markStale() {
        synchronized (this) {
            staleCount++;
            stale = true;
        }
    }

    /**
     * The own profile reloads: the current user's stats and info are fetched again, and the
     * rivals on the next load.
     */
    public void refreshProfiles() {
        // invalidateUser already marks the list stale when the current user is a rival; the next
        // call marks it stale in every case.
        invalidateUser(ManagerLocator.getUserManager().getCurrentUserId());
        markStale();
    }

    /**
     * Drops the player's stats and info so the next loads fetch them again; the location cache
     * keeps its entry.
     */
    public void invalidateUser(long playerId) {
        // If the user is a rival, mark the rivals list stale so that it gets reloaded.
        if (rivals != null && !rivals.isEmpty()) {
            for (WFUserStats stats : rivals) {
                if (stats.mPlayerId == playerId) {
                    markStale();
                    break;
                }
            }
        }
        // Remove the user from the caches.
        statsCache.remove(playerId);
        infoCache.remove(playerId);
        // If it's the current user, post an event.
        long currentUserId = ManagerLocator.getUserManager().getCurrentUserId();
        if (currentUserId == playerId) {
            EventBus.getDefault().post(new CurrentUserInvalidatedEvent());
        }
    }

    /**
     * Maps location.countryCode to a drawable named flag_ plus the lower-cased code, so DE becomes
     * flag_de. It returns 0 when no such drawable exists or when reading the location or code
     * throws, since flagId then stays 0.
     */
    public int getFlagResId(JsonObject location) {
        Context appContext = ChessApplication.getAppContext();
        int flagId = 0;
        try {
            JsonObject locationObject = JsonUtil.getJsonObject(location, "location");
            String flagImg = "flag_" + JsonUtil.getString(locationObject, "countryCode").toLowerCase(Locale.US);
            flagId = appContext.getResources().getIdentifier(flagImg, "drawable", appContext.getPackageName());
        } catch (Exception e) {}
        return flagId;
    }

}
