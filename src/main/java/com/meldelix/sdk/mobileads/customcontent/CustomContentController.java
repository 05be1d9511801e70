package com.meldelix.sdk.mobileads.customcontent;

import android.app.Activity;

import com.meldelix.sdk.mobileads.BaseAdSlotController;
import com.meldelix.sdk.mobileads.SelectAdsListener;
import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Loads the content of a custom content slot: the first valid line item's content payload goes to
 * the delegate as it is.
 */
public class CustomContentController extends BaseAdSlotController implements SelectAdsListener {
    private final CustomContentDelegate mDelegate;

    public CustomContentController(Activity activity, CustomContentControllerParameters parameters) {
        super(activity, parameters);
        mDelegate = parameters.delegate;
    }

    public void loadCustomContent() {
        mLoadStartTime = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        getReportService().reportLoadAd(getAdSlotName(), getAdSlotType(), requestId, false, null);
        getRemoteService().selectAds(Collections.singletonList(getAdSlotName()), requestId,
                getLocalTargetingParameters(), 1, this);
    }

    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> adResults) {
        AdSlotResult result = (adResults == null || adResults.isEmpty()) ? null : adResults.get(0);
        if (result != null && result.ads != null) {
            for (LineItem ad : result.ads) {
                AdContent content = ad.getFirstAdContent();
                if (validateAdModel(ad).isValid() && content != null && content.getPayload() != null) {
                    result.ad = ad;
                    if (mDelegate != null) {
                        mDelegate.onCustomContentLoaded(getAdSlotName(), content.getPayload());
                    }
                    return;
                }
            }
        }
        if (mDelegate != null) {
            mDelegate.onCustomContentFailed(getAdSlotName(), result != null ? result.errorMessage : "no select ads result");
        }
    }
}
