/*
 * Subclasses supply the loop thread. Delayed tasks go to DefaultExecutor unless overridden, and
 * wakeThread unparks the loop thread.
 */
package com.meldelix.chess

import java.util.concurrent.locks.LockSupport

/**
 * An abstract implementation for loops that use a single thread
 */
internal abstract class ThreadEventLoop2 : BaseEventLoop() {
    abstract fun getThread(): Thread?
    open fun scheduleDelayed(delayInMs: Long, delayedTask: DelayedTask2) {
        DefaultExecutor.schedule(delayInMs, delayedTask)
    }

    fun wakeThread() {
        val thread = getThread()
        // Skipped on the loop thread itself, which is running rather than parked.
        if (Thread.currentThread() !== thread) {
            Diagnostics.current()
            LockSupport.unpark(thread)
        }
    }
}
