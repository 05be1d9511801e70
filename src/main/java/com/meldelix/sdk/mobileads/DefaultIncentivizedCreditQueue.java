package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.PendingCreditStorage;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.List;

/**
 * Hands the reward credits kept in the pending credit storage to the app's delegate, when the
 * library starts and whenever it resumes. A credit is dropped from the storage only when the app
 * reports that it processed it.
 */
public class DefaultIncentivizedCreditQueue implements IncentivizedCreditQueue {
    private final AdReportService mReportService;
    private final AdConfiguration mConfiguration;
    private Context mContext;
    private AdsDelegate mDelegate;
    private boolean mPaused;

    public DefaultIncentivizedCreditQueue(AdReportService reportService, AdConfiguration configuration) {
        mReportService = reportService;
        mConfiguration = configuration;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mContext = context.getApplicationContext();
        mDelegate = delegate;
        deliverPendingCredits();
    }

    private void deliverPendingCredits() {
        if (mContext == null || mDelegate == null || mPaused) {
            return;
        }
        List<IncentivizedCredit> credits = PendingCreditStorage.getSharedStorage(mContext).getPendingCredits();
        for (IncentivizedCredit credit : credits) {
            mDelegate.processCredit(credit);
        }
    }

    @Override
    public void onCreditProcessed(IncentivizedCredit credit) {
        if (mContext != null) {
            PendingCreditStorage.getSharedStorage(mContext).removeCredit(credit);
        }
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
        deliverPendingCredits();
    }

    @Override
    public void destroy() {
        mDelegate = null;
        mContext = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }
}
