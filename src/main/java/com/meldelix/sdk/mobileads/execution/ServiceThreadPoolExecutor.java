package com.meldelix.sdk.mobileads.execution;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ads library's shared pool for network and storage work.
 */
public class ServiceThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = 4;
    private static ServiceThreadPoolExecutor sSharedThreadPool;

    private ServiceThreadPoolExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "AdsService-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public static synchronized ServiceThreadPoolExecutor getSharedThreadPool() {
        if (sSharedThreadPool == null) {
            sSharedThreadPool = new ServiceThreadPoolExecutor();
        }
        return sSharedThreadPool;
    }
}
