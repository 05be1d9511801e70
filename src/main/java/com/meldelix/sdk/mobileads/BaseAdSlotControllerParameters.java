package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

/**
 * The values every ad slot controller is built with.
 */
public class BaseAdSlotControllerParameters {
    public String mAppId;
    public int mClientId;
    public AdRemoteService mRemoteService;
    public AdReportService mReportService;
    public AdConfiguration mConfiguration;
    public HashMap<String, AdService> mAdServiceMap;
    public ClientConfigOptions mClientConfigurationOptions;
    public String mSlotName;
    public LineItem.AdSlotType mSlotType;
}
