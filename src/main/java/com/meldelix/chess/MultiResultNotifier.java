/*
 * Runs on the ConsumeTask's handler thread and passes the whole purchase list and its
 * index-matched result list to the multi listener.
 */
package com.meldelix.chess;

import java.util.List;

class MultiResultNotifier implements Runnable {
    final ConsumeTask task;
    final List results;

    MultiResultNotifier(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.multiListener.onConsumeMultiFinished(task.purchases, results);
    }
}
