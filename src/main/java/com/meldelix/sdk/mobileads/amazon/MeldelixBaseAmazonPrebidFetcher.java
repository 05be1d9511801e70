/*
 * Provides shared setup for requesting an Amazon prebid. It looks up this ad unit's prebid config,
 * builds a DTBAdRequest sized for the slot type, and reports progress through MeldelixAdsManager
 * track calls. Subclasses run the request returned by initializeDTBAdRequest and reuse ZFAMILY,
 * ZGENUS and ZMILESTONE in their own track calls.
 */
package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.config.AmazonPrebidConfigData;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;

public abstract class MeldelixBaseAmazonPrebidFetcher {
    public static final String ZKINGDOM = "load_ad";
    public static final String ZCOUNTER = "ads_prebid";

    /**
     * ZGENUS and ZMILESTONE are set by the constructor. ZFAMILY stays null until
     * initializeDTBAdRequest finds a config, and then holds "amazon:" followed by the configured
     * app id.
     */
    public String ZFAMILY, ZGENUS, ZMILESTONE;

    public LineItem.AdSlotType adSlotType;
    public String adUnitId;

    public MeldelixBaseAmazonPrebidFetcher(LineItem.AdSlotType adSlotType, String adUnitId, String zMilestone){
        this.ZGENUS = adUnitId;
        this.adUnitId = adUnitId;
        this.ZMILESTONE = zMilestone;
        this.adSlotType = adSlotType;
    }

    public DTBAdRequest initializeDTBAdRequest() {
        HashMap<String, AmazonPrebidConfigData> slotIdToPrebidConfigMap = MeldelixAdsManager.getAmazonPrebidConfigData();
        // When this ad unit has no config, a not_started event is tracked with the fixed family
        // "amazon:unknown" and null is returned, which callers must check.
        if (slotIdToPrebidConfigMap == null || !slotIdToPrebidConfigMap.containsKey(this.adUnitId)){
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "not_started", "zade: config-data missing","amazon:unknown", ZGENUS, null, ZMILESTONE);
            return null;
        }

        AmazonPrebidConfigData amazonPrebidConfigData = slotIdToPrebidConfigMap.get(this.adUnitId);
        ZFAMILY = "amazon:" + amazonPrebidConfigData.getAmazonAppId();

        DTBAdRequest loader = new DTBAdRequest();

        // Banner slots use the configured width and height, and interstitials use the interstitial
        // size. Any other slot type gets a request with no sizes set.
        if (this.adSlotType == LineItem.AdSlotType.Banner) {
            DTBAdSize size = new DTBAdSize(amazonPrebidConfigData.getWidth(), amazonPrebidConfigData.getHeight(),
                    amazonPrebidConfigData.getAmazonUuId());
            loader.setSizes(size);

        } else if (this.adSlotType == LineItem.AdSlotType.Interstitial) {
            DTBAdSize.DTBInterstitialAdSize interSize = new DTBAdSize.DTBInterstitialAdSize(amazonPrebidConfigData.getAmazonUuId());
            loader.setSizes(interSize);
        }

        AdLog.d(AdEvent.LOG_TAG, "Requesting a bid from Amazon for " +
                amazonPrebidConfigData.getAdPlacementName());

        MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "started", null, ZFAMILY, ZGENUS, null, ZMILESTONE);

        return loader;
    }
}
