/*
 * Ends the session of the manager that owns the given timer task when run.
 */
package com.meldelix.chess;

class SessionEndRunnable implements Runnable {

    final SessionEndTask task;
    
    SessionEndRunnable(SessionEndTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.endSession();
    }
}
