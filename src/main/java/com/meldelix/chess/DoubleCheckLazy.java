package com.meldelix.chess;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * A thread-safe, lazy implementation of {@link Provider} and {@link Lazy}.
 * 
 * @param <T>
 *            The type of objects returned from {@link #get()}.
 */
public final class DoubleCheckLazy<T> implements Lazy<T>, Provider<T> {
    /**
     * The sentinel tells "not yet computed" apart from a provider that returned null, so a null
     * result is cached too.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    // Protected by 'this'. Volatile so we can double-check objects.
    private volatile Object instance = UNINITIALIZED;

    /**
     * Private: instances come only from doubleCheck or lazy.
     */
    private DoubleCheckLazy(Provider<T> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // double-check idiom
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    instance = result = provider.get();
                    // The provider is not needed anymore.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Returns a {@link Provider} caching instance, where calls to
     * {@link Provider#get()} will delegate to {@code delegate} on first
     * invocation and return a cached instance on all further invocations.
     */
    public static <T> Provider<T> doubleCheck(Provider<T> delegate) {
        Preconditions.checkNotNull(delegate);
        // An already-wrapped provider is returned as is, so results are not cached twice.
        return
                (delegate instanceof DoubleCheckLazy) ? delegate : new DoubleCheckLazy<T>(delegate);
    }

    /**
     * If {@code provider} is already a {@link Lazy}, it is returned. Otherwise,
     * an instance of type {@link DoubleCheckLazy} is returned.
     */
    public static <T> Lazy<T> lazy(Provider<T> provider) {
        // Any Lazy is returned unchanged, whether or not it caches.
        return
                (provider instanceof Lazy) ? (Lazy<T>)provider : new DoubleCheckLazy<T>(
                        Preconditions.checkNotNull(provider));
    }

}
