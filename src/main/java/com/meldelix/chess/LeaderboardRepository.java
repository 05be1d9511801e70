/*
 * Leaderboard manager variant that keys cached results by user id followed by leaderboard id,
 * keeps an LRU cache of users and reports a fixed page size and entry limit. It reads leaderboard
 * opt-in from the current user's extended data. It changes opt-in either by asking the leaderboard
 * manager to hide the user or by sending a one-key user update through the API client. Each change
 * is announced on the EventBus as a BooleanValue.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import androidx.collection.LruCache;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardRepository extends LeaderboardManager {
    //
    // Fields
    //
    private final int pageSize = 20;
    private final int maxEntries = 100;

    /**
     * Holds at most 240 users and evicts the least recently used one when full.
     */
    private LruCache<Long, WFUser> userCache = new LruCache<>(240);
    private Map<Long, Integer> rankCache = new HashMap<>();

    //
    // Constructors
    //

    public LeaderboardRepository() {
    }

    //
    // Methods
    //

    @Override
    public String cacheKey(String key, boolean tiedCacheKey) {
        // Returns the key unchanged whatever tiedCacheKey is, so tied and non-tied lookups share
        // one key.
        return key;
    }

    public String buildCacheKey(String leaderboardId, String userId, boolean showForStreakLBs) {
        // Example: user "42" and leaderboard "wins" give "42wins"; showForStreakLBs has no effect
        // on the key.
        return userId + leaderboardId;
    }

    public WFLeaderboardResult getCachedResult(String leaderboardId, String userId, boolean showForStreakLBs) {
        // While the manager is disabled this returns null; otherwise it looks the key up in the
        // inherited resultsByKey map.
        return !this.isEnabled()?null:this.resultsByKey.get(this.buildCacheKey(leaderboardId, userId, showForStreakLBs));
    }

    public LruCache<Long, WFUser> getUserCache() {
        return this.userCache;
    }

    public int getPageSize() {
        return 20;
    }

    public int getMaxEntries() {
        return 100;
    }

    public boolean isOptedInToLeaderboard() {
        // Starts as opted in, so a user with no stored preference counts as shown.
        boolean optedIn = true;
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        if(user == null) {
            optedIn = false;
        } else {
            Map<String, String> extendedData = user.getExtendedData();
            if(extendedData != null) {
                String value = extendedData.get("leaderboard_show_user");
                if(value != null) {
                    // "1" or "true" in any letter case mean opted in; any other stored value, such
                    // as "0", means opted out.
                    optedIn = "1".equals(value) || Boolean.parseBoolean(value);
                }
            }
        }

        return optedIn;
    }

    public void optOutOfLeaderboard(ServiceCallback<Void> callback) {
        ManagerLocator.getLeaderboardManager().setLeaderboardHidden(WFApplication.getInstance(), true, callback);
        // The false event is posted at once, without waiting for the callback.
        EventBus.getDefault().post(new BooleanValue(false));
    }

    public void optInToLeaderboard(ServiceCallback<Void> callback) {
        WFUser user = ManagerLocator.getUserManager().getCurrentUser();
        // With no current user nothing is sent and the callback is never called.
        if(user != null) {
            Map<String, String> extendedData;
            if(user.getExtendedData() != null) {
                extendedData = user.getExtendedData();
            } else {
                extendedData = new HashMap<>();
            }

            // When the user already has a map, that same map is set to "1" here before the server
            // answers. Only the single changed key is sent, and the full local map goes to
            // OptInCallback to apply when the request finishes.
            Map<String, String> optInMap = new HashMap<>(1);
            extendedData.put("leaderboard_show_user", "1");
            optInMap.put("leaderboard_show_user", "1");
            OptInCallback optInCallback = new OptInCallback(this, user, extendedData, callback);
            ManagerLocator.getApiClient().updateUser(ChessApplication.getChessApplication(), user.getUserId(), null, null, null, null, null, optInMap, optInCallback, ThreadMode.BackgroundThread);
        }

    }

    public static String getMonthlyWinsLeaderboardId() {
        return "chess_global_this_month_wins_nontied_leaderboard";
    }

    public static String getCountryRankLeaderboardId() {
        return "country_global_nontied_leaderboard_rank";
    }

}
