/*
 * Injected holder of a context and two settings stores that passes them, with a caller-chosen
 * thread name, to ChessSession.create.
 */
package com.meldelix.chess;

import android.content.Context;

import javax.inject.Inject;

/**
 * Creates ChessSession instances.
 */

public class SessionFactory {
    public final Context context;
    public final SettingsStore primaryStore;
    public final SettingsStore secondaryStore;

    @Inject
    public SessionFactory(Context context, SettingsStore primaryStore, SettingsStore secondaryStore) {
        this.context = context;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }

    /**
     * Every session gets the same context and stores; only threadName differs between calls.
     */
    public ChessSession createSession(String threadName) {
        return ChessSession.create(context, primaryStore, secondaryStore, threadName);
    }
}
