/*
 * Posted to the UI thread by ComputerMoveTask when it ends; it marks the owner's task queue idle,
 * then asks the queue to run its next task.
 */
package com.meldelix.chess;

class ComputerMoveFinishRunnable implements Runnable {
    final ComputerMoveTask owner;

    ComputerMoveFinishRunnable(ComputerMoveTask computerMoveTask) {
        this.owner = computerMoveTask;
    }

    @Override
    public void run() {
        owner.callback.markIdle();
        owner.callback.runNext();
    }
}
