/*
 * Runs a BackgroundTask's doInBackground on the executor thread and hands its result to
 * deliverResult, which posts it to the UI thread.
 */
package com.meldelix.chess;

class ExecuteRunnable implements Runnable
{
    final BackgroundTask task;
    final Object[] params;

    ExecuteRunnable(BackgroundTask task, Object[] params)
    {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run()
    {
        task.deliverResult(task.doInBackground( params ));
    }
}
