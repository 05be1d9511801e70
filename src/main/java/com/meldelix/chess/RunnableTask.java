package com.meldelix.chess;

/**
 * MeldelixApiClient's BackgroundThread mode: runs each task's whole lifecycle (run()) on a
 * background thread, callbacks included, and then tells the client that the request finished.
 */
class RunnableTask extends BackgroundTask<HttpTask<?>, Void> {
    private final MeldelixApiClient client;

    RunnableTask(MeldelixApiClient client) {
        this.client = client;
    }

    public void executeTasks(HttpTask<?>... tasks) {
        execute(tasks);
    }

    @Override
    protected Void doInBackground(HttpTask<?>... tasks) {
        if (tasks != null) {
            for (HttpTask<?> task : tasks) {
                if (task != null) {
                    task.run();
                    client.onRequestFinished();
                }
            }
        }
        return null;
    }
}
