package com.meldelix.chess;

/**
 * MeldelixApiClient's BackgroundThreadCallbackToUI mode: execute and onResultReady run on a
 * background thread, then onSuccess and onFinished on the UI thread, after which the client is
 * told that the request finished.
 */
class HttpTaskExecutor extends BackgroundTask<HttpTask<?>, HttpTask<?>[]> {
    private final MeldelixApiClient client;

    HttpTaskExecutor(MeldelixApiClient client) {
        this.client = client;
    }

    public void executeTasks(HttpTask<?>... tasks) {
        execute(tasks);
    }

    @Override
    protected HttpTask<?>[] doInBackground(HttpTask<?>... tasks) {
        if (tasks != null) {
            for (HttpTask<?> task : tasks) {
                if (task != null) {
                    task.execute();
                    task.onResultReady();
                }
            }
        }
        return tasks;
    }

    @Override
    protected void onPostExecute(HttpTask<?>[] tasks) {
        if (tasks != null) {
            for (HttpTask<?> task : tasks) {
                if (task != null) {
                    task.onSuccess();
                    task.onFinished();
                    client.onRequestFinished();
                }
            }
        }
    }
}
