/*
 * Partner proxy for the IronSource adapter class; it registers bid ids 0 and 1, and
 * getAdapterSlotId returns null for every slot id.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class IronSourceMediationAdapter extends BasePartnerProxy {

    public IronSourceMediationAdapter(@NonNull AdConfig adConfig, @NonNull BasePartnerProxy.PartnerProxyListener partnerCallback) {

        super(adConfig, partnerCallback, "ironsourceadapter." + "IronSourceAdapter");

        m_bidIds.add(0);
        m_bidIds.add(1);
    }

    @Override
    public String getAdapterSlotId(@NonNull String slotId) {

        return null;
    }
}
