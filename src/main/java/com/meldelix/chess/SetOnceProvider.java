package com.meldelix.chess;

import javax.inject.Provider;

/**
 * A {@link Provider} that cannot be used before a delegate is set.
 * 
 * @param <T>
 *            The type of delegated objects.
 */
public final class SetOnceProvider<T> implements ProvidedFactory<T> {
    /**
     * null until setDelegate is called, and never changed after that.
     */
    private Provider<T> delegate;

    @Override
    public T get() {
        // Throws if called before setDelegate. Each call goes to the delegate; nothing is cached
        // here.
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    /**
     * @throws IllegalArgumentException
     *             if {@code delegate} is {@code null}.
     * @throws IllegalStateException
     *             if a delegate has already been set.
     */
    public void setDelegate(Provider<T> delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException();
        }
        if (this.delegate != null) {
            throw new IllegalStateException();
        }
        this.delegate = delegate;
    }
}
