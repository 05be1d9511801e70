/*
 * Counts consecutive failed request results and tells callers when another attempt is allowed.
 * recordResult updates failureCount and nextRetryTime under the object lock, and shouldAttempt
 * reads them. reset clears only the count, which is enough because shouldAttempt ignores
 * nextRetryTime while the count is zero.
 */
package com.meldelix.chess;

import androidx.annotation.GuardedBy;

import java.util.concurrent.TimeUnit;

public class BackoffPolicy {

    @GuardedBy("this")
    public long nextRetryTime;

    @GuardedBy("this")
    public int failureCount;

    public final Clock clock;
    public static final long DEFAULT_DELAY_MS = TimeUnit.HOURS.toMillis(24);
    public static final long MAX_DELAY_MS = TimeUnit.MINUTES.toMillis(30);

    public BackoffPolicy() {
        clock = Clock.getInstance();
    }

    public final synchronized long getBackoffDelay(int i) {
        if (!isRetryableStatus(i)) {
            return DEFAULT_DELAY_MS;
        }
        // Example: a 503 after the third failure gives 2^3 = 8 plus the clock's random delay,
        // capped at MAX_DELAY_MS.
        return (long) Math.min(Math.pow(2.0d, this.failureCount) + this.clock.getRandomDelayMillis(), MAX_DELAY_MS);
    }

    public static boolean isSuccessStatus(int i) {
        // 401 and 404 count as success here, so they reset the failure count just as any 2xx does.
        return (i >= 200 && i < 300) || i == 401 || i == 404;
    }

    public static boolean isRetryableStatus(int i) {
        return i == 429 || (i >= 500 && i < 600);
    }

    public final synchronized void reset() {
        this.failureCount = 0;
    }

    public synchronized void recordResult(int i) {
        if (isSuccessStatus(i)) {
            reset();
            return;
        }
        this.failureCount++;
        // The count is raised before the delay is computed, so the first retryable failure uses
        // 2^1. A non-retryable status such as 400 waits DEFAULT_DELAY_MS.
        this.nextRetryTime = this.clock.currentTimeMillis() + getBackoffDelay(i);
    }

    public synchronized boolean shouldAttempt() {
        if (this.failureCount != 0) {
            if (this.clock.currentTimeMillis() <= this.nextRetryTime) {
                return false;
            }
        }
        return true;
    }
}
