/*
 * Forwards ad errors and availability changes to the IronSource handler that matches the ad unit
 * given at construction. Interstitial and rewarded video units each have their own target. Every
 * other unit is only logged as an internal warning, and the event goes nowhere else.
 */
package com.meldelix.chess;

import com.ironsource.mediationsdk.F;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

public final class AdUnitEventReporter {
    /**
     * Public and mutable, so each event is routed by whatever unit is stored at the time of the
     * call.
     */
    public IronSource.AD_UNIT adUnit;

    public AdUnitEventReporter(IronSource.AD_UNIT adUnit) {
        this.adUnit = adUnit;
    }

    public final void onAdError(final IronSourceError error) {
        // Branches compare enum constants by identity, so a null unit falls through to the
        // warning.
        if (adUnit == IronSource.AD_UNIT.INTERSTITIAL) {
            F.a().a(error);
        } else if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
            com.ironsource.mediationsdk.ae.a().a(error);
        } else {
            IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
        }
    }

    public final void onAdErrorWithInfo(final IronSourceError error, final AdInfo adInfo) {
        if (adUnit == IronSource.AD_UNIT.INTERSTITIAL) {
            F.a().a(error, adInfo);
        } else if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
            com.ironsource.mediationsdk.ae.a().a(error, adInfo);
        } else {
            IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
        }
    }

    public final void onAdAvailabilityChanged(final boolean available, final AdInfo adInfo) {
        // Only rewarded video takes availability events; an interstitial unit lands in the warning
        // branch here.
        if (adUnit == IronSource.AD_UNIT.REWARDED_VIDEO) {
            com.ironsource.mediationsdk.ae.a().a(available, adInfo);
        } else {
            IronLog.INTERNAL.warning("ad unit not supported - " + adUnit);
        }
    }
}
