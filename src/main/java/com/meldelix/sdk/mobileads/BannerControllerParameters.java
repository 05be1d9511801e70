package com.meldelix.sdk.mobileads;

public class BannerControllerParameters extends BaseAdSlotControllerParameters {
    public AdContainer mAdContainer;
}
