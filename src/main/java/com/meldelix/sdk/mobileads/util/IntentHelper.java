package com.meldelix.sdk.mobileads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens ad click targets: a URL in the browser, or an installed application by its package name.
 */
public final class IntentHelper {
    private static final String LOG_TAG = IntentHelper.class.getSimpleName();

    private IntentHelper() {
    }

    public static boolean launchBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.e(LOG_TAG, "No activity to open " + url, e);
            return false;
        }
    }

    public static void launchApplication(Context context, String bundle) {
        if (context == null || TextUtils.isEmpty(bundle)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(bundle);
        if (intent == null) {
            AdLog.w(LOG_TAG, "Application " + bundle + " is not installed");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
