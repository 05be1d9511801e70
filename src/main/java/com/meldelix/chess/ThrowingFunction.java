package com.meldelix.chess;

/*
 * Function that applies some operation and may throw an exception of the given type.
 */
public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    /**
     * TException may be a checked type, so callers must catch or declare it.
     */
    TResult apply(TInput input) throws TException;
}
