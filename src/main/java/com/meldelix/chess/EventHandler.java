/*
 * Callback contract that takes one non-null Event of any payload type.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public interface EventHandler {

    void handle(@NonNull Event<?> event);

}
