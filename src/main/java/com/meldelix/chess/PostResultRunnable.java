/*
 * Posted to the UI thread by BackgroundTask.deliverResult; hands the background result to the
 * task's onPostExecute.
 */
package com.meldelix.chess;

class PostResultRunnable implements Runnable
{
    final BackgroundTask task;
    final Object result;

    PostResultRunnable(BackgroundTask task, Object result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        task.onPostExecute(result);
    }
}
