/*
 * Callbacks for a game's clock, enabled state, progress and completion.
 */
package com.meldelix.chess;

public interface GameEventListener {
    void onTimeUpdate(int remainingSeconds, long turnTimeRemainingMs);
    void onEnabledChanged(boolean enabled);
    void onProgress(int progress);
    void onComplete();
}
