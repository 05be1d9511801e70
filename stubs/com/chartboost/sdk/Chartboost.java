// Stand-in for the Chartboost SDK: keeps the privacy consents it is given.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public class Chartboost {
    private static final Map<String, DataUseConsent> consents = new HashMap<>();

    public static synchronized void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static synchronized void clearDataUseConsent(Context context, String privacyStandard) {
        consents.remove(privacyStandard);
    }

    public static synchronized DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }
}
