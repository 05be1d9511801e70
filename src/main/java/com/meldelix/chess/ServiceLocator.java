package com.meldelix.chess;

/**
 * Static accessors for the app's shared manager instances.
 */
public class ServiceLocator {
    /**
     * This is the only accessor that calls getInstanceIfExists instead of getInstance.
     */
    public static AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.getInstanceIfExists();
    }

    public static AssetPatcher getAssetPatcher() {
        return AssetPatcher.getInstance();
    }

    /** The store's images come from the patched assets, looked up by their image key. */
    public static AssetPatcher getImageLoader() {
        return AssetPatcher.getInstance();
    }

    public static ConfigManager getConfigManager() {
        return ConfigManager.getInstance();
    }

    public static ContactsManager getContactsManager() {
        return ContactsManager.getInstance();
    }

    public static FacebookManager getFacebookManager() {
        return FacebookManager.getInstance();
    }

    public static FacebookManager getFacebookService() {
        return getFacebookManager();
    }

    /** The social (Facebook) service: ServiceRegistry.getSocialService. */
    public static FacebookManager getSocialService() {
        return getFacebookManager();
    }

    public static FacebookManager getSocialManager() {
        return getFacebookManager();
    }

    public static FeatureFlags getFeatureFlags() {
        return FeatureFlags.getInstance();
    }

    public static BaseNotifier getNotifier() {
        return BaseNotifier.getInstance();
    }

    public static SoundManager getSoundManager() {
        return SoundManager.getInstance();
    }

    /**
     * Callers see only the VibrationInitializer type of the VibrationManager instance.
     */
    public static VibrationInitializer getVibrationInitializer() {
        return VibrationManager.getInstance();
    }

    /** The event tracker, under the names its callers use. */
    public static Tracker getAnalytics() { return Tracker.getInstance(); }
    public static Tracker getTracker() { return Tracker.getInstance(); }
    public static Tracker getEventTracker() { return Tracker.getInstance(); }
    public static Tracker getEventLogger() { return Tracker.getInstance(); }
    public static Tracker getEventRecorder() { return Tracker.getInstance(); }
    public static Tracker getActionRecorder() { return Tracker.getInstance(); }
    public static Tracker getAnalyticsTracker() { return Tracker.getInstance(); }
    public static Tracker getBda() { return Tracker.getInstance(); }
    public static Tracker getDeepLinkTracker() { return Tracker.getInstance(); }
    /** The analytics user id (getUserId) that the ad-tracking events carry. */
    public static Tracker getUserProvider() { return Tracker.getInstance(); }

    /** The app's key-value settings, under the names its callers use. */
    public static ConfigManager getConfig() { return ConfigManager.getInstance(); }
    public static ConfigManager getSettings() { return ConfigManager.getInstance(); }
    public static ConfigManager getAppConfig() { return ConfigManager.getInstance(); }
    public static ConfigManager getPreferences() { return ConfigManager.getInstance(); }

    public static FeatureFlags getFeatureManager() { return FeatureFlags.getInstance(); }
    public static FeatureFlags getExperimentManager() { return FeatureFlags.getInstance(); }
    public static FeatureFlags getFeatureConfig() { return FeatureFlags.getInstance(); }

    public static FacebookSessionManager getFacebookSession() { return FacebookSessionManager.getInstance(); }
    public static FacebookSessionManager getAccessTokenProvider() { return FacebookSessionManager.getInstance(); }

    public static UserCenter getUserCenter() { return ManagerLocator.getUserCenter(); }
    /** The analytics session (its id is the install's session key) and the settings store, under the names the ad trackers use. */
    public static ConfigManager getSessionTracker() { return ConfigManager.getInstance(); }
    public static ConfigManager getSessionManager() { return ConfigManager.getInstance(); }
    public static ConfigManager getTrackingInfo() { return ConfigManager.getInstance(); }
    public static ConfigManager getConfigService() { return ConfigManager.getInstance(); }
}
