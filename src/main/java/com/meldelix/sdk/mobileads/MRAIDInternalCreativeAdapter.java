package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;

/**
 * A rich creative of the app's own (internal) line items, which may use the app's Facebook
 * delegate and the library's configuration.
 */
class MRAIDInternalCreativeAdapter extends MRAIDCreativeAdapter {
    public MRAIDInternalCreativeAdapter(LineItem ad, MRAIDWebView.PlacementType placementType,
                                        CreativeAdapterDelegate delegate, FacebookDelegate facebookDelegate,
                                        AdReportService reportService, AdConfiguration configuration) {
        super(ad, placementType, delegate, reportService, facebookDelegate, configuration);
    }
}
