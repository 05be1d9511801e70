package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.List;

/**
 * The ad engine: it selects the line items for ad slots and completes rewarded activities.
 */
public interface AdRemoteService {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);

    void setReportService(AdReportService reportService);

    void addGlobalContextParameter(String key, AdTargetingValue value);

    void removeGlobalContextParameter(String key);

    void removeAllGlobalContextParameters();

    void setAdEngineUrlOverride(String adEngineUrl);

    void selectAds(List<String> adSlotNames, String requestId, AdTargetingParameters localTargeting,
                   int maxLineItems, SelectAdsListener listener);

    void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener listener);
}
