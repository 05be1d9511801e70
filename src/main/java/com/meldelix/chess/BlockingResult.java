package com.meldelix.chess;

/**
 * Passes one string from a callback thread to a waiting thread.
 */
class BlockingResult<T> {
    private volatile boolean ready = false;
    private volatile T value = null;

    public void setValue(T value) {   // asynchronously called by callback
        // The value is written before the flag. Since both are volatile, a reader that sees ready
        // also sees the value.
        this.value = value;
        ready = true;
    }

    public T waitForValue() { // spins until setValue has been called
        while (!ready) {
            // Spins with no timeout.
            Thread.yield();
        }
        return value;
    }
}
