package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Map;

/**
 * Reports what happens to the ads to the ad engine.
 */
public interface AdReportService {

    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);

    void reportInitialized(int consent);

    void reportInitializedDetails(String deviceInfo, String countryCode, String eosExperiments, String advertiserId, String limitedAdTracking);

    void reportNetworksInitialized(Map<String, Map<String, String>> networks, long durationMs, MediatorType mediatorType);

    void reportLoadAd(String adSlotName, LineItem.AdSlotType slotType, String requestId, boolean isPrecache, Long maxAdSize);

    void reportLoadLineItem(LineItem ad, long loadMs, int creativesAttempted);

    void reportFailedLoadLineItem(LineItem ad, long loadMs, AdEvent.FailedLoadLineItemCause cause, String message);

    void reportFailedLoadLineItem(String adSlotName, String requestId, LineItem ad, long loadMs, AdEvent.FailedLoadLineItemCause cause, String message);

    void reportLoadedAd(LineItem ad, boolean isPrecache, boolean isCached, long totalLoadMs, long loadCreativeMs, int creativesAttempted, AdEvent.DisplayState displayState, AdEvent.RestartState restartState);

    void reportLoadedAdDetails(LineItem ad, String requestId, String networkRequestId, String networkType, String adGroupId, Double revenue, Long bannerAdSize);

    void reportFailedLoadAd(String adSlotName, AdSlotResult result, LineItem.AdSlotType slotType, boolean isPrecache, long totalLoadMs, AdEvent.FailedLoadAdCause cause, String message, int creativesAttempted, AdEvent.DisplayState displayState, AdEvent.RestartState restartState, String providerError);

    void reportDiscardedAd(LineItem ad, long cachedMs, AdEvent.DiscardCause cause);

    void reportUnfulfilled(String adSlotName, String impressionId, String unfulfilledMask, String message);

    void reportMemoryStats(String adSlotName, String requestId, AdEvent.MemoryState memoryState, Long usedPss, Long availablePss, long memoryThreshold, Long thresholdPss, Long totalDeviceMemory, String message);

    void reportAttemptAd(String adSlotName, LineItem.AdSlotType slotType, String loadState, long loadingMs, int rotationCount, String requestId, String networkType, String adGroupId);

    void reportDisplayedAd(LineItem ad, long totalAttemptMs, long cachedMs, int rotationCount);

    void reportFailedAd(String adSlotName, AdSlotResult result, LineItem.AdSlotType slotType, long totalAttemptMs, int rotationCount, AdEvent.FailedAdCause cause, String message, int networkId);

    void reportFailedAdDetails(String impressionId, Double revenue, String networkRequestId, String networkType, String adGroupId, int networkId);

    void reportImpression(LineItem ad, String networkType, int networkId);

    void reportHiddenImpression(LineItem ad, long loadMs, String loadState);

    void reportImpressionDetails(String impressionId, Double revenue, String networkRequestId, String networkType, String adGroupId, int networkId);

    void reportImpressionIlrd(String impressionId, String adUnitFormat, CreativeAdapter adapter);

    void reportClick(LineItem ad, String url);

    void reportClickDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId);

    void reportBannerExpandDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId);

    void reportBannerCollapseDetails(LineItem ad, String networkRequestId, String networkType, String adGroupId);

    void reportSSVOptions(String networkRequestId, int userIdLength, int customDataLength);

    void reportEnableRotation(String adSlotName, int visibleCount, long lastHiddenMs);

    void reportDisableRotation(String adSlotName, String requestId, AdSlotResult result, int renderCount, long lastVisibleMs);

    void reportStoppedRotation(String adSlotName, String requestId, AdSlotResult result, String cause, int renderCount, long lastVisibleMs);

    void reportClientAuction(String name, String requestId, int slotCount, int loadedCount, String previousRequestId);

    void reportClientAuctionResult(String adSlotName, String requestId, String runnerUpAdSlotName, String winningReason, int loadedCount, Double runnerUpRevenue);
}
