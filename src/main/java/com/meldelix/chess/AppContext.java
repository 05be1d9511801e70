package com.meldelix.chess;

import android.content.Context;

/**
 * The running application seen as the app's context: static accessors that hand on to
 * WFApplication and its per-context settings.
 */
public final class AppContext {
    private AppContext() {
    }

    public static WFApplication getInstance() {
        return WFApplication.getInstance();
    }

    public static WFApplication getApplication() {
        return WFApplication.getInstance();
    }

    public static Context getContext() {
        return WFApplication.getInstance();
    }

    /** The app's display name. */
    public static String getAppName(Context context) {
        return WFApplication.getAppDisplayNameFor(context);
    }

    /** Where the app was installed from. */
    public static WFApplication.AppSku getInstallSource(Context context) {
        return WFApplication.getAppSkuFor(context);
    }

    public static int getSkuQualifierId(Context context) {
        return WFApplication.fromContext(context).getClientId();
    }

    /** The help page. */
    public static String getServerHost(Context context) {
        return WFApplication.getHelpUrlFor(context);
    }

    /** The legal page. */
    public static String getGameSku(Context context) {
        return WFApplication.getLegalUrlFor(context);
    }

    /** The privacy policy, which the game list's legal link opens; its callers ask with true, then with false. */
    public static String getAdsConfig(Context context, boolean firstTry) {
        return WFApplication.getPrivacyPolicyUrlFor(context);
    }

    /** The terms of service page. */
    public static String getClientSecret(Context context) {
        return WFApplication.getTermsOfServiceUrlFor(context);
    }

    /** The push notification sender id. */
    public static String getSessionId(Context context) {
        return WFApplication.getPushNotificationSenderFor(context);
    }

    public static String getFacebookPermissions() {
        return WFApplication.getFacebookPermissions();
    }

    /** True while no user is signed in: the launcher then opens the login before the game list. */
    public static boolean isPrimaryUser(Context context) {
        return !ServiceRegistry.getUserManager().isLoggedIn();
    }

    public static boolean isOnline(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }
}
