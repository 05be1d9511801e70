package com.meldelix.sdk.mobileads.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ad engine returned for one ad slot: its line items (ad is the first, lastAd the last),
 * or the error that left it unfulfilled, and how the client should retry.
 */
public class AdSlotResult {
    public String adSlotName;
    public String requestId;
    public List<LineItem> ads = new ArrayList<>();
    public LineItem ad;
    public LineItem lastAd;
    public String errorMessage;
    public String serverUnfulfilledBitmask;
    public boolean shouldRetryLoad;
    public long loadTimeoutSeconds;
    public long loadRetryDurationSeconds;
    public float loadRetryBackoffExponent;
}
