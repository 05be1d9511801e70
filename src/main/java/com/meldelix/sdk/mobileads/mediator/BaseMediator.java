package com.meldelix.sdk.mobileads.mediator;

import android.content.Context;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.config.MediatorContext;

/**
 * Keeps what the manager hands a mediator for its subclasses. Network SDKs need no preparation
 * unless a mediator says otherwise.
 */
public abstract class BaseMediator implements Mediator {
    protected Context context;
    protected AdsDelegate adsDelegate;
    protected AdReportService reportService;
    protected MediatorContext mediatorContext;

    @Override
    public void initialize(Context context, AdsDelegate delegate, AdReportService reportService, MediatorContext mediatorContext) {
        this.context = context;
        this.adsDelegate = delegate;
        this.reportService = reportService;
        this.mediatorContext = mediatorContext;
    }

    @Override
    public void preInitializeNetworkSdks() {
    }
}
