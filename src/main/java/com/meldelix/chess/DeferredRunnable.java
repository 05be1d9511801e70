/*
 * Calls populateMenu on task when run; task must be set first.
 */
package com.meldelix.chess;

class DeferredRunnable implements Runnable {
    ToolbarActionBar task;

    @Override
    public void run() {
        task.populateMenu();
    }
}
