/*
 * Immutable RewardItem holding a reward type and amount fixed at construction and returned
 * unchanged by the getters.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

public class SimpleRewardItem implements RewardItem {
    public final String type;
    public final int amount;

    public SimpleRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int getAmount() {
        return this.amount;
    }

    @NonNull
    @Override
    public String getType() {
        return this.type;
    }
}
