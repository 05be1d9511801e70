package com.meldelix.chess;

/**
 * Tracks what happens to notifications (delivered, canceled) through the analytics events.
 */
public class PushTracker {
    private static final PushTracker INSTANCE = new PushTracker();

    public static PushTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(PushMetadata meta, String status) {
        AnalyticsManager.getInstance().trackNotification(NotificationPayload.from(meta), status);
    }

    /**
     * A delivery of a notification that repeats every repeatInterval ms (0 for a single one).
     */
    public void trackTiming(PushMetadata meta, long repeatInterval) {
        trackEvent(meta, repeatInterval > 0 ? "d:delivered_repeating" : "d:delivered");
    }
}
