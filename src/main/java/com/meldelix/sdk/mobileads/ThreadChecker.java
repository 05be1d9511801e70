package com.meldelix.sdk.mobileads;

/**
 * Knows the main thread, which the manager records when it starts.
 */
public final class ThreadChecker {
    public static Thread MAIN_THREAD;

    private ThreadChecker() {
    }

    public static boolean isMainThread() {
        return MAIN_THREAD != null && Thread.currentThread() == MAIN_THREAD;
    }
}
