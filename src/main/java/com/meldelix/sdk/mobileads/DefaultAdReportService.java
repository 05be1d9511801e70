package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.adengine.ReportCall;
import com.meldelix.sdk.mobileads.adengine.ReportResult;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdEventFactory;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns what the ad slots report into ad events and sends them to the ad engine in batches, from
 * the library's periodic-task thread. Events of a batch that failed to send are queued again, up
 * to a retry limit, while the library runs.
 */
public class DefaultAdReportService implements AdReportService {
    private static final String LOG_TAG = DefaultAdReportService.class.getSimpleName();
    private static final long FLUSH_DELAY_MS = 5000;
    private static final int NETWORK_FAILURE_RETRY_LIMIT = 3;

    private final AdRemoteService mRemoteService;
    private final AdLocalStorage mLocalStorage;
    private final AdConfiguration mConfiguration;
    private final HandlerThread mHandlerThread;
    private final List<AdEvent> mQueue = new ArrayList<AdEvent>();
    private Handler mHandler;
    private Context mContext;
    private AdsDelegate mDelegate;
    private boolean mPaused;
    private boolean mFlushScheduled;

    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public DefaultAdReportService(AdRemoteService remoteService, AdLocalStorage localStorage,
                                  AdConfiguration configuration, HandlerThread handlerThread) {
        mRemoteService = remoteService;
        mLocalStorage = localStorage;
        mConfiguration = configuration;
        mHandlerThread = handlerThread;
    }

    /*
     * Life cycle.
     */

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mContext = context.getApplicationContext();
        mDelegate = delegate;
        mHandler = new Handler(mHandlerThread.getLooper());
        scheduleFlush();
    }

    @Override
    public synchronized void pause() {
        mPaused = true;
    }

    @Override
    public synchronized void resume() {
        mPaused = false;
        scheduleFlush();
    }

    @Override
    public synchronized void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mFlush);
        }
        mFlushScheduled = false;
        mQueue.clear();
        mContext = null;
        mDelegate = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }

    /*
     * Sending.
     */

    private synchronized void queue(AdEvent event) {
        mQueue.add(event);
        scheduleFlush();
    }

    private synchronized void scheduleFlush() {
        if (mHandler == null || mPaused || mFlushScheduled || mQueue.isEmpty()) {
            return;
        }
        mFlushScheduled = true;
        mHandler.postDelayed(mFlush, FLUSH_DELAY_MS);
    }

    private void flush() {
        final List<AdEvent> events;
        Context context;
        synchronized (this) {
            mFlushScheduled = false;
            if (mPaused || mContext == null || mQueue.isEmpty()) {
                return;
            }
            events = new ArrayList<AdEvent>(mQueue);
            mQueue.clear();
            context = mContext;
        }
        new ReportCall(context, events, NETWORK_FAILURE_RETRY_LIMIT).execute(new CompletionBlock<ReportResult>() {
            @Override
            public void onComplete(ReportResult result) {
                if (result != null && !result.isSuccess() && result.shouldRetry()) {
                    requeue(result.getEvents());
                }
            }
        });
    }

    private synchronized void requeue(List<AdEvent> events) {
        for (AdEvent event : events) {
            event.incrementAttemptCount();
            if (event.getAttemptCount() <= NETWORK_FAILURE_RETRY_LIMIT) {
                mQueue.add(event);
            } else {
                AdLog.w(LOG_TAG, "Dropping event after retries: " + event);
            }
        }
        scheduleFlush();
    }

    public synchronized List<AdEvent> getQueuedEvents() {
        return new ArrayList<AdEvent>(mQueue);
    }

    /*
     * Event building.
     */

    private static JSONObject params(LineItem ad) {
        return ad != null ? AdEventFactory.getEventParameters(ad) : new JSONObject();
    }

    private static JSONObject params(AdSlotResult result) {
        return result != null ? AdEventFactory.getEventParameters(result) : new JSONObject();
    }

    private static JSONObject params(String adSlotName, LineItem.AdSlotType slotType, String requestId) {
        JSONObject params = new JSONObject();
        try {
            params.put(AdEventFactory.EventKey.AdSlotName, adSlotName);
            if (slotType != null) {
                params.put(AdEventFactory.EventKey.AdSlotType, slotType.getKey());
            }
            if (requestId != null) {
                params.put(AdEventFactory.EventKey.RequestId, requestId);
            }
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Failed to build event parameters", e);
        }
        return params;
    }

    private static AdEvent setIfPresent(AdEvent event, String key, String value) {
        if (value != null) {
            event.set(key, value);
        }
        return event;
    }

    private static AdEvent setIfPresent(AdEvent event, String key, Number value) {
        if (value != null) {
            event.set(key, value.toString());
        }
        return event;
    }

    /*
     * Library events.
     */

    @Override
    public void reportInitialized(int consent) {
        queue(new AdEvent("initialized").set("consent", consent));
    }

    @Override
    public void reportInitializedDetails(String deviceInfo, String countryCode, String eosExperiments,
                                         String advertiserId, String limitedAdTracking) {
        AdEvent event = new AdEvent("initializedDetails");
        setIfPresent(event, "deviceInfo", deviceInfo);
        setIfPresent(event, "countryCode", countryCode);
        setIfPresent(event, "eosExperiments", eosExperiments);
        setIfPresent(event, "advertiserId", advertiserId);
        setIfPresent(event, "limitedAdTracking", limitedAdTracking);
        queue(event);
    }

    @Override
    public void reportNetworksInitialized(Map<String, Map<String, String>> networks, long durationMs, MediatorType mediatorType) {
        queue(new AdEvent("networksInitialized")
                .set("networks", networks)
                .set(AdEventFactory.EventKey.Duration, durationMs)
                .set("mediator", String.valueOf(mediatorType)));
    }

    /*
     * Loading.
     */

    @Override
    public void reportLoadAd(String adSlotName, LineItem.AdSlotType slotType, String requestId, boolean isPrecache, Long maxAdSize) {
        AdEvent event = new AdEvent("loadAd", params(adSlotName, slotType, requestId))
                .set(AdEventFactory.EventKey.IsPrecache, isPrecache);
        queue(setIfPresent(event, "maxAdSize", maxAdSize));
    }

    @Override
    public void reportLoadLineItem(LineItem ad, long loadMs, int creativesAttempted) {
        queue(new AdEvent("loadLineItem", params(ad))
                .set(AdEventFactory.EventKey.LoadMs, loadMs)
                .set(AdEventFactory.EventKey.CreativesAttempted, creativesAttempted));
    }

    @Override
    public void reportFailedLoadLineItem(LineItem ad, long loadMs, AdEvent.FailedLoadLineItemCause cause, String message) {
        AdEvent event = new AdEvent("failedLoadLineItem", params(ad))
                .set(AdEventFactory.EventKey.LoadMs, loadMs)
                .set(AdEventFactory.EventKey.Cause, cause.causeString);
        queue(setIfPresent(event, AdEventFactory.EventKey.Message, message));
    }

    @Override
    public void reportFailedLoadLineItem(String adSlotName, String requestId, LineItem ad, long loadMs,
                                         AdEvent.FailedLoadLineItemCause cause, String message) {
        AdEvent event = new AdEvent("failedLoadLineItem", ad != null ? params(ad) : params(adSlotName, null, requestId))
                .set(AdEventFactory.EventKey.LoadMs, loadMs)
                .set(AdEventFactory.EventKey.Cause, cause.causeString);
        queue(setIfPresent(event, AdEventFactory.EventKey.Message, message));
    }

    @Override
    public void reportLoadedAd(LineItem ad, boolean isPrecache, boolean isCached, long totalLoadMs, long loadCreativeMs,
                               int creativesAttempted, AdEvent.DisplayState displayState, AdEvent.RestartState restartState) {
        queue(AdEventFactory.loadedAd(params(ad), isPrecache, displayState == AdEvent.DisplayState.Waiting,
                totalLoadMs, loadCreativeMs, creativesAttempted)
                .set("isCached", isCached)
                .set("restartState", restartState.stateString));
    }

    @Override
    public void reportLoadedAdDetails(LineItem ad, String requestId, String networkRequestId, String networkType,
                                      String adGroupId, Double revenue, Long bannerAdSize) {
        AdEvent event = new AdEvent("loadedAdDetails", params(ad));
        setIfPresent(event, AdEventFactory.EventKey.RequestId, requestId);
        setIfPresent(event, "networkRequestId", networkRequestId);
        setIfPresent(event, "networkType", networkType);
        setIfPresent(event, "adGroupId", adGroupId);
        setIfPresent(event, "revenue", revenue);
        queue(setIfPresent(event, "bannerAdSize", bannerAdSize));
    }

    @Override
    public void reportFailedLoadAd(String adSlotName, AdSlotResult result, LineItem.AdSlotType slotType, boolean isPrecache,
                                   long totalLoadMs, AdEvent.FailedLoadAdCause cause, String message, int creativesAttempted,
                                   AdEvent.DisplayState displayState, AdEvent.RestartState restartState, String providerError) {
        JSONObject params = result != null ? params(result) : params(adSlotName, slotType, null);
        AdEvent event = AdEventFactory.failedLoadAd(params, isPrecache, displayState == AdEvent.DisplayState.Waiting,
                totalLoadMs, cause, message, creativesAttempted)
                .set("restartState", restartState.stateString);
        queue(setIfPresent(event, "providerError", providerError));
    }

    @Override
    public void reportDiscardedAd(LineItem ad, long cachedMs, AdEvent.DiscardCause cause) {
        queue(AdEventFactory.discardedAd(params(ad), cachedMs, cause));
    }

    @Override
    public void reportUnfulfilled(String adSlotName, String impressionId, String unfulfilledMask, String message) {
        AdEvent event = AdEventFactory.unfulfilled(adSlotName, impressionId, unfulfilledMask);
        queue(setIfPresent(event, AdEventFactory.EventKey.Message, message));
    }

    @Override
    public void reportMemoryStats(String adSlotName, String requestId, AdEvent.MemoryState memoryState, Long usedPss,
                                  Long availablePss, long memoryThreshold, Long thresholdPss, Long totalDeviceMemory,
                                  String message) {
        AdEvent event = new AdEvent("memoryStats", params(adSlotName, null, requestId))
                .set("memoryState", memoryState.memoryString)
                .set("memoryThreshold", memoryThreshold);
        setIfPresent(event, "usedPss", usedPss);
        setIfPresent(event, "availablePss", availablePss);
        setIfPresent(event, "thresholdPss", thresholdPss);
        setIfPresent(event, "totalDeviceMemory", totalDeviceMemory);
        queue(setIfPresent(event, AdEventFactory.EventKey.Message, message));
    }

    /*
     * Display.
     */

    @Override
    public void reportAttemptAd(String adSlotName, LineItem.AdSlotType slotType, String loadState, long loadingMs,
                                int rotationCount, String requestId, String networkType, String adGroupId) {
        AdEvent event = new AdEvent("attemptAd", params(adSlotName, slotType, requestId))
                .set("loadState", loadState)
                .set(AdEventFactory.EventKey.LoadMs, loadingMs)
                .set(AdEventFactory.EventKey.RotationCount, rotationCount);
        setIfPresent(event, "networkType", networkType);
        queue(setIfPresent(event, "adGroupId", adGroupId));
    }

    @Override
    public void reportDisplayedAd(LineItem ad, long totalAttemptMs, long cachedMs, int rotationCount) {
        queue(AdEventFactory.displayedAd(params(ad), totalAttemptMs, rotationCount)
                .set(AdEventFactory.EventKey.CachedMs, cachedMs));
    }

    @Override
    public void reportFailedAd(String adSlotName, AdSlotResult result, LineItem.AdSlotType slotType, long totalAttemptMs,
                               int rotationCount, AdEvent.FailedAdCause cause, String message, int networkId) {
        JSONObject params = result != null ? params(result) : params(adSlotName, slotType, null);
        queue(AdEventFactory.failedAd(params, totalAttemptMs, rotationCount, cause, message)
                .set(AdEventFactory.EventKey.NetworkId, networkId));
    }

    @Override
    public void reportFailedAdDetails(String impressionId, Double revenue, String networkRequestId, String networkType,
                                      String adGroupId, int networkId) {
        queue(details("failedAdDetails", impressionId, revenue, networkRequestId, networkType, adGroupId, networkId));
    }

    @Override
    public void reportImpression(LineItem ad, String networkType, int networkId) {
        AdEvent event = AdEventFactory.impression(params(ad)).set(AdEventFactory.EventKey.NetworkId, networkId);
        queue(setIfPresent(event, "networkType", networkType));
    }

    @Override
    public void reportHiddenImpression(LineItem ad, long loadMs, String loadState) {
        queue(new AdEvent("hiddenImpression", params(ad))
                .set(AdEventFactory.EventKey.LoadMs, loadMs)
                .set("loadState", loadState));
    }

    @Override
    public void reportImpressionDetails(String impressionId, Double revenue, String networkRequestId, String networkType,
                                        String adGroupId, int networkId) {
        queue(details("impressionDetails", impressionId, revenue, networkRequestId, networkType, adGroupId, networkId));
    }

    private static AdEvent details(String type, String impressionId, Double revenue, String networkRequestId,
                                   String networkType, String adGroupId, int networkId) {
        AdEvent event = new AdEvent(type).set(AdEventFactory.EventKey.NetworkId, networkId);
        setIfPresent(event, AdEventFactory.EventKey.ImpressionId, impressionId);
        setIfPresent(event, "revenue", revenue);
        setIfPresent(event, "networkRequestId", networkRequestId);
        setIfPresent(event, "networkType", networkType);
        return setIfPresent(event, "adGroupId", adGroupId);
    }

    @Override
    public void reportImpressionIlrd(String impressionId, String adUnitFormat, CreativeAdapter adapter) {
        AdEvent event = new AdEvent("impressionIlrd");
        setIfPresent(event, AdEventFactory.EventKey.ImpressionId, impressionId);
        setIfPresent(event, "adUnitFormat", adUnitFormat);
        if (adapter != null) {
            setIfPresent(event, "networkName", adapter.getNetworkName());
            setIfPresent(event, "networkType", adapter.getNetworkType());
            setIfPresent(event, "adGroupId", adapter.getAdGroupId());
            setIfPresent(event, "adGroupName", adapter.getAdGroupName());
            setIfPresent(event, "country", adapter.getCountry());
            setIfPresent(event, "precision", adapter.getPrecision());
            setIfPresent(event, "revenue", adapter.getRevenue());
        }
        queue(event);
    }

    @Override
    public void reportClick(LineItem ad, String url) {
        queue(AdEventFactory.click(params(ad), url));
    }

    @Override
    public void reportClickDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId) {
        queue(networkDetails("clickDetails", ad, networkRequestId, networkType, adGroupId));
    }

    @Override
    public void reportBannerExpandDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId) {
        queue(networkDetails("bannerExpandDetails", ad, networkRequestId, networkType, adGroupId));
    }

    @Override
    public void reportBannerCollapseDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId) {
        queue(networkDetails("bannerCollapseDetails", ad, networkRequestId, networkType, adGroupId));
    }

    private static AdEvent networkDetails(String type, LineItem ad, String networkRequestId, String networkType, String adGroupId) {
        AdEvent event = new AdEvent(type, params(ad));
        setIfPresent(event, "networkRequestId", networkRequestId);
        setIfPresent(event, "networkType", networkType);
        return setIfPresent(event, "adGroupId", adGroupId);
    }

    @Override
    public void reportSSVOptions(String networkRequestId, int userIdLength, int customDataLength) {
        AdEvent event = new AdEvent("ssvOptions")
                .set("userIdLength", userIdLength)
                .set("customDataLength", customDataLength);
        queue(setIfPresent(event, "networkRequestId", networkRequestId));
    }

    /*
     * Banner rotation.
     */

    @Override
    public void reportEnableRotation(String adSlotName, int visibleCount, long lastHiddenMs) {
        queue(new AdEvent("enableRotation", params(adSlotName, null, null))
                .set("visibleCount", visibleCount)
                .set("lastHiddenMs", lastHiddenMs));
    }

    @Override
    public void reportDisableRotation(String adSlotName, String requestId, AdSlotResult result, int renderCount, long lastVisibleMs) {
        queue(new AdEvent("disableRotation", result != null ? params(result) : params(adSlotName, null, requestId))
                .set("renderCount", renderCount)
                .set("lastVisibleMs", lastVisibleMs));
    }

    @Override
    public void reportStoppedRotation(String adSlotName, String requestId, AdSlotResult result, String cause,
                                      int renderCount, long lastVisibleMs) {
        queue(new AdEvent("stoppedRotation", result != null ? params(result) : params(adSlotName, null, requestId))
                .set(AdEventFactory.EventKey.Cause, cause)
                .set("renderCount", renderCount)
                .set("lastVisibleMs", lastVisibleMs));
    }

    /*
     * Client auctions of parallel interstitials.
     */

    @Override
    public void reportClientAuction(String name, String requestId, int slotCount, int loadedCount, String previousRequestId) {
        AdEvent event = new AdEvent("clientAuction", params(name, null, requestId))
                .set("slotCount", slotCount)
                .set("loadedCount", loadedCount);
        queue(setIfPresent(event, "previousRequestId", previousRequestId));
    }

    @Override
    public void reportClientAuctionResult(String adSlotName, String requestId, String runnerUpAdSlotName,
                                          String winningReason, int loadedCount, Double runnerUpRevenue) {
        AdEvent event = new AdEvent("clientAuctionResult", params(adSlotName, null, requestId))
                .set("winningReason", winningReason)
                .set("loadedCount", loadedCount);
        setIfPresent(event, "runnerUpAdSlotName", runnerUpAdSlotName);
        queue(setIfPresent(event, "runnerUpRevenue", runnerUpRevenue));
    }
}
