package com.meldelix.sdk.mobileads.execution;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #execute()} on the executor's thread and hands its result to the completion block on
 * the main thread.
 */
public abstract class AsyncExecutionBlock<Result> implements Runnable {
    private final CompletionBlock<Result> mCompletionBlock;

    public AsyncExecutionBlock(CompletionBlock<Result> completionBlock) {
        mCompletionBlock = completionBlock;
    }

    public abstract Result execute();

    @Override
    public void run() {
        final Result result = execute();
        if (mCompletionBlock != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCompletionBlock.onComplete(result);
                }
            });
        }
    }
}
