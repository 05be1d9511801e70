// Stand-in for Google Mobile Ads: told of ad revenue (the stand-in earns none, so it is never called).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
