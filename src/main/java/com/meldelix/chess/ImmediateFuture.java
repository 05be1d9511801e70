package com.meldelix.chess;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future whose work has already run on the calling thread: it is done from the start and
 * get() returns the value it was made with.
 */
public class ImmediateFuture<T> implements Future<T>
{
    private final T value;

    public ImmediateFuture(T value)
    {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        return false;
    }

    @Override
    public boolean isCancelled()
    {
        return false;
    }

    @Override
    public boolean isDone()
    {
        return true;
    }

    @Override
    public T get()
    {
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit)
    {
        return value;
    }
}
