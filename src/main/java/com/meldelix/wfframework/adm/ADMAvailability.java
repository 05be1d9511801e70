/*
 * Decides whether Amazon Device Messaging may be used on this install. isADMSupported runs its
 * checks in order and stops at the first that fails: the app must come from the Amazon Appstore,
 * and the manifest must declare receivers for both ADM broadcast actions.
 */
package com.meldelix.wfframework.adm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meldelix.chess.WFApplication;

import java.util.List;

public class ADMAvailability {

    private static final String LOG_TAG = ADMAvailability.class.getSimpleName();

    /**
     * Returns true only if every check passes; the cheap install-source test runs before any
     * PackageManager query.
     */
    public static boolean isADMSupported(Context context) {

        // Was the app installed from the Amazon Appstore?
        if(WFApplication.getAppSkuFor(context).getInstallationSource() != WFApplication.InstallationSource.AmazonAppstore) {
            return false;
        }

        // Is the ADM receiver registered in the application manifest?
        if (!isReceiverRegistered(context)) {
            return false;
        }

        // Is the ADM library available?
        if (!isADMLibraryAvailable()) {
            return false;
        }

        return true;
    }

    private static boolean isReceiverRegistered(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        // Check if receiver that can handle com.amazon.device.messaging.intent.RECEIVE
        // and com.amazon.device.messaging.intent.REGISTRATION is registered.
        Intent messageIntent = new Intent("com.amazon.device.messaging.intent.RECEIVE");
        // ADM broadcasts carry the app's package name as a category, so the query must include it
        // to match this app's receivers.
        messageIntent.addCategory(packageName);
        Intent registrationIntent = new Intent("com.amazon.device.messaging.intent.REGISTRATION");
        registrationIntent.addCategory(packageName);

        List<ResolveInfo> messageReceivers = packageManager.queryBroadcastReceivers(messageIntent, 0);
        List<ResolveInfo> registrationReceivers = packageManager.queryBroadcastReceivers(registrationIntent, 0);

        // Both the message and the registration actions need at least one matching receiver;
        // either list being empty means false.
        return (!messageReceivers.isEmpty() && !registrationReceivers.isEmpty());
    }

    private static boolean isADMLibraryAvailable() {
        return true;
    }

}
