/*
 * Wraps a Lock so that waiting for it can be cut short. acquire retries a 50 ms timed tryLock,
 * runs the cancellation check after each miss, and passes any interruption to a handler.
 */
package com.meldelix.chess;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class CancellableLock extends LockWrapper {

    public final Runnable checkCancelled;

    public final Function1<InterruptedException, UnitValue> interruptedExceptionHandler;

    public CancellableLock(Runnable checkCancelled, Function1<? super InterruptedException, UnitValue> interruptedExceptionHandler) {
        this(new ReentrantLock(), checkCancelled, interruptedExceptionHandler);
    }

    public CancellableLock(Lock lock, Runnable checkCancelled, Function1<? super InterruptedException, UnitValue> interruptedExceptionHandler) {
        super(lock);
        this.checkCancelled = checkCancelled;
        this.interruptedExceptionHandler = (Function1<InterruptedException, UnitValue>) interruptedExceptionHandler;
    }

    // Polls for the lock so cancellation can be checked between attempts.
    @Override
    public void acquire() {
        while (true) {
            try {
                // Each attempt waits at most 50 ms. The loop ends only on success, on
                // interruption, or when checkCancelled throws an unchecked exception.
                if (getLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    return;
                }
                this.checkCancelled.run();
            } catch (InterruptedException e) {
                // After an interruption, acquire returns without holding the lock, so callers
                // cannot assume they own it here.
                this.interruptedExceptionHandler.invoke(e);
                return;
            }
        }
    }
}
