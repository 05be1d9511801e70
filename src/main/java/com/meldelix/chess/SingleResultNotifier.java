/*
 * Runs on the ConsumeTask's handler thread and reports only element 0 of the purchase and result
 * lists to the single listener.
 */
package com.meldelix.chess;

import java.util.List;

class SingleResultNotifier implements Runnable {
    final ConsumeTask task;
    final List results;

    SingleResultNotifier(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.listener.onConsumeFinished((Purchase) task.purchases.get(0),
                (BillingResult) results.get(0));
    }
}
