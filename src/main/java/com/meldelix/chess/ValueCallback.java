package com.meldelix.chess;

/**
 * The handler that will process the result of the task.
 *
 * @param <T> The type of the result to process.
 */
public interface ValueCallback<T> extends Callback<T> {
};
