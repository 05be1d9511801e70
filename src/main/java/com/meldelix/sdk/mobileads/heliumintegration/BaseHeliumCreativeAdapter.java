/*
 * Shared base for Helium-backed creative adapters. initLoadAd destroys any earlier HeliumAd,
 * records the context and the placement name from getVic, and subscribes to HeliumIlrd under that
 * name. loadHeliumAd copies the line item's Helium targeting parameters into the ad's keyword
 * store before calling load. When setIlrdInfo receives info, the adapter stores it, unsubscribes
 * and notifies the delegate. From then on network type, country, precision, revenue and ad group
 * values come from that info, with fallbacks or null before it arrives. Subclasses provide
 * clearHeliumAd and may override getReportingAdType.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.ad.HeliumAd;
import com.meldelix.chess.KeywordStore;
import com.meldelix.chess.NamedPriority;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.BaseCreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseHeliumCreativeAdapter extends BaseCreativeAdapter {

    private static final String LOG_TAG = BaseHeliumCreativeAdapter.class.getSimpleName();
    private static final String HELIUM_PREFIX = "H";
    private static final String AD_NETWORK_TYPE_HELIUM = "Helium";

    public String mPlacementName;
    public Context mContext;
    public HeliumIlrdInfo mIlrdInfo;

    public BaseHeliumCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService) {
        // Delegates with a null configuration.
        this(lineItem, delegate, reportService, null);
    }

    public BaseHeliumCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService, AdConfiguration adConfiguration) {
        super(lineItem, delegate, reportService, null, adConfiguration);
    }

    public void logDebug(final String TAG, String message) {
        logDebug(TAG, message, null);
    }

    /**
     * Placement name and hash code are appended only for a non-null ad, which tells apart log
     * lines from different HeliumAd instances.
     */
    public void logDebug(final String TAG, String message, HeliumAd heliumAd) {
        StringBuilder logString = new StringBuilder();
            logString.append(message);
        if(heliumAd != null) {
            logString.append( " placementName: ").append(heliumAd.getPlacementName());
            logString.append( " heliumAd hashCode: ").append(heliumAd.hashCode());
        }
        AdLog.d(TAG, logString.toString());
    }

    public void logError(final String TAG, final String logMessage) {
        // The message is prefixed with mPlacementName, which is null until initLoadAd has run.
        AdLog.e(TAG, mPlacementName + " " + logMessage);
    }

    /**
     * The delegate is notified first, then the click and its details are reported; the request id,
     * network type and ad group id reflect whatever mIlrdInfo holds at that moment.
     */
    public void onAdClicked(NamedPriority clickError) {
        logDebug(LOG_TAG, "Received didClick. Error: " + clickError);
        if (mDelegate != null) {
            mDelegate.onClickedAd(this);
        }
        mReportService.reportClick(mAd, null);
        mReportService.reportClickDetails(mAd, getNetworkRequestID(), getNetworkType(), getAdGroupId());
    }

    public void initLoadAd(Context context, HeliumAd heliumAd) {
        // The previous ad is destroyed, and the subclass's clearHeliumAd runs, before the new
        // context and placement name are recorded.
        destroyHeliumAd(heliumAd);
        mContext = context;
        // Must be set before subscribeIlrd, which registers under this name.
        mPlacementName = getPlacementName();

        subscribeIlrd();

        logDebug(LOG_TAG, "initLoadAd");
    }

    public void loadHeliumAd(HeliumAd heliumAd) {
        if (heliumAd == null) {
            return;
        }

        logDebug(LOG_TAG, "loadHeliumAd:", heliumAd);

        // Without a line item the ad loads with no keywords.
        if (mAd != null) {
            Map<String, String> params = mAd.getTargetingParams(MediatorType.HELIUM.toString());

            // getTargetingParams must return a non-null map here; an empty map skips keyword
            // setup.
            if (!params.isEmpty()) {
                KeywordStore store = heliumAd.getKeywords();
                if(store == null) {
                    AdLog.w(LOG_TAG, "Helium Ad keywords object was null");
                } else {
                    Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, String> kv = it.next();
                        // A rejected keyword is logged and the loop moves on, so one failure stops
                        // neither the other keywords nor the load.
                        boolean success = store.addKeyword(kv.getKey(), kv.getValue());
                        if(!success) {
                            AdLog.w(LOG_TAG, "Helium Ad keyword set failed " + store.toString());
                        }
                    }
                }
            }
        }
        heliumAd.load();
    }

    public void destroyHeliumAd(HeliumAd heliumAd) {
        if (heliumAd != null) {
            logDebug(LOG_TAG, "Destroyed an existing Helium Ad.", heliumAd);
            // The subclass drops its reference before destroy is called on the ad.
            clearHeliumAd();
            heliumAd.destroy();
        }
    }

    public abstract void clearHeliumAd();

    public void subscribeIlrd() {
        // Registered under the current placement name; until setIlrdInfo runs, the getters below
        // return null or fallbacks.
        HeliumIlrd.getInstance().subscribe(mPlacementName, this);
    }

    public void unsubscribeIlrd() {
        HeliumIlrd.getInstance().unsubscribe(mPlacementName);
    }

    @Override
    public void doExplicitClick() {
        // Checked first so logDebug does no string building when logging is off.
        if (AdLog.isEnabled()) {
            logDebug(LOG_TAG, "Explicit click not supported by Helium creative adapters");
        }
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public boolean isSafeToReuse() {
        return true;
    }

    @Override
    public boolean isSafeToRotate() {
        return true;
    }

    @Override
    public String getNetworkType() {
        // Without info and an empty reporting type this gives "Helium"; with network name "AdNet"
        // and reporting type "" it gives "HAdNet".
        if(mIlrdInfo == null) {
            return AD_NETWORK_TYPE_HELIUM + getReportingAdType();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(HELIUM_PREFIX).append(getNetworkName()).append(getReportingAdType());
        return buffer.toString();
    }

    public String getReportingAdType() {
        return "";
    }


    public String heliumErrorToString(NamedPriority priority) {
        // priority must be non-null; weight 3 with label "timeout" gives "3:timeout".
        return priority.getWeight() + ":" + priority.getLabel();
    }


    public String getPlacementName() {
        return getVic();
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = super.validateAd();

        // An invalid base result is returned unchanged; only a valid one is checked for a
        // placement name.
        if(!validation.isValid()) {
            return validation;
        }

        if(TextUtils.isEmpty(getVic())) {
            // Only errorMessage is set on the base result here.
            validation.errorMessage = "Helium placement name is missing";
        }

        return validation;
    }

    @Override
    public String getCountry() {
        return mIlrdInfo == null ? null : mIlrdInfo.getCountry();
    }

    @Override
    public String getPrecision() {
        return mIlrdInfo == null ? null : mIlrdInfo.getPrecision();
    }

    @Override
    public Double getRevenue() {
        return mIlrdInfo == null ? null : mIlrdInfo.getAdRevenue();
    }

    @Override
    public String getAdGroupId() {
        // Falls back to the base ad group id until info arrives, while the other getters return
        // null instead.
        return mIlrdInfo == null  ? super.getAdGroupId() : mIlrdInfo.getLineItemId();
    }

    @Override
    public String getAdGroupName() {
        return mIlrdInfo == null ? null : mIlrdInfo.getLineItemName();
    }

    @Override
    public String getNetworkName() {
        return mIlrdInfo == null ? null : mIlrdInfo.getNetworkName();
    }

    public void setIlrdInfo(HeliumIlrdInfo info) {
        logDebug(LOG_TAG, "setIlrdInfo: " + info);
        mIlrdInfo = info;
        // The subscription is dropped after info is stored; in this class only initLoadAd
        // subscribes again.
        unsubscribeIlrd();
        if (mDelegate != null) {
            mDelegate.onReceivedIlrd();
        }
    }

    @Override
    public void onAdVisible() {}

    @Override
    public void onAdHidden() {}

    @Override
    public void clearRevenueData() {
        // Clearing the info switches every info-based getter above back to its fallback or null.
        mIlrdInfo = null;
    }
}
