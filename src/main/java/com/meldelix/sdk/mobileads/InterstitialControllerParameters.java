package com.meldelix.sdk.mobileads;

public class InterstitialControllerParameters extends BaseAdSlotControllerParameters {
    public IncentivizedCreditQueue mIncentivizedCreditQueue;
}
