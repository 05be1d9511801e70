/*
 * Wraps another Executor so that each submitted task runs inside a guard that logs any Exception
 * instead of letting it escape to the delegate's thread.
 */
package com.meldelix.chess;

import java.util.concurrent.Executor;

public class ExceptionSafeExecutor implements Executor {
    public final Executor delegate;

    public static class ExceptionSafeRunnable implements Runnable {
        public final Runnable delegate;

        public ExceptionSafeRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public void run() {
            try {
                this.delegate.run();
            } catch (Exception e) {
                Logger.error("Executor", "Background execution failure.", e);
            }
        }
    }

    public ExceptionSafeExecutor(Executor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        this.delegate.execute(new ExceptionSafeRunnable(runnable));
    }
}
