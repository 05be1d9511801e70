package com.meldelix.chess;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration as its screens ask for it: the running application, the web pages'
 * URLs (all handed on to WFApplication), and the experiment configs asked for at start.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static WFApplication getInstance() {
        return WFApplication.getInstance();
    }

    public static boolean isNetworkEnabled(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /** The URL with the bundle and version query the web pages expect. */
    public static String buildWebUrl(Context context, String url) {
        return WFApplication.buildContactUsUrlFor(context, url);
    }

    /** The help page. */
    public static String getUserId(Context context) {
        return WFApplication.getHelpUrlFor(context);
    }

    /** The contact parameters that follow the help page's query. */
    public static String getSupportUrl(Context context) {
        return WFApplication.buildContactUsParamsFor(context);
    }

    /** The legal page. */
    public static String getAppKey(Context context) {
        return WFApplication.getLegalUrlFor(context);
    }

    /** The website (news) page. */
    public static String getClientVersion(Context context) {
        return WFApplication.getWebsiteUrlFor(context);
    }

    /** The terms of service page. */
    public static String getServerHost(Context context) {
        return WFApplication.getTermsOfServiceUrlFor(context);
    }

    /** The user account support page. */
    public static String getSecretKey(Context context) {
        return WFApplication.getAccountUrlFor(context, false);
    }

    /** A new map each time: PrefsCache adds the app version to it before sending. */
    public static Map<String, Object> getDefaults() {
        return new HashMap<>();
    }

    /** The configs the app reads back with PrefsCache.getEntry / getConfig. */
    public static List<String> getKeys() {
        return new ArrayList<>(Arrays.asList("cwf_ccpa", "cwf_club", "cwf_data_request",
                "cwf_interstitial_frequency", "cwf_prestitial"));
    }
}
