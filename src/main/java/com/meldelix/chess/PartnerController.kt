/*
 * Manages a set of partner ad proxies. It builds one proxy per configured partner, starts their
 * setup under an init timeout, and routes loads, shows, invalidations, consent changes and
 * bidder-info refreshes to the proxy whose name matches the bid. Proxy callbacks arrive through
 * one shared listener. For one hard-coded partner name, that listener records end time and error
 * on the matching AdTransaction metrics, and it turns most callbacks into events passed to
 * postEvent. Integer proxy states drive the flow: 4 marks a partner skipped at start, 1 is treated
 * as still initializing, and setup results set 2 or 3. startPartnerSdks must run before loads or
 * shows can pass validateBid, which rejects proxies that are missing or not initialized.
 */
package com.meldelix.chess

import android.util.Size
import android.view.View
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Takes the ConsentState that supplies privacy values when proxies start and decides whether GDPR
 * consent is passed on.
 */
class PartnerController(private val privacyController: ConsentState) {

    companion object {
        private val TAG: String = PartnerController::class.java.simpleName;
    }

    /**
     * Init-timeout timer. It is replaced on each start, cancelled when the hard-coded partner
     * reports setup, and cancelled by its own task after firing.
     */
    private var timer: Timer? = null
    /**
     * Keyed by AdConfig name and filled only by initPartners. Names createPartnerProxy does not
     * recognize are left out, and a repeated name replaces the earlier proxy.
     */
    val partnerProxies: MutableMap<String, BasePartnerProxy> = HashMap()
    /**
     * Initialization transactions of the latest startPartnerSdks call. It is cleared at the start,
     * then filled right away for skipped partners and from main-dispatcher coroutines for the
     * others.
     */
    val initEvents = mutableSetOf<AdTransaction>()

    // Load events for each placement name, and the events of the current show
    val loadEventsByPlacement = mutableMapOf<String, MutableSet<AdTransaction>>()
    /**
     * Holds at most the transaction of the current show, since showAd clears it first; it is
     * logged when that show fails.
     */
    private val showEvents = mutableSetOf<AdTransaction>()

    /**
     * Notified once per updateBidderInfo call, whether token fetching finishes or throws.
     */
    interface BidderInfoListener {
        fun onBidderInfoUpdated()
    }

    /**
     * A single listener shared by every proxy that createPartnerProxy builds. Each callback posts
     * an event, apart from banner show failures and the setup results of partners other than the
     * hard-coded one.
     */
    private val partnerEventListener: BasePartnerProxy.PartnerProxyListener = object : BasePartnerProxy.PartnerProxyListener {

        override fun onAdFailed(adIdentifier: AdUnit, error: NamedPriority?) {
            postEvent(AdFailedEvent(adIdentifier, error))
        }

        override fun onAdShowFailed(partnerName: String, adIdentifier: AdUnit, error: NamedPriority?) {
            // banners (ad type 2) are not reported here
            if (adIdentifier.adType != 2) {
                // Only this partner's show metrics are filled in; finished is true exactly when no
                // error came with the callback.
                if (partnerName == "chartboost") {
                    partnerProxies[partnerName]?.let {
                        it.showMetrics?.endTime = System.currentTimeMillis()
                        it.showMetrics?.finished = error == null
                        it.showMetrics?.errorMessage = error?.label
                        it.showMetrics?.error = if (error != null) AdError.PARTNER_ERROR else null
                    }
                }

                // Logs whatever showAd recorded for this show. After a show with no proxy, the set
                // is empty because showAd cleared it.
                showEvents.let { Logger.logTransactions(it) }
                postEvent(ShowFailedEvent(adIdentifier, error))
            }
        }

        override fun onBidResponse(adIdentifier: AdUnit, json: JSONObject?, error: NamedPriority?) {
            postEvent(BidResponseEvent(adIdentifier, error))
        }

        override fun onSetupFailed(partner: AdConfig, failureReason: NamedPriority?) {
            // Also called on success with a null reason: the state becomes 2 then, and 3 for any
            // reason.
            partnerProxies[partner.name]?.apply {
                label = failureReason?.label
                state = if (failureReason == null) {
                    2
                } else {
                    3
                }
            }

            // Only this partner's setup result ends the init timeout and produces the
            // init-complete event; other partners only get their state updated.
            if (partner.name == "chartboost") {
                timer?.cancel()

                partnerProxies[partner.name]?.let {
                    it.setupMetrics?.endTime = System.currentTimeMillis()
                    it.setupMetrics?.finished = failureReason == null
                    it.setupMetrics?.errorMessage = failureReason?.label
                    it.setupMetrics?.error = if (failureReason != null) AdError.PARTNER_ERROR else null
                }

                // isInitializationDone is read after the state update above, so this partner no
                // longer counts as pending; it is true only when no proxy is left in state 1.
                postEvent(OptionalValue(failureReason, isInitializationDone))
            }
        }

        override fun onAdInvalidateFailed(adIdentifier: AdUnit, error: NamedPriority?) {
            postEvent(InvalidateFailedEvent(adIdentifier, error))
        }

        override fun onAdLoadFailed(adIdentifier: AdUnit, reward: String, bid: Bid, error: NamedPriority?) {
            postEvent(NamedReference(adIdentifier, reward, bid, error))
        }

        // Reached both for real failures and, with a null error, when notifyBidFailure reports an
        // already loaded ad, so the same path ends a load either way.
        override fun onAdDisplayFailed(bid: Bid, view: View?, error: NamedPriority?) {
            // Stores the error on the bid and stops its load timer, so the timeout task from
            // scheduleLoadTimeout cannot fire after a result.
            failBid(bid, error)
            if (bid.partnerName == "chartboost") {
                partnerProxies[bid.partnerName]?.let {
                    it.loadMetrics?.endTime = System.currentTimeMillis()
                    it.loadMetrics?.finished = error == null
                    it.loadMetrics?.errorMessage = error?.label
                    it.loadMetrics?.error = if (error != null) AdError.PARTNER_ERROR else null
                }
            }
            postEvent(ViewEvent(bid.adIdentifier, view, bid.partnerName, error))
        }
    }

    /**
     * Every event from the listener and from the init timeout goes through this one call.
     */
    private fun postEvent(event: Any) {
        s40.c().k(event)
    }

    /**
     * Returns initTimeout time in milliseconds
     */
    private fun getInitTimeout(): Long {
        // Example: a configured 10 seconds gives 10000 ms.
        return FeatureFlags.initTimeoutSeconds() * 1000L
    }

    /**
     * Cancels any earlier timer first, so a repeated start leaves only one pending timeout. The
     * task then marks unfinished partners as failed and cancels its own timer.
     */
    private fun startInitTimeout() {
        timer?.cancel()
        val initTimer = Timer()
        timer = initTimer
        initTimer.schedule(object : TimerTask() {
            override fun run() {
                onNoPartnersStarted()
                initTimer.cancel()
            }
        }, getInitTimeout())
    }

    /**
     * The task fails the bid with code 12 once getLoadTimeout elapses; failBid cancels the same
     * timer when a result arrives first.
     */
    private fun scheduleLoadTimeout(bid: Bid) {
        bid.timer.schedule(object : TimerTask() {
            override fun run() {
                notifyBidFailure(bid, "Ad Load Failure", 12)
            }
        }, getLoadTimeout(bid))
    }

    /**
     * Ready only when the container has a current bid, the proxy named by that bid exists, and
     * that proxy reports it can show the bid; otherwise false.
     */
    fun isAdReady(ad: AdContainer): Boolean {
        val feature = ad.bidResponse?.currentBid
        if (feature != null) {
            val partnerProxy = partnerProxies[feature.partnerName]
            return partnerProxy?.canShow(feature) ?: false
        }
        return false
    }

    /**
     * Invalidates the bid only when validateBid passes; a missing, skipped, uninitialized or
     * wrong-type proxy leaves it untouched.
     */
    fun prepareBid(bid: Bid) {
        partnerProxies[bid.partnerName]?.apply {
            if (validateBid(this, bid) == null) {
                invalidate(bid)
            }
        }
    }

    /**
     * Proxies in skipped state 4 never receive the ad object, and an unknown partner name does
     * nothing.
     */
    fun passAdToPartner(partnerName: String, ad: Any) {
        partnerProxies[partnerName]?.apply {
            if (state != 4) {
                invalidateAdObject(ad)
            }
        }
    }

    /**
     * Records a LOAD transaction, then ends in one of five ways: code 14 for a skipped partner, an
     * immediate null-error report for an already showable non-banner ad, a failure from
     * validateBid, a real partner load guarded by a timeout, or code 8 when no proxy exists.
     */
    fun loadAd(bid: Bid, auctionId: String) {
        val now = System.currentTimeMillis()

        val event = AdTransaction(bid.partnerName, AdEvent.LOAD)
        event.offset = now
        event.requestId = auctionId
        event.placement = bid.placement
        event.adUnit = AdTransaction.AdUnitType.fromAdMode(bid.adMode())
        event.label = bid.partnerPlacementName

        val partnerProxy = partnerProxies[bid.partnerName]
        partnerProxy?.apply {
            loadMetrics = event

            // add the latest load event to the placement's cache
            loadEventsByPlacement[bid.adIdentifier.placementName]?.apply {
                add(loadMetrics ?: event)
            } ?: run {
                loadEventsByPlacement[bid.adIdentifier.placementName] = mutableSetOf(loadMetrics ?: event)
            }
            if (state == 4) {
                notifyBidFailure(bid, "Partner deliberately skipped initialization. Failing load.", 14)
            } else {
                // an ad that is already loaded (banners excepted) is reported as loaded right away
                if (canShow(bid) && bid.adIdentifier.adType != 2) {
                    // Both arguments null give onAdDisplayFailed a null error, which reports the
                    // ad as loaded without calling load.
                    notifyBidFailure(bid, null, null)
                } else {
                    val partnerError = validateBid(partnerProxy, bid)
                    if (partnerError == null) {
                        // The timer starts before load, so a result reported while load runs can
                        // already cancel it.
                        scheduleLoadTimeout(bid)
                        load(bid, buildLoadRequest(bid))
                    } else {
                        notifyBidFailure(bid, partnerError.first, partnerError.second)
                    }
                }
            }
        } ?: run {
            Logger.logError(
                null,
                AdEvent.LOAD,
                null,
                AdError.PARTNER_SDK_NOT_LINKED,
                AdError.PARTNER_SDK_NOT_LINKED.message)

            // Fails with code 8 through the same path as other load failures, after logging the
            // not-linked error.
            notifyBidFailure(bid, null, 8)
        }
    }

    fun showAd(bid: Bid, auctionId: String) {
        // Cleared first so that showEvents holds only this show's transaction when a failure logs
        // it.
        showEvents.clear()

        val now = System.currentTimeMillis()

        val event = AdTransaction(bid.partnerName, AdEvent.SHOW)
        event.offset = now
        event.requestId = auctionId

        val partnerProxy = partnerProxies[bid.partnerName]
        partnerProxy?.apply {
            showMetrics = event
            showEvents.add(showMetrics ?: event)

            // A validation failure goes through the listener as if the partner had reported it, so
            // it is logged and posted the same way; for a banner, nothing is posted.
            val partnerError = validateBid(partnerProxy, bid)
            if (partnerError == null) {
                show(bid)
            } else {
                partnerEventListener.onAdShowFailed(bid.partnerName, bid.adIdentifier, NamedPriority(partnerError.first, partnerError.second))
            }
        } ?: run {
            // With no proxy, the show fails with code 7, and showEvents is still empty here since
            // no transaction was added.
            partnerEventListener.onAdShowFailed(bid.partnerName, bid.adIdentifier, NamedPriority("error", 7))
            Logger.logError(
                null,
                AdEvent.SHOW,
                null,
                AdError.PARTNER_SDK_NOT_LINKED,
                AdError.PARTNER_SDK_NOT_LINKED.message)
        }
    }

    /**
     * Passes the CCPA consent to all the created partner modules
     * @param consentGiven
     */
    fun setConsentForAll(consentGiven: Boolean?) {
        // Unlike the GDPR setters, this also reaches skipped proxies.
        for (mutableEntry in partnerProxies.entries) {
            mutableEntry.value.setCcpaConsent(consentGiven)
        }
    }

    /**
     * Passes whether GDPR applies to all the partner modules that were not skipped
     * @param applicable
     */
    fun setGdprApplicable(applicable: Boolean?) {

        // Proxies in state 4 are left out.
        val partnerProxieslist = partnerProxies.filter { (_, v) ->
            v.state != 4
        }.values

        partnerProxieslist.forEach {
            when(applicable) {
                true -> it.setAgeRestricted(ConsentState.ConsentValue.True.value)
                false -> it.setAgeRestricted(ConsentState.ConsentValue.False.value)
                // A null value returns from the whole function at the first proxy, so no proxy is
                // updated.
                null -> {
                    /* Do nothing */
                    return
                }
            }
        }
    }

    /**
     * Passes the GDPR consent to all the partner modules that were not skipped, when GDPR applies
     * @param consentGiven
     */
    fun updatePrivacyConsent(consentGiven: Boolean?) {

        val partnerProxieslist = partnerProxies.filter { (_, v) ->
            v.state != 4
        }.values

        partnerProxieslist.forEach {
            // Checked once per proxy. When GDPR is not reported as applicable, no proxy receives
            // the consent; a null consent is passed on as is.
            if (privacyController.gdprApplicableValue() == ConsentState.ConsentValue.True.value) {
                it.setGdprConsent(consentGiven)
            }
        }
    }

    /**
     * Creates a proxy for each configured partner; reports false when there is no partner config
     */
    private fun initPartners(initCallback: (Boolean) -> Unit) {
        // With no partner config, the callback gets false. With a config it gets true, even if no
        // name was recognized and the map stays empty.
        FeatureFlags.partnerConfigs()?.let {
            for (partner in it) {
                // Create the partner module
                val partnerProxy = createPartnerProxy(partner)
                // Populate the map of partners
                partnerProxy?.let { partnerProxies[partner.name] = partnerProxy }
            }
            initCallback(true)
        } ?: run {
            initCallback(false)
        }
    }


    fun startPartnerSdks(skippedPartnerIds: Set<String>) {
        initEvents.clear()
        // initPartners runs its callback synchronously, so the timeout starts and the proxies are
        // walked right after the map is filled.
        initPartners {
            if (it) {
                startInitTimeout()
                partnerProxies.forEach { (_, proxy) ->
                    if (skippedPartnerIds.contains(proxy.partnerInfo.name)) {
                        val event = AdTransaction(proxy.partnerInfo.name, AdEvent.INITIALIZATION)
                        initEvents.add(event)

                        // A skipped partner's transaction starts and ends now, so its duration is
                        // near zero; for example, offset 1000 and end 1001 give 1.
                        event.offset = System.currentTimeMillis()
                        event.endTime = System.currentTimeMillis()
                        event.duration = event.endTime?.let { endTime -> endTime - (event.offset ?: 0L) } ?: 0L

                        event.error = AdError.PARTNER_SDK_INIT_SKIPPED
                        event.errorMessage = AdError.PARTNER_SDK_INIT_SKIPPED.message

                        // State 4 makes validateBid, passAdToPartner and the GDPR setters treat
                        // this partner as skipped, and onNoPartnersStarted leaves it unchanged.
                        proxy.shouldInitialize = false
                        proxy.state = 4
                    } else {
                        proxy.shouldInitialize = true
                        // Each non-skipped partner is set up in its own coroutine on the main
                        // dispatcher, with the consent values read when that coroutine runs.
                        CoroutineScope(Dispatchers.Main).launch {
                            val initEvent = AdTransaction(proxy.partnerInfo.name, AdEvent.INITIALIZATION)
                            initEvent.offset = System.currentTimeMillis()
                            proxy.setupMetrics = initEvent
                            initEvents.add(proxy.setupMetrics ?: initEvent)
                            startPartnerProxy(proxy, privacyController.gdprApplicableValue(), privacyController.gdprConsent(), privacyController.ccpaConsent(), privacyController.coppaValue())
                        }
                    }
                }
            } else {
                Logger.logError(
                    null,
                    AdEvent.INITIALIZATION,
                    null,
                    AdError.INVALID_CONFIG,
                    AdError.INVALID_CONFIG.message)
            }
        }
    }

    /**
     * Sets every privacy value before setup so the partner starts with them. An already
     * initialized proxy is left alone and keeps its earlier creationTime.
     */
    private fun startPartnerProxy(
        partnerProxy: BasePartnerProxy,
        gdpr: Int,
        gdprConsented: Boolean?,
        ccpaConsented: Boolean?,
        isSubjectToCoppa: Boolean?
    ) {
        // only initializes the partner module if it's not initialized yet
        partnerProxy.apply {
            if (!isInitialized()) {
                creationTime = System.nanoTime()
                setAgeRestricted(gdpr)
                setGdprConsent(gdprConsented)
                setCcpaConsent(ccpaConsented)
                setSubjectToCoppa(isSubjectToCoppa)
                setup()
            }
        }
    }

    private fun JSONObject.jsonToMap(): Map<String, String> {
        // Each key maps to getString of its value; an empty object gives an empty map.
        return keys().asSequence().map { it to getString(it) }.toMap()
    }

    /**
     * Runs one async token refresh per proxy on the IO dispatcher, waits for all of them, logs
     * their PREBID transactions, then notifies the listener. With no proxies, it logs an internal
     * error and still notifies.
     */
    fun updateBidderInfo(adIdentifier: AdUnit, listener: BidderInfoListener) {
        CoroutineScope(Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, exception ->
                Logger.logWarning("Token fetching failed with placement ${adIdentifier.placementName} and error ${exception.message}")
                listener.onBidderInfoUpdated()
            }
        ) {
            if (partnerProxies.isEmpty()) Logger.logError(null, AdEvent.PREBID, null,
                AdError.INTERNAL, AdError.INTERNAL.message)

            // A synchronized local set, separate from the initEvents field, because the async
            // blocks can add to it at the same time.
            val initEvents = Collections.synchronizedSet(mutableSetOf<AdTransaction>())

            partnerProxies.map { (partnerName, proxy) ->
                async {
                    val event = AdTransaction(partnerName, AdEvent.PREBID)
                    event.offset = System.currentTimeMillis()
                    initEvents.add(event)

                    proxy.updateBidderInfo(adIdentifier, event)
                }
            }.awaitAll()
            Logger.logTransactions(initEvents)
            listener.onBidderInfoUpdated()
        }
    }


    /**
     * tokenData comes from the bid's extras, or is an empty map when there are none; an ad type
     * outside 0 to 2 makes createAdFormat throw here.
     */
    private fun buildLoadRequest(bid: Bid): PartnerAdLoadRequest {
        return PartnerAdLoadRequest(
            name = bid.partnerName,
            unitId = bid.adIdentifier.placementName,
            partnerPlacementName = bid.partnerPlacementName,
            size = Size(0, 0),
            format = createAdFormat(bid.adIdentifier.adType),
            watermark = "",
            requestId = bid.loadRequestId,
            tokenData = bid.extras?.jsonToMap() ?: mapOf()
        )
    }

    /**
     * Names not listed here give null, and initPartners leaves such partners out of
     * partnerProxies.
     */
    private fun createPartnerProxy(partner: AdConfig): BasePartnerProxy? {
        return when (partner.name) {
            "adcolony" -> AdColonyPartnerAdapter(partner, partnerEventListener)
            "inmobi" -> InMobiPartnerAdapter(partner, partnerEventListener)
            "pangle" -> PanglePartnerAdapter(partner, partnerEventListener)
            "ironsource" -> IronSourcePartnerAdapter(partner, partnerEventListener)
            "tapjoy" -> TapjoyPartnerAdapter(partner, partnerEventListener)
            "vungle" -> VunglePartnerAdapter(partner, partnerEventListener)
            "admob" -> AdMobPartnerAdapter(partner, partnerEventListener)
            "fyber" -> FyberPartnerAdapter(partner, partnerEventListener)
            "unity" -> UnityPartnerAdapter(partner, partnerEventListener)
            "amazon_aps" -> ApsAdapter(partner, partnerEventListener)
            "yahoo" -> YahooAuthAdapter(partner, partnerEventListener)
            "facebook" -> FacebookPartnerAdapter(partner, partnerEventListener)
            "google_googlebidding" -> GoogleBiddingPartnerAdapter(partner, partnerEventListener)
            "mintegral" -> MintegralPartnerAdapter(partner, partnerEventListener)
            "applovin" -> AppLovinPartnerAdapter(partner, partnerEventListener)
            "chartboost" -> HeliumAdAdapter(partner, partnerEventListener)
            else -> null
        }
    }

    private fun createAdFormat(adType: Int): AdFormat {
        return when (adType) {
            0 -> AdFormat.INTERSTITIAL
            1 -> AdFormat.REWARDED
            2 -> AdFormat.BANNER
            else -> throw IllegalArgumentException("Unknown AdType value: $adType")
        }
    }

    /**
     * Called when the init timeout elapses: partners still initializing are marked as failed
     * and the end of initialization is reported.
     */
    private fun onNoPartnersStarted() {
        // Only proxies still in state 1 become 3; finished and skipped ones keep their state.
        partnerProxies.forEach { (_, proxy) ->
            if (proxy.state == 1) {
                proxy.state = 3
            }
        }
        // Posts the init-complete event with done set to true and code 7, whatever states the
        // proxies ended in.
        postEvent(OptionalValue(NamedPriority("No partner SDKs started successfully", 7), true))
    }

    private fun getLoadTimeout(bid: Bid): Long {
        // Example: a rewarded bid (type 1) with 30 configured seconds gets 30000 ms; any other
        // type throws IllegalStateException from error.
        val loadTimeoutSeconds = when (bid.adIdentifier.adType) {
            0 -> FeatureFlags.interstitialLoadTimeoutSeconds()
            1 -> FeatureFlags.rewardedLoadTimeoutSeconds()
            2 -> FeatureFlags.bannerLoadTimeoutSeconds()
            else -> error("Retrieving load timeout for an invalid ad format: ${bid.adIdentifier.adType}")
        }

        return loadTimeoutSeconds * 1000L
    }

    private val isInitializationDone: Boolean
        get() {
            // True when no proxy is in state 1, and an empty map also gives true; return@forEach
            // only moves on to the next proxy.
            var allPartnersWereInitialized = true
            partnerProxies.forEach { (_, proxy) ->
                if (proxy.state == 1) {
                    allPartnersWereInitialized = false
                    return@forEach
                }
            }
            return allPartnersWereInitialized
        }

    /**
     * Called first in onAdDisplayFailed so the timer stops before the event is posted; a null
     * error clears any earlier error.
     */
    private fun failBid(ad: Bid, error: NamedPriority?) {
        ad.error = error
        ad.timer.cancel()
        ad.timer.purge()
    }

    private fun notifyBidFailure(ad: Bid, errorLabel: String?, errorCode: Int?) {
        // A null code means no reason at all, even if a label is given; with a code, a missing
        // label falls back to an empty string.
        val reason = if (errorCode != null) {
            NamedPriority(errorLabel ?: "", errorCode)
        } else {
            null
        }

        partnerEventListener.onAdDisplayFailed(ad, null, reason)
    }

    private fun validateBid(partnerProxy: BasePartnerProxy?, bid: Bid): Pair<String, Int>? {
        // Checks run in order, so the first failing one decides the result. For example, an
        // initialized proxy whose bidIds hold 0 and 1 rejects a type 2 bid with code 13.
        return when {
            partnerProxy == null -> Pair("PartnerProxy is null", 7)
            partnerProxy.state == 4 -> Pair("Partner deliberately skipped initialization. Failing action.", 14)
            !partnerProxy.isInitialized() -> Pair("PartnerProxy is not ready", 7)
            !partnerProxy.bidIds.contains(bid.adIdentifier.adType) -> Pair("Wrong ad type", 13)
            else -> null
        }
    }

    fun getBidToken(partnerId: String, bidResponse: String): String {
        // An unknown partner id, or a null token from the proxy, gives an empty string.
        return partnerProxies[partnerId]?.getBidToken(bidResponse) ?: ""
    }
}
