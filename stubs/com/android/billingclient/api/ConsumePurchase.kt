// Stand-in for Google Play billing's Kotlin extension: no purchase exists here, so there is nothing to consume.
package com.android.billingclient.api

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
        .setDebugMessage("No such purchase").build(), params.purchaseToken)
