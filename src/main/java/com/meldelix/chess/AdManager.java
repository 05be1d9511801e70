/*
 * Coordinates the life of each ad placement, from the load request through auction, load, show,
 * click, reward and close, by keeping one AdState per AdUnit in the shared adStateMap and moving
 * it through numeric states. Public calls such as loadAd and showAd check their input on the
 * caller's thread and hand the real work to a two-thread worker executor. Results come back as bus
 * events, which the @EventSubscription methods apply to adStateMap while holding its lock. Every
 * publisher listener callback is posted to the main looper through mainHandler. Two backends,
 * adStore and legacyStore, are chosen per call by SdkConfig.isNewStoreEnabled().
 */
package com.meldelix.chess;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages Ad state and interactions
 */
public class AdManager {
    /**
     * Receives each successful bid response through onBidReady from handleRankedListReady, after
     * the unit's state has been set to 2.
     */
    @NonNull
    public final BidHandler bidHandler;
    /**
     * Used for bidder updates, show, invalidate, readiness and pending load events when
     * SdkConfig.isNewStoreEnabled() is false; onInvalidateAd calls it whatever that flag says.
     */
    @NonNull
    public final PartnerController legacyStore;
    /**
     * Counterpart of legacyStore, used for requesting, showing, invalidating and readiness checks
     * whenever SdkConfig.isNewStoreEnabled() is true.
     */
    @NonNull
    public final AdapterRegistry adStore;
    /**
     * Every tracking request in this class goes through track, and the static reward callback
     * helpers receive it as a parameter so that retries can reuse it.
     */
    @NonNull
    public final EventTracker eventTracker;
    /**
     * Final step of every load: both dispatch methods pass it keywords, unit, request id, optional
     * banner size, shown count and the post-bid headers.
     */
    @NonNull
    public final AdLoader adLoader;
    /**
     * Per-placement limiter: loadAd asks it how long to wait, performLoad sends its reset time
     * with the load, and applyRateLimit updates it from response headers.
     */
    @NonNull
    public final RateLimiter rateLimiter;
    /**
     * Counters of shown events for types 0, 1 and 2. Within this class they change only through
     * the synchronized incrementCount and are read through getShownCount, so they share this
     * instance's lock with performLoad and performShow.
     */
    public int interstitialCount;
    public int rewardedCount;
    public int bannerCount;
    /**
     * Holds one AdState per AdUnit. The bus handlers synchronize on this object for their whole
     * look-up, change and notify sequence, so two events for the same unit cannot interleave their
     * state changes.
     */
    public final AdStateMap adStateMap;
    /**
     * Runs load, show and the ranked-list, shown, partner-impression and loaded events. With two
     * threads, two of these can run at once, which is why the handlers take the adStateMap lock.
     */
    public final Executor workerExecutor;
    /**
     * Bound to the main looper. All listener callbacks and the delayed reward-callback retries are
     * posted here.
     */
    @NonNull
    public final Handler mainHandler;

    public AdManager(@NonNull BidHandler bidHandler,
                     @NonNull PartnerController legacyStore,
                     @NonNull AdapterRegistry adStore,
                     @NonNull AdLoader adLoader,
                     @NonNull EventTracker eventTracker,
                     @NonNull AdStateMap adStateMap,
                     @NonNull RateLimiter rateLimiter) {
        this.bidHandler = bidHandler;
        this.legacyStore = legacyStore;
        this.adStore = adStore;
        this.adLoader = adLoader;
        this.eventTracker = eventTracker;
        this.rateLimiter = rateLimiter;

        this.interstitialCount = 0;
        this.rewardedCount = 0;
        this.bannerCount = 0;
        AdEventBus.getInstance().register(this);

        this.adStateMap = adStateMap;
        // Two worker threads that are never shut down by this class.
        this.workerExecutor = Executors.newFixedThreadPool(2);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Finalizer unregisters listener from Bus
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // This is the only unregister call in the class, so the subscription ends only when the
        // garbage collector finalizes the instance.
        AdEventBus.getInstance().unregister(this);
    }

    /**
     * Handles load attempt
     *
     * @param ad {@link HeliumAd} loaded from external API.
     * @return request identifier for load
     */
    public String loadAd(HeliumAd ad) {
        // The id is built before any check and is returned on every path, including a null ad or a
        // rate-limited request, so that callers can always correlate it.
        final String requestId = DeviceInfo.sessionPrefix() + System.currentTimeMillis();
        if (ad != null) {
            final AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
            // The remaining wait in milliseconds for this placement; a load is blocked only when
            // the wait is positive and rate limiting is enabled in SdkConfig.
            long wait = rateLimiter.getRemainingMillis(ad.getPlacementName());
            if (wait > 0 && SdkConfig.isRateLimitEnabled()) {
                // The wait is split into seconds and zero-padded milliseconds: 2345 gives "2.345
                // seconds" and 2045 gives "2.045", because %03d pads 45 to "045". Weight 15 is
                // also one of the two weights that handleRankedListReady does not log.
                NamedPriority rateLimited = new NamedPriority(
                        ad.getPlacementName() + " has been rate limited. Please try again " +
                                "in " + wait / 1000 + "." + String.format(Locale.US, "%03d", wait % 1000)
                                + " seconds",
                        15);
                // A rate-limited request never touches adStateMap. Interstitial and rewarded
                // listeners get didCache with the error on the main thread, while a banner gets a
                // LoadEvent on the bus, which onHeliumAdLoaded handles like any other failed
                // banner load.
                switch (ad.getAdType()) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialCacheFailed(ad, rateLimited));
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedCacheFailed(ad, rateLimited));
                        break;
                    case 2: // banner
                        AdEventBus.getInstance().post(new LoadEvent(unit, null, null, rateLimited, true));
                }
                return requestId;
            }
            // Everything past the null and rate-limit checks runs on a worker thread, so this
            // method returns before any state changes.
            workerExecutor.execute(() -> performLoad(unit, ad, requestId));
        } else {
            Logger.logWarning("Can't load ad. HeliumAd is null");
        }
        return requestId;
    }

    /**
     * Fetches bid response and attempts to load
     *
     * @param unit      ad unit for ad
     * @param ad        {@link HeliumAd} loaded from external API.
     * @param requestId request identifier for load
     */
    private synchronized void performLoad(AdUnit unit, HeliumAd ad, String requestId) {
        // The method is synchronized on this instance, so concurrent loads and shows run one after
        // another. When a unit already has a state, its ad reference is replaced so that later
        // callbacks reach the HeliumAd from this latest call.
        AdState adState = adStateMap.get(unit);
        if (adState == null) {
            adState = new AdState(ad);
        } else {
            adState.ad = ad;
        }
        // The impression start is tracked before the state is touched, so the reported stateName
        // is the state the unit had before this request; the request id is stored only when the
        // feature is enabled.
        if (SdkConfig.features.isTrackImpressionsEnabled()) {
            adState.requestId = requestId;
            trackImpressionStart(unit, adState);
        }

        // Within this class, 1 is set just below, 2 on a good ranked list, 3 on a successful load
        // and 5 after a show. A unit is therefore refused from the start of a load until it is
        // cleared, closed, removed or downgraded. States 0, 4 (show requested) and 6 (set by
        // isReady) fall through to default and start a new load.
        switch (adState.state) {
            // loading, fetching, loaded or shown
            case 1:
            case 2:
            case 3:
            case 5:
                switch (ad.getAdType()) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialAlreadyLoading(ad));
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedAlreadyLoading(ad));
                        break;
                    case 2: // banner
                        // A banner refusal goes through the bus as a LoadEvent with a weight-11
                        // error instead of a direct listener call, because banner listeners are
                        // reached through the LoadEvent handler.
                        AdEventBus.getInstance().post(new LoadEvent(unit, null, null, new NamedPriority("Banner load " +
                                "failed. " + "Already loading.", 11), false));
                        break;
                }
                break;
            default:
                // The unit is marked and stored before any asynchronous work, so a second loadAd
                // for the same unit that reaches performLoad afterwards finds state 1 and is
                // refused.
                adState.state = 1;
                adStateMap.put(adState);
                // A snapshot of how many ads of this type have been shown so far; later shows do
                // not change the value passed with this load.
                int shown = getShownCount(adState.unit.adType);
                // True only for type 2. It decides whether a banner size is sent, and so whether
                // the HeliumBannerAd cast in the dispatch methods runs.
                boolean isAutoReload = adState.unit.adType == 2;
                final Map<String, String> postBidHeaders = new HashMap<String, String>();
                // Sends the limiter's current reset time under the same header name that
                // applyRateLimit later reads back from responses.
                postBidHeaders.put("X-Helium-Ratelimit-Reset",
                        rateLimiter.getResetTime(unit.unitId) + "");
                // With the new store, the ad is requested first and the load is dispatched from
                // the completion callback; with the legacy store, bidder info is updated first and
                // the load follows in its callback.
                if (SdkConfig.isNewStoreEnabled()) {
                    adStore.requestAd(ContextHolder.getContext(), new AdLoadRequest(unit.unitId,
                                    toAdFormat(ad.getAdType())),
                            () -> dispatchBannerLoad(ad, unit, requestId, isAutoReload, shown,
                                    postBidHeaders));
                } else {
                    legacyStore.updateBidderInfo(unit,
                            () -> dispatchLegacyLoad(ad, unit, requestId, isAutoReload, shown,
                                    postBidHeaders));
                }
                break;

        }
    }

    /**
     * Used as the adStore.requestAd completion for every ad type, not only banners. The size is
     * read only when isAutoReload is true (type 2), so non-banner ads are never cast to
     * HeliumBannerAd.
     */
    private void dispatchBannerLoad(HeliumAd ad,
                                    AdUnit unit,
                                    String requestId,
                                    boolean isAutoReload,
                                    int shown,
                                    Map<String, String> postBidHeaders) {
        adLoader.load(ad.getKeywords(),
                unit,
                requestId,
                isAutoReload ? ((HeliumBannerAd) ad).getSize() : null,
                shown,
                postBidHeaders);
    }

    /**
     * Completion of legacyStore.updateBidderInfo; it passes the same arguments to adLoader.load as
     * dispatchBannerLoad.
     */
    private void dispatchLegacyLoad(HeliumAd ad,
                                    AdUnit unit,
                                    String requestId,
                                    boolean isAutoReload,
                                    int shown,
                                    Map<String, String> postBidHeaders) {
        adLoader.load(ad.getKeywords(),
                unit,
                requestId,
                isAutoReload ? ((HeliumBannerAd) ad).getSize() : null,
                shown,
                postBidHeaders);
    }

    /**
     * Tracks impression start and handles callbacks
     *
     * @param unit    ad unit for ad
     * @param adState current ad state
     */
    public final void trackImpressionStart(final @NonNull AdUnit unit,
                                           final @NonNull AdState adState) {
        // Sends the unit id, type name, request id and current state name. Both callbacks are
        // empty, so the outcome is ignored and nothing is retried.
        eventTracker.track(new ImpressionRequest(unit.unitId,
                unit.typeName(),
                adState.requestId,
                adState.stateName(),
                new BaseRequest.Config() {
                    @Override
                    public void onSuccess(@NonNull BaseRequest request,
                                          @NonNull JSONObject response,
                                          @NonNull Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onFailure(@NonNull BaseRequest request, @NonNull NamedPriority error,
                                          @NonNull Map<String, List<String>> headers) {

                    }
                }));
    }

    /**
     * Requests showing the ad on the worker executor
     *
     * @param ad {@link HeliumAd} loaded from external API.
     */
    public void showAd(@Nullable HeliumAd ad) {
        // Only the null check runs on the caller's thread; the state checks happen later in
        // performShow on a worker thread.
        if (ad != null) {
            workerExecutor.execute(() -> performShow(ad));
        } else {
            Logger.logWarning("Can't show ad. HeliumAd is null");
        }
    }

    /**
     * Marks ad state as showing and requests the store to show a matching ad
     *
     * @param ad {@link HeliumAd} loaded from external API.
     */
    private synchronized void performShow(HeliumAd ad) {
        // Takes this instance's lock, the same one performLoad uses, rather than the adStateMap
        // lock that the bus handlers use.
        AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
        AdState adState = adStateMap.get(unit);
        if (adState != null) {
            // only fetched or loaded ads with a current bid can be shown
            if (adState.bidResponse != null &&
                    adState.bidResponse.getCurrentBid() != null &&
                    (adState.state == 3 || adState.state == 2)) {
                // State 4 is set before the store is asked to show, so a second showAd for the
                // same unit fails the state check and gets a show-failed callback, while
                // performLoad still treats 4 as free to reload.
                adStateMap.setState(unit, 4);
                // The new store identifies the ad by type, unit id and auction id; the legacy
                // store by the current bid and auction id.
                if (SdkConfig.isNewStoreEnabled()) {
                    adStore.showAd(ContextHolder.getContext(),
                            unit.adType,
                            unit.unitId,
                            adState.bidResponse.getAuctionId());
                    return;
                }
                legacyStore.showAd(adState.bidResponse.getCurrentBid(),
                        adState.bidResponse.getAuctionId());
                return;
            }
            // Reached when a state exists but has no current bid or is not in state 2 or 3; the
            // listener error names that state, for example after a second show while the state is
            // 4.
            switch (ad.getAdType()) {
                case 0: // interstitial
                    mainHandler.post(() -> notifyInterstitialShowFailed(ad, adState));
                    break;
                case 1: // rewarded
                    mainHandler.post(() -> notifyRewardedShowFailed(ad, adState));
                    break;
                case 2: // banner
                    Logger.logError(ad.getPlacementName() + " Banner show should have never been " +
                            "attempted");
            }
        } else {
            // No stored state means the unit was removed, for example by a close, finalizeAd or a
            // failed non-banner load, so the listener gets the lost-reference error.
            switch (ad.getAdType()) {
                case 0: // interstitial
                    mainHandler.post(() -> notifyInterstitialShowLost(ad));
                    break;
                case 1: // rewarded
                    mainHandler.post(() -> notifyRewardedShowLost(ad));
                    break;
                case 2: // banner
                    Logger.logError(ad.getPlacementName() + " Banner show should have never been " +
                            "attempted");
            }
        }
    }

    /**
     * Asks the store to invalidate the ad's current bid.
     *
     * @param ad {@link HeliumAd} loaded from external API.
     */
    public void invalidateAd(@Nullable HeliumAd ad) {
        // Runs on the caller's thread without any lock and leaves the AdState unchanged. It needs
        // a stored state, a bid response and a current bid, and each missing level logs its own
        // warning; the new store invalidates by placement name, the legacy store receives the bid
        // itself.
        if (ad != null) {
            AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
            AdState adState = adStateMap.get(unit);
            if (adState != null) {
                if (adState.bidResponse != null) {
                    Bid bid = adState.bidResponse.getCurrentBid();
                    if (bid != null) {
                        if (SdkConfig.isNewStoreEnabled()) {
                            adStore.invalidate(ad.getPlacementName());
                        } else {
                            legacyStore.prepareBid(bid);
                        }
                    } else {
                        Logger.logWarning("Can't invalidate ad. Active bid is null");
                    }
                } else {
                    Logger.logWarning("Can't invalidate ad. Bids are null");
                }
            } else {
                Logger.logWarning("Can't invalidate ad. Ad bid is null");
            }
        } else {
            Logger.logWarning("Can't invalidate ad. HeliumAd is null");
        }
    }

    /**
     * Marks ad state as idle
     *
     * @param ad {@link HeliumAd} loaded from external API.
     * @return Boolean, success of clearing
     */
    public Boolean clearAd(@Nullable HeliumAd ad) {
        // A null ad returns false and a unit with no stored state returns true, since there is
        // nothing to clear. Otherwise the result is what adStateMap.setState returns.
        if (ad != null) {
            AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
            AdState adState = adStateMap.get(unit);
            if (adState != null) {
                // State 3 is reset to 0 for any type, while state 5 is reset only for banners; any
                // other state, such as 1 during a load, returns false and is left unchanged.
                if (adState.state == 3) {
                    return adStateMap.setState(unit, 0);
                } else if (adState.state == 5 && unit.adType == 2) {
                    return adStateMap.setState(unit, 0);
                } else {
                    Logger.logWarning("Can't clear ad. Ad is not loaded");
                    return false;
                }
            }
            return true;
        } else {
            Logger.logWarning("Can't clear ad. HeliumAd is null");
            return false;
        }
    }

    /**
     * Removes the ad's state
     *
     * @param ad {@link HeliumAd} loaded from external API.
     */
    public void finalizeAd(@Nullable HeliumAd ad) {
        // Removes the entry without checking its state and without taking the adStateMap lock.
        // Later events for this unit hit the handlers' error branches, and the next loadAd starts
        // from a new AdState.
        if (ad != null) {
            AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
            adStateMap.remove(unit);
        } else {
            Logger.logWarning("Can't finalize ad. HeliumAd is null");
        }
    }

    /**
     * Checks whether the store reports the ad as ready; a loaded ad that is not ready is marked as lost
     *
     * @param ad {@link HeliumAd} loaded from external API.
     */
    public boolean isReady(@NonNull HeliumAd ad) {
        // Runs on the caller's thread. Whether the ad is ready is decided by the active store, not
        // by the stored state alone.
        AdUnit unit = new AdUnit(ad.getAdType(), ad.getPlacementName());
        AdState adState = adStateMap.get(unit);
        if (adState != null) {
            boolean loaded;
            if (SdkConfig.isNewStoreEnabled()) {
                loaded = adStore.isReady(adState);
            } else {
                loaded = legacyStore.isAdReady(adState);
            }
            // A loaded unit (3) that the store no longer holds is moved to 6. performLoad then
            // accepts a new load, and performShow refuses, because it needs state 2 or 3. Other
            // states are left as they are, so state 2 with a ready store returns true unchanged.
            if (adState.state == 3 && !loaded) {
                adStateMap.setState(unit, 6);
            }
            // The store's answer is returned as it is; a unit with no stored state always returns
            // false.
            return loaded;
        }
        return false;
    }

    /**
     * Applies current RateLimit for ad
     *
     * @param identifier Unique identifier for ad
     * @param header     current RateLimit refresh header
     */
    public final void applyRateLimit(@NonNull String identifier,
                                     @NonNull Map<String, List<String>> header) {
        // Only the first header value is used. A missing header or an empty list leaves the
        // limiter unchanged; "30" calls updateLimit(identifier, 30), and "30.5" fails parsing, is
        // logged at debug level and also leaves it unchanged.
        List<String> rateLimitEntries = header.get("X-Helium-Ratelimit-Reset");
        if (rateLimitEntries != null && !rateLimitEntries.isEmpty()) {
            try {
                int resetValue = Integer.parseInt(rateLimitEntries.get(0));
                rateLimiter.updateLimit(identifier, resetValue);
            } catch (NumberFormatException ignored) {
                Logger.logDebug("Unable to retrieve rate limit on " + identifier + " due to " +
                        "number format exception.");
            }
        }
    }

    /**
     * Computes adType to AdFormat
     *
     * @param adType
     * @return AdFormat corresponding to adType
     */
    public final AdFormat toAdFormat(int adType) {
        // Types other than 0, 1 and 2 yield null, which performLoad passes into AdLoadRequest as
        // it is.
        switch (adType) {
            case 0:
                return AdFormat.INTERSTITIAL;
            case 1:
                return AdFormat.REWARDED;
            case 2:
                return AdFormat.BANNER;
        }
        return null;
    }

    /**
     * Fetches current count for adType
     *
     * @param adType
     * @return current count for adType
     */
    public synchronized int getShownCount(int adType) {
        // Unknown types return 0.
        switch (adType) {
            case 0:
                return interstitialCount;
            case 1:
                return rewardedCount;
            case 2:
                return bannerCount;
        }
        return 0;
    }

    /**
     * Increments ad type count
     *
     * @param adType
     */
    public final synchronized void incrementCount(int adType) {
        // Unknown types change nothing.
        switch (adType) {
            case 0:
                interstitialCount++;
                break;
            case 1:
                rewardedCount++;
                break;
            case 2:
                bannerCount++;
                break;
        }
    }

    //region Bus Callbacks

    /**
     * Handles the ranked list event on the worker executor
     */
    @EventSubscription
    public void onRankedListReady(@NonNull RankedListEvent rankedListEvent) {
        // The bus thread only queues the event; all processing, including rate-limit updates,
        // happens later on a worker thread.
        workerExecutor.execute(() -> handleRankedListReady(rankedListEvent));
    }

    /**
     * Stores the bid response and passes it to the bid handler
     */
    private void handleRankedListReady(RankedListEvent rankedListEvent) {
        // The rate limit from the response headers is applied first and outside the lock, even
        // when the unit has no stored state.
        applyRateLimit(rankedListEvent.unit.unitId, rankedListEvent.headers);
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(rankedListEvent.unit);
            if (adState != null) {
                // The bid response is stored even when the event carries an error, so later show,
                // click and invalidate calls see the latest auction.
                adState.bidResponse = rankedListEvent.bidResponse;
                adStateMap.put(adState);
                if (rankedListEvent.error != null) {
                    // Errors of weight 2 and 15 are not logged; 15 is the weight of the rate-limit
                    // error built in loadAd.
                    if (rankedListEvent.error.weight != 2 &&
                            rankedListEvent.error.weight != 15) {
                        Logger.logError(rankedListEvent.error.getLabel());
                    }
                    // State 0 lets the next loadAd proceed. Only interstitial and rewarded
                    // listeners hear of the failure; banners get no callback from this path.
                    adStateMap.setState(rankedListEvent.unit, 0);
                    switch (adState.unit.adType) {
                        case 0: // interstitial
                            mainHandler.post(() -> notifyInterstitialRankedCached(adState,
                                    rankedListEvent));
                            break;
                        case 1: // rewarded
                            mainHandler.post(() -> notifyRewardedRankedCached(adState,
                                    rankedListEvent));
                            break;
                        default:
                            break;
                    }
                } else {
                    // Only a ranked list without an error moves the unit to 2 and hands the
                    // response to bidHandler.
                    adStateMap.setState(rankedListEvent.unit, 2);
                    bidHandler.onBidReady(rankedListEvent.bidResponse);
                }
            } else {
                Logger.logError("Helium Ad failed to load, internal Helium Error");
                Logger.logError(new NamedPriority("onRankedListReady event failed", 11).getLabel());
            }
        }
    }

    /**
     * Runs on the main thread through mainHandler. On this path the error is always non-null, and
     * the cast relies on the unit's type being 0.
     */
    public static void notifyInterstitialRankedCached(AdState adState, RankedListEvent rankedListEvent) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didCache(rankedListEvent.unit.unitId, rankedListEvent.error);
    }

    /**
     * Same as the interstitial variant; the cast relies on type 1.
     */
    public static void notifyRewardedRankedCached(AdState adState, RankedListEvent rankedListEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didCache(rankedListEvent.unit.unitId, rankedListEvent.error);
    }

    /**
     * Handles ad shown event
     */
    @EventSubscription
    public void onHeliumAdShown(@NonNull ShowEvent showEvent) {
        // Queued to a worker thread, like the ranked-list and load events.
        workerExecutor.execute(() -> handleShown(showEvent));
    }

    /**
     * Handles ad shown event
     */
    private void handleShown(ShowEvent showEvent) {
        // The count goes up before the state look-up, so failed shows and events for units without
        // state are counted too. The next performLoad passes this count on.
        incrementCount(showEvent.unit.adType);
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(showEvent.unit);
            // Captured before the tracking work and used as the offset of the banner show metric.
            Long showTime = System.currentTimeMillis();
            if (adState != null) {
                BidResponse bidResponse = adState.bidResponse;
                if (showEvent.error == null) {
                    // On success the unit moves to 5 and, when a bid response exists, the payload
                    // event, the banner metric and ShownRequest follow in that order.
                    adStateMap.setState(showEvent.unit, 5);
                    if (bidResponse != null) {
                        Bid activeBid = bidResponse.getCurrentBid();
                        if (activeBid != null && activeBid.payload != null) {
                            AdEventBus.getInstance().post(new BidPayloadEvent(adState.unit.unitId, activeBid.payload));
                        }
                        if (showEvent.unit.adType == 2) {
                            recordShowEvent(showTime,
                                    bidResponse.getCurrentBidUrl(),
                                    bidResponse.getAuctionId(),
                                    showEvent);
                        }
                        eventTracker.track(new ShownRequest(bidResponse.getAuctionId(),
                                new BaseRequest.Config() {
                                    @Override
                                    public void onSuccess(@NonNull BaseRequest request,
                                                          @NonNull JSONObject response,
                                                          @NonNull Map<String, List<String>> headers) {

                                    }

                                    @Override
                                    public void onFailure(@NonNull BaseRequest request,
                                                          @NonNull NamedPriority error,
                                                          @NonNull Map<String, List<String>> headers) {

                                    }
                                }));
                    }
                } else {
                    // A failed show removes the unit, so a later showAd reports a lost reference
                    // and the next loadAd starts fresh.
                    Logger.logError(showEvent.error.getLabel());
                    adStateMap.remove(showEvent.unit);
                }

                // The local adState is still used after a possible removal, so listeners can be
                // notified. Handler posts run in order, so didShow reaches the listener before
                // didRecordImpression, which is posted only on success.
                switch (adState.unit.adType) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialShown(adState, showEvent));
                        if (showEvent.error == null) {
                            mainHandler.post(() -> notifyInterstitialImpression(adState, showEvent));
                        }
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedShown(adState, showEvent));
                        if (showEvent.error == null) {
                            mainHandler.post(() -> notifyRewardedImpression(adState, showEvent));
                        }
                        break;
                    case 2: // banner
                        // The warning is written for every banner show, with "null" as the error
                        // on success.
                        Logger.logWarning(showEvent.unit.unitId + " Banner " +
                                "displayed with error: " + showEvent.error);
                        // Banners go back to 0 here, so they can load again without clearAd.
                        if (adState.state == 5) {
                            adStateMap.setState(showEvent.unit, 0);
                        }
                        break;
                }
            } else {
                Logger.logError("Helium Ad failed to show, internal heliumError");
                Logger.logError(new NamedPriority("onHeliumAdShown event failed", 11).getLabel());
            }
        }
    }

    /**
     * Runs on the main thread; a null error means the show succeeded.
     */
    public static void notifyInterstitialShown(AdState adState, ShowEvent showEvent) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didShow(showEvent.unit.unitId, showEvent.error);
    }

    /**
     * Posted only for shows without an error.
     */
    public static void notifyInterstitialImpression(AdState adState, ShowEvent showEvent) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didRecordImpression(showEvent.unit.unitId);
    }

    public static void notifyRewardedShown(AdState adState, ShowEvent showEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didShow(showEvent.unit.unitId, showEvent.error);
    }

    public static void notifyRewardedImpression(AdState adState, ShowEvent showEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didRecordImpression(showEvent.unit.unitId);
    }

    /**
     * Called only for banner shows. The transaction is wrapped in a one-element set because
     * Logger.analytics.save takes a set, as in removeBidSet. The error and message are set only
     * when the show failed, and finished is true only on success.
     */
    public final void recordShowEvent(Long showCallTime,
                                      String adUrl,
                                      String auctionId,
                                      final ShowEvent showEvent) {
        final AdTransaction currentEvent = new AdTransaction(adUrl, ApiRoutes.Sdk.Metrics.Event.SHOW);
        final Set<AdTransaction> events = new HashSet<>();
        currentEvent.setRequestId(auctionId);
        currentEvent.setOffset(showCallTime);
        currentEvent.setEndTime(System.currentTimeMillis());
        currentEvent.setError(showEvent.error != null ? MetricsError.PARTNER_ERROR : null);
        currentEvent.setErrorMessage(showEvent.error != null ? showEvent.error.getLabel() : null);
        currentEvent.setFinished(showEvent.error == null);
        events.add(currentEvent);
        Logger.analytics.save(events);
    }

    /**
     * Handles ad click event
     */
    @EventSubscription
    public void onHeliumAdClicked(@NonNull ClickEvent clickEvent) {
        // Unlike the shown and loaded events, this runs on whichever thread delivers the bus
        // event, while holding the adStateMap lock.
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(clickEvent.unit);
            if (adState != null) {
                if (adState.bidResponse != null) {
                    // A click is tracked only when an auction exists; the listener is notified
                    // either way.
                    eventTracker.track(new ClickRequest(adState.bidResponse.getAuctionId(),
                            new BaseRequest.Config() {
                                @Override
                                public void onSuccess(@NonNull BaseRequest request,
                                                      @NonNull JSONObject response,
                                                      @NonNull Map<String, List<String>> headers) {

                                }

                                @Override
                                public void onFailure(@NonNull BaseRequest request,
                                                      @NonNull NamedPriority error,
                                                      @NonNull Map<String, List<String>> headers) {

                                }
                            }));
                }
                switch (adState.unit.adType) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialClicked(adState, clickEvent));
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedClicked(adState, clickEvent));
                        break;
                    case 2: // banner
                        // The banner listener is read now, on the delivering thread, and only the
                        // call itself is posted to the main thread; a detached banner logs an
                        // error instead.
                        BannerAdListener bannerAdListener = ((HeliumBannerAd) adState.ad)
                                .getHeliumBannerAdListener();
                        if (bannerAdListener != null) {
                            mainHandler.post(() ->
                                    notifyBannerClicked(bannerAdListener, clickEvent));
                        } else {
                            Logger.logError("The Helium SDK Banner is detached on " +
                                    "onHeliumAdClosed.");
                        }
                        break;
                }
            } else {
                Logger.logError("Helium Ad failed to click, internal heliumError");
                Logger.logError(new NamedPriority("onHeliumAdClicked event failed", 11).getLabel());
            }
        }
    }

    /**
     * Passes the event's extra data through to the listener unchanged.
     */
    public static void notifyInterstitialClicked(AdState adState, ClickEvent clickEvent) {
        ((InterstitialAd) adState.ad).getListener().
                didClick(clickEvent.unit.unitId, clickEvent.extra);
    }

    public static void notifyRewardedClicked(AdState adState, ClickEvent clickEvent) {
        ((RewardedAd) adState.ad).getListener().
                didClick(clickEvent.unit.unitId, clickEvent.extra);
    }

    /**
     * Takes the listener directly because banners look it up from the HeliumBannerAd rather than
     * through getListener.
     */
    public static void notifyBannerClicked(BannerAdListener bannerAdListener,
                                           ClickEvent clickEvent) {
        bannerAdListener.didClick(clickEvent.unit.unitId, clickEvent.extra);
    }

    /**
     * Handles partner impression event
     */
    @EventSubscription
    public void onPartnerAdImpressionRecorded(@NonNull PartnerImpressionEvent partnerImpressionEvent) {
        // Queued to a worker thread before any state look-up.
        workerExecutor.execute(() -> handlePartnerImpression(partnerImpressionEvent));
    }

    /**
     * Handles partner impression event
     */
    private void handlePartnerImpression(PartnerImpressionEvent partnerImpressionEvent) {
        // Only reports the impression to the tracker; no listener is called, and a unit without a
        // bid response does nothing.
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(partnerImpressionEvent.unit);
            if (adState != null) {
                if (adState.bidResponse != null) {
                    eventTracker.track(new ImpressionRecordedRequest(
                            adState.bidResponse.getAuctionId(),
                            new BaseRequest.Config() {
                                @Override
                                public void onSuccess(@NonNull BaseRequest request,
                                                      @NonNull JSONObject response,
                                                      @NonNull Map<String, List<String>> headers) {

                                }

                                @Override
                                public void onFailure(@NonNull BaseRequest request,
                                                      @NonNull NamedPriority error,
                                                      @NonNull Map<String, List<String>> headers) {

                                }
                            }));
                }
            } else {
                Logger.logError("Helium Ad failed to record partner impression, internal heliumError");
                Logger.logError(new NamedPriority("onPartnerAdImpressionRecorded event failed", 11).getLabel());
            }
        }
    }

    /**
     * Handles ad closed event
     */
    @EventSubscription
    public void onHeliumAdClosed(@NonNull CloseEvent closeEvent) {
        // Runs on the delivering thread. Interstitial and rewarded listeners are notified, and
        // then every type's state is removed; banners are removed silently.
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(closeEvent.unit);
            if (adState != null) {
                switch (adState.unit.adType) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialClosed(adState, closeEvent));
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedClosed(adState, closeEvent));
                        break;
                }
                // Removing the entry does not affect the posted notifications, which already hold
                // the adState reference.
                adStateMap.remove(closeEvent.unit);
            }
        }
    }

    public static void notifyInterstitialClosed(AdState adState, CloseEvent closeEvent) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didClose(closeEvent.unit.unitId, closeEvent.extra);
    }

    public static void notifyRewardedClosed(AdState adState, CloseEvent closeEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didClose(closeEvent.unit.unitId, closeEvent.extra);
    }

    /**
     * Handles Invalidate event
     */
    @EventSubscription
    public void onInvalidateAd(@NonNull InvalidateAdEvent invalidateEvent) {
        // Always goes to legacyStore, whichever store SdkConfig selects.
        legacyStore.passAdToPartner(invalidateEvent.getName(), invalidateEvent.getPayload());
    }

    /**
     * Handles Reward callback event
     */
    @EventSubscription
    public void onHeliumAdDidReceiveRewardEvent(@NonNull NamedReference rewardEvent) {
        synchronized (adStateMap) {
            AdState adState = adStateMap.get(rewardEvent.unit);
            // Rewards apply only to stored rewarded units; anything else is ignored silently.
            if (adState == null || adState.unit.adType != 1) {
                return;
            }
            // The listener is notified before any tracking or server callback, whether or not
            // those succeed.
            mainHandler.post(() -> notifyRewardEarned(adState, rewardEvent));
            BidResponse bidResponse = adState.bidResponse;
            if (bidResponse != null) {
                eventTracker.track(new RewardEarnedRequest(bidResponse.getAuctionId(),
                        new BaseRequest.Config() {
                            @Override
                            public void onSuccess(@NonNull BaseRequest request,
                                                  @NonNull JSONObject response,
                                                  @NonNull Map<String, List<String>> headers) {

                            }

                            @Override
                            public void onFailure(@NonNull BaseRequest request,
                                                  @NonNull NamedPriority error,
                                                  @NonNull Map<String, List<String>> headers) {

                            }
                        }));
            }
            HeliumAd rewardedAd = adState.ad;
            // A server reward callback is sent only when the auction supplied callback settings
            // and the stored ad is a RewardedAd.
            if (bidResponse != null && rewardedAd instanceof RewardedAd) {
                RewardedCallbackConfig rewardedCallback = bidResponse.getRewardedCallback();
                if (rewardedCallback != null) {
                    // The token, price and currency come from the Bid carried in the reward event,
                    // not from the stored bid response.
                    Bid activeBid = rewardEvent.type;
                    RewardedCallbackRequest rewardedCallbackRequest =
                            new RewardedCallbackRequest(System.currentTimeMillis(),
                                    ((RewardedAd) rewardedAd).getPlacementId(),
                                    activeBid.token,
                                    activeBid.price,
                                    activeBid.currency);
                    JSONObject body = null;
                    try {
                        // Only POST builds a body, from the configured template, and signs it; for
                        // other methods the body stays null. The URL is built from its own
                        // template with the second argument true.
                        if ("POST".equals(rewardedCallback.method())) {
                            body = new JSONObject(rewardedCallbackRequest
                                    .build(rewardedCallback.body(), false));
                            RewardedCallbackRequest.sign(body);
                        }
                        // The configured retries value becomes the attempt budget, and retries are
                        // scheduled on mainHandler.
                        sendRewardCallback(mainHandler, eventTracker, rewardedCallbackRequest
                                        .build(rewardedCallback.url(), true),
                                rewardedCallback.method(), body,
                                rewardedCallback.retries());
                    } catch (JSONException ignored) {
                        // A JSONException from building or signing means no callback request is
                        // sent at all.
                        Logger.logDebug("Unable to create rewarded callback request.");
                    }
                }
            }
        }
    }

    /**
     * Passes the reward name from the event to the listener on the main thread.
     */
    public static void notifyRewardEarned(AdState adState, NamedReference rewardEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didReceiveReward(rewardEvent.unit.unitId, rewardEvent.name);
    }

    /**
     * Sends an asynchronous request for the reward callback.
     *
     * @param url      the url for this request.
     * @param method   the method for this request.
     * @param body     the optional body for this request.
     * @param attempts Maximum number of attempts allowed. This should be a number
     *                 >= 0. If zero, only one request will attempted.
     */
    public static void sendRewardCallback(@NonNull final Handler handler,
                                          @NonNull final EventTracker eventTracker,
                                          @NonNull final String url,
                                          @NonNull final String method,
                                          @Nullable final JSONObject body,
                                          final int attempts) {
        // Each call sends one request. On failure with attempts above 0, a new call with attempts
        // minus 1 is posted after 1000 ms. For example, attempts 2 allows up to three requests,
        // about a second apart; 0 or a negative value sends just one.
        eventTracker.track(new RewardCallbackRequest(new BaseRequest.Config() {
            @Override
            public void onSuccess(@NonNull BaseRequest request,
                                  @NonNull JSONObject response,
                                  @NonNull Map<String, List<String>> headers) {
                // Success ends the chain; no further request is scheduled.
                Logger.logInfo("Rewarded callback successful.");
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull NamedPriority error,
                                  @NonNull Map<String, List<String>> headers) {
                if (attempts > 0) {
                    handler.postDelayed(() ->
                                    retryRewardCallback(handler, eventTracker, url, method, body, attempts - 1),
                            1000);
                } else {
                    Logger.logInfo("Rewarded callback failed.");
                }
            }
        }, url, method, body));
    }

    /**
     * Retry the reward callback.
     *
     * @param url      the url for the request.
     * @param attempts the remaining number of retries for the callback.
     */
    public static void retryRewardCallback(@NonNull Handler handler,
                                           @NonNull final EventTracker eventTracker,
                                           @NonNull String url,
                                           @NonNull String method,
                                           @Nullable JSONObject body,
                                           final int attempts) {
        // Re-enters sendRewardCallback with the already reduced count, so the countdown and the
        // delay stay in one place.
        sendRewardCallback(handler, eventTracker, url, method, body, attempts);
    }

    /**
     * Handles ad Loaded event
     */
    @EventSubscription
    public void onHeliumAdLoaded(@NonNull LoadEvent loadEvent) {
        // Queued to a worker thread; both successful and failed loads arrive here.
        workerExecutor.execute(() -> handleLoadSuccess(loadEvent));
    }

    /**
     * Handles ad Loaded event
     */
    private void handleLoadSuccess(LoadEvent loadEvent) {
        // Handles failed loads too: the event's error decides the branch.
        synchronized (adStateMap) {
            // Pending load analytics for the unit are saved first, whether the load failed or the
            // unit has no state.
            removeBidSet(loadEvent);
            AdState adState = adStateMap.get(loadEvent.unit);
            if (adState != null) {
                BidResponse bidResponse = adState.bidResponse;
                if (loadEvent.error == null) {
                    // Listeners get the current bid's headers, or an empty map when no bid
                    // response is stored.
                    Map<String, List<String>> currentBidHeaders;
                    if (bidResponse != null) {
                        currentBidHeaders = bidResponse.getCurrentBidHeaders();
                    } else {
                        currentBidHeaders = new HashMap<String, List<String>>();
                    }
                    switch (adState.unit.adType) {
                        case 0: // interstitial
                            mainHandler.post(() -> notifyInterstitialWinningBid(adState, loadEvent, (HashMap) currentBidHeaders));
                            break;
                        case 1: // rewarded
                            mainHandler.post(() -> notifyRewardedWinningBid(adState, loadEvent, (HashMap) currentBidHeaders));
                            break;
                        case 2: // banner
                            HeliumBannerAd heliumBannerAd = (HeliumBannerAd) adState.ad;
                            // A banner that should not fire listeners skips the winning-bid
                            // callback, but still gets the log entry, the bid-win tracking and
                            // state 3 below.
                            if (!heliumBannerAd.getShouldFireListeners()) {
                                Logger.logWarning(loadEvent.unit.unitId + " Banner auto refreshed " +
                                        "didReceiveWinningBid: " + currentBidHeaders);
                                break;
                            }
                            BannerAdListener bannerAdListener = heliumBannerAd
                                    .getHeliumBannerAdListener();
                            if (bannerAdListener != null) {
                                Map<String, List<String>> finalCurrentBidHeaders = currentBidHeaders;
                                mainHandler.post(() -> notifyBannerWinningBid(bannerAdListener,
                                        loadEvent, (HashMap) finalCurrentBidHeaders));
                            } else {
                                Logger.logError("The Helium SDK Banner is detached on " +
                                        "onHeliumAdLoaded for didReceiveWinningBid");
                            }
                            break;
                    }
                    // Logged for every successful load, including banner refreshes that fire no
                    // listener.
                    Logger.logInfo("Helium Ad successfully loaded for " + loadEvent.unit);
                    if (bidResponse != null) {
                        // Bid-win tracking needs a bid response; without one, the load still
                        // counts as a success.
                        trackBidWin(bidResponse);
                    }
                    // State 3 is set after the callbacks are posted, while the adStateMap lock is
                    // still held.
                    adStateMap.setState(loadEvent.unit, 3);
                } else {
                    // Silent events skip the error log but are otherwise treated the same.
                    if (!loadEvent.isSilent()) {
                        Logger.logError(loadEvent.error.getLabel());
                    }
                    AdUnit unit = loadEvent.unit;
                    // This return leaves the whole handler, including the didCache switch below,
                    // and keeps the banner's AdState, ad and bid response for the next attempt.
                    if (unit.adType == 2) {
                        // banner state is kept when a load fails
                        return;
                    }
                    // Non-banner failures drop the unit, so the next loadAd builds a new AdState.
                    adStateMap.remove(unit);
                }
                // didCache carries a null error on success and the load error on failure; banners
                // are not notified here.
                switch (adState.unit.adType) {
                    case 0: // interstitial
                        mainHandler.post(() -> notifyInterstitialCached(adState, loadEvent));
                        break;
                    case 1: // rewarded
                        mainHandler.post(() -> notifyRewardedCached(adState, loadEvent));
                        break;
                }
            } else {
                // With no stored state, the unit is still removed and nothing is notified; the log
                // entry is skipped for silent events.
                if (!loadEvent.isSilent()) {
                    Logger.logError(new NamedPriority("onHeliumAdLoaded event failed", 11).getLabel());
                }
                adStateMap.remove(loadEvent.unit);
            }
        }
    }

    /**
     * Runs on the main thread; a null error means the ad is cached and ready.
     */
    public static void notifyInterstitialCached(AdState adState, LoadEvent loadEvent) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didCache(loadEvent.unit.unitId, loadEvent.error);
    }

    public static void notifyRewardedCached(AdState adState, LoadEvent loadEvent) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didCache(loadEvent.unit.unitId, loadEvent.error);
    }

    /**
     * Posted only for successful loads, before the didCache callback for the same load.
     */
    public static void notifyInterstitialWinningBid(AdState adState, LoadEvent loadEvent,
                                                    HashMap<String, List<String>> currentBidHeaders) {
        ((InterstitialAd) adState.ad)
                .getListener()
                .didReceiveWinningBid(loadEvent.unit.unitId, currentBidHeaders);
    }

    public static void notifyRewardedWinningBid(AdState adState, LoadEvent loadEvent,
                                                HashMap<String, List<String>> currentBidHeaders) {
        ((RewardedAd) adState.ad)
                .getListener()
                .didReceiveWinningBid(loadEvent.unit.unitId, currentBidHeaders);
    }

    /**
     * Used only when the banner should fire listeners and its listener is attached.
     */
    public static void notifyBannerWinningBid(BannerAdListener bannerAdListener,
                                              LoadEvent loadEvent,
                                              HashMap<String, List<String>> currentBidHeaders) {
        bannerAdListener
                .didReceiveWinningBid(loadEvent.unit.unitId, currentBidHeaders);
    }

    /**
     * Reports the refusal through didCache with a weight-11 error, keyed by placement name.
     */
    public static void notifyInterstitialAlreadyLoading(HeliumAd ad) {
        ((InterstitialAd) ad).getListener().didCache(ad.getPlacementName(),
                new NamedPriority("Interstitial Load Failed, placement is already " +
                        "loading", 11));
    }

    public static void notifyRewardedAlreadyLoading(HeliumAd ad) {
        ((RewardedAd) ad).getListener().didCache(ad.getPlacementName(),
                new NamedPriority("Rewarded Load Failed, placement is already loading", 11));
    }

    /**
     * The error text includes the state name, which helps tell why the show was refused.
     */
    public static void notifyInterstitialShowFailed(HeliumAd ad, AdState adState) {
        ((InterstitialAd) ad).getListener()
                .didShow(ad.getPlacementName(), new NamedPriority("Interstitial Show " +
                        "Failed, state = " + adState.stateName(), 11));
    }

    public static void notifyRewardedShowFailed(HeliumAd ad, AdState adState) {
        ((RewardedAd) ad).getListener().didShow(ad.getPlacementName(),
                new NamedPriority("Rewarded Show Failed, state = " + adState.stateName(), 11));
    }

    /**
     * Used when the unit has no stored state at all.
     */
    public static void notifyRewardedShowLost(HeliumAd ad) {
        ((RewardedAd) ad).getListener()
                .didShow(ad.getPlacementName(), new NamedPriority("Rewarded Show Failed, lost " +
                        "reference to ad", 11));
    }

    public static void notifyInterstitialShowLost(HeliumAd ad) {
        ((InterstitialAd) ad).getListener().didShow(ad.getPlacementName(),
                new NamedPriority("Interstitial Show Failed, lost reference to ad", 11));
    }

    /**
     * Delivers the rate-limit error built in loadAd unchanged.
     */
    public static void notifyInterstitialCacheFailed(HeliumAd ad, NamedPriority rateLimited) {
        ((InterstitialAd) ad).getListener()
                .didCache(ad.getPlacementName(), rateLimited);
    }

    public static void notifyRewardedCacheFailed(HeliumAd ad, NamedPriority rateLimited) {
        ((RewardedAd) ad).getListener().didCache(ad.getPlacementName(), rateLimited);
    }

    /**
     * Both stores key their pending load transactions by unit id. Removing the set means each set
     * is saved to analytics at most once, and a missing set saves nothing.
     */
    public final void removeBidSet(LoadEvent loadEvent) {
        Set<AdTransaction> bidSet;
        if (SdkConfig.isNewStoreEnabled()) {
            bidSet = adStore.getPendingEvents().remove(loadEvent.unit.unitId);
        } else {
            bidSet = legacyStore.getLoadEventsByPlacement().remove(loadEvent.unit.unitId);
        }
        if (bidSet != null) {
            Logger.analytics.save(bidSet);
        }
    }

    /**
     * Sends the whole bid response; both callbacks are empty, so the outcome is ignored.
     */
    public final void trackBidWin(@NonNull BidResponse bidResponse) {
        eventTracker.track(new BidWinRequest(bidResponse, new BaseRequest.Config() {
            @Override
            public void onSuccess(@NonNull BaseRequest request,
                                  @NonNull JSONObject response,
                                  @NonNull Map<String, List<String>> headers) {

            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull NamedPriority error,
                                  @NonNull Map<String, List<String>> headers) {

            }
        }));
    }
    //endregion
}
