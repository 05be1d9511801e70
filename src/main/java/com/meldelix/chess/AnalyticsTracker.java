package com.meldelix.chess;

/**
 * Analytics front used by the framework screens: static accessors for the trackers, the event
 * queue, the settings and the services reached through it, and an instance that logs events.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    // Trackers.

    public static Tracker getAnalytics() {
        return Tracker.getInstance();
    }

    public static Tracker analytics() {
        return Tracker.getInstance();
    }

    public static Tracker getTracker() {
        return Tracker.getInstance();
    }

    /** The analytics session: the tracker, which holds the signed-in user's id. */
    public static Tracker getSession() {
        return Tracker.getInstance();
    }

    public static Tracker getEventTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getLogger() {
        return Tracker.getInstance();
    }

    public static Tracker getFlowTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getStepTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getPerformanceTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getEventCounter() {
        return Tracker.getInstance();
    }

    /** The event queue itself. */
    public static AnalyticsManager getManager() {
        return AnalyticsManager.getInstance();
    }

    // Settings.

    public static ConfigManager getConfig() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getSettings() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getAppConfig() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getAppInfo() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getStorage() {
        return ConfigManager.getInstance();
    }

    public static FeatureFlags getFeatures() {
        return FeatureFlags.getInstance();
    }

    // Services.

    public static BaseNotifier getNotifier() {
        return BaseNotifier.getInstance();
    }

    public static AssetPatcher getPatcher() {
        return AssetPatcher.getInstance();
    }

    public static SoundManager sounds() {
        return SoundManager.getInstance();
    }

    public static FacebookSessionManager getFacebookSessionManager() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getFacebookSession() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getUserSession() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getLoginManager() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookManager getFacebookManager() {
        return FacebookManager.getInstance();
    }

    // Events.

    public void trackEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void logEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void addCountEventFull(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void logCount(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void logCountEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void logEventWithFlag(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void logDetailedEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public String getString(String key, String defaultValue) {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    /** Whether a server feature is on. */
    public boolean isEnabled(String feature) {
        return FeatureFlags.getInstance().isEnabled(feature);
    }
}
