// Stand-in for the ironSource SDK: the rewarded video event dispatcher (obfuscated name the code uses); it logs the events.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class ae {
    private static final ae INSTANCE = new ae();

    public static ae a() {
        return INSTANCE;
    }

    public void a(IronSourceError error) {
        IronLog.CALLBACK.info("rewarded video error: " + error);
    }

    public void a(IronSourceError error, AdInfo adInfo) {
        IronLog.CALLBACK.info("rewarded video error: " + error + " " + adInfo);
    }

    public void a(boolean available, AdInfo adInfo) {
        IronLog.CALLBACK.info("rewarded video available: " + available + " " + adInfo);
    }
}
