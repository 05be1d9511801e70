/*
 * Delivers queued events to the dispatcher on the shared executor. post adds a node and starts a
 * pump task only when none is marked running. run drains the queue until it stays empty.
 */
package com.meldelix.chess;

import android.util.Log;

public final class EventPump implements Runnable {
    public final EventBus dispatcher;
    public final LinkedQueue queue;
    public volatile boolean running;

    public EventPump(EventBus dispatcher) {
        this.dispatcher = dispatcher;
        queue = new LinkedQueue();
    }

    public void post(Subscription handler, Object msg) {
        QueueNode node = QueueNode.obtain(handler, msg);
        synchronized (this) {
            queue.enqueue(node);
            if (!running) {
                running = true;
                EventBus.executorService.execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                QueueNode q = queue.awaitNext(1000);
                if (null == q) {
                    // The last empty check and the clearing of running share post's lock. A node
                    // enqueued just before exit is either dequeued here, or its post sees running
                    // false and starts a new task.
                    synchronized (this) {
                        q = queue.dequeue();
                        if (null == q) {
                            running = false;
                            return;
                        }
                    }
                }
                dispatcher.dispatch(q);
            }
        } catch (InterruptedException x) {
            Log.w("Event", Thread.currentThread().getName() + " was interruppted", x);
        } finally {
            // Also clears the flag after an interrupt, so the next post starts the pump again.
            running = false;
        }
    }
}
