package com.meldelix.chess;

import java.util.concurrent.TimeUnit;

/** Holds a pool created with a size and an expiry time. */
public final class TimedCache {

    /** Default size and default expiry in minutes. */
    private static final int NBR_VERBS = 5;

    /** The pool. */
    public final ExpiringPool pool;

    /** Default constructor. */
    public TimedCache() {
        // The defaults use a pool size of 5 and an expiry of 5 minutes, since one constant serves
        // both.
        this(NBR_VERBS, NBR_VERBS, TimeUnit.MINUTES);
    }

    public TimedCache(int corePoolSize, long accessExpiry, TimeUnit accessExpiryTim) {
        pool = new ExpiringPool(corePoolSize, accessExpiry, accessExpiryTim);
    }
}
