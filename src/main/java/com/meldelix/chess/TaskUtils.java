package com.meldelix.chess;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskUtils {
    public static final ExecutorService executor =
            ExecutorUtils.newNamedExecutor("awaitEvenIfOnMainThread task continuation executor");

    /**
     * Only releases the latch, and the task is ignored.
     */
    public static Object releaseLatch(final CountDownLatch latch, Task task) throws Exception {
        latch.countDown();
        return null;
    }

    /**
     * Blocks until the given task completes. On the main thread it waits at most 4 seconds.
     *
     * @param task : Task object.
     * @param <T>  : Type of task
     * @return {@link Task#getResult()}
     * @throws InterruptedException : If the wait is interrupted.
     * @throws TimeoutException     : If the task is not complete when the wait ends.
     */
    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException {

        CountDownLatch latch = new CountDownLatch(1);
        // The continuation runs on a dedicated executor because the default continueWith runs on
        // the main thread, which would deadlock while it waits on the latch.
        task.continueWith(executor, completed -> releaseLatch(latch, completed));

        // On the main thread the wait is capped at 4 seconds, and elsewhere it is unbounded.
        if (Looper.getMainLooper() == Looper.myLooper())
            latch.await(4L, TimeUnit.SECONDS);
        else latch.await();
        
        // A canceled task is also complete, so cancellation is checked before the general failure
        // case. A task still unfinished after the wait gives TimeoutException.
        if (task.isSuccessful())
            return task.getResult();
        else if (task.isCanceled())
            throw new CancellationException("Task is already canceled");
        else if (task.isComplete())
            throw new IllegalStateException(task.getException());
        else throw new TimeoutException();
    }

    /**
     * Call a task-returning function asynchronously.
     *
     * @param executor The executor to call the function from.
     * @param callable The function to call.
     * @return A task that will resolve the inner task returned by the function.
     */
    public static <T> Task<T> callAsync(Executor executor, final Callable<Task<T>> callable) {
        final TaskCompletionSource<T> result = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions thrown by the callable, including a null returned task, fail the
                // result instead of escaping on the executor.
                try {
                    Task<T> task = callable.call();
                    // Without an executor, this continuation runs on the main thread.
                    task.continueWith(new Continuation<T, Void>() {
                        @Override
                        public Void then(@NonNull Task<T> task) throws Exception {
                            if (task.isSuccessful()) {
                                result.setResult(task.getResult());
                            } else {
                                result.setException(task.isCanceled()
                                        ? new CancellationException("Task is already canceled")
                                        : task.getException());
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    result.setException(e);
                }
            }
        });
        return result.getTask();
    }

    public static Void propagateResult(TaskCompletionSource source, Task task) throws Exception {
        if (task.isSuccessful()) {
            // The try variants let only the first completion win, and later calls are no-ops.
            source.trySetResult(task.getResult());
        } else {
            source.trySetException(task.isCanceled()
                    ? new CancellationException("Task is already canceled")
                    : Objects.requireNonNull(task.getException()));
        }
        return null;
    }

    public static Void propagateResultAsync(TaskCompletionSource source, Task task) throws Exception {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else {
            source.trySetException(task.isCanceled()
                    ? new CancellationException("Task is already canceled")
                    : Objects.requireNonNull(task.getException()));
        }
        return null;
    }

    /**
     * Return a new task that resolves with the result of whichever of the two tasks completes
     * first.
     *
     * @param task1 The first task.
     * @param task2 The second task.
     * @return The result of whichever of task1 and task2 completes first.
     */
    public static <T> Task<T> firstOf(Task<T> task1, Task<T> task2) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // Failures count too: if task1 fails before task2 succeeds, the returned task fails.
        Continuation<T, Void> continuation = (task) -> propagateResult(source, task);
        task1.continueWith(continuation);
        task2.continueWith(continuation);
        return source.getTask();
    }

    /**
     * Same as firstOf, but the continuations run on the given executor instead of the main thread.
     */
    public static <T> Task<T> firstOfOn(Executor executor, Task<T> task1, Task<T> task2) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Continuation<T, Void> continuation = (task) -> propagateResultAsync(source, task);
        task1.continueWith(executor, continuation);
        task2.continueWith(executor, continuation);
        return source.getTask();
    }
}
