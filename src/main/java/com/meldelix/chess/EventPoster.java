/*
 * Delivers each posted event on EventBus.executorService by submitting one run per post. Each run
 * takes one queued post, so runs may deliver at the same time, in whatever order the executor runs
 * them.
 */
package com.meldelix.chess;

/**
 * Posts events in the background.
 * 
 */
class EventPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    EventPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void post(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        queue.enqueue(pendingPost);
        EventBus.executorService.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }
}
