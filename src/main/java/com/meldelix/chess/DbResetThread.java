/*
 * Background thread that acts on the reset flags in the saved configuration. DbReset wins over
 * GameDbReset: it logs out first and then, through DbResetCallback, unloads the tables, while
 * GameDbReset alone refreshes them. Both paths reset sync state, clear storage, clear their own
 * flag and complete the callback. When neither flag is set, the callback completes at once.
 */
package com.meldelix.chess;

public class DbResetThread extends Thread {
    public final AppBootstrap bootstrap;
    public final ResultCallback callback;

    public DbResetThread(final AppBootstrap bootstrap, final ResultCallback callback) {
        this.bootstrap = bootstrap;
        this.callback = callback;
    }

    public final void resetAll() {
        ServiceRegistry.getDatabaseManager().unloadTables();
        AppBootstrap.resetSyncState();
        AnalyticsTracker.getStorage().clear(this.bootstrap.getContext());
        // Because the flag is cleared only after the work, a reset that stops early is still
        // requested on the next check.
        AnalyticsTracker.getConfig().setBoolean("DbReset", false, true);
        this.callback.onComplete(null);
    }
    
    public final void resetGameDb() {
        ServiceRegistry.getDatabaseManager().refreshTables();
        AppBootstrap.resetSyncState();
        AnalyticsTracker.getStorage().clear(this.bootstrap.getContext());
        AnalyticsTracker.getConfig().setBoolean("GameDbReset", false, true);
        this.callback.onComplete(null);
    }
    
    @Override
    public void run() {
        final boolean gameDbReset = AnalyticsTracker.getConfig().getBoolean("GameDbReset", false);
        if (AnalyticsTracker.getConfig().getBoolean("DbReset", false)) {
            // a full reset waits for the user session to be cleared first
            ServiceRegistry.getUserCenter().logoutInBackground(new DbResetCallback(this));
        }
        else if (gameDbReset) {
            this.resetGameDb();
        }
        else {
            this.callback.onComplete(null);
        }
    }

    public static void performDbReset(final DbResetThread thread) {
        thread.resetAll();
    }
}
