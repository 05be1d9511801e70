/*
 * Creates the GAM creative adapter for a requested adapter type from a parameter map. The line
 * item, delegate, report service and configuration are read through the base factory's helpers,
 * and banner adapters also read their size limits from the map. Any type other than banner,
 * interstitial or rewarded yields null, so callers must handle a null adapter.
 */
package com.meldelix.sdk.mobileads.gamintegration;

import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.CreativeAdapterFactory;
import com.meldelix.sdk.mobileads.CreativeAdapterType;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.BannerAdSizes;

import java.util.Map;

public class GAMCreativeAdapterFactory extends CreativeAdapterFactory{

    public static CreativeAdapter instantiate(CreativeAdapterType type, Map<String, Object> params) {
        CreativeAdapter adapter = null;

        // Parse all our params
        LineItem lineItem = CreativeAdapterFactory.getLineItem(params);
        CreativeAdapterDelegate delegate = CreativeAdapterFactory.getCreativeAdapterDelegate(params);
        AdReportService reportService = CreativeAdapterFactory.getAdReportService(params);
        AdConfiguration config = CreativeAdapterFactory.getAdConfiguration(params);

        switch(type) {
            case CreativeBannerAdapter:
                // Both values must be Integer objects or the cast throws ClassCastException; a
                // missing key gives null, which falls back to STANDARD_BANNER_SIZE for that
                // dimension.
                Integer maxWidth = (Integer)params.get("CreativeAdapterFactoryMaxAdWidth");
                Integer maxHeight = (Integer)params.get("CreativeAdapterFactoryMaxAdHeight");

                int adWidth = maxWidth != null ? maxWidth : BannerAdSizes.STANDARD_BANNER_SIZE;
                int adHeight = maxHeight != null ? maxHeight : BannerAdSizes.STANDARD_BANNER_SIZE;

                adapter = new GAMBannerCreativeAdapter(lineItem, delegate, reportService, config, adWidth, adHeight);
                break;
            case CreativeInterstitialAdapter:
                // The interstitial adapter is built without the configuration, unlike the banner
                // and rewarded adapters.
                adapter = new GAMInterstitialCreativeAdapter(lineItem, delegate, reportService);
                break;
            case CreativeRewardedAdapter:
                adapter = new GAMRewardedCreativeAdapter(lineItem, delegate, reportService, config);
                break;
            default:
                break;
        }
        return adapter;
    }
}
