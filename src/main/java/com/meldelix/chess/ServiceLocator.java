package com.meldelix.chess;

/**
 * Static accessors for the app's shared manager instances.
 */
public class ServiceLocator {
    /**
     * This is the only accessor that calls peekInstance instead of getInstance.
     */
    public static AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.peekInstance();
    }

    public static AssetPatcher getAssetPatcher() {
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
}
