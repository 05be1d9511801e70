// Stand-in for the ironSource SDK: the interstitial event dispatcher (obfuscated name the code uses); it logs the events.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class F {
    private static final F INSTANCE = new F();

    public static F a() {
        return INSTANCE;
    }

    public void a(IronSourceError error) {
        IronLog.CALLBACK.info("interstitial error: " + error);
    }

    public void a(IronSourceError error, AdInfo adInfo) {
        IronLog.CALLBACK.info("interstitial error: " + error + " " + adInfo);
    }
}
