package com.meldelix.sdk.mobileads.execution;

/**
 * Receives the result of work run by an {@link AsyncExecutionBlock}.
 */
public interface CompletionBlock<Result> {
    void onComplete(Result result);
}
