/*
 * Records one ad event for a partner: its unit, placement, request, timing and error, with getters
 * that fill in unset values. Set finished before reading error or errorMessage, because a read
 * while unfinished stores the timeout value for good.
 */
package com.meldelix.chess

import com.meldelix.chess.Endpoints.Ads.Events.AdEvent2

internal class AdTransaction2(val partner: String?, val event: AdEvent2) {
    var adUnit: String? = null
    var placement: String? = null
    var requestId: String? = null
    var offset: Long? = null
    var error: AdError3? = null
        get() {
            // If we haven't finished, and we have a null error, then a timeout has occurred
            if (!finished && field == null) {
                field = AdError3.PARTNER_SDK_TIMEOUT
            }
            return field
        }
    var errorMessage: String? = null
        get() {
            if (!finished && field == null)
                field = AdError3.PARTNER_SDK_TIMEOUT.message
            return field
        }
    var label: String? = null
        set(value) {
            field = value
        }
    var endTime: Long? = null
    /**
     * Worked out on first read as endTime minus offset, where a null offset counts as 0. For
     * example, 350 - 100 = 250. With no endTime it stores 0 and keeps returning it.
     */
    var duration: Long? = null
        get() {
            if (field == null) {
                field = endTime?.let { it - (offset ?: 0) } ?: 0
            }
            return field
        }
    var finished = false
        set(value) {
            field = value
        }

    enum class AdMode(val value: String) {
        MEDIATION("mediation"),
        BIDDING("bidding");

        companion object {
            fun valueFor(isMediation: Boolean) : String = if (isMediation) MEDIATION.value else BIDDING.value
        }
    }

}
