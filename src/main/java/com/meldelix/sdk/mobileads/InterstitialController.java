package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.view.View;

import com.meldelix.sdk.mobileads.BaseInterstitialController.Interstitial;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The controller of one full-screen ad slot. {@link #precache()} asks the ad engine for line items
 * and loads the first creative that validates; {@link #show(boolean, String)} shows it, or waits
 * for the load when that is allowed. The ad is single use: after it is dismissed the controller is
 * back to idle.
 */
public class InterstitialController extends BaseAdSlotController
        implements InterstitialAd, CreativeAdapterDelegate, SelectAdsListener {

    private static final String LOG_TAG = "InterstitialController";

    public Interstitial.LoadState mLoadState = Interstitial.LoadState.IDLE;
    public Interstitial.DisplayState mDisplayState = Interstitial.DisplayState.IDLE;

    public AdSlotResult mAdResult;
    public CreativeAdapter mCreativeAdapter;

    protected final IncentivizedCreditQueue mIncentivizedCreditQueue;
    private InterstitialAdDelegate mInterstitialDelegate;
    private FacebookDelegate mFBDelegate;

    protected String mRequestId;
    private String mPlacementId;
    private int mLineItemIndex = -1;
    private long mCreativeLoadStartTime;
    private long mAttemptStartTime;
    private boolean mCloseAllowed = true;

    /** Set when the ad network reported that the player earned the ad's reward. */
    protected boolean mRewardCreditGranted = false;
    /** Set when the shown ad ran to its end. */
    protected boolean mAdCompleted = false;
    /** Set when destroy() came while the ad was on screen; the teardown then follows the dismiss. */
    protected boolean mDestroyDeferred = false;
    private boolean mDestroyed = false;

    public InterstitialController(Activity activity, InterstitialControllerParameters parameters) {
        super(activity, parameters);
        mIncentivizedCreditQueue = parameters.mIncentivizedCreditQueue;
    }

    /*
     * Interstitial ad.
     */

    @Override
    public void setDelegate(InterstitialAdDelegate delegate) {
        mInterstitialDelegate = delegate;
    }

    public InterstitialAdDelegate getDelegate() {
        return mInterstitialDelegate;
    }

    @Override
    public void setFacebookDelegate(FacebookDelegate facebookDelegate) {
        mFBDelegate = facebookDelegate;
    }

    @Override
    public void removeTargetingParameter(String targetingKey) {
        super.removeTargetingParameter(targetingKey);
    }

    @Override
    public void removeAllTargetingParameters() {
        super.removeAllTargetingParameters();
    }

    @Override
    public void addTargetingParameter(String key, AdTargetingValue targetingValue) {
        super.addTargetingParameter(key, targetingValue);
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    @Override
    public String offerImageUrl() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return mLoadState == Interstitial.LoadState.AD_READY;
    }

    /**
     * Whether a ready ad may be shown now.
     */
    public boolean shouldShowAd() {
        return true;
    }

    /**
     * Whether a failed load may be tried again under this configuration.
     */
    public boolean canRetryLoadForConfiguration(AdConfiguration configuration) {
        return false;
    }

    public void setInternalStatesToLoading() {
        mLoadState = Interstitial.LoadState.LOADING_AD;
        mLoadStartTime = System.currentTimeMillis();
        mCreativesAttempted = 0;
        mProviderFailed = false;
        mClientTargetingFailed = false;
        mLastProviderError = null;
    }

    @Override
    public void precache() {
        if (mDestroyed || mLoadState != Interstitial.LoadState.IDLE) {
            return;
        }
        setInternalStatesToLoading();
        mRequestId = UUID.randomUUID().toString();
        getReportService().reportLoadAd(getAdSlotName(), getAdSlotType(), mRequestId, true, null);
        getRemoteService().selectAds(
                Collections.singletonList(getAdSlotName()),
                mRequestId,
                getLocalTargetingParameters(),
                getConfiguration().getMaxInterstitialLineItems(),
                this);
    }

    @Override
    public void show() {
        show(false, null);
    }

    @Override
    public void show(String placementId) {
        show(false, placementId);
    }

    @Override
    public void show(boolean preCachedOnly) {
        show(preCachedOnly, null);
    }

    @Override
    public void show(boolean preCachedOnly, String placementId) {
        show(null, !preCachedOnly, placementId);
    }

    /**
     * Shows a ready ad. A show that may wait (not precached-only) waits for the ad still loading,
     * or loads one when none is (an ad shown before is not loaded again by itself); a
     * precached-only show with no ad ready is skipped.
     */
    public void show(String customValue, boolean waitForLoad, String placementId) {
        if (mDestroyed || mDisplayState != Interstitial.DisplayState.IDLE) {
            return;
        }
        mPlacementId = placementId;
        mAttemptStartTime = System.currentTimeMillis();
        if (mLoadState == Interstitial.LoadState.AD_READY && shouldShowAd()) {
            displayAd();
        } else if (waitForLoad && mLoadState != Interstitial.LoadState.AD_READY) {
            mDisplayState = Interstitial.DisplayState.WAITING_FOR_AD;
            precache();
        } else {
            notifyDelegateSkippedAd();
        }
    }

    public void showIfAvailable() {
        show(true, null);
    }

    private void displayAd() {
        mDisplayState = Interstitial.DisplayState.DISPLAYING_AD;
        mAdCompleted = false;
        mRewardCreditGranted = false;
        CreativeAdapter adapter = mCreativeAdapter;
        if (adapter.isDirect()) {
            adapter.showDirectAd(mPlacementId);
        } else {
            handleAdFailure(AdEvent.FailedAdCause.DisplayFailed, "creative has no full-screen display", true);
        }
    }

    @Override
    public void onPauseActivity() {
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCallerActivityPause();
        }
    }

    @Override
    public void onResumeActivity() {
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCallerActivityResume();
        }
    }

    @Override
    public void destroy() {
        if (mDisplayState == Interstitial.DisplayState.DISPLAYING_AD
                || mDisplayState == Interstitial.DisplayState.DISPLAYED_AD) {
            mDestroyDeferred = true;
            return;
        }
        if (mLoadState == Interstitial.LoadState.AD_READY && mAdResult != null) {
            getReportService().reportDiscardedAd(mAdResult.ad, System.currentTimeMillis() - mLoadCompleteTime,
                    AdEvent.DiscardCause.Destroyed);
        }
        mDestroyed = true;
        mDestroyDeferred = false;
        destroyAdapter();
        mAdResult = null;
        mInterstitialDelegate = null;
        mFBDelegate = null;
        mLoadState = Interstitial.LoadState.IDLE;
        mDisplayState = Interstitial.DisplayState.IDLE;
    }

    /**
     * Back to idle after an ad was shown or failed, so the slot can load again.
     */
    public void reset() {
        destroyAdapter();
        mAdResult = null;
        mLoadState = Interstitial.LoadState.IDLE;
        mDisplayState = Interstitial.DisplayState.IDLE;
        mAdCompleted = false;
        mRewardCreditGranted = false;
        if (mDestroyDeferred) {
            destroy();
        }
    }

    private void destroyAdapter() {
        if (mCreativeAdapter != null) {
            onBeforeDestroy(mCreativeAdapter);
            mCreativeAdapter.destroyAd();
            mCreativeAdapter = null;
        }
    }

    /**
     * The line item's position in the engine's answer; a lower value is preferred.
     */
    public double getPriority() {
        return mLineItemIndex < 0 ? Double.MAX_VALUE : mLineItemIndex;
    }

    public double getRevenue() {
        Double revenue = mCreativeAdapter == null ? null : mCreativeAdapter.getRevenue();
        return revenue == null ? 0 : revenue;
    }

    /*
     * Loading.
     */

    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> adResults) {
        if (mDestroyed || mLoadState != Interstitial.LoadState.LOADING_AD) {
            return;
        }
        mRequestId = requestId;
        mAdResult = (adResults == null || adResults.isEmpty()) ? null : adResults.get(0);
        if (mAdResult == null) {
            handleAdLoadFailure(AdEvent.FailedLoadAdCause.NoSelectAdsResult, "no select ads result");
            return;
        }
        if (mAdResult.ads == null || mAdResult.ads.isEmpty()) {
            handleAdLoadFailure(AdEvent.FailedLoadAdCause.Unfulfilled, mAdResult.errorMessage);
            return;
        }
        mLineItemIndex = -1;
        loadNextCreative();
    }

    private void loadNextCreative() {
        List<LineItem> ads = mAdResult.ads;
        while (++mLineItemIndex < ads.size()) {
            LineItem ad = ads.get(mLineItemIndex);
            getReportService().reportLoadLineItem(ad, System.currentTimeMillis() - mLoadStartTime, mCreativesAttempted);
            mCreativesAttempted++;

            AdValidation validation = validateAdModel(ad);
            if (!validation.isValid()) {
                getReportService().reportFailedLoadLineItem(ad, System.currentTimeMillis() - mLoadStartTime,
                        AdEvent.FailedLoadLineItemCause.InvalidLineItem, validation.errorMessage);
                continue;
            }
            if (!isClientTargetingValid(ad)) {
                mClientTargetingFailed = true;
                continue;
            }
            CreativeAdapter adapter = createCreativeAdapter(ad);
            if (adapter == null) {
                getReportService().reportFailedLoadLineItem(ad, System.currentTimeMillis() - mLoadStartTime,
                        AdEvent.FailedLoadLineItemCause.ContentUnsupported, "could not create adapter");
                continue;
            }
            AdValidation contentValidation = adapter.validateAd();
            if (!contentValidation.isValid()) {
                adapter.destroyAd();
                getReportService().reportFailedLoadLineItem(ad, System.currentTimeMillis() - mLoadStartTime,
                        AdEvent.FailedLoadLineItemCause.InvalidContent, contentValidation.errorMessage);
                continue;
            }
            mAdResult.ad = ad;
            mCreativeAdapter = adapter;
            onCreatedCreativeAdapter(adapter);
            mCreativeLoadStartTime = System.currentTimeMillis();
            adapter.loadAd(getActivityContext());
            return;
        }
        handleAdLoadFailure(mProviderFailed || mClientTargetingFailed ? AdEvent.FailedLoadAdCause.Unfulfilled
                : AdEvent.FailedLoadAdCause.LoadLineItemFailed, "No more creatives to fall back to");
    }

    /**
     * Full-screen slots show third-party creatives, which their network presents itself.
     */
    public CreativeAdapter createCreativeAdapter(LineItem ad) {
        if (ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty) {
            return thirdPartyCreativeHandler(ad, getCreativeAdapterType());
        }
        AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" + ad.getAdCreativeType() + ", " + ad.getProviderId() + "]");
        return null;
    }

    protected CreativeAdapterType getCreativeAdapterType() {
        return CreativeAdapterType.CreativeInterstitialAdapter;
    }

    public void handleAdLoadFailure(AdEvent.FailedLoadAdCause cause, String message) {
        getReportService().reportFailedLoadAd(getAdSlotName(), mAdResult, getAdSlotType(), true,
                System.currentTimeMillis() - mLoadStartTime, cause, message, mCreativesAttempted,
                mDisplayState.getEventState(), AdEvent.RestartState.Never, mLastProviderError);
        if (cause == AdEvent.FailedLoadAdCause.Unfulfilled) {
            getReportService().reportUnfulfilled(getAdSlotName(), getImpressionId(mAdResult, mRequestId),
                    getUnfulfilledMask(mAdResult), message);
        }
        boolean wasWaiting = mDisplayState == Interstitial.DisplayState.WAITING_FOR_AD;
        destroyAdapter();
        mLoadState = Interstitial.LoadState.IDLE;
        mDisplayState = Interstitial.DisplayState.IDLE;
        notifyDelegateFailedToLoadAd();
        if (wasWaiting) {
            notifyDelegateFailedToDisplayAd(false);
        }
    }

    public void handleAdFailure(AdEvent.FailedAdCause failedAdCause, String message, boolean userTriggered) {
        getReportService().reportFailedAd(getAdSlotName(), mAdResult, getAdSlotType(),
                System.currentTimeMillis() - mAttemptStartTime, 0, failedAdCause, message, 0);
        mDisplayState = Interstitial.DisplayState.IDLE;
        notifyDelegateFailedToDisplayAd(userTriggered);
        reset();
    }

    /*
     * Creative adapter delegate.
     */

    @Override
    public void onLoadedAd(CreativeAdapter adapter) {
        if (adapter != mCreativeAdapter || mLoadState != Interstitial.LoadState.LOADING_AD) {
            return;
        }
        mLoadState = Interstitial.LoadState.AD_READY;
        mLoadCompleteTime = System.currentTimeMillis();
        boolean waiting = mDisplayState == Interstitial.DisplayState.WAITING_FOR_AD;
        getReportService().reportLoadedAd(mAdResult.ad, true, false, mLoadCompleteTime - mLoadStartTime,
                mLoadCompleteTime - mCreativeLoadStartTime, mCreativesAttempted,
                mDisplayState.getEventState(), AdEvent.RestartState.Never);
        notifyDelegateLoadedAd();
        if (waiting) {
            mDisplayState = Interstitial.DisplayState.IDLE;
            show(null, false, mPlacementId);
        }
    }

    @Override
    public void onFailedToLoadAd(CreativeAdapter adapter, String errorMessage) {
        if (adapter != mCreativeAdapter || mLoadState != Interstitial.LoadState.LOADING_AD) {
            return;
        }
        mProviderFailed = true;
        mLastProviderError = errorMessage;
        getReportService().reportFailedLoadLineItem(mAdResult.ad, System.currentTimeMillis() - mLoadStartTime,
                AdEvent.FailedLoadLineItemCause.ProviderFailed, errorMessage);
        onBeforeDestroy(adapter);
        adapter.destroyAd();
        mCreativeAdapter = null;
        loadNextCreative();
    }

    @Override
    public void onDisplayedDirectAd(CreativeAdapter adapter) {
        if (adapter != mCreativeAdapter) {
            return;
        }
        mDisplayState = Interstitial.DisplayState.DISPLAYED_AD;
        getReportService().reportDisplayedAd(mAdResult.ad, System.currentTimeMillis() - mAttemptStartTime,
                System.currentTimeMillis() - mLoadCompleteTime, 0);
        getReportService().reportImpression(mAdResult.ad, adapter.getNetworkType(), 0);
        notifyDelegateDisplayedAd();
    }

    @Override
    public void onFailedToDisplayDirectAd(CreativeAdapter adapter) {
        if (adapter != mCreativeAdapter) {
            return;
        }
        handleAdFailure(AdEvent.FailedAdCause.DisplayFailed, "the network failed to show the ad", true);
    }

    @Override
    public void onDirectAdClosed(CreativeAdapter adapter) {
        if (adapter != mCreativeAdapter) {
            return;
        }
        mAdCompleted = true;
        notifyDelegateDismissedAd();
        reset();
    }

    @Override
    public void onCreativeAdapterRequestClose(CreativeAdapter adapter) {
        AdLog.d(LOG_TAG, "Adapter asked to close " + getAdSlotName());
    }

    @Override
    public void onIncentivizedAdCredit() {
        mRewardCreditGranted = true;
    }

    @Override
    public void onClickedAd(CreativeAdapter adapter) {
        if (mAdResult != null) {
            getReportService().reportClick(mAdResult.ad, null);
        }
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onClickedAd(getAdSlotName(), mPlacementId);
        }
    }

    @Override
    public void onCreatedView(View view, CreativeAdapter adapter) {
        super.onCreatedView(view, adapter);
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public void onViewHidden() {
    }

    @Override
    public boolean isCloseAllowed() {
        return mCloseAllowed;
    }

    @Override
    public void setCloseAllowed() {
        mCloseAllowed = true;
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCloseAllowedChanged();
        }
    }

    @Override
    public void restartCloseDelay() {
        mCloseAllowed = false;
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCloseAllowedChanged();
        }
    }

    @Override
    public void resumeCloseDelayTimer() {
    }

    @Override
    public void pauseCloseDelayTimer() {
    }

    @Override
    public void handleSerialW2EProceed() {
    }

    @Override
    public void disableWebViewInteraction() {
    }

    @Override
    public float getVolumeForAd() {
        return mInterstitialDelegate == null ? 1.0f : mInterstitialDelegate.getVolumeForAd(getAdSlotName());
    }

    @Override
    public void onAdCollapsed() {
    }

    @Override
    public void onAdResized() {
    }

    @Override
    public void onReceivedIlrd() {
        if (mCreativeAdapter != null && mAdResult != null) {
            getReportService().reportImpressionIlrd(mAdResult.ad.getImpressionId(), getAdSlotType().toString(), mCreativeAdapter);
        }
    }

    /*
     * Delegate notifications; subclasses with their own delegate type override them.
     */

    public void notifyDelegateLoadedAd() {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onLoadedAd(getAdSlotName());
        }
    }

    public void notifyDelegateFailedToLoadAd() {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onFailedToLoadAd(getAdSlotName());
        }
    }

    public void notifyDelegateSkippedAd() {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onSkippedAd(getAdSlotName());
        }
    }

    public void notifyDelegateDisplayedAd() {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onDisplayedAd(getAdSlotName(), mPlacementId);
        }
    }

    public void notifyDelegateFailedToDisplayAd(boolean userTriggered) {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onFailedToDisplayAd(getAdSlotName(), false, mPlacementId);
        }
    }

    public void notifyDelegateDismissedAd() {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onDismissedAd(getAdSlotName(), mAdCompleted, mPlacementId);
        }
    }

    public void notifyDelegateFailedMemoryThreshold(String message) {
        if (mInterstitialDelegate != null) {
            mInterstitialDelegate.onFailedMemoryThreshold(getAdSlotName(), mRequestId, mPlacementId);
        }
    }
}
