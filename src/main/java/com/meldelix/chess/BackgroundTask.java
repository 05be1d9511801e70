package com.meldelix.chess;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Abstract class for representing a runnable task to be
 * handled outside of the core initiating thread.
 * <p>
 *     Executions of the BackgroundTask require
 *     the use of one of the various {@code execute}
 *     methods. A task is submitted at most once.
 * </p>
 *
 * <p>
 *     The result of {@link #doInBackground(Object[])} is
 *     delivered on the UI thread to
 *     {@link #onPostExecute(Object)}.
 *     The implementation defaults as a no-op method.
 * </p>
 *
 * <p>
 *     Cancelling an execution of a task can be done
 *     via the call {@link #cancel(boolean)}.
 *     Whether the task was cancelled is returned
 *     by the {@link #isCancelled()} method.
 * </p>
 * @param <Params> limits the supported parameters to the given type
 *                of object.
 * @param <Result> limits the supported {@code onPostExecute} result
 *                to the indicated type.
 */
public abstract class BackgroundTask<Params, Result>
{
    private static String logTag = BackgroundTask.class.getSimpleName();

    /**
     * Non-null once submitted, which turns later execute calls into no-ops.
     */
    private Future<?> future;

    public BackgroundTask()
    {
    }

    /**
     * Does nothing before execution; cancelling while doInBackground runs does not stop
     * onPostExecute once it returns.
     */
    public void cancel( boolean mayInterruptIfRunning )
    {
        if(future != null)
        {
            future.cancel( mayInterruptIfRunning );
        }
    }

    /**
     * Returns false before the task has been submitted.
     */
    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    public void execute( Params... params )
    {
        executeOn(ThreadUtils.getSimpleExecutorService(), params);
    }

    public void executeOnPool(Params... params)
    {
        executeOn( ThreadUtils.getPooledExecutorService(), params );
    }

    public void executeOn(ExecutorService executor, Params... params)
    {
        // A second call, or a null executor, is silently ignored.
        if(future == null && executor != null) {
            future = executor.submit(new ExecuteRunnable( this, params ));
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result)
    {

    }

    /**
     * Called on the executor thread; onPostExecute then runs on the UI thread.
     */
    void deliverResult(Result result)
    {
        ThreadUtils.runOnUiThread(new PostResultRunnable( this, result ));
    }
}
