/*
 * Partner proxy for the InMobi adapter class; it registers bid ids 0, 1 and 2, and
 * getAdapterSlotId returns null for every slot id.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class InMobiMediationAdapter extends BasePartnerProxy {

    public InMobiMediationAdapter(@NonNull AdConfig adConfig, @NonNull BasePartnerProxy.PartnerProxyListener partnerCallback) {

        super(adConfig, partnerCallback, "inmobiadapter."  + "InMobiAdapter");

        m_bidIds.add(0);
        m_bidIds.add(1);
        m_bidIds.add(2);
    }

    @Override
    public String getAdapterSlotId(@NonNull String slotId) {

        return null;
    }
}
