/*
 * Wraps a value readable only from the thread that constructed the wrapper; other threads see
 * hasValue return false, and getValue throws IllegalStateException.
 */
package com.meldelix.chess;

public class ThreadBoundValue<T> {
    public final T value;
    public final Thread ownerThread;

    public ThreadBoundValue(T value) {
        this.value = value;
        this.ownerThread = Thread.currentThread();
    }

    public T getValue() {
        if (!hasValue()) throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
        return value;
    }

    public boolean hasValue() {
        return ownerThread == Thread.currentThread();
    }
}
