// Stand-in for the ironSource SDK: ad units, consent and lifecycle calls (kept, nothing to mediate here).
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD
    }

    private static boolean consent;

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static boolean getConsent() {
        return consent;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
