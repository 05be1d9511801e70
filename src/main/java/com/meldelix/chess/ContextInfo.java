package com.meldelix.chess;

import android.content.Context;
import android.os.Build;

/**
 * What the analytics events and the product line say about the running app: its version, the
 * network it is on and the device it runs on. Hands on to AppInfo.
 */
public final class ContextInfo {
    private ContextInfo() {
    }

    public static String getVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return AppInfo.getVersionName(context);
    }

    /**
     * The text before the SKU qualifier in the product line: the app's version, as the game list
     * shows it.
     */
    public static String getQualifierText(Context context) {
        return AppInfo.getVersionName(context);
    }

    /** "3g", "wifi" or "not_reachable". */
    public static String getNetworkInfo(Context context) {
        return AppInfo.getNetworkType(context);
    }

    /** The app's connection state, as getNetworkInfo. */
    public static String getAppState(Context context) {
        return AppInfo.getNetworkType(context);
    }

    /** The device's model name. */
    public static String getDeviceInfo(Context context) {
        return Build.MODEL;
    }
}
