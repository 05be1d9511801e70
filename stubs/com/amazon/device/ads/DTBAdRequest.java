// Stand-in for Amazon Publisher Services: a bid request; it is answered on the main thread with a placeholder bid for its sizes.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sizes.isEmpty()) {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "No ad size was set"));
                } else {
                    callback.onSuccess(new DTBAdResponse(UUID.randomUUID().toString(), sizes));
                }
            }
        });
    }
}
