package com.meldelix.sdk.mobileads.mediator;

import android.content.Context;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.config.MediatorContext;

/**
 * A mediation SDK the ads library runs on. The manager initializes it, lets it prepare the network
 * SDKs, then starts it.
 */
public interface Mediator {
    void initialize(Context context, AdsDelegate delegate, AdReportService reportService, MediatorContext mediatorContext);

    void preInitializeNetworkSdks();

    void initializeSdkIfNecessary();
}
