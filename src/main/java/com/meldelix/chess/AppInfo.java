/*
 * Static helpers that read facts about the running app and device from a Context. They return the
 * version code and name of the app's own package, a coarse network label from the connectivity
 * service, and a build date taken from the installed APK. Each lookup falls back to a fixed value
 * (-1, "unknown" or "not_reachable") instead of throwing, so callers always get a usable value.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;
import java.util.zip.ZipFile;

public class AppInfo {
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should not happen since we pass in our own package name.
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Should not happen since we pass in our own package name.
        }
        return versionName;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    public static String getNetworkType(Context context)
    {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State cellularState  = null;
        NetworkInfo   cellular = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (cellular == null)
        {
            cellularState = null;
        }
        else
        {
            cellularState = cellular.getState();
        }

        NetworkInfo.State  wifiState = null;
        NetworkInfo   wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifi == null)
        {
            wifiState = null;
        }
        else
        {
            wifiState = wifi.getState();
        }

        // Mobile is tested before wifi, so a device with both connected or connecting reports
        // "3g". A network type that getNetworkInfo returns as null leaves its state null, and a
        // null state matches neither test.
        if (cellularState  == NetworkInfo.State.CONNECTED || cellularState  == NetworkInfo.State.CONNECTING)
        {
            return "3g";

        }
        else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)
        {
            return "wifi";
        }
        else
        {
            return "not_reachable";
        }
    }

    public static String getBuildDate(Context context) {
        String buildDate = "unknown";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo( getPackageName( context ), 0 );
            // The date is the modification time stored for the classes.dex entry inside the APK at
            // sourceDir. If that entry is absent, getEntry returns null and the resulting
            // exception is caught below, so "unknown" is returned.
            long buildTime = new ZipFile( ai.sourceDir ).getEntry( "classes.dex" ).getTime();
            Date da = new Date( buildTime );
            buildDate = Iso8601Dates.formatDate(da);
        } catch ( Exception e ) {
            // keep "unknown"
        }
        return buildDate;
    }
}
