/*
 * Decides whether this device should use C2DM/GCM push registration. isC2dmSupported resolves a
 * context and then requires every check to pass: platform level, Play Store installation source,
 * both permissions, both broadcast receivers and a non-empty sender id. The private helpers query
 * the PackageManager for the app's own package. Nothing is cached, so each call repeats those
 * queries.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Checks whether this device can use C2DM/GCM: it needs the permissions,
 * the broadcast receivers and a push sender id.
 */
public class C2dmSupport {
	private static final String TAG = C2dmSupport.class.getSimpleName();

    /**
     * @param context If null, C2dmSupport will use the WFApplication context.
     * @return if this device supports C2DM registration.
     */
    public static boolean isC2dmSupported(final Context context) {
		boolean result = false;

        Context appContext = context == null ? WFApplication.getInstance().getApplicationContext() : context;

        // Even the application fallback can be null here; this case is only logged, and the method
        // returns false.
        if (appContext == null) {
            Crashlytics.log("isC2dmSupported context is null");

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                && WFApplication.getAppNetworkInfo(appContext).getInstallationSource() == InstallationSource.GooglePlayStore
                && hasC2dmPermissions(appContext) && hasC2dmReceivers(appContext)
                && !TextUtils.isEmpty(WFApplication.getPushNotificationSenderFor(appContext))) {
            result = true;
        }
		return result;
	}

    private static boolean hasC2dmPermissions(final Context context) {
		boolean result = false;
		final String _PACKAGE_ = context.getPackageName();
		final PackageManager packageManager = context.getPackageManager();
		final int receiveGSFPermission = packageManager.checkPermission("com.google.android.c2dm.permission.RECEIVE",
				_PACKAGE_);
		// The app-specific permission is the package name plus ".permission.C2D_MESSAGE", so this
		// check follows whatever package the build is installed as.
		final int appPermissions = packageManager.checkPermission(_PACKAGE_ + ".permission.C2D_MESSAGE", _PACKAGE_);

		if (receiveGSFPermission == PackageManager.PERMISSION_GRANTED
				&& appPermissions == PackageManager.PERMISSION_GRANTED) {
			result = true;
		}
		return result;
	}

    private static boolean hasC2dmReceivers(final Context context) {
		boolean result = false;

		final String _PACKAGE_ = context.getPackageName();
		final PackageManager packageManager = context.getPackageManager();

		final Intent intentFilterAppRegistration = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intentFilterAppRegistration.addCategory(_PACKAGE_);

		final Intent intentFilterGsfRegistrationr = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intentFilterGsfRegistrationr.addCategory(_PACKAGE_);

		final List<ResolveInfo> app_registrations = packageManager.queryBroadcastReceivers(
				intentFilterAppRegistration, 0);
		final List<ResolveInfo> gsf_registrations = packageManager.queryBroadcastReceivers(
				intentFilterGsfRegistrationr, 0);

		// Each of the two intents, with the package name as category, must match at least one
		// receiver; a receiver for only one of the actions is not enough.
		if (!app_registrations.isEmpty() && !gsf_registrations.isEmpty()) {
			result = true;
		}
		return result;
	}

}
