/*
 * Controls whether the current user is listed on leaderboards and looks up cached leaderboard
 * results. Visibility is the "leaderboard_show_user" entry in the user's extended data.
 * isShownOnLeaderboard reads it, and showOnLeaderboard writes "1" locally before the server call
 * and undoes it on failure. setLeaderboardHidden writes "0" or "1" locally only once the server
 * confirms. hideFromLeaderboard goes through the leaderboard center instead, and setUserHidden
 * adapts a ResultCallback to setLeaderboardHidden.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;

import androidx.collection.LruCache;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardManager extends LeaderboardManager2 {
    public final int pageSize = 20;
    public final int maxEntries = 100;
    /**
     * The limit of 240 counts entries, since LruCache sizes each entry as 1 by default; users are
     * keyed by id.
     */
    public LruCache<Long, WFUser> userCache = new LruCache<>(240);
    public Map<Long, Integer> userRanks = new HashMap<>();

    public int getPageSize() {
        return this.pageSize;
    }

    public LruCache<Long, WFUser> getUserCache() {
        return this.userCache;
    }

    public int getMaxEntries() {
        return this.maxEntries;
    }

    /**
     * The variant is put before the key and friends is ignored: ("wins", "blitz", true) and
     * ("wins", "blitz", false) both give "blitzwins".
     */
    public String buildCacheKey(final String key, final String gameVariant, final boolean friends) {
        return gameVariant + key;
    }

    @Override
    public String cacheKey(final String key, final boolean friends) {
        // Returns the key unchanged, so the friends flag never changes the key.
        return key;
    }

    public static String getWinsLeaderboardKey() {
        return "chess_global_this_month_wins_nontied_leaderboard";
    }

    public static String getCountryRankKey() {
        return "country_global_nontied_leaderboard_rank";
    }

    public boolean isShownOnLeaderboard() {
        final WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();
        if (user == null) {
            return false;
        }
        final Map<String, String> extendedData = user.getExtendedData();
        // No extended data, or no flag below, counts as shown.
        if (extendedData == null) {
            return true;
        }
        final String b = "leaderboard_show_user";
        final String s = extendedData.get(b);
        if (s == null) {
            return true;
        }
        boolean b2 = false;
        // "1", or "true" in any letter case, means shown; any other value, such as "0", means
        // hidden.
        if ("1".equals(s) || Boolean.parseBoolean(s)) {
            b2 = true;
        }
        return b2;
    }

    public void showOnLeaderboard(final ResultCallback<Void> callback) {
        final WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();
        if (user != null) {
            Map<String, String> extendedData;
            if (user.getExtendedData() != null) {
                extendedData = user.getExtendedData();
            }
            else {
                extendedData = new HashMap<String, String>();
            }
            // Only this one-entry map goes to the server; the full map is kept for local updates
            // and rollback.
            final HashMap<String, String> hashMap = new HashMap<String, String>(1);
            // Holds the prior value, possibly null, so onFailure can restore or remove the entry.
            final String previous = extendedData.get("leaderboard_show_user");
            extendedData.put("leaderboard_show_user", "1");
            hashMap.put("leaderboard_show_user", "1");
            final Map<String, String> map = extendedData;
            final RequestCallback<Void> callback2 = new RequestCallback<Void>() {
                @Override
                public void onFailure(final int n, final ApiError serviceErrorCode, final String s) {
                    // Roll back the local opt-in when the server update fails
                    if (previous == null) {
                        map.remove("leaderboard_show_user");
                    }
                    else {
                        map.put("leaderboard_show_user", previous);
                    }
                    user.setExtendedData(map);
                    ServiceRegistry.getUserCenter().updateUserBalance(-1L, -1L, -1L, map, null);
                    callback.onError(null, s);
                }
                
                @Override
                public void onSuccess(final int n, final Void v) {
                    user.setExtendedData(map);
                    ServiceRegistry.getUserCenter().updateUserBalance(-1L, -1L, -1L, map, null);
                    // The opt-in event is posted only after the server accepts the change.
                    EventBus.getDefault().post(new OptInChangedEvent(true));
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                }
                
                @Override
                public void onProgress(final int n, final int n2, final int n3, final boolean b, final boolean b2, final Void v) {
                }
            };
            ServiceRegistry.getUserApi().updateUser(ChessApplication.getAppContext(), user.getUserId(), null, null, null, null, null, hashMap, callback2, ThreadMode.BackgroundThread);
        }
    }

    public void hideFromLeaderboard(final ResultCallback<Void> callback) {
        ServiceRegistry.getLeaderboardCenter().setUserHidden(AppContext.getInstance(), true, callback);
        // The hidden event is posted as soon as the request is made, without waiting for the
        // callback.
        EventBus.getDefault().post(new OptInChangedEvent(false));
    }

    /**
     * Hides the current player from the leaderboards, or shows them again: the
     * leaderboard_show_user flag goes to the server and, once the server has it, into the local
     * user. Without a current user nothing is sent.
     */
    public void setLeaderboardHidden(Context context, boolean hidden, final ServiceCallback<Void> callback) {
        final WFUser user = ManagerLocator.getUserManager().findCurrentUser();
        if (user == null) {
            return;
        }
        // hidden true stores "0" and false stores "1", the values isShownOnLeaderboard reads.
        final String value = hidden ? "0" : "1";
        final HashMap<String, String> fields = new HashMap<String, String>(1);
        fields.put("leaderboard_show_user", value);
        ManagerLocator.getApiClient().updateUser(context, user.getUserId(), null, null, null, null, null, fields, new RequestCallback<Void>() {
            @Override
            public void onSuccess(int requestCode, Void result) {
                // Local data changes only here, so a failed request leaves it untouched and
                // nothing needs rolling back.
                Map<String, String> extendedData = user.getExtendedData() != null ? user.getExtendedData() : new HashMap<String, String>();
                extendedData.put("leaderboard_show_user", value);
                user.setExtendedData(extendedData);
                ServiceRegistry.getUserCenter().updateUserBalance(-1L, -1L, -1L, extendedData, null);
                if (callback != null) {
                    callback.onComplete(null);
                }
            }

            @Override
            public void onFailure(int requestCode, ApiError errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(null, errorMessage);
                }
            }

            @Override
            public void onProgress(int requestCode, int progress, int total, boolean isFirst, boolean isLast, Void result) {
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void setUserHidden(Context context, boolean hidden, final ResultCallback<Void> callback) {
        // A null callback stays null; otherwise errors reach it with a null error code and the
        // message.
        setLeaderboardHidden(context, hidden, callback == null ? null : new ServiceCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onComplete(result);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMessage) {
                callback.onError(null, errorMessage);
            }
        });
    }

    public WFLeaderboardResult getCachedResult(final String key, final String gameVariant, final boolean friends) {
        // Returns null while the manager is disabled, without looking in the cache.
        if (!this.isEnabled()) {
            return null;
        }
        return this.resultsByKey.get(this.buildCacheKey(key, gameVariant, friends));
    }
}
