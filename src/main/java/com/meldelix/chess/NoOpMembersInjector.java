package com.meldelix.chess;

import dagger.MembersInjector;

/**
 * A {@link MembersInjector} implementation that injects no members at all.
 */
enum NoOpMembersInjector implements MembersInjector<Object> {
    /**
     * Enum singleton: exactly one instance.
     */
    INSTANCE;

    @Override
    public void injectMembers(Object instance) {
        // Injects nothing, but still rejects null with NullPointerException.
        Preconditions.checkNotNull(instance);
    }
}
