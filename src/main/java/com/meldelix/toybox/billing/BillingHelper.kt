/*
 * Keeps one Play Billing client per process, reached through getInstance. Callers start the
 * connection and then query product details; a purchase can only be launched for products found by
 * that query. The async query result is cached by product id, and its price text and currency are
 * copied onto the caller's StorePackage objects. Launching a purchase records a listener, and the
 * client's purchase updates are forwarded to it. Consumption runs synchronously on the calling
 * thread.
 */
package com.meldelix.toybox.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.consumePurchase
import com.meldelix.chess.StorePackage
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicReference

class BillingHelper(appContext: Context) : LifecycleObserver, PurchasesUpdatedListener {

    /**
     * Replaced as a whole on each successful query, so it holds only the latest result. Until the
     * first successful query it is empty, and launchPurchaseFlow then fails for every SKU.
     */
    private var productDetails: Map<String, ProductDetails> = HashMap()
    private var pendingListener: AtomicReference<PurchasesUpdatedListener?> = AtomicReference(null)
    /**
     * The helper registers itself as the purchases listener, so every purchase update arrives at
     * onPurchasesUpdated.
     */
    val billingClient = BillingClient
        .newBuilder(appContext)
        .setListener(this@BillingHelper)
        .enablePendingPurchases()
        .build()

    /**
     * runBlocking blocks the calling thread until the suspending consumePurchase completes.
     */
    fun consumePurchaseBlocking(purchase: Purchase): ConsumeResult = runBlocking {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.consumePurchase(params)
    }

    fun isReady(): Boolean {
        return billingClient.isReady
    }

    fun queryProductDetails(skuType: String, packages: List<StorePackage>) {
        try {
            // With an empty package list or a client that is not yet ready, nothing is queried and
            // only a log line is written. The caller has to query again once connected.
            if (packages.isNotEmpty() && billingClient.isReady) {
                val products = packages.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it.productId)
                        .setProductType(skuType)
                        .build()
                }.toList()

                Log.e(TAG, "attachSkuDetails1:" + skuType)
                // The callback runs later and updates the cache through the companion's
                // onSkuDetailsResponse.
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { billingResult, productDetailList ->
                    onSkuDetailsResponse(
                        this@BillingHelper,
                        packages,
                        billingResult,
                        productDetailList
                    )
                }
            } else {
                Log.e(TAG, "storePacakges received: ${packages.size}, billingClientReady: ${billingClient.isReady}")
            }
        } catch (e: Exception) {
            // Only exceptions raised while building or submitting the request are caught; the
            // later callback runs outside this try.
            Log.e(TAG, "Could not get sku details from billing service", e)
        }
    }

    fun startConnection(billingClientStateListener: BillingClientStateListener) {
        billingClient.startConnection(billingClientStateListener)
    }

    fun queryPurchases(skuType: String, purchasesResponseListener: PurchasesResponseListener) {
        billingClient.queryPurchasesAsync(skuType, purchasesResponseListener)
    }

    private fun attachProductDetails(packages: List<StorePackage>, productDetailsList: List<ProductDetails>) {
        val storePackageMap = packages.associateBy { it.productId }
        // If the list repeats a productId, associateBy keeps the last entry.
        productDetails = productDetailsList.associateBy { it.productId }
        Log.e(TAG, "attachSkuDetails3:$productDetailsList")

        // Details whose productId matches no package are skipped by the safe calls.
        for (productDetailList in productDetailsList) {
            // Packages are changed in place. A product without oneTimePurchaseOfferDetails gets
            // null for both price and currency.
            storePackageMap[productDetailList.productId]?.formattedPrice = productDetailList.oneTimePurchaseOfferDetails?.formattedPrice
            storePackageMap[productDetailList.productId]?.priceCurrencyCode = productDetailList.oneTimePurchaseOfferDetails?.priceCurrencyCode
        }
    }

    fun launchPurchaseFlow(
        activity: Activity,
        itemSku: String,
        listener: PurchasesUpdatedListener
    ) {
        // The listener is stored only if none is pending; otherwise the earlier listener stays and
        // keeps receiving updates.
        pendingListener.compareAndSet(null, listener)
        val productDetail = productDetails[itemSku]
        if (productDetail == null) {
            // Clears the slot before reporting, so a failed lookup leaves no listener pending and
            // the error reaches only the caller's listener.
            pendingListener.set(null)
            listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).setDebugMessage("ProductDetails not found for: $itemSku").build(), null)
        } else {
            val productDetailsParams = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).build())
            val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build()
            billingClient.launchBillingFlow(
                activity, billingFlowParams
            )
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        // If no listener is pending, the update is dropped.
        pendingListener.get()?.onPurchasesUpdated(billingResult, purchaseList)
    }

    companion object {
        @Volatile
        private var INSTANCE: BillingHelper? = null

        private fun getInstanceOrNull() = INSTANCE

        private fun setInstance(instance: BillingHelper) {
            INSTANCE = instance
        }

        /**
         * Only the context from the call that creates the instance is used; later contexts are
         * ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): BillingHelper {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check under the lock stops two threads from both constructing it.
            return getInstanceOrNull() ?: synchronized(this) {
                getInstanceOrNull() ?: BillingHelper(context).also {
                    setInstance(it)
                }
            }
        }

        private fun onSkuDetailsResponse(helper: BillingHelper, packages: List<StorePackage>, billingResult: BillingResult, productDetailList: List<ProductDetails>) {
            // On a non-OK response the cache and the packages are left unchanged.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "attachSkuDetails2:$billingResult")
                helper.attachProductDetails(packages, productDetailList)
            } else {
                Log.e(
                    TAG,
                    "onSkuDetailsResponse: " +
                        "responseCode:${billingResult.responseCode}, message: ${billingResult.debugMessage}"
                )
            }
        }

        private val TAG = "ChessWithFriends:" + BillingHelper::class.java.simpleName
    }
}
