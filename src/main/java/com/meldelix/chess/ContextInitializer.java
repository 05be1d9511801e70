/*
 * Contract for running setup code that needs the application context.
 */
package com.meldelix.chess;

import android.content.Context;

public interface ContextInitializer {
    void initialize(Context appContext);
}
