package com.meldelix.chess;

/**
 * The app's analytics front: static accessors for the trackers and the services the screens
 * reach through it, and an instance that logs events and keeps the app's settings.
 */
public class Analytics {
    private static Analytics instance;

    private AnalyticsListener taxonomy;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    // Trackers: every one of them queues its events with the AnalyticsManager.

    public static Tracker getTracker() {
        return Tracker.getInstance();
    }

    public static Tracker tracker() {
        return Tracker.getInstance();
    }

    public static Tracker getEventTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getEventLogger() {
        return Tracker.getInstance();
    }

    public static Tracker getScreenTracker() {
        return Tracker.getInstance();
    }

    public static Tracker getPerformanceTracker() {
        return Tracker.getInstance();
    }

    public static AnalyticsManager getSessionTracker() {
        return AnalyticsManager.getInstance();
    }

    // Services reached through the analytics front.

    public static FacebookSessionManager getFacebook() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager facebook() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getFacebookSession() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getFacebookSessionManager() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookSessionManager getSocialSession() {
        return FacebookSessionManager.getInstance();
    }

    public static FacebookManager getFacebookManager() {
        return FacebookManager.getInstance();
    }

    public static SoundManager getSoundManager() {
        return SoundManager.getInstance();
    }

    public static SoundManager getAudio() {
        return SoundManager.getInstance();
    }

    public static ConfigManager getSettings() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getPreferences() {
        return ConfigManager.getInstance();
    }

    public static ConfigManager getConfig() {
        return ConfigManager.getInstance();
    }

    public static FeatureFlags getFeatureFlags() {
        return FeatureFlags.getInstance();
    }

    public static FeatureFlags getFeatures() {
        return FeatureFlags.getInstance();
    }

    public static FeatureFlags getExperiments() {
        return FeatureFlags.getInstance();
    }

    // Events.

    public void logEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void trackEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void track(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void trackDetailedEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void addEvent(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void addCountEventFull(Object... fields) {
        Tracker.getInstance().count(fields);
    }

    public void incrementCounter(String counter) {
        Tracker.getInstance().count(counter);
    }

    /** Logs how long something took, in milliseconds. */
    public void logDuration(String event, long ms) {
        AnalyticsManager.getInstance().addSessionTime(event, ms);
    }

    public void logTiming(String event, long ms) {
        logDuration(event, ms);
    }

    public void setUserId(String userId) {
        AnalyticsManager.getInstance().setUserId(userId);
    }

    /** The debug taxonomy listener; null stops it. */
    public void setTaxonomy(AnalyticsListener taxonomy) {
        this.taxonomy = taxonomy;
    }

    public String getPlatform() {
        return "android";
    }

    public String getAppVersion() {
        return ConfigManager.getInstance().getAppVersion();
    }

    /** The app name and version the stats server sees, e.g. "Chess/1.2". */
    public String getUserAgent() {
        return getProduct() + "/" + getAppVersion();
    }

    public String getProduct() {
        return ConfigManager.getInstance().getAppName();
    }

    // Settings.

    public String getString(String key, String defaultValue) {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        ConfigManager.getInstance().putString(key, value);
    }

    public boolean getBoolean(String key) {
        return ConfigManager.getInstance().getBoolean(key);
    }

    public void setBoolean(String key, boolean value) {
        ConfigManager.getInstance().setBoolean(key, value);
    }

    public void setFlag(String key, boolean value) {
        ConfigManager.getInstance().setFlag(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return ConfigManager.getInstance().getLong(key, defaultValue);
    }

    public void setInt(String key, int value) {
        ConfigManager.getInstance().setInt(key, value);
    }

    public void setValue(String key, String value) {
        ConfigManager.getInstance().setValue(key, value);
    }
}
