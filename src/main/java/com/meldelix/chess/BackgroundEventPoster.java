/*
 * Delivers posted events to their subscribers one at a time on a single worker per poster. post
 * queues a pending post and starts run on EventBus.executorService only when no run is active. run
 * drains the queue, waiting up to a second for more, and clears executing under the same lock that
 * post uses, so a post arriving just as the queue empties still gets a worker.
 */
package com.meldelix.chess;

import android.util.Log;

/**
 * Posts events in background.
 * 
 */
final class BackgroundEventPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    /**
     * Keeps post from starting a second worker while one is draining the queue.
     */
    private volatile boolean executing;

    BackgroundEventPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void post(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executing) {
                executing = true;
                EventBus.executorService.execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                executing = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            executing = false;
        }
    }

}
