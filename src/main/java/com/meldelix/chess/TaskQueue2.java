/*
 * Runs BackgroundTasks one at a time through a shared instance; tasks are kept on a Stack, so the
 * most recently enqueued pending task starts next.
 */
package com.meldelix.chess;

import java.util.Stack;

public class TaskQueue2 {
    public static final TaskQueue2 instance = new TaskQueue2();
    public Stack<BackgroundTask<Void, Void>> tasks;
    public boolean running = false;

    public TaskQueue2() {
        this.tasks = new Stack<BackgroundTask<Void, Void>>();
    }

    public void enqueue(BackgroundTask<Void, Void> task) {
        this.tasks.push(task);
        this.runNext();
    }

    public void runNext() {
        if (!this.running) {
            if (!this.tasks.empty()) {
                this.running = true;
                BackgroundTask<Void, Void> task = this.tasks.pop();
                task.execute(new Void[]{});
            }
        }
    }

    public static TaskQueue2 getInstance() {
        return instance;
    }

    /**
     * running stays true until this is called; it does not start the next task, so the caller must
     * call runNext afterwards.
     */
    public void markIdle() {
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }
}
