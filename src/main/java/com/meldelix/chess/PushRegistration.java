/*
 * Starts a C2DM registration when the stored registration id is empty and the next-attempt time
 * has passed, or whenever registration is forced. The request goes to the Google Play services
 * package with the session id as sender, and registerForPush is the unforced entry point.
 */
package com.meldelix.chess;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class PushRegistration {
    public static void registerPushDevice(Context context, boolean forceRegistration) {
        WFUserPreferences userPrefs = ServiceRegistry.getUserCenter().getUserPreferences();

        boolean c2dmIdEmpty = TextUtils.isEmpty(userPrefs.getC2dmRegistrationId());
        long nextAttemptTime = userPrefs.getC2dmRegistrationNextAttemptTime();
        // A next-attempt time equal to the current millisecond already counts as passed.
        boolean currentTimeGreater = nextAttemptTime <= System.currentTimeMillis();

        if ((c2dmIdEmpty && currentTimeGreater) || forceRegistration) {
            String sender = AppContext.getSessionId(context);
            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            registrationIntent.setPackage("com.google.android.gms");
            // The PendingIntent identifies this app to the receiving service. Android 12 and later
            // require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            registrationIntent.putExtra("app", pIntent);
            registrationIntent.putExtra("sender", sender);

            try {
                context.startService(registrationIntent);
            } catch (SecurityException ex) {
                // Registration is skipped when the service may not be started.
            }
        }
    }

    public static void registerForPush(Context context) { registerPushDevice(context, false); }
}
