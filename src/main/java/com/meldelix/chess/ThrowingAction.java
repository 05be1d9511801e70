/*
 * A single action whose execute may throw the two checked exceptions that Future.get declares.
 */
package com.meldelix.chess;

import java.util.concurrent.ExecutionException;

public interface ThrowingAction {
    void execute() throws InterruptedException, ExecutionException;
}
