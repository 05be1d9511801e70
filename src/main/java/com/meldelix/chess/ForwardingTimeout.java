/*
 * Timeout that passes every overridden call straight to a wrapped delegate, which can be swapped
 * later. The constructor and setDelegate both reject null with IllegalArgumentException, so a
 * delegate set through them is never null.
 */
package com.meldelix.chess;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate != null) {
            this.delegate = delegate;
            return;
        }
        throw new IllegalArgumentException("delegate == null");
    }

    public final Timeout getDelegate() {
        return this.delegate;
    }

    /**
     * Returns this rather than the delegate, so calls can be chained on the wrapper.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate != null) {
            this.delegate = delegate;
            return this;
        }
        throw new IllegalArgumentException("delegate == null");
    }

    /**
     * These calls return whatever the delegate returns, not this wrapper, so chained calls
     * continue on the delegate.
     */
    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadline(long nanoTime) {
        return this.delegate.deadline(nanoTime);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit timeUnit) {
        return this.delegate.timeout(timeout, timeUnit);
    }
}
