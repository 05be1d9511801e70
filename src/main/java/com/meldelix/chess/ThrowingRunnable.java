package com.meldelix.chess;

/**
 * Work that may throw, such as the body of a database transaction.
 */
public interface ThrowingRunnable
{
    void run() throws Exception;
}
