package com.meldelix.chess;

/**
 * Posted on the event bus when the current user's coin balance changed, with the balance before
 * and after.
 */
public class CoinBalanceChangedEvent {
    public final long oldBalance;
    public final long newBalance;

    public CoinBalanceChangedEvent(long oldBalance, long newBalance) {
        this.oldBalance = oldBalance;
        this.newBalance = newBalance;
    }
}
