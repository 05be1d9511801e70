package com.meldelix.chess;

import java.util.List;

/**
 * The rewards earned for inviting Facebook friends: the ids of the invited friends rewarded for,
 * and the total reward. The same data as FacebookRewards, under the names its callers use.
 */
public class BalanceModel extends FacebookRewards {

    public BalanceModel(List<String> invitedUsers, long totalReward) {
        super(invitedUsers, totalReward);
    }

    public List<String> getInvitedUsers() {
        return getFbIds();
    }

    public long getTotalReward() {
        return getReward();
    }
}
