/*
 * Continues a full database reset after logout by running resetAll whether the logout succeeded or
 * failed, so a failed logout never blocks the reset.
 */
package com.meldelix.chess;

public class DbResetCallback implements ResultCallback<Void> {
    public final DbResetThread thread;

    public DbResetCallback(final DbResetThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete(final Void result) {
        DbResetThread.performDbReset(this.thread);
    }

    @Override
    public void onError(final ServiceErrorCode errorType, final String message) {
        DbResetThread.performDbReset(this.thread);
    }
}
