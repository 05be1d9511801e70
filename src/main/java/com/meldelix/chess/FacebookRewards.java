/*
 * Holds the Facebook ids a reward was earned for and the reward value. The constructor copies the
 * given ids and treats null as an empty list.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

public class FacebookRewards {
    protected final List<String> fbIds = new ArrayList<>();
    protected final long reward;

    public FacebookRewards(List<String> fbIds, long reward) {
        if (fbIds != null) {
            this.fbIds.addAll(fbIds);
        }
        this.reward = reward;
    }

    public List<String> getFbIds() {
        return this.fbIds;
    }

    public long getReward() {
        return this.reward;
    }
}
