/*
 * Builds the Helium creative adapter that matches a requested adapter type. The line item,
 * delegate, report service and ad configuration are pulled out of a shared context map through
 * helpers inherited from CreativeAdapterFactory. Banner and interstitial adapters get the first
 * three, and only the rewarded adapter also receives the ad configuration.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.CreativeAdapterFactory;
import com.meldelix.sdk.mobileads.CreativeAdapterType;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Map;

public class HeliumCreativeAdapterFactory extends CreativeAdapterFactory {

    /**
     * Callers must handle a null result, which comes back for any type without a case here. The ad
     * configuration is read from the context for every type, but only the rewarded case passes it
     * on.
     */
    public static CreativeAdapter instantiate(CreativeAdapterType creativeAdapterType, Map<String, Object> context) {
        LineItem lineItem = getLineItem(context);
        CreativeAdapterDelegate delegate = getCreativeAdapterDelegate(context);
        AdReportService reportService = getAdReportService(context);
        AdConfiguration adConfiguration = getAdConfiguration(context);

        switch (creativeAdapterType) {
            case CreativeBannerAdapter:
                return new HeliumBannerCreativeAdapter(lineItem, delegate, reportService);

            case CreativeInterstitialAdapter:
                return new HeliumInterstitialCreativeAdapter(lineItem, delegate, reportService);

            case CreativeRewardedAdapter:
                return new HeliumRewardedCreativeAdapter(lineItem, delegate, reportService, adConfiguration);
        }

        // Unsupported creative adapter type.
        return null;
    }

}
