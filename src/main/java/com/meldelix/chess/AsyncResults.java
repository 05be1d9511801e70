/*
 * Caches and loads per-user player data for profile and rivalry screens. Stats, location maps and
 * account JSON sit in three LRU caches, and the stats, location and account loaders answer from
 * their cache first and otherwise ask the remote service, storing what comes back before calling
 * back. Rivalries are fetched for recent opponents plus matched Facebook friends, filtered and
 * sorted by RivalryResultCallback, and held in rivalries with a dirty flag that events and
 * removeUser raise. It also records profile-view analytics, fills in and uploads the current
 * user's country code, and keeps a stack of pending user ids.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.collection.LruCache;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class AsyncResults {
    /**
     * Keyed by player id; an LruCache with the default size counts entries, so each of these
     * caches holds at most 80 users and evicts the least recently used.
     */
    public final LruCache<Long, ChessUserStats> statsCache;
    public final LruCache<Long, Map<String, String>> locationCache;
    public final LruCache<Long, JsonObject> accountCache;
    /**
     * LIFO store of user ids filled by pushPendingId and drained by popPendingId; only positive
     * ids go in, so 0 can signal an empty stack.
     */
    public final Stack<Long> pendingUserIds;
    /**
     * Orders rivals by total rivalry games (wins + losses + ties), most first. Example: totals of
     * 5 for A and 3 for B give rt2 - rt1 = -2, so A sorts ahead of B.
     */
    public final Comparator<WFUserStats> rivalryComparator = new Comparator<WFUserStats>() {
        public int compare(WFUserStats ra, WFUserStats rb) {
            int rt1 = (ra.mRivalryWins + ra.mRivalryLosses) + ra.mRivalryTies;
            int rt2 = (rb.mRivalryWins + rb.mRivalryLosses) + rb.mRivalryTies;
            if (rt2 == rt1) {
                // Equal totals fall back to the player id, lower id first.
                return ra.mPlayerId > rb.mPlayerId ? 1 : -1;
            } else {
                return rt2 - rt1;
            }
        }
    };
    /**
     * Starts true so the first loadRivalries call fetches; RivalryResultCallback clears it after a
     * non-empty reply and markDirty sets it again.
     */
    public boolean dirty = true;
    /**
     * Set by trackProfileView to the id of the last profile whose view was recorded.
     */
    public long lastUserId;
    /**
     * Filtered, sorted rival stats written by RivalryResultCallback; null until the first
     * non-empty fetch.
     */
    public List<WFUserStats> rivalries;

    public interface AccountCallback {
        void onAccountLoaded(WFUser user, JsonObject jsonObject);
    }

    public interface LocationsCallback {
        void onLocationsLoaded(LongSparseArray<Map<String, String>> longSparseArray);
    }

    /**
     * loadProfileInfo answers through both methods separately, and the stats and location replies
     * arrive independently in no fixed order.
     */
    public interface ProfileCallback {
        void onLocationLoaded(long userId, Map<String, String> map);

        void onStatsLoaded(long userId, ChessUserStats chessUserStats);
    }

    public interface RivalriesCallback {
        void onRivalriesLoaded(List<WFUserStats> list);
    }

    public interface StatsCallback {
        void onStatsLoaded(LongSparseArray<ChessUserStats> longSparseArray);
    }

    /**
     * Registers with the default EventBus for StatsChangedEvent and EmptyMarker, whose handlers
     * both mark rivalries dirty; the stats center is given the same 80-entry size as the local
     * caches.
     */
    public AsyncResults() {
        statsCache = new LruCache<>(80);
        locationCache = new LruCache<>(80);
        accountCache = new LruCache<>(80);
        pendingUserIds = new Stack<>();
        ServiceRegistry.getStatsCenter().setCacheSize(80);
        EventBus.getDefault().register(AsyncResults.this, StatsChangedEvent.class);
        EventBus.getDefault().register(AsyncResults.this, EmptyMarker.class);
    }

    /**
     * Does nothing unless both user and entryPoint are non-null. The event carries "carousel" only
     * when fromCarousel is set, the current screen value from ChessSession in the skillRating
     * slot, and the active game id only when it is positive; 0 or below is sent as null.
     */
    public void trackProfileView(WFUser user, ProfileSource entryPoint, boolean fromCarousel) {
        if (user != null && entryPoint != null) {
            String skillRating = String.valueOf(ChessSession.getInstance().getCurrentScreen());
            String profileId = String.valueOf(user.getUserId());
            long gameId = ChessSession.getInstance().getActiveGameId();
            String gameIdString = gameId > 0 ? String.valueOf(gameId) : null;
            AnalyticsTracker.getTracker().countEvent("flows", "profile", "view", fromCarousel ? "carousel" : null, entryPoint.TAXONOMY_FAMILY, skillRating, profileId, gameIdString, false);
            this.lastUserId = user.getUserId();
        }
    }

    /**
     * Writes the new code into the current user's cached account JSON in place, creating its
     * location object if needed, so later cache hits show it at once. The server gets a separate,
     * freshly built update that holds only location.countryCode rather than the whole cached
     * account.
     */
    public void updateCountry(String countryCode, ResponseCallback2<Void> callback) {
        long playerId = ServiceRegistry.getUserCenter().getCurrentUserId();
        JsonObject jsonAccount = accountCache.get(playerId);
        if (jsonAccount != null) {
            JsonObject jsonLocation = JsonFields.readJsonObject(jsonAccount, "location");
            if (jsonLocation == null) {
                jsonLocation = new JsonObject();
                jsonAccount.add("location", jsonLocation);
            }
            jsonLocation.addProperty("countryCode", countryCode);
        }
        JsonObject jsonUpdate = new JsonObject();
        JsonObject jsonLocation = new JsonObject();
        jsonUpdate.add("location", jsonLocation);
        jsonLocation.addProperty("countryCode", countryCode);
        ServiceRegistry.getRemoteService().uploadData(ChessApplication.getInstance(), jsonUpdate, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * When location.countryCode is missing or empty, writes the detected code into the given JSON
     * and uploads the location with no callback. Any exception is swallowed, so the caller keeps
     * whatever was written before the failure.
     */
    public final void fillCountryCode(JsonObject jsonAccount) {
        try {
            JsonObject jsonLocation = JsonFields.readJsonObject(jsonAccount, "location");
            if (jsonLocation == null) {
                jsonLocation = new JsonObject();
                jsonAccount.add("location", jsonLocation);
            }
            if (TextUtils.isEmpty(JsonFields.getString(jsonLocation, "countryCode"))) {
                jsonLocation.addProperty("countryCode", detectCountryCode());
                JsonObject jsonUpdate = new JsonObject();
                // The same location object is attached to both the account and the upload, so the
                // upload also carries any other location fields already present.
                jsonUpdate.add("location", jsonLocation);
                ServiceRegistry.getRemoteService().uploadData(ChessApplication.getInstance(), jsonUpdate, null, ThreadMode.BackgroundThread);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Merges recent opponents with Facebook friends that map to a known user. The HashSet drops
     * duplicates, so a friend who is also a recent opponent appears once, and the returned order
     * is unspecified. A missing contact list counts as no friends.
     */
    public final List<Long> collectUserIds() {
        List<WFUser> users = ServiceRegistry.getUserCenter().getRecentOpponentUsers();
        List<String> facebookIds;
        if (AnalyticsTracker.getFacebookSession().getContactList() != null) {
            facebookIds = AnalyticsTracker.getFacebookSession().getContactList().getFriendIds();
        } else {
            facebookIds = new ArrayList<>();
        }
        Set<Long> userIdSet = new HashSet<>(users.size() + facebookIds.size());
        for (WFUser user : users) {
            userIdSet.add(user.getUserId());
        }
        for (String facebookId : facebookIds) {
            WFUser frUser = ServiceRegistry.getUserCenter().findUserByFacebookId(facebookId);
            if (frUser != null) {
                userIdSet.add(frUser.getUserId());
            }
        }
        return new ArrayList(userIdSet);
    }

    /**
     * Looks up a drawable named "flag_" plus the lowercase country code, e.g. countryCode "DE"
     * gives flag_de. Returns 0 when no such drawable exists and also when any step throws.
     */
    public int getFlagResId(JsonObject jsonAccount) {
        Context ctx = ChessApplication.getInstance();
        try {
            JsonObject jsonLocation = JsonFields.readJsonObject(jsonAccount, "location");
            String str_flag = JsonFields.getRequiredString(jsonLocation, "countryCode");
            return ctx.getResources().getIdentifier("flag_" + str_flag.toLowerCase(Locale.US), "drawable", ctx.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tries the SIM country, then the network country, then the default locale. A SIM or network
     * code is used only when it is exactly two characters long, and it is returned upper-cased.
     * The network country is skipped when getPhoneType() returns 2. Any failure falls through to
     * the locale, whose country can be empty.
     */
    public final String detectCountryCode() {
        try {
            TelephonyManager tm = (TelephonyManager) ChessApplication.getInstance().getSystemService("phone");
            String code = tm.getSimCountryIso();
            if (code != null && code.length() == 2) {
                return code.toUpperCase(Locale.US);
            }
            if (tm.getPhoneType() != 2) {
                String code2 = tm.getNetworkCountryIso();
                if (code2 != null && code2.length() == 2) {
                    return code2.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    /**
     * Splits the ids into cache hits, which go straight into found, and misses, which are fetched
     * in one request. On success the fetched stats are cached and added to the same found array,
     * so the callback gets hits and fetched results together. When every id is cached, the
     * callback runs synchronously on the caller's thread. Errors and a null item list call nothing
     * back.
     */
    public void loadStatsCached(List<Long> userIds, final StatsCallback callback) {
        final LongSparseArray<ChessUserStats> found = new LongSparseArray<>();
        List<Long> missing = new ArrayList<>();
        missing.addAll(userIds);
        for (long userId : userIds) {
            ChessUserStats stats = statsCache.get(Long.valueOf(userId));
            if (stats != null) {
                // remove drops one matching entry per hit; a duplicated id is visited once per
                // copy, so every copy leaves missing.
                missing.remove(Long.valueOf(userId));
                found.put(userId, stats);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onStatsLoaded(found);
                return;
            }
            return;
        }
        ServiceRegistry.getRemoteService().fetchUserStats(missing, ChessApplication.getInstance(), new ServiceRequestCallback<List<WFUserStats>>() {
            public void onPartialResult(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, List<WFUserStats> arg5) {
            }

            public void onError(int arg0, ServiceErrorCode arg1, String arg2) {
            }

            public void onSuccess(int reqId, List<WFUserStats> items) {
                if (items != null) {
                    for (WFUserStats stats : items) {
                        if (stats != null) {
                            // Entries are keyed by each item's own mPlayerId, so ids the server
                            // omits stay absent from found.
                            statsCache.put(stats.mPlayerId, (ChessUserStats) stats);
                            found.put(stats.mPlayerId, (ChessUserStats) stats);
                        }
                    }
                    if (callback != null) {
                        callback.onStatsLoaded(found);
                    }
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Delivered by EventBus on the main thread; any stats change makes the next loadRivalries
     * refetch.
     */
    public void onEventMainThread(StatsChangedEvent e) {
        markDirty();
    }

    /**
     * Fetches only when no rivalries are held or they are dirty; otherwise hands back up to three
     * top rivals at once on the caller's thread. The fetch uses a background thread mode, and
     * RivalryResultCallback switches to the UI thread itself before calling back.
     */
    public void loadRivalries(RivalriesCallback callback) {
        if (this.rivalries == null || this.dirty) {
            ServiceRegistry.getRemoteService().fetchUserStats(collectUserIds(), ChessApplication.getInstance(), new RivalryResultCallback(this, callback), ThreadMode.BackgroundThread);
        } else if (callback != null) {
            callback.onRivalriesLoaded(getTopRivals());
        }
    }

    /**
     * Stats come from statsCache, then from the user center's cached stats, and only then from a
     * one-id fetch; only fetched stats are written to statsCache. The location lookup always runs
     * afterwards through loadLocations and reports this id's entry, which may be null. A location
     * error produces no callback.
     */
    public void loadProfileInfo(final long userId, final ProfileCallback callback) {
        ChessUserStats stats = this.statsCache.get(Long.valueOf(userId));
        if (stats != null || (stats = (ChessUserStats) ServiceRegistry.getUserCenter().getCachedUserStats(userId)) != null) {
            if (callback != null) {
                callback.onStatsLoaded(userId, stats);
            }
        } else {
            ServiceRegistry.getRemoteService().fetchUserStats(Arrays.asList(new Long[]{Long.valueOf(userId)}), ChessApplication.getInstance(), new ServiceRequestCallback<List<WFUserStats>>() {
                public void onPartialResult(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, List<WFUserStats> arg5) {
                }

                public void onError(int arg0, ServiceErrorCode arg1, String arg2) {
                }

                public void onSuccess(int resultCode, List<WFUserStats> statsList) {
                    if (statsList != null && statsList.size() > 0) {
                        WFUserStats stats = statsList.get(0);
                        if (stats != null) {
                            AsyncResults.this.statsCache.put(Long.valueOf(userId), (ChessUserStats) stats);
                            if (callback != null) {
                                callback.onStatsLoaded(userId, (ChessUserStats) stats);
                            }
                        }
                    }
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
        loadLocations(userId, new ServiceRequestCallback<Map<String, Map<String, String>>>() {
            public void onError(int resultCode, ServiceErrorCode errorCode, String errorInfo) {
            }

            public void onPartialResult(int resultCode, int startIndex, int totalResultCount, boolean hasMoreResults, boolean fromCache, Map<String, Map<String, String>> result) {
            }

            public void onSuccess(int resultCode, Map<String, Map<String, String>> result) {
                if (callback != null) {
                    // The map is keyed by the decimal id string, the same key loadLocations uses
                    // for its cached reply.
                    callback.onLocationLoaded(userId, result.get(Long.toString(userId)));
                }
            }
        });
    }

    /**
     * Needs a non-null user. The response is keyed by the user's Meldelix account id, and when that
     * entry is missing the callback still runs, with null.
     */
    public void loadAccountInfo(final WFUser user, final AccountCallback callback) {
        // A cached account answers at once on the caller's thread. Only accounts that are found
        // get cached, so a missing entry is requested again next time.
        final JsonObject descriptor = accountCache.get(Long.valueOf(user.getUserId()));
        if (descriptor != null) {
            if (callback != null) {
                callback.onAccountLoaded(user, descriptor);
            }
            return;
        }
        List<WFUser> users = new ArrayList<>();
        users.add(user);
        ServiceRegistry.getRemoteService().fetchAccounts(ChessApplication.getInstance(), users, new ServiceRequestCallback<JsonObject>() {
            public void onPartialResult(int resultCode, int startIndex, int totalResultCount, boolean hasMoreResults, boolean fromCache, JsonObject result) {
            }

            public void onError(int resultCode, ServiceErrorCode errorCode, String errorInfo) {
            }

            public void onSuccess(int resultCode, JsonObject result) {
                // A null response touches neither the cache nor the callback.
                if (result != null) {
                    JsonObject jsonAccount = JsonFields.readJsonObject(result, user.getMeldelixAccountId());
                    if (jsonAccount != null) {
                        // Only the signed-in user's account gets a detected country code, and this
                        // happens before caching, so cached copies already carry it.
                        if (user.getUserId() == ServiceRegistry.getUserCenter().getCurrentUserId()) {
                            fillCountryCode(jsonAccount);
                        }
                        accountCache.put(user.getUserId(), jsonAccount);
                    }
                    if (callback != null) {
                        callback.onAccountLoaded(user, jsonAccount);
                    }
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * On a cache hit, wraps the stored map in a one-entry response keyed by the decimal id and
     * calls onSuccess synchronously with result code 0. Otherwise it fetches that single id,
     * caches the entry if the response has one, and forwards success, error and partial results
     * unchanged.
     */
    public void loadLocations(final long userId, final ServiceRequestCallback<Map<String, Map<String, String>>> callback) {
        Map<String, String> details = locationCache.get(Long.valueOf(userId));
        if (details != null) {
            if (callback != null) {
                Map<String, Map<String, String>> dataSet = new HashMap<>();
                dataSet.put(Long.toString(userId), details);
                callback.onSuccess(0, dataSet);
                return;
            }
            return;
        }
        List<String> friendUserIds = new ArrayList<>();
        friendUserIds.add(Long.toString(userId));
        ServiceRegistry.getRemoteService().fetchLocations(ChessApplication.getInstance(), friendUserIds, new ServiceRequestCallback<Map<String, Map<String, String>>>() {
            public void onError(int resultCode, ServiceErrorCode errorCode, String errorInfo) {
                if (callback != null) {
                    callback.onError(resultCode, errorCode, errorInfo);
                }
            }

            public void onSuccess(int resultCode, Map<String, Map<String, String>> result) {
                Map<String, String> parsedMap = result.get(Long.toString(userId));
                if (parsedMap != null) {
                    locationCache.put(userId, parsedMap);
                }
                if (callback != null) {
                    callback.onSuccess(resultCode, result);
                }
            }

            public void onPartialResult(int resultCode, int startIndex, int totalResultCount, boolean hasMoreResults, boolean fromCache, Map<String, Map<String, String>> result) {
                if (callback != null) {
                    callback.onPartialResult(resultCode, startIndex, totalResultCount, hasMoreResults, fromCache, result);
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Cached entries go straight into found, and the rest are requested together as decimal
     * strings. On success each returned entry is cached and added, so the callback gets one merged
     * array. A null or fully cached id list calls back at once. Ids the server does not return are
     * left out, and errors or a null response produce no callback.
     */
    public void loadLocationsBatch(final List<Long> userIds, final LocationsCallback callback) {
        final LongSparseArray<Map<String, String>> found = new LongSparseArray<>();
        List<Long> missing = new ArrayList<>();
        if (userIds != null) {
            missing.addAll(userIds);
            for (long userId : userIds) {
                Map<String, String> details = locationCache.get(Long.valueOf(userId));
                if (details != null) {
                    missing.remove(Long.valueOf(userId));
                    found.put(userId, details);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onLocationsLoaded(found);
                return;
            }
            return;
        }
        List<String> missingIds = new ArrayList<>();
        for (Long id : missing) {
            missingIds.add(Long.toString(id.longValue()));
        }
        // Final copy of the missing ids, so the response handler can look up each one by its
        // string form.
        final List<Long> requested = new ArrayList<>();
        requested.addAll(missing);
        ServiceRegistry.getRemoteService().fetchLocations(ChessApplication.getInstance(), missingIds, new ServiceRequestCallback<Map<String, Map<String, String>>>() {
            public void onPartialResult(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, Map<String, Map<String, String>> arg5) {
            }

            public void onError(int arg0, ServiceErrorCode arg1, String arg2) {
            }

            public void onSuccess(int resultCode, Map<String, Map<String, String>> result) {
                if (result != null) {
                    Iterator iterator = requested.iterator();
                    while (iterator.hasNext()) {
                        long userId = ((Long) iterator.next()).longValue();
                        Map<String, String> parsedMap = result.get(Long.toString(userId));
                        if (parsedMap != null) {
                            locationCache.put(userId, parsedMap);
                            found.put(userId, parsedMap);
                        }
                    }
                    if (callback != null) {
                        callback.onLocationsLoaded(found);
                    }
                }
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Returns the first three or fewer rivals, which are those with the most games because
     * rivalries is kept sorted. The subList is a view backed by rivalries, and the method returns
     * null before the first fetch.
     */
    public List<WFUserStats> getTopRivals() {
        if (this.rivalries == null) {
            return null;
        }
        return this.rivalries.subList(0, Math.min(3, this.rivalries.size()));
    }

    /**
     * Marks rivalries dirty when the user is among them, so the next loadRivalries refetches, then
     * drops the user from the stats and location caches. For the signed-in user it also posts
     * CurrentUserInvalidatedEvent.
     */
    public void removeUser(long userId) {
        if (this.rivalries != null && !this.rivalries.isEmpty()) {
            Iterator iterator = this.rivalries.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (((WFUserStats) iterator.next()).mPlayerId == userId) {
                        markDirty();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        this.statsCache.remove(Long.valueOf(userId));
        this.locationCache.remove(Long.valueOf(userId));
        if (ServiceRegistry.getUserCenter().getCurrentUserId() == userId) {
            EventBus.getDefault().post(new CurrentUserInvalidatedEvent());
        }
    }

    /**
     * Returns the most recently pushed id, or 0 when the stack is empty; pushPendingId never
     * stores 0, so that value means empty.
     */
    public long popPendingId() {
        if (this.pendingUserIds.size() > 0) {
            return this.pendingUserIds.pop().longValue();
        }
        return 0;
    }

    /**
     * EmptyMarker events also force a rivalry refetch.
     */
    public void onEventMainThread(EmptyMarker e) {
        markDirty();
    }

    public void pushPendingId(long pendingUserId) {
        if (pendingUserId > 0) {
            this.pendingUserIds.add(Long.valueOf(pendingUserId));
        }
    }

    public List<WFUserStats> getRivalries() {
        return this.rivalries;
    }

    public long getLastUserId() {
        return this.lastUserId;
    }

    public int pendingCount() {
        return this.pendingUserIds.size();
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Only raises the flag; nothing is fetched until loadRivalries is next called.
     */
    public void markDirty() {
        this.dirty = true;
    }
}
