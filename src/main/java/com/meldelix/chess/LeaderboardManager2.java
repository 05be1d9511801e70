/*
 * Fetches leaderboard pages and batches from the network service. It keeps the latest result per
 * board in memory, keyed by scope and board name, and merges the returned entries into a
 * persistent entry store. Each load builds a ServiceCallbackAdapter: its handleSuccess merges
 * entries into the store, and its handleResult caches the result and forwards it to the caller's
 * callback. Board names join a metric prefix from BoardMetric with a period suffix from
 * BoardPeriod. A last reset date is held in memory and saved as an ISO 8601 string in shared
 * preferences.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;
import com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardManager2 {
    /**
     * Holds the latest result per cacheKey value, such as "global_points_curr". A later load of
     * the same board and scope replaces the earlier result.
     */
    public Map<String, WFLeaderboardResult> resultsByKey = new ConcurrentHashMap();
    public LeaderboardDao entryStore = new LeaderboardDao();
    /**
     * While this is null, saveResetDate writes nothing.
     */
    public Date lastResetDate;

    /**
     * mName is the board-name prefix that buildBoardNames joins to a BoardPeriod suffix. Display
     * strings are read from app resources when the enum first initialises, so AppContext must be
     * usable by then.
     */
    public enum BoardMetric {
        Score(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardButtonTitleScore), "points_", com.meldelix.wfframework.R.drawable.icon_leaderboard_score),
        Distance(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardButtonTitleMeters), "distance_", com.meldelix.wfframework.R.drawable.icon_leaderboard_meters),
        Stars(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardButtonTitleStars), "stars_", com.meldelix.wfframework.R.drawable.icon_leaderboard_star),
        ;

        /**
         * Filled once in the static block. forValue returns null for any ordinal outside 0..2.
         */
        public static final Map<Integer, BoardMetric> byOrdinal = new HashMap();
        public final String mDisplayString;
        public final String mName;
        public final int mResourceId;

        static {
            for (BoardMetric boardMetric : values()) {
                byOrdinal.put(Integer.valueOf(boardMetric.ordinal()), boardMetric);
            }
        }

        BoardMetric(String displayString, String boardPrefix, int resourceId) {
            this.mDisplayString = displayString;
            this.mName = boardPrefix;
            this.mResourceId = resourceId;
        }

        public static BoardMetric forValue(int ordinal) {
            return byOrdinal.get(Integer.valueOf(ordinal));
        }
    }

    /**
     * mName is the suffix placed after the metric prefix, as in "points_" + "curr" giving
     * "points_curr".
     */
    public enum BoardPeriod {
        ThisWeek(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardThisWeek), "curr"),
        LastWeek(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardLastWeek), "prev"),
        AllTime(AppContext.getInstance().getString(com.meldelix.wfframework.R.string.LeaderboardAllTime), "all"),
        ;

        public static final Map<Integer, BoardPeriod> byOrdinal = new HashMap();
        public final String mDisplayString;
        public final String mName;

        static {
            for (BoardPeriod boardPeriod : values()) {
                byOrdinal.put(Integer.valueOf(boardPeriod.ordinal()), boardPeriod);
            }
        }

        BoardPeriod(String displayString, String boardSuffix) {
            this.mDisplayString = displayString;
            this.mName = boardSuffix;
        }

        public static BoardPeriod forValue(int ordinal) {
            return byOrdinal.get(Integer.valueOf(ordinal));
        }
    }

    /**
     * Builds one name per metric, in enum order. For LastWeek the list is points_prev,
     * distance_prev, stars_prev.
     */
    public List<String> buildBoardNames(BoardPeriod boardPeriod) {
        ArrayList boardNames = new ArrayList();
        for (BoardMetric boardMetric : BoardMetric.values()) {
            boardNames.add(boardMetric.mName + boardPeriod.mName);
        }
        return boardNames;
    }

    /**
     * The scope prefix keeps friends and global results for the same board apart. For example,
     * cacheKey("stars_all", true) gives "global_stars_all".
     */
    public String cacheKey(String boardName, boolean global) {
        return (global ? "global_" : "friends_") + boardName;
    }

    public static List<Long> getFriendIds() {
        return ServiceRegistry.getUserManager().getFriendIds();
    }

    public void cacheResult(String boardName, boolean global, WFLeaderboardResult leaderboardResult) {
        this.resultsByKey.put(cacheKey(boardName, global), leaderboardResult);
    }

    /**
     * The store's createTable does the work; the manager adds nothing.
     */
    public void createTables() {
        this.entryStore.createTable();
    }

    /**
     * Removes the stored rows through deleteAll.
     */
    public void dropTables() {
        this.entryStore.deleteAll();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * With no current user this does nothing and never calls gameCallback. Otherwise it requests
     * count entries of leaderboardId. boardName and global decide only where the result is cached,
     * not what is fetched.
     */
    public void loadBoardPage(Context context, String leaderboardId, final String boardName, int count, final boolean global, final ResultCallback<WFLeaderboardResult> gameCallback) {
        if (ServiceRegistry.getUserManager().getCurrentUser() != null) {
            ServiceCallbackAdapter<WFLeaderboardResult, WFLeaderboardResult> serviceCallbackAdapter = new ServiceCallbackAdapter<WFLeaderboardResult, WFLeaderboardResult>(context, gameCallback) {
                @Override
                public void handleResult(int requestId, WFLeaderboardResult leaderboardResult) {
                    // Cached under the caller's boardName, not under the name carried in the
                    // result.
                    LeaderboardManager2.this.cacheResult(boardName, global, leaderboardResult);
                    ResultCallback<WFLeaderboardResult> callback = this.callback;
                    if (callback != null) {
                        callback.onComplete(leaderboardResult);
                    }
                }

                @Override
                public void handleSuccess(int requestId, WFLeaderboardResult leaderboardResult) {
                    // mergeEntries files entries under the board name carried in the result
                    // itself, which may differ from the boardName used for the cache key.
                    LeaderboardManager2.this.storeResult(requestId, leaderboardResult);
                }
            };
            ServiceRegistry.getNetworkService().getLeaderboardPage(context, leaderboardId, count, serviceCallbackAdapter, ThreadMode.BackgroundThread);
        }
    }

    /**
     * Requests several boards in one call for the current friend ids. Unlike loadBoardPage, there
     * is no current-user check. getFriendIds is read when the request is built.
     */
    public void loadBoardsBatch(Context context, List<String> boardNames, final ResultCallback<WFLeaderboardBatchResult> gameCallback) {
        ServiceCallbackAdapter<WFLeaderboardBatchResult, WFLeaderboardBatchResult> serviceCallbackAdapter = new ServiceCallbackAdapter<WFLeaderboardBatchResult, WFLeaderboardBatchResult>(context, gameCallback) {
            @Override
            public void handleResult(int requestId, WFLeaderboardBatchResult batchResult) {
                // A batch with a null result list caches nothing but still reaches the callback.
                if (batchResult.getLeaderboardResults() != null) {
                    for (WFLeaderboardResult leaderboardResult : batchResult.getLeaderboardResults()) {
                        // Batch results always go to the friends scope (global false), keyed by
                        // the name each result reports.
                        LeaderboardManager2.this.cacheResult(leaderboardResult.getBoardName(), false, leaderboardResult);
                    }
                }
                ResultCallback<WFLeaderboardBatchResult> callback = this.callback;
                if (callback != null) {
                    callback.onComplete(batchResult);
                }
            }

            @Override
            public void handleSuccess(int requestId, WFLeaderboardBatchResult batchResult) {
                LeaderboardManager2.this.storeBatchResults(requestId, batchResult);
            }
        };
        ServiceRegistry.getNetworkService().getLeaderboardBatch(context, getFriendIds(), boardNames, serviceCallbackAdapter, ThreadMode.BackgroundThread);
    }

    /**
     * Same caching and storing as loadBoardPage, but with no current-user check. pageSize and
     * pivotId go to the service unchanged.
     */
    public void loadLeaderboard(Context context, String leaderboardId, final String boardName, int pageSize, long pivotId, final boolean global, final ResultCallback<WFLeaderboardResult> gameCallback) {
        ServiceCallbackAdapter<WFLeaderboardResult, WFLeaderboardResult> serviceCallbackAdapter = new ServiceCallbackAdapter<WFLeaderboardResult, WFLeaderboardResult>(context, gameCallback) {
            @Override
            public void handleResult(int requestId, WFLeaderboardResult leaderboardResult) {
                LeaderboardManager2.this.cacheResult(boardName, global, leaderboardResult);
                ResultCallback<WFLeaderboardResult> callback = this.callback;
                if (callback != null) {
                    callback.onComplete(leaderboardResult);
                }
            }

            @Override
            public void handleSuccess(int requestId, WFLeaderboardResult leaderboardResult) {
                LeaderboardManager2.this.storeResult(requestId, leaderboardResult);
            }
        };
        ServiceRegistry.getNetworkService().getLeaderboard(context, leaderboardId, pageSize, pivotId, serviceCallbackAdapter, ThreadMode.BackgroundThread);
    }

    /**
     * Upserts the result's entries into the store, and does nothing when the entry list or board
     * name is null. Each entry is stamped with the board name and matched by GWF id against the
     * rows stored for that board, which are read once before the loop. New players are inserted,
     * changed ones are replaced, and unchanged ones cause no write.
     */
    public final void mergeEntries(WFLeaderboardResult leaderboardResult) {
        WFModelObject existing;
        List<WFLeaderboardEntry> leaderboardEntries = leaderboardResult.getLeaderboardEntries();
        if (leaderboardEntries != null) {
            String boardName = leaderboardResult.getBoardName();
            if (boardName != null) {
                List<WFLeaderboardEntry> storedEntries = this.entryStore.findByBoardName(boardName);
                Iterator<WFLeaderboardEntry> it = leaderboardEntries.iterator();
                while (it.hasNext()) {
                    WFLeaderboardEntry entry = it.next();
                    entry.setBoardName(boardName);
                    // Look for a stored entry of the same player on this board.
                    if (storedEntries != null) {
                        Iterator<WFLeaderboardEntry> it2 = storedEntries.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                existing = null;
                                break;
                            }
                            WFLeaderboardEntry storedEntry = it2.next();
                            if (storedEntry.getGWFId() == entry.getGWFId()) {
                                existing = storedEntry;
                                break;
                            }
                        }
                    } else {
                        existing = null;
                    }
                    // A changed entry is replaced by trimming the stored row by its primary key
                    // and then inserting the new one. equals decides whether the stored row
                    // differs.
                    if (existing == null) {
                        this.entryStore.insert(entry);
                    } else if (!entry.equals(existing)) {
                        this.entryStore.trim(existing.getPrimaryKey());
                        this.entryStore.insert(entry);
                    }
                }
            }
        }
    }

    /**
     * Clears the entry store only. Results already cached in resultsByKey stay.
     */
    public void clearCache() {
        this.entryStore.clear();
    }

    public void init(Context context, String name) {
        this.entryStore.init(context, name);
    }

    public void upgradeTables(int oldVersion, int newVersion) {
        this.entryStore.onUpgrade(oldVersion, newVersion);
    }

    /**
     * Skips the write when no date is set or formatting returns null, so a previously saved value
     * stays in place.
     */
    public void saveResetDate() {
        String formatted;
        Date date = this.lastResetDate;
        if (date != null && (formatted = Iso8601Dates.formatDate(date)) != null) {
            SharedPreferences.Editor editor = getPrefs(AppContext.getInstance()).edit();
            editor.putString("leaderboard_reset_date", formatted);
            SharedPreferencesCompat.apply(editor);
        }
    }

    public SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("LeaderboardPrefs", 0);
    }

    /**
     * Sets the in-memory date and persists it at once. A null date changes memory but leaves the
     * saved value untouched.
     */
    public void setResetDate(Date date) {
        this.lastResetDate = date;
        saveResetDate();
    }

    /**
     * Merges each board of the batch in list order. A null result list stores nothing.
     */
    public final void storeBatchResults(int requestId, WFLeaderboardBatchResult batchResult) {
        if (batchResult.getLeaderboardResults() != null) {
            for (WFLeaderboardResult leaderboardResult : batchResult.getLeaderboardResults()) {
                mergeEntries(leaderboardResult);
            }
        }
    }

    public final void storeResult(int requestId, WFLeaderboardResult leaderboardResult) {
        mergeEntries(leaderboardResult);
    }

    /**
     * With no current user this does nothing. Otherwise it reports online status, and on success
     * saves the current user id as the sole user id before completing gameCallback. Both outcomes
     * call gameCallback without a null check, so it must be non-null.
     */
    public void syncUserId(Context context, boolean force, final ResultCallback<Void> gameCallback) {
        if (ServiceRegistry.getUserManager().getCurrentUser() != null) {
            ServiceRequestCallback<Void> serviceCallback = new ServiceRequestCallback<Void>() {
                @Override
                public void handleResponse(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, Void result) {
                }

                @Override
                public void onError(int requestId, ServiceErrorCode serviceErrorCode, String message) {
                    // The error code is dropped. Only the message reaches the caller, with null as
                    // the first argument.
                    gameCallback.onError(null, message);
                }

                @Override
                public void onSuccess(int requestId, Void result) {
                    final long userId = ServiceRegistry.getUserManager().getCurrentUserId();
                    // Double-brace initialisation builds a one-element list holding the id in
                    // decimal, so id 42 becomes "42".
                    ArrayList<String> userIds = new ArrayList<String>() {
                        {
                            add(String.valueOf(userId));
                        }
                    };
                    ServiceRegistry.getUserManager().setUserIds(userIds);
                    gameCallback.onComplete(result);
                }
            };
            ServiceRegistry.getNetworkService().setOnlineStatus(context, force, ChessServerClient.toResponseCallback(context, serviceCallback), ThreadMode.BackgroundThread);
        }
    }

    /**
     * Removes stored entries whose GWF id is in the list and adds nothing.
     */
    public void updateFriends(List<Long> gwfIds) {
        this.entryStore.deleteByGwfIds(gwfIds);
    }
}
