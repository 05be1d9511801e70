package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.adm.ADMRegistrationManager;

/**
 * Push notifications: registers the device with the push service the install supports (C2DM on
 * a Play Store install, ADM on an Amazon one) and hands received pushes to the game manager, which
 * shows them.
 */
public class PushCenter {

    public void start(Context context) {
        if (C2dmSupportChecker.isC2dmSupported(context)) {
            PushRegistration.registerForPush(context);
        } else if (ADMAvailability.isADMSupported(context)) {
            ADMRegistrationManager.registerADM(context);
        }
    }

    public void handlePushIntent(Intent intent) {
        ServiceRegistry.getGameManager().handleNotificationIntent(intent);
    }
}
