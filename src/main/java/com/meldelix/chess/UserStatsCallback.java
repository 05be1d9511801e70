/*
 * Handles the batch user-stats reply for playing-now users by indexing the stats by player id and
 * publishing the map to GameDialogs.userStatsById; progress and failure reports are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UserStatsCallback extends RequestCallback<List<WFUserStats>> {
    @Override
    public void onProgress(
            int requestId,
            int offset,
            int remaining,
            boolean sentToServer,
            boolean fromCache,
            List<WFUserStats> response) {
        // Ignore onProgress
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode,String errorMessage) {
    }

    @Override
    public void onSuccess(int requestId, List<WFUserStats> response) {
        // A null or empty reply leaves the previous map in place.
        if (response != null && response.size() > 0) {
            Map<Long, WFUserStats> stats = new HashMap<>();
            for (int i = 0; i < response.size(); i++) {
                // If a player id repeats, the last entry wins.
                stats.put(response.get(i).mPlayerId, response.get(i));
            }
            // The map is filled completely before it is published in one write.
            GameDialogs.userStatsById = stats;
        }
    }
}
