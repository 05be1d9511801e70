// Stand-in for Google Mobile Ads (Ad Manager): an Ad Manager ad request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(AdInfo adInfo) {
        super(adInfo);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public Builder setAdInfo(AdInfo adInfo) {
            super.setAdInfo(adInfo);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(adInfo);
        }
    }
}
