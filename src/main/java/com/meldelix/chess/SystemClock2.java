/*
 * Reports the current wall-clock time in milliseconds from System.currentTimeMillis.
 */
package com.meldelix.chess;

public class SystemClock2 implements SettingsStore {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
