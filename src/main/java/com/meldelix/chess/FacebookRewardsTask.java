/*
 * Fetches the invite rewards and turns the JSON reply into a FacebookRewards value.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FacebookRewardsTask extends ServerRequest<FacebookRewards> {

    public FacebookRewardsTask(Context context, RequestCallback<FacebookRewards> callback) {
        super(context, callback);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new FacebookRewardsRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected FacebookRewards parseJsonObject(JsonObject json) {
        // Both fb_ids_rewarded_for and reward must be present, because a missing key yields null
        // here and the calls that follow throw.
        JsonArray fbIdsRewardedFor = json.getAsJsonArray("fb_ids_rewarded_for");
        int fbIdsRewardedForCount = fbIdsRewardedFor.size();
        List<String> favoredFacebookIds = new ArrayList<>(fbIdsRewardedForCount);
        // Walks the array from last to first, so the list comes out reversed: ["a","b","c"]
        // becomes [c, b, a].
        for (int i = fbIdsRewardedForCount - 1; i >= 0; i--) {
            favoredFacebookIds.add(fbIdsRewardedFor.get(i).getAsString());
        }
        long reward = json.get("reward").getAsLong();
        return new FacebookRewards(favoredFacebookIds, reward);
    }
}
