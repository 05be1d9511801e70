/*
 * Runs subclass work through execute after dropping the current thread to background priority.
 */
package com.meldelix.chess;

import android.os.Process;

public abstract class PriorityRunnable implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        execute();
    }
}
