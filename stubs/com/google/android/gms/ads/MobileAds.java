// Stand-in for Google Mobile Ads: starts at once and reports itself ready, with no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static final String VERSION = "stand-in";

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Map<String, AdapterStatus> statuses = Collections.singletonMap(MobileAds.class.getName(),
                        new AdapterStatus(AdapterStatus.State.READY, "Ready", 0));
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return statuses;
                    }
                });
            }
        });
    }

    public static String getVersionString() {
        return VERSION;
    }
}
