/*
 * Specializes the interstitial controller for prestitial slots by forwarding lifecycle events,
 * tagged with the slot name, to an optional delegate, and by throttling loads per slot. The
 * throttle is a process-wide map from slot name to the earliest time a new load may start.
 * Displaying an ad sets that time from the ad's own interval or the configuration default. A
 * precache before that time reports a skipped load instead of loading. When the memory feature is
 * on, precache also reports memory stats before and after loading, and can abort the load when
 * memory is outside the threshold.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrestitialController extends InterstitialController implements PrestitialAd {
  
  private static final String LOG_TAG = "PrestitialController";
  /**
   * Static and keyed by slot name, so the throttle outlives any single controller and a new
   * controller for the same slot still sees it. The map is wrapped as synchronized so concurrent
   * puts and gets don't interleave inside it.
   */
  private static Map<String, Date> mNextAllowedLoad = Collections.synchronizedMap(new HashMap<String, Date>());
  
  public PrestitialAdDelegate mAdDelegate;
  
  public PrestitialController(final Activity activity, final PrestitialControllerParameters parameters) {
    super(activity, parameters);
  }

  @Override
  public boolean shouldShowAd() {
    return true;
  }

  @Override
  public boolean canRetryLoadForConfiguration(final AdConfiguration configuration) {
    return configuration.shouldRetryPrestitialLoad();
  }
  
  @Override
  public void destroy() {
    super.destroy();
    
    // When mDestroyDeferred is set, the delegate is kept, so callbacks issued later can still
    // reach it.
    if (!mDestroyDeferred) {
      mAdDelegate = null;
    }
  }
  
  @Override
  public float getVolumeForAd() {
    // With no delegate, the ad plays at full volume, 1.0.
    if (this.mAdDelegate == null) {
      return 1.0f;
    }
    return this.mAdDelegate.getVolumeForAd(this.getAdSlotName());
  }

  @Override
  public void notifyDelegateDismissedAd() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onDismissedAd(this.getAdSlotName(), mRewardCreditGranted);
    }
  }

  @Override
  public void notifyDelegateDisplayedAd() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onDisplayedAd(this.getAdSlotName());
    }
    
    // A non-positive interval on the ad falls back to the configuration default. For example, an
    // interval of 0 with a default of 300 s stores the display time plus 300,000 ms.
    int interval = mAdResult.ad.getPrestitialLoadInterval();
    if (interval <= 0) {
      interval = this.getConfiguration().getDefaultPrestitialLoadIntervalSeconds();
    }

    // set the next time we can attempt to load a prestitial for this adslot
    mNextAllowedLoad.put(this.getAdSlotName(), new Date(System.currentTimeMillis() + (interval * 1000L)));
  }

  @Override
  public void notifyDelegateFailedMemoryThreshold(final String message) {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onFailedMemoryThreshold(message, this.getAdSlotName());
    }
  }
  
  @Override
  public void notifyDelegateFailedToDisplayAd(boolean userTriggered) {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onFailedToDisplayAd(this.getAdSlotName());
    }
  }

  @Override
  public void notifyDelegateFailedToLoadAd() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onFailedToLoadAd(this.getAdSlotName());
    }
  }
  
  @Override
  public void notifyDelegateLoadedAd() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onLoadedAd(this.getAdSlotName());
    }
  }

  @Override
  public void notifyDelegateSkippedAd() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onSkippedAd(this.getAdSlotName());
    }
  }
  
  /**
   * Called by precache when the throttle blocks a load.
   */
  public void notifyDelegateSkippedLoad() {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onSkippedAdLoad(this.getAdSlotName());
    }
  }
  
  @Override
  public void onClickedAd(final CreativeAdapter adapter) {
    if (this.mAdDelegate != null) {
      this.mAdDelegate.onClickedAd(this.getAdSlotName());
    }
    // The delegate hears about the click before the parent's click handling runs.
    super.onClickedAd(adapter);
  }
  
  @Override
  public void precache() {
    final Date now = new Date();
    // A missing entry means no prestitial has been displayed for this slot in this process, so
    // loading is allowed.
    final Date nextAllowed = mNextAllowedLoad.get(this.getAdSlotName());
    
    // memory check - inhibit load if needed
    if (MeldelixAdsManager.memoryFeatureEnabled) {
      AdLog.logMemory(LOG_TAG, "precaching " + this.getAdSlotName(), this.getActivityContext());
      HashMap<String, Object> memoryProfile = MemoryUtils.getWithinMemoryThresholdInfo(this.getActivityContext(), "Precaching " + this.getAdSlotName());
      this.getReportService().reportMemoryStats(this.getAdSlotName(),
                                                null,
                                                AdEvent.MemoryState.BeforePrecache,
                                                (Long) memoryProfile.get("USED_PSS"),
                                                (Long) memoryProfile.get("AVAILABLE_PSS"),
                                                MeldelixAdsManager.getMemoryThreshold(),
                                                (Long) memoryProfile.get("THRESHOLD_PSS"),
                                                (Long) memoryProfile.get("TOTAL_DEVICE_MEM"),
                                                (String) memoryProfile.get("MESSAGE"));
      
      // The load is aborted only when the threshold feature is enabled and the profile reports
      // memory outside the threshold; otherwise the stats are only reported. The early return also
      // skips the throttle check, so no skipped-load callback fires.
      if (MeldelixAdsManager.isMemoryThresholdEnabled() &&
          !(Boolean) memoryProfile.get("IS_WITHIN_MEMORY_THRESHOLD")) {
        handleAdLoadFailure(AdEvent.FailedLoadAdCause.MemoryThreshold, (String) memoryProfile.get("MESSAGE"));
        return;
      }
    }
    
    // throttle prestitial load here
    if (nextAllowed != null && !now.after(nextAllowed)) {
      AdLog.i(LOG_TAG, "Prestitial load skipped.");
      this.notifyDelegateSkippedLoad();
    }
    else {
      super.precache();
      
      // After-precache stats are reported only for loads that weren't skipped by the throttle.
      if (MeldelixAdsManager.memoryFeatureEnabled) {
        HashMap<String, Object> memoryProfile = MemoryUtils.getWithinMemoryThresholdInfo(this.getActivityContext(), "After precaching " + this.getAdSlotName());
        this.getReportService().reportMemoryStats(this.getAdSlotName(),
                                                  null,
                                                  AdEvent.MemoryState.AfterPrecache,
                                                  (Long) memoryProfile.get("USED_PSS"),
                                                  (Long) memoryProfile.get("AVAILABLE_PSS"),
                                                  MeldelixAdsManager.getMemoryThreshold(),
                                                  (Long) memoryProfile.get("THRESHOLD_PSS"),
                                                  (Long) memoryProfile.get("TOTAL_DEVICE_MEM"),
                                                  (String) memoryProfile.get("MESSAGE"));
      }
    }
  }
  
  @Override
  public void reset() {
    // A show requested while the ad is still loading is cancelled. The display state returns to
    // IDLE and mAdCompleted is cleared before the parent reset runs.
    if (mLoadState == BaseInterstitialController.Interstitial.LoadState.LOADING_AD
        && mDisplayState == BaseInterstitialController.Interstitial.DisplayState.WAITING_FOR_AD) {
      mDisplayState = BaseInterstitialController.Interstitial.DisplayState.IDLE;
      mAdCompleted = false;
    }
    super.reset();
  }
  
  @Override
  public void showIfAvailable() {
    // With no load started or finished, a skipped-ad callback is sent instead of a show. Otherwise
    // show is called, even while the ad is still loading.
    if (mLoadState == BaseInterstitialController.Interstitial.LoadState.IDLE) {
      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "An attempt to show an ad was made, but no ad was loading or loaded");
      }
      this.notifyDelegateSkippedAd();
    }
    else {
      this.show(null, true, null);
    }
  }
  
  @Override
  public AdValidation validateAdModel(final LineItem adContent) {
    // Only the Interstitial slot type is rewritten, and it is changed on the passed line item
    // itself. A null item goes straight to the parent.
    if (adContent != null && LineItem.AdSlotType.Interstitial.equals(adContent.getAdSlotType())) {
      adContent.setAdSlotType(LineItem.AdSlotType.Prestitial);
    }
    return super.validateAdModel(adContent);
  }

  @Override
  public void setDelegate(PrestitialAdDelegate delegate) {
    this.mAdDelegate = delegate;
  }
}
