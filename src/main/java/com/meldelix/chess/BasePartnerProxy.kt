package com.meldelix.chess

import android.content.Context
import android.view.View
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

abstract class BasePartnerProxy(partner: AdConfig, partnerProxyListener: PartnerProxyListener, adapterClassPath: String?) {
    /**
     * Base Partner Class Properties
     */
    var timestamp: Long = 0L
    var setupMetrics: AdTransaction? = null
    var name: String? = null
    var enabled = false
    var loadMetrics: AdTransaction? = null
    var showMetrics: AdTransaction? = null

    var partner: AdConfig = partner

    var partnerProxyListener: PartnerProxyListener = partnerProxyListener

    /**
     * Partner ad objects keyed by their bid
     */
    val ads: ConcurrentHashMap<Bid, Any> = ConcurrentHashMap()
    val ids: MutableSet<Int> = HashSet()

    val setupCallback: SetupCallback = object : SetupCallback {}

    interface SetupCallback

    /**
     * Proxy state: 0 idle, 1 initializing, 2 initialized, 3 failed
     */
    var state: Int = 0

    /**
     * Helium Adapter Methods, looked up by reflection
     */
    var setupMethod: Method? = null
    var invalidateMethod: Method? = null
    var loadMethod: Method? = null
    var showMethod: Method? = null
    var canShowMethod: Method? = null
    var ageRestrictedMethod: Method? = null
    var gdprConsentMethod: Method? = null
    var ccpaConsentMethod: Method? = null
    var coppaMethod: Method? = null
    private var adapter: Any? = null
    var adapterClass: Class<*>? = null

    /**
     * Base Constructor
     */
    init {
        try {
            // Lookups run only when HeliumAdapter declares exactly 14 methods; otherwise every
            // reference below stays null and every ?.invoke call becomes a no-op.
            if (HeliumAdapter::class.java.declaredMethods.size == 14) {
                // Lookups run in order, so if one throws, those already assigned keep their values
                // and the rest stay null.
                setupMethod = HeliumAdapter::class.java.getDeclaredMethod("j", Context::class.java, HashMap::class.java, SetupCallback::class.java)
                invalidateMethod = HeliumAdapter::class.java.getDeclaredMethod("f", Context::class.java, Any::class.java)
                // javaPrimitiveType is needed because getDeclaredMethod matches int and Integer
                // parameters separately.
                loadMethod = HeliumAdapter::class.java.getDeclaredMethod("b", Context::class.java, Int::class.javaPrimitiveType, Bid::class.java, PartnerAdLoadRequest::class.java, LoadOptions::class.java)
                showMethod = HeliumAdapter::class.java.getDeclaredMethod("k", Context::class.java, String::class.java, Int::class.javaPrimitiveType, Any::class.java, LoadOptions::class.java)
                canShowMethod = HeliumAdapter::class.java.getDeclaredMethod("h", Int::class.javaPrimitiveType, Any::class.java)
                ageRestrictedMethod = HeliumAdapter::class.java.getDeclaredMethod("d", Boolean::class.javaPrimitiveType)
                gdprConsentMethod = HeliumAdapter::class.java.getDeclaredMethod("i", Boolean::class.javaPrimitiveType)
                ccpaConsentMethod = HeliumAdapter::class.java.getDeclaredMethod("g", Boolean::class.javaPrimitiveType)
                coppaMethod = HeliumAdapter::class.java.getDeclaredMethod("a", Boolean::class.javaPrimitiveType)
            } else {
                invalidateMethod = null
                coppaMethod = null
                ccpaConsentMethod = null
                ageRestrictedMethod = null
                gdprConsentMethod = null
                canShowMethod = null
                showMethod = null
                loadMethod = null
                setupMethod = null
            }
        } catch (e: NoSuchMethodException) {
            // Methods that cannot be found stay null and their calls are skipped.
        }
        if (adapterClassPath != null) {
            try {
                // The path is resolved under com.chartboost.heliumsdk and needs a public no-arg
                // constructor. On any failure the adapter stays null and the listener is told from
                // inside the constructor.
                val adapterClassRef = Class.forName("com.chartboost.heliumsdk.$adapterClassPath")
                adapter = adapterClassRef.newInstance()
                adapterClass = adapterClassRef
            } catch (e: Exception) {
                partnerProxyListener.onSetupFailed(partner, NamedPriority("Cannot find " + partner.name + " adapter", 8))
            }
        }
    }

    /**
     * LoadOptions Interface
     * Partner specific options handed to the adapter's load and show methods.
     */
     interface LoadOptions

    /**
     * findAd Method
     * Finds the partner ad object stored for the given bid. Falls back to an entry with the same placement and
     * ad type, which is then stored under the given bid.
     */
    fun findAd(bid: Bid): Any? {
        // An exact key match wins. Otherwise the first entry found with the same placement and ad
        // type is removed and kept.
        var ad = ads[bid]
        if (ad == null) {
            // Removing entries while iterating is allowed here because ConcurrentHashMap iterators
            // do not throw ConcurrentModificationException.
            val my = ads.keys.iterator()
            while (my.hasNext()) {
                val nMe = my.next()
                if (bid.placement == nMe.placement && bid.adIdentifier.adType == nMe.adIdentifier.adType) {
                    ad = ads.remove(nMe)
                    break
                }
            }
            if (ad != null) {
                // The entry is re-stored under the caller's bid so the next lookup hits directly.
                ads.put(bid, ad)
            }
        }
        return ad
    }

    /**
     * Invalidate Method
     * This method allows the Partner specific Ad object to be released by the partner.
     */
    fun invalidate(bid: Bid) {
        if (adapter != null) {
            try {
                val ad = findAd(bid)
                if (ad == null) {
                    // A missing ad object is reported with priority 11, while adapter and
                    // reflection failures use 8.
                    partnerProxyListener.onAdInvalidateFailed(bid.adIdentifier, NamedPriority(partner.name + " invalidate Error", 11))
                } else {
                    invalidateMethod?.invoke(adapter, mh0.p(), ad)
                }
            } catch (e: Exception) {
                partnerProxyListener.onAdInvalidateFailed(bid.adIdentifier, NamedPriority(partner.name + " invalidate Error", 8))
            }
        } else {
            partnerProxyListener.onAdInvalidateFailed(bid.adIdentifier, NamedPriority(partner.name + " invalidate Error", 8))
        }
    }

    fun invalidateAdObject(ad: Any) {
        // The local copy makes the null check and the call use the same reference.
        val adapter = adapter
        if (adapter != null) {
            try {
                invalidateMethod?.invoke(adapter, mh0.p(), ad)
            } catch (e: Exception) {
                Logger.log("Ignoring exception when invalidating ad. $e")
            }
        }
    }

    /**
     * Load Method
     * This method tells the partner to begin loading an ad for the given Bid.
     */
    fun load(bid: Bid, partnerAdLoadRequest: PartnerAdLoadRequest) {
        val context = mh0.p()
        // A missing context fails the same way as a missing adapter.
        if (adapter != null && context != null) {
            try {
                loadMethod?.invoke(adapter, context, bid.adIdentifier.adType, bid, partnerAdLoadRequest, createLoadOptions(bid))
            } catch (e: Exception) {
                loadMetrics?.endTime = System.currentTimeMillis()
                // Duration is endTime minus offset, with a null offset counted as 0. For example,
                // endTime 5000 and offset 1200 give 3800.
                loadMetrics?.duration = loadMetrics?.endTime?.let { it - (loadMetrics?.offset ?: 0L) } ?: 0L
                loadMetrics?.finished = false
                loadMetrics?.error = AdError3.PARTNER_ERROR
                // Method.invoke wraps adapter exceptions in InvocationTargetException, so the
                // adapter's own message is in the cause.
                loadMetrics?.errorMessage = e.cause?.message
                partnerProxyListener.onAdDisplayFailed(bid, null, NamedPriority(partner.name + " load Error", 8))
            }
        } else {
            loadMetrics?.endTime = System.currentTimeMillis()
            loadMetrics?.duration = loadMetrics?.endTime?.let { it - (loadMetrics?.offset ?: 0L) } ?: 0L
            loadMetrics?.finished = false
            loadMetrics?.error = AdError3.PARTNER_SDK_NOT_LINKED
            loadMetrics?.errorMessage = partner.name + " load Error"
            partnerProxyListener.onAdDisplayFailed(bid, null, NamedPriority(partner.name + " load Error", 8))
        }
    }

    /**
     * canShow Method
     * This method tells the partner to tell us if the ad for a given Bid can currently be shown.
     */
    fun canShow(bid: Bid): Boolean {
        if (adapter == null) {
            return false
        }
        val ad = findAd(bid) ?: return false
        var `val`: Any
        try {
            // A missing method or a non-Boolean result both count as not showable.
            `val` = canShowMethod?.invoke(adapter, bid.adIdentifier.adType, ad) ?: false
        } catch (e: Exception) {
            return false
        }
        if (`val` is Boolean) {
            return `val`
        }
        return false
    }

    /**
     * setSubjectToCoppa Method
     * Forwards the COPPA flag to the adapter.
     */
    fun setSubjectToCoppa(isSubjectToCoppa: Boolean?) {
        try {
            if (adapter != null) {
                // A null flag cannot be unboxed into a primitive boolean parameter. The
                // IllegalArgumentException that invoke throws is swallowed, so nothing is
                // forwarded.
                coppaMethod?.invoke(adapter, isSubjectToCoppa)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * setCcpaConsent Method
     * Forwards the CCPA consent to the adapter.
     */
    fun setCcpaConsent(hasGivenCCPAConsent: Boolean?) {
        try {
            if (adapter != null) {
                ccpaConsentMethod?.invoke(adapter, hasGivenCCPAConsent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * setAgeRestricted Method
     * Forwards the given consent state to the adapter; an unset state is not forwarded.
     */
    fun setAgeRestricted(restricted: Int) {
        try {
            if (adapter != null) {
                // Unset is never forwarded, and any state other than True is sent as false.
                if (restricted != ConsentSettings.ConsentState.Unset.value) {
                    ageRestrictedMethod?.invoke(adapter, restricted == ConsentSettings.ConsentState.True.value)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * setup Method
     * This method begins the initialization process for the partner.
     */
    fun setup() {
        // This method only ever sets state to 1. Failures are reported through the listener, not
        // through state.
        state = 1
        val context = mh0.p()
        if (adapter != null && context != null) {
            try {
                setupMethod?.invoke(adapter, context, partner.partnerId, setupCallback)
                // Versions are read only after setup returns. If the adapter is not a
                // HeliumAdapter, the cast throws and the catch below records a partner error.
                partner.version = HeliumAdapter::version.get(adapter as HeliumAdapter)
                partner.adapterVersion = HeliumAdapter::adapterVersion.get(adapter as HeliumAdapter)
            } catch (e: Exception) {
                setupMetrics?.endTime = System.currentTimeMillis()
                setupMetrics?.duration = setupMetrics?.endTime?.let { it - (setupMetrics?.offset ?: 0L) } ?: 0L
                setupMetrics?.finished = false
                setupMetrics?.error = AdError3.PARTNER_ERROR
                setupMetrics?.errorMessage = e.cause?.message
                partnerProxyListener.onSetupFailed(partner, NamedPriority(partner.name + " failed setup due to incorrect SDK integration", 8))
            }
        } else {
            setupMetrics?.endTime = System.currentTimeMillis()
            setupMetrics?.duration = setupMetrics?.endTime?.let { it - (setupMetrics?.offset ?: 0L) } ?: 0L
            setupMetrics?.finished = false
            setupMetrics?.error = AdError3.PARTNER_SDK_NOT_LINKED
            setupMetrics?.errorMessage = partner.name + " failed setup due to incorrect Adapter integration"
            partnerProxyListener.onSetupFailed(partner, NamedPriority(partner.name + " failed setup due to incorrect Adapter integration", 8))
        }
    }

    /**
     * setGdprConsent Method
     * This method tells the partner if the user has given GDPR consent.
     */
    fun setGdprConsent(hasGivenGDPRConsent: Boolean?) {
        try {
            if (adapter != null) {
                gdprConsentMethod?.invoke(adapter, hasGivenGDPRConsent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Show Method
     * This method tells the partner to display the loaded ad for the given Bid.
     */
    fun show(bid: Bid) {
        if (adapter != null) {
            try {
                val ad = findAd(bid)
                val context = mh0.p()
                // A missing ad and a missing context are reported together, with priority 11.
                if (ad != null && context != null) {
                    showMethod?.invoke(adapter, context, bid.placement, bid.adIdentifier.adType, ad, createLoadOptions(bid))
                } else {
                    partnerProxyListener.onAdShowFailed(bid.partnerName, bid.adIdentifier, NamedPriority(partner.name + " show Error", 11))
                }
            } catch (e: Exception) {
                showMetrics?.finished = false
                showMetrics?.endTime = System.currentTimeMillis()
                showMetrics?.duration = showMetrics?.endTime?.let { it - (showMetrics?.offset ?: 0L) } ?: 0L
                showMetrics?.error = AdError3.PARTNER_ERROR
                showMetrics?.errorMessage = e.cause?.message
                partnerProxyListener.onAdShowFailed(bid.partnerName, bid.adIdentifier, NamedPriority(partner.name + " show Error", 8))
            }
        } else {
            showMetrics?.finished = false
            showMetrics?.endTime = System.currentTimeMillis()
            showMetrics?.duration = showMetrics?.endTime?.let { it - (showMetrics?.offset ?: 0L) } ?: 0L
            showMetrics?.error = AdError3.PARTNER_SDK_NOT_LINKED
            showMetrics?.errorMessage = partner.name + " show error"
            partnerProxyListener.onAdShowFailed(bid.partnerName, bid.adIdentifier, NamedPriority(partner.name + " show Error", 8))
        }
    }

    /**
     * createLoadOptions
     * Builds the options passed to the adapter's load and show methods.
     */
    fun createLoadOptions(bid: Bid): LoadOptions {
        // A new empty options object is returned on every call.
        return object : LoadOptions { }
    }

    /**
     * Implemented by each partner proxy.
     */
    abstract fun transform(string: String): String

    /**
     * PartnerProxyListener Interface
     * Callbacks through which the proxy reports partner results and failures.
     */
    interface PartnerProxyListener {
        fun onBidResponse(adUnit: AdUnit?, request: JSONObject?, error: NamedPriority?)

        fun onSetupFailed(partner: AdConfig?, error: NamedPriority?)

        fun onAdShowFailed(partnerName: String, adUnit: AdUnit, error: NamedPriority?)

        fun onAdInvalidateFailed(adUnit: AdUnit?, error: NamedPriority?)

        fun onAdLoadFailed(adUnit: AdUnit?, s: String?, bid: Bid?, error: NamedPriority?)

        fun onAdDisplayFailed(bid: Bid?, view: View?, error: NamedPriority?)

        fun onAdFailed(adUnit: AdUnit?, error: NamedPriority?)
    }

    /**
     * getStateName Method
     * This method returns the name of the current state.
     */
    val stateName: String
        get() = when (state) {
            // The values follow the state property: 0 to 3, with anything else reported as
            // UNKNOWN.
            0 -> "IDLE"
            1 -> "INITIALIZING"
            2 -> "INITIALIZED"
            3 -> "FAILED"
            else -> "UNKNOWN"
        }

    fun isInitialized(): Boolean {
        // Only state 2 counts. States 1 and 3 both return false.
        return state == 2
    }

    /**
     * updateBidderInfo Method
     * Requests bidder information from the adapter within the configured timeout and records the outcome
     * in the given transaction.
     */
    suspend fun updateBidderInfo(adUnit: AdUnit, transaction: AdTransaction) {
        withContext(b10.b()) {
            val setupStartTime = System.currentTimeMillis()
            // The flag is in seconds, so 5 becomes a 5000 ms limit.
            val timeout = FeatureFlags.instance.bidderInfoTimeoutSeconds() * 1000
            // The result is null on timeout or when there is no adapter. When the adapter exists,
            // the block yields Unit even if c throws.
            val infoResult = withTimeoutOrNull(timeout) {
                // A missing adapter yields null and is reported like a timeout.
                adapter?.let { adapterInstance ->
                    try {
                        // An exception here is recorded on the transaction, and infoResult is
                        // still non-null, so the timeout branch does not overwrite it.
                        val result = (adapterInstance as HeliumAdapter).c(adUnit)
                        transaction.endTime = System.currentTimeMillis()
                        transaction.finished = true
                        partner.bidderInfo = result
                    } catch (e: Exception) {
                        transaction.endTime = System.currentTimeMillis()
                        transaction.finished = false
                        transaction.error = AdError3.PARTNER_ERROR
                        transaction.errorMessage = e.message
                    }
                }
            }
            // The timeout error replaces any earlier state on the transaction.
            if (infoResult == null) {
                transaction.finished = false
                transaction.error = AdError3.PARTNER_SDK_TIMEOUT
                transaction.errorMessage = AdError3.PARTNER_SDK_TIMEOUT.message
            }
            // Duration covers the whole call, including any wait up to the timeout. For example, a
            // start of 1000 and an end of 1250 give 250. The value returned from withContext is
            // discarded.
            val transactionDuration = System.currentTimeMillis() - setupStartTime
            transaction.duration = transactionDuration
            transactionDuration
        }
    }

    companion object
}
