/*
 * A factory for two executors whose core threads are all started on creation: a fixed-size pool
 * that takes queued tasks in priority order, and a two-thread scheduled pool with numbered thread
 * names.
 */
package com.meldelix.chess;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    public static ExecutorService newPriorityPool(int size) {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        // Core and maximum sizes are equal, so the 10-second keep-alive never applies; with no
        // comparator, the priority queue requires queued tasks to be Comparable.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 10L, TimeUnit.SECONDS, queue);
        executor.prestartAllCoreThreads();
        return executor;
    }

    public static ScheduledExecutorService newScheduledPool() {
        ThreadFactory factory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Chartboost Thread #" + this.counter.getAndIncrement());
            }
        };

        // The atomic counter numbers threads from 1, so names stay distinct even when threads are
        // created concurrently.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, factory);
        executor.prestartAllCoreThreads();
        return executor;
    }
}
