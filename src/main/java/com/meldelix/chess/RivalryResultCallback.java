/*
 * Handles the stats reply for loadRivalries. It keeps players who are not blocked and have played
 * at least one rivalry game, sorts them with the AsyncResults comparator, stores the list and
 * clears the dirty flag, then posts the top-rivals callback to the UI thread. A null or empty
 * reply changes nothing and calls nothing back.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RivalryResultCallback extends ServiceRequestCallback<List<WFUserStats>> {
    public final AsyncResults.RivalriesCallback callback;
    public final AsyncResults results;

    /**
     * Partial results and errors are ignored, so rivalries and dirty stay as they were.
     */
    public void onPartialResult(int arg0, int arg1, int arg2, boolean arg3, boolean arg4, List<WFUserStats> arg5) {
    }

    public void onError(int arg0, ServiceErrorCode arg1, String arg2) {
    }

    public RivalryResultCallback(AsyncResults to, AsyncResults.RivalriesCallback toCallback) {
        results = to;
        callback = toCallback;
    }

    public void onSuccess(int reqId, List<WFUserStats> friends) {
        if (friends != null && friends.size() > 0) {
            UserCenter users = ServiceRegistry.getUserCenter();
            List<WFUserStats> rivalries = new ArrayList<>(friends.size());
            for (WFUserStats friendStats : friends) {
                if (!users.isBlockedUser(friendStats.mPlayerId) && ((friendStats.mRivalryWins + friendStats.mRivalryLosses) + friendStats.mRivalryTies) - 0 > 0) {
                    rivalries.add(friendStats);
                }
            }
            Collections.sort(rivalries, results.rivalryComparator);
            results.rivalries = rivalries;
            results.dirty = false;
            if (callback != null) {
                ThreadUtils.runOnUiThread(new RivalryUpdateRunnable(this));
            }
        }
    }
}
