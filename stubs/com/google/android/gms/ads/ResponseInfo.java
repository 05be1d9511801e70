// Stand-in for Google Mobile Ads: who served an ad response (here always the stand-in itself).
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return MobileAds.class.getName();
    }

    @Override
    public String toString() {
        return "ResponseInfo{" + responseId + "}";
    }
}
