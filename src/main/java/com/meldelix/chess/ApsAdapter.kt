/*
 * Partner proxy for "apsadapter.ApsAdapter" that adds bid ids 0 and 2 at construction and maps no
 * mediated partner ids.
 */
package com.meldelix.chess

internal class ApsAdp2(partner: AdCfg, eventListener: BasePartnerProxy.AdEventListener) :
    BasePartnerProxy(partner, eventListener, "apsadapter.ApsAdapter") {
    init {
        mHtbBidIds.add(0)
        mHtbBidIds.add(2)
    }

    override fun mapMediatedPartnerId(string: String): String? {
        return null
    }
}
