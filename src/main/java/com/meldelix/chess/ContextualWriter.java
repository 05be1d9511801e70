package com.meldelix.chess;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Writes a value using an extra context.
 *
 * @param <TValue>   Type of value being written.
 * @param <TContext> Type of context passed to the writer.
 */
public interface ContextualWriter<TValue, TContext> {
    /**
     * Both arguments must be non-null, and write failures surface as IOException.
     */
    void write(@NonNull TValue value, @NonNull TContext context) throws IOException;
}
