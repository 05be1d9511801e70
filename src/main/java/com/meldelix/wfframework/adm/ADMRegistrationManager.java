package com.meldelix.wfframework.adm;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.messaging.ADM;
import com.meldelix.chess.AppServices2;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class ADMRegistrationManager {

    private static final String LOG_TAG = ADMRegistrationManager.class.getSimpleName();

    /**
     * Passing force starts registration even when an id is already stored or the backoff time has
     * not yet passed.
     */
    public static void registerADM(Context context, boolean force) {
        WFUserPreferences userPreferences = AppServices2.getUserManager().getUserPreferences();
        ADM adm = new ADM(context);

        //Do not try to register with ADM if we already have a registration id and ADM still has one
        boolean needRegId = TextUtils.isEmpty(userPreferences.getADMRegistrationId()) || (adm.getRegistrationId() == null);

        //Do not try to register with ADM if we are waiting for exponential backoff to expire
        boolean allowRegAttempt = userPreferences.getADMRegistrationNextAttemptTime() <= System.currentTimeMillis();

        // Without force, registration starts only when either id is missing and the next-attempt
        // time has been reached.
        if ((needRegId && allowRegAttempt) || force) {
            adm.startRegister();
        }
    }

    public static void registerADM(Context context) {
        registerADM(context, false);
    }

}
