/*
 * Queues subscription and event pairs, and hands each one to the dispatcher on the shared
 * EventDispatcher executor.
 */
package com.meldelix.chess;

public class PostRunner implements Runnable {
    public final EventDispatcher dispatcher;
    public final LinkedQueue queue;

    public PostRunner(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new LinkedQueue();
    }

    public void post(Subscription subscription, Object event) {
        QueueNode node = QueueNode.obtain(subscription, event);
        queue.enqueue(node);
        // One submission per enqueued node keeps runs and nodes paired, so each run dequeues a
        // single node; an empty queue there means a run had no matching post.
        EventDispatcher.executor.execute(this);
    }

    @Override
    public void run() {
        QueueNode node = queue.dequeue();
        if (node != null) {
            dispatcher.dispatch(node);
        } else {
            throw new IllegalStateException("No pending post available");
        }
    }
}
