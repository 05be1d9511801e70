/*
 * Drives one banner ad slot: it asks the remote service for line items, tries them in order until
 * a creative adapter validates, loads it under a timeout, and shows it in the container only when
 * a rotation is waiting for it. Two pairs of fields carry the work. The queued result and adapter
 * hold the ad being loaded. The current result and adapter hold the ad on screen, and presentAd
 * moves the first pair into the second. The usual order is loadAd, onSelectAdsComplete,
 * loadNextCreative, loadAdCreative, onLoadedAd, handleAdLoad, presentAd, startRotation, then
 * rotate, which starts the cycle again. Container visibility callbacks stop and restart rotation,
 * and each step is reported to the report service.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.BannerAdSizes;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the ad slot, the container delegate, the creative adapter delegate and the select-ads
 * listener, so callbacks from all four sources read and change the same state fields below.
 */
class BannerController extends BaseAdSlotController
	implements BannerAd, BannerAdContainerDelegate, CreativeAdapterDelegate, SelectAdsListener 
	{

	/**
	 * Groups the two state enums held in mLoadState and mDisplayState.
	 */
	public interface Banner
		{
		//Unify the state for building Ad Events with states found in interface
		enum DisplayState {
			READY_TO_ROTATE,
			ROTATION_FAILED,
			DISPLAYED_AD,
			HIDDEN;
			/**
			 * Maps to the reporting enum: READY_TO_ROTATE gives Waiting, DISPLAYED_AD gives
			 * Displayed, and both ROTATION_FAILED and HIDDEN give Idle.
			 */
			public AdEvent.DisplayState getEventState(){
				if(this == READY_TO_ROTATE){
					return AdEvent.DisplayState.Waiting;
				}else if(this == DISPLAYED_AD){
					return AdEvent.DisplayState.Displayed;
				}else{
					return AdEvent.DisplayState.Idle;
				}
			
			}
		}

		/**
		 * The JSON value is what reportAttemptAd and reportHiddenImpression receive as the load
		 * state.
		 */
		enum LoadState {
			IDLE ("idle"),
			LOADING_AD ("loading"),
			FAILED_TO_LOAD_AD ("failed"),
			AD_READY ("ready");
			private final String mJsonValue;

			private LoadState(String jsonValue) {
				mJsonValue = jsonValue;
			}

			public String getJsonValue() {
				return mJsonValue;
			}

		};
	}

	private static final long NO_BANNER_CACHING_PLACEHOLDER_CACHED_TIMER = 0;
	/**
	 * When the adapter supplies no format, 300x250 is the size determineAdUnitFormat reports as
	 * MEDIUM_RECTANGLE.
	 */
	private static final int RECTANGLE_WIDTH = 300;
	private static final int RECTANGLE_HEIGHT = 250;

	private static final String BANNER = "Banner";
	private static final String MEDIUM_RECTANGLE = "Medium Rectangle";

	private static final String LOG_TAG = "BannerController";
	/**
	 * Moves from IDLE to LOADING_AD in loadAd, then to AD_READY in handleAdLoad or to
	 * FAILED_TO_LOAD_AD in handleAdLoadFailure; presentAd and destroy set it back to IDLE.
	 */
	public Banner.LoadState mLoadState = Banner.LoadState.IDLE;
	public Banner.DisplayState mDisplayState = Banner.DisplayState.HIDDEN;

	/**
	 * The ad result whose creative is on screen, paired with mCreativeAdapter; mQueuedAdResult
	 * pairs with mQueuedCreativeAdapter for the ad still loading.
	 */
	public AdSlotResult mAdResult;
	public AdSlotResult mQueuedAdResult;
	public CreativeAdapter mCreativeAdapter;
	public CreativeAdapter mQueuedCreativeAdapter;
	/**
	 * Holds the pending rotate callback; while it is non-null a rotation is scheduled, and
	 * stopRotation uses that to decide whether to report a stop.
	 */
	private Runnable mRotationDelayRunnable = null;
	private BannerAdDelegate mAdDelegate;
	private FacebookDelegate mFBDelegate = null;
	/**
	 * True when the load started without a rotation waiting for it, for example while the
	 * container is hidden.
	 */
	private boolean mIsPrecache = false;
	private AdEvent.FailedLoadAdCause mFailedLoadAdCause;
	/**
	 * Incremented on each rotation attempt that does not join a load already running; reports pass
	 * mAttemptCount - 1 as a zero-based attempt index.
	 */
	private int mAttemptCount = 0;
	private final AdContainer mAdContainer;
	private long mLastHiddenTime = 0;
	private long mLastVisibleTime = 0;
	private int mVisibleCount = 0;

	private long mRequestStartTime = 0;
	private long mRequestDuration = 0;
	private long mAttemptStartTime;
	/**
	 * Set when the queued adapter starts loading; handleAdLoad reports the creative load time from
	 * it.
	 */
	private long mCreativeLoadStartTime;
  /**
   * Also reset when presentAd reuses the current adapter, so a hidden impression reports the time
   * since the latest load or reuse.
   */
  private long mCreativeNewAndReusableLoadStartTime;

	// Rotation
	private boolean mIsRotating = false;
	private long mRotationStartTime = 0;
	/**
	 * In seconds; every use multiplies it by 1000L before scheduling.
	 */
	private int mRotationInterval = 0;

	/**
	 * startRotation resets it to 1 when rotation first starts, presentAd increments it, and rotate
	 * stops once it reaches the line item's rotation cap.
	 */
	private int mRenderCount = 0;
	/**
	 * Counts renders since the container last became visible; onAdContainerHidden resets it to 0
	 * after reporting it.
	 */
	private int mRenderCountSinceRotationEnabled = 0;

	/**
	 * Tags each select-ads request; a response carrying another id is ignored, and a null id drops
	 * every response.
	 */
	public String mRequestId = null;
	/**
	 * Checked by rotate, startRotation, onLoadedAd and onAdContainerVisible so that callbacks
	 * arriving after destroy do nothing.
	 */
	private volatile boolean mDestroyed = false;
	private Runnable mCreativeLoadTimeoutRunnable = null;

  /**
   * -1 until setMaxAdSize is called; both values reach BannerAdSizes in loadAd and the user info
   * map for adapters.
   */
  private int mMaxAdWidth = -1;
  private int mMaxAdHeight = -1;

  /**
   * The JSON value is the cause string passed to reportStoppedRotation.
   */
  public enum RotationStoppedCause{
		RotationIntervalZero ("ROTATION_INTERVAL_ZERO"),
		RotationCap ("ROTATION_CAP"),
		Disabled ("DISABLED");

		private final String mJsonValue;

		private RotationStoppedCause(String jsonValue) {
			mJsonValue = jsonValue;
		}

		public String getJsonValue() {
			return mJsonValue;
		}
	}

	public BannerController(Activity activityContext, BannerControllerParameters params) {
		super(activityContext, params);
		// The container is fixed for the controller's lifetime and is where presentAd shows each
		// new creative.
		mAdContainer = params.mAdContainer;
		AdLog.logMemory(LOG_TAG, "constructor called " + getAdSlotName() + " ", getActivityContext());
	}

	/**
	 * Called to fill adInfo and figure out the adsize of the banner to be used for reporting.
	 */
	private String determineAdUnitFormat() {
		// A format from the adapter wins. Otherwise only an exact 300x250 size becomes Medium
		// Rectangle, and any other size, such as 320x50, is reported as Banner.
		String adUnitFormat = mCreativeAdapter.getAdUnitFormat();
		int width = mCreativeAdapter.getWidth();
		int height = mCreativeAdapter.getHeight();
		// Check for Adunit format if any to be set and add to adInfo
		if(adUnitFormat == null) {
			if (width == RECTANGLE_WIDTH && height == RECTANGLE_HEIGHT) {
				adUnitFormat = MEDIUM_RECTANGLE;
			} else {
				adUnitFormat = BANNER;
			}
		}
		return adUnitFormat;
	}

	/**
	 * Uses the line item's own interval when it is positive and the configured default otherwise,
	 * and 0 when nothing is shown. For example, a line item value of 0 with a default of 30 gives
	 * 30, while 15 gives 15.
	 */
	private int getBannerRotationInterval() {
		int lineItemRotationValue, configRotationValue;

		if (mAdResult != null && mAdResult.ad != null) {
			lineItemRotationValue = mAdResult.ad.getRotationInterval();
			configRotationValue = lineItemRotationValue;

			// No use going any further if we found a valid lineitem's value.
			if (configRotationValue <= 0) {
				configRotationValue = getConfiguration().getDefaultBannerRotationInterval();
			}
		} else {
			configRotationValue = 0;
		}

		return configRotationValue;
	}


	@Override
	public float getVolumeForAd()
		{
		// Without a delegate an expanded banner plays at full volume.
		return (mAdDelegate == null) ? 1.0F : mAdDelegate.getVolumeForExpandedBannerAd(getAdSlotName());
		}

	/**
	 * Each call starts a fresh request, and the new UUID makes onSelectAdsComplete drop any
	 * response still in flight for an earlier one.
	 */
	private void loadAd() {

		AdLog.logMemory(LOG_TAG, "loading " + getAdSlotName() + " ", getActivityContext());

		mLoadState = Banner.LoadState.LOADING_AD;
		mRequestId = UUID.randomUUID().toString();
		// Both timers start together; mLoadStartTime is the base for line item and failure
		// durations, and mRequestStartTime only feeds the tracing call.
		mRequestStartTime = mLoadStartTime = System.currentTimeMillis();
		mIsPrecache = mDisplayState != Banner.DisplayState.READY_TO_ROTATE;

		Long maxAdSize = null;
		// A maximum ad size is sent only when a mediator type is set; otherwise the report gets
		// null.
		if (MeldelixAdsManager.getInstance().getMediatorType() != null) {
			maxAdSize = BannerAdSizes.convertAdSizeToLong(mMaxAdWidth, mMaxAdHeight);
		}

		getReportService().reportLoadAd(getAdSlotName(), getAdSlotType(), mRequestId, mIsPrecache, maxAdSize);
		// Requests a single slot, so onSelectAdsComplete reads only the first result.
		getRemoteService().selectAds(
				Collections.singletonList(getAdSlotName()),
				mRequestId,
				getLocalTargetingParameters(),
				getConfiguration().getMaxBannerLineItems(),
				this);
	}

	/**
	 * Will pick up ad models from mQueuedAdResult.  Will terminate when all ad models are checkeds.
	 * This function will:
	 * 1. Create creative
	 * 2. Validate creatives
	 * 3. Validate ad content
	 * If valid, pass on to client for display
	 * If failure, create next creative
	 */
	private void loadNextCreative() {
		// Re-entered after a creative fails or times out, so the queued result may already be gone
		// by then.
		if (mQueuedAdResult == null) {
			handleAdLoadFailure(AdEvent.FailedLoadAdCause.NoSelectAdsResult, "mQueuedAdResult was null");
			return;
		}

		if (mQueuedAdResult.ads == null || mQueuedAdResult.ads.size() == 0) {
			handleAdLoadFailure(AdEvent.FailedLoadAdCause.InvalidSelectAdsResult, mQueuedAdResult.errorMessage);
			return;
		}

		CreativeAdapter creativeAdapter = null;

		boolean foundAd = false;

		// Each line item is marked as attempted before it is tried, so a later call resumes at the
		// first untried one. With ads A, B and C, where A fails validation and B is queued, a
		// failed load of B leads the next call to skip A and B and try C.
		for (LineItem ad : mQueuedAdResult.ads) {
			if (ad.hasAttemptedLoad()) {
				// Don't attempt to load a model more than once
				continue;
			}
			ad.onAttemptedLoad();

			// Report Load LineItem here
			getReportService().reportLoadLineItem(ad,
					System.currentTimeMillis() - mLoadStartTime,
					mCreativesAttempted);
			// Counted before validation, so line items rejected as invalid still count; the report
			// receives the count before the increment.
			mCreativesAttempted++;

			AdValidation validation = validateAdModel(ad);
			if (!validation.isValid()) {
				// Any line item failure replaces the Unfulfilled default set in
				// onSelectAdsComplete, so the final failure names LoadLineItemFailed.
				mFailedLoadAdCause = AdEvent.FailedLoadAdCause.LoadLineItemFailed;
				getReportService().reportFailedLoadLineItem(ad,
						System.currentTimeMillis() - mLoadStartTime,
						AdEvent.FailedLoadLineItemCause.InvalidLineItem,
						validation.errorMessage);
				continue;
			}

			creativeAdapter = createCreativeAdapter(ad);

			if (creativeAdapter == null) {
				mFailedLoadAdCause = AdEvent.FailedLoadAdCause.LoadLineItemFailed;
				getReportService().reportFailedLoadLineItem(ad,
						System.currentTimeMillis() - mLoadStartTime,
						AdEvent.FailedLoadLineItemCause.ContentUnsupported,
						"could not create adapter");
				continue;
			}

			AdValidation contentValidation = creativeAdapter.validateAd();
			if (!contentValidation.isValid()) {
				// This adapter was never queued, so it is destroyed here or nothing else would
				// release it.
				creativeAdapter.destroyAd();
				mFailedLoadAdCause = AdEvent.FailedLoadAdCause.LoadLineItemFailed;

				getReportService().reportFailedLoadLineItem(ad,
						System.currentTimeMillis() - mLoadStartTime,
						AdEvent.FailedLoadLineItemCause.InvalidContent,
						contentValidation.errorMessage);
				continue;
			}

			// We get here if the ad passes validation.
			foundAd = true;
			// Replaces the adapter that failed or timed out earlier in this load, so only one
			// queued adapter exists at a time.
			if (mQueuedCreativeAdapter != null) {
				onBeforeDestroy(mQueuedCreativeAdapter);
				mQueuedCreativeAdapter.destroyAd();
				mQueuedCreativeAdapter = null;
			}

			mQueuedCreativeAdapter = creativeAdapter;
			// Records the chosen line item; handleAdLoad, the timeout and the failure reports all
			// read it from mQueuedAdResult.ad.
			mQueuedAdResult.ad = ad;

			onCreatedCreativeAdapter(creativeAdapter);
			break;
		}
		MeldelixAdsManager.makeTrackCall(
				"ZADE_tracing",
				"banner_loadNextCreative",
				getAdSlotName(),
				(foundAd ? "foundAd" : "failed"),
				null,null,null,
				Integer.toString(mCreativesAttempted)
		);

		// If we found an ad that can be shown
		if (foundAd) {
			loadAdCreative();
		} else {
			// When every line item is used up, the load fails with the last recorded cause, for
			// example Unfulfilled if none was tried in this call.
			handleAdLoadFailure(mFailedLoadAdCause, "No more creatives to fallback to");
		}

	}

	/**
	 * Returns null for creative types with no case here, which loadNextCreative reports as
	 * ContentUnsupported.
	 */
	public CreativeAdapter createCreativeAdapter(LineItem ad) {
		CreativeAdapter adapter = null;

		switch (ad.getAdCreativeType()) {
			case Image:
				adapter = new ImageCreativeAdapter(ad, ImageCreativeAdapter.PlacementType.Banner, this, getReportService());
				break;
			case Rich:
				// Line items with internal feature access get the internal MRAID adapter, which
				// also receives mFBDelegate and the configuration.
				if (ad.hasInternalFeaturesAccess()) {
					adapter = new MRAIDInternalCreativeAdapter(ad, MRAIDWebView.PlacementType.Inline, this, mFBDelegate, getReportService(), getConfiguration());
				} else {
					adapter = new MRAIDCreativeAdapter(ad, MRAIDWebView.PlacementType.Inline, this, getReportService(), null, null);
				}
				break;
			case ThirdParty:
				adapter = thirdPartyCreativeHandler(ad, CreativeAdapterType.CreativeBannerAdapter);
				break;
			default:
				AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" +
						ad.getAdCreativeType() + ", " + ad.getProviderId() + "]");
				break;
		}

		return adapter;
	}

	private void loadAdCreative() {
		// The timeout is posted before loadAd, so a load or failure callback fired from inside
		// loadAd still finds a runnable to cancel.
		startCreativeLoadTimeout();

		mCreativeLoadStartTime = System.currentTimeMillis();
		mCreativeNewAndReusableLoadStartTime = mCreativeLoadStartTime;
		mQueuedCreativeAdapter.loadAd(getActivityContext());
	}


	/**
	 * Marks the queued ad as ready, reports the load and presents the ad.
	 */
	public void handleAdLoad(boolean isCached) {
		// Only a load in progress can complete; late or repeated callbacks are ignored once the
		// state has moved on.
		if (mLoadState != Banner.LoadState.LOADING_AD) {
			return;
		}
		mLoadState = Banner.LoadState.AD_READY;

		long currentTime = System.currentTimeMillis();
		// Covers the whole load from loadAd onward; startRotation subtracts it from the next
		// interval when adaptive rotation is on.
		mRequestDuration = currentTime - mLoadStartTime;

		getReportService().reportLoadedAd(mQueuedAdResult.ad, mIsPrecache, isCached,
				mRequestDuration,
				currentTime - mCreativeLoadStartTime,
				mCreativesAttempted,
				mDisplayState.getEventState(),
										AdEvent.RestartState.Never);

		getReportService().reportLoadedAdDetails(mQueuedAdResult.ad, mRequestId,
					mQueuedCreativeAdapter.getNetworkRequestID(),
					mQueuedCreativeAdapter.getNetworkType(),
					mQueuedCreativeAdapter.getAdGroupId(),
					mQueuedCreativeAdapter.getRevenue(),
					mQueuedCreativeAdapter.getBannerAdSize());

		if (mAdDelegate != null) {
			mAdDelegate.onLoadedAd(getAdSlotName());
		}

		// presentAd shows the ad only if a rotation is waiting; otherwise the ad stays AD_READY
		// until rotate presents it.
		presentAd();
	}

	/**
	 * Returns true when showing must be skipped. Memory stats are reported on every call, and only
	 * the memory feature flag lets a failed threshold block the show. The map values must have the
	 * cast types.
	 */
	private boolean memoryThreshold() {
		AdLog.logMemory(LOG_TAG, "showing " + getAdSlotName(), getActivityContext());
		HashMap<String, Object> memoryInfo = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), "SHOW " + getAdSlotName());
		getReportService().reportMemoryStats(
				getAdSlotName(),
				null,
				AdEvent.MemoryState.BeforeShow,
				(Long) memoryInfo.get("USED_PSS"),
				(Long) memoryInfo.get("AVAILABLE_PSS"),
				MeldelixAdsManager.getMemoryThreshold(),
				((Long)memoryInfo.get("THRESHOLD_PSS")),
				((Long)memoryInfo.get("TOTAL_DEVICE_MEM")),
				((String)memoryInfo.get("MESSAGE"))
		);
		boolean failedMemoryThreshold = false;

		if (MeldelixAdsManager.memoryFeatureEnabled) {
			if (!(Boolean)memoryInfo.get("IS_WITHIN_MEMORY_THRESHOLD")) {
				// Passing false lets handleAdFailure restart rotation so a later attempt can try
				// again.
				handleAdFailure(AdEvent.FailedAdCause.MemoryThreshold, (String) memoryInfo.get("MESSAGE"), false);
				if (mAdDelegate != null) {
					mAdDelegate.onFailedMemoryThreshold("SHOW", getAdSlotName());
				}
				failedMemoryThreshold = true;
			}
		}
		return failedMemoryThreshold;
	}

	private void presentAd() {
		// Loads completed while hidden or already displayed wait here as AD_READY.
		if (mDisplayState != Banner.DisplayState.READY_TO_ROTATE) {
			return;
		}
		// A queued adapter means a freshly loaded creative; without one the current adapter is
		// reused for mAdResult.
		boolean showedNewAd = mQueuedCreativeAdapter != null;

		// Don't present the ad when memory use is above the threshold
		if (MeldelixAdsManager.memoryFeatureEnabled) {
			if (memoryThreshold()) {
				return;
			}
		}
		// If the current creative cannot be swapped out, the display fails and rotation restarts,
		// while the queued ad stays AD_READY for the next rotate.
		if (mCreativeAdapter != null && !mCreativeAdapter.isSafeToRotate()) {
			handleAdFailure(AdEvent.FailedAdCause.DisplayFailed, "creativeAdapter is not isSafeToRotate",false);
			return;
		}
		mDisplayState = Banner.DisplayState.DISPLAYED_AD;
		// Returning to IDLE makes the next rotate start a new load.
		mLoadState = Banner.LoadState.IDLE;
		mAdResult = mQueuedAdResult;
		mQueuedAdResult = null;

		// Reports time since the rotation attempt began and since the creative finished loading.
		getReportService().reportDisplayedAd(
				mAdResult.ad,
				System.currentTimeMillis() - mAttemptStartTime,
				System.currentTimeMillis() - mLoadCompleteTime,
				mAttemptCount - 1);

		mRenderCount++;
		mRenderCountSinceRotationEnabled++;

		if (showedNewAd) {
			onBeforeShow(mQueuedCreativeAdapter, mAdContainer);
			mQueuedCreativeAdapter.showAd(mAdContainer);

			CreativeAdapter oldAdapter = mCreativeAdapter;

			if (oldAdapter != null) {
				onBeforeDestroy(oldAdapter);
				oldAdapter.destroyAd();
			}

			// Important to set this after showAd() and destroyAd() above, so we know the
			// difference between the old and new creative adapters.
			mCreativeAdapter = mQueuedCreativeAdapter;
			mQueuedCreativeAdapter = null;
		} else {
			onBeforeReuse(mCreativeAdapter);
			// Restarts the timer that reportHiddenImpression measures against for a reused
			// adapter.
			mCreativeNewAndReusableLoadStartTime = System.currentTimeMillis();
			mCreativeAdapter.onReusedAd(mAdResult.ad);
		}

		// Impressions are to be reported in two cases:
		// New ads or
		// Non third party ads
		// ILRD is reported here only for non third party ads
		// In cases of ad source show reused banner, the impression is reported during onLoadedAd

		boolean isReportLoadShowAd = mAdResult.ad.getAdCreativeType() != LineItem.AdCreativeType.ThirdParty;

		if (showedNewAd || isReportLoadShowAd) {
			reportImpression();
			if (isReportLoadShowAd) {
				onReceivedIlrd();
			}

			if (mAdDelegate != null) {
				mAdDelegate.onDisplayedAd(getAdSlotName());
			}
		}

		// As present ad picks up new ad or already loaded ad.
		// Any change in rotation interval value needs to be considerd

		AdLog.logMemory(LOG_TAG, "displaying " + getAdSlotName() + " ", getActivityContext());
		// Reschedules the next rotation with the interval of the ad just shown.
		startRotation();

		if (MeldelixAdsManager.memoryFeatureEnabled) {
			HashMap<String, Object> memoryInfo = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), "After precaching " + getAdSlotName());
			getReportService().reportMemoryStats(
					getAdSlotName(),
					null,
					AdEvent.MemoryState.AfterShow,
					(Long) memoryInfo.get("USED_PSS"),
					(Long) memoryInfo.get("AVAILABLE_PSS"),
					MeldelixAdsManager.getMemoryThreshold(),
					((Long)memoryInfo.get("THRESHOLD_PSS")),
					((Long)memoryInfo.get("TOTAL_DEVICE_MEM")),
					((String)memoryInfo.get("MESSAGE"))
			);
		}
	}

	/**
	 * Schedules rotate after the interval. With adaptive rotation the request duration is
	 * subtracted: an interval of 30 s and a 4000 ms request post it after 26000 ms, and a request
	 * of 30000 ms or more runs rotate at once on the calling thread.
	 */
	private void startRotation() {
		if (mDestroyed) {
			return;
		}
		if (!mIsRotating) {
			mIsRotating = true;
			mRenderCount = 1;
		}

		mRotationInterval = getBannerRotationInterval();

		// Truncate -ve rotation values.
		if (mAdResult != null && mAdResult.ad != null && mRotationInterval > 0) {

			// Clears any pending callback so only one rotation is ever scheduled.
			stopRotation();

			mRotationStartTime = System.currentTimeMillis();
			mRotationDelayRunnable = new Runnable() {
				public void run() {
					rotate();
				}
			};

			long rotationIntervalInMS = mRotationInterval * 1000L;
			if (MeldelixAdsManager.getInstance().isAdaptiveRotateEnabled()) {
				rotationIntervalInMS -= mRequestDuration;
			}

			if (rotationIntervalInMS <= 0) {
				mRotationDelayRunnable.run();
			} else {
				getHandler().postDelayed(mRotationDelayRunnable, rotationIntervalInMS);
			}
		} else {
			// With no ad or no positive interval, a failed load still retries after the default
			// interval, with no adaptive adjustment; any other case ends rotation and reports
			// RotationIntervalZero.
			if(mLoadState == Banner.LoadState.FAILED_TO_LOAD_AD){
				stopRotation();

				mRotationDelayRunnable = new Runnable() {
					public void run() {
						rotate();
					}
				};

				long rotationIntervalInMS = getConfiguration().getDefaultBannerRotationInterval() * 1000L;
				getHandler().postDelayed(mRotationDelayRunnable, rotationIntervalInMS);
			}else {
				long lastVisibleLength = 0;
				if (mLastVisibleTime != 0) {
					lastVisibleLength = System.currentTimeMillis() - mLastVisibleTime;
				}
				getReportService().reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult, RotationStoppedCause.RotationIntervalZero.getJsonValue(), mRenderCountSinceRotationEnabled, lastVisibleLength);
			}
		}
	}

	/**
	 * Entry point for each rotation, whether scheduled or called directly when the container
	 * becomes visible.
	 */
	private void rotate() {
		if (mDestroyed) {
			return;
		}

		// A cap of 0 means no cap. With a cap of 3, the third render stops rotation and reports
		// RotationCap.
		if (mAdResult != null && mAdResult.ad.getRotationCap() != 0 && this.mRenderCount >= mAdResult.ad.getRotationCap()) {
			// If ad rotation cap is set to a valid value, banner view should stop rotation if the impressions
			// for the current line item has reached its rotation cap
			if (AdLog.isEnabled()) {
				AdLog.d(LOG_TAG, "Not rotating anymore, reached rotation cap of " + this.mRenderCount);
			}

			long lastVisibleLength = 0;
			if (mLastVisibleTime != 0) {
				lastVisibleLength = System.currentTimeMillis() - mLastVisibleTime;
			}
			getReportService().reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult, RotationStoppedCause.RotationCap.getJsonValue(), mRenderCountSinceRotationEnabled, lastVisibleLength);
			stopRotation();
			return;
		}
		long timeLoading = 0;
		// A hidden slot does not wait for an ad, so it still loads below but skips the attempt
		// report and presentAd returns early.
		if (mDisplayState != Banner.DisplayState.HIDDEN) {
			// If we're still rotating, move into the ready to rotate state
			mDisplayState = Banner.DisplayState.READY_TO_ROTATE;
			if (mLoadState != Banner.LoadState.IDLE) {
				timeLoading = System.currentTimeMillis() - mLoadStartTime;
			}

			// A load already running counts as the same attempt, so no new attempt is reported.
			if (mLoadState != Banner.LoadState.LOADING_AD) {
				mAttemptCount++;
				mAttemptStartTime = System.currentTimeMillis();

				// Report the attempt to show the next ad
				String networkType = "";
				String adGroupId = "";

				if (mCreativeAdapter != null) {
					networkType = mCreativeAdapter.getNetworkType();
					adGroupId = mCreativeAdapter.getAdGroupId();
				}
				getReportService().reportAttemptAd(getAdSlotName(), getAdSlotType(), mLoadState.getJsonValue(), timeLoading, mAttemptCount - 1, null, networkType, adGroupId);
			}
		}
		// The running load presents itself in handleAdLoad, since the display state is now
		// READY_TO_ROTATE.
		if (mLoadState == Banner.LoadState.LOADING_AD) {
			return;
		}
		if (mLoadState == Banner.LoadState.AD_READY) {
			// If we have a loaded ad in the queue, present it.
			presentAd();
		} else {
			// Otherwise, load a new ad
			loadAd();
		}
	}

	/**
	 * Send the revenue data to the publisher.
	 */
	private void sendIlrdToClient() {
		// Sends nothing unless an ad is shown with its adapter.
		if (mAdResult != null && mCreativeAdapter != null) {

			String creativeMetaData = null;
			if (mCreativeAdapter.getAdContent() != null) {
				creativeMetaData = mCreativeAdapter.getAdContent().getVic();
			}
			MeldelixAdsImpressionTracker.getInstance().send(mCreativeAdapter.getRevenue(),
				new AdImpressionDetails(mAdResult.ad, mCreativeAdapter.getNetworkName(), mCreativeAdapter.getAdGroupId(), creativeMetaData));
		}
	}

	private void reportImpression() {
		// Each network getter falls back to a placeholder string if it throws.
		String networkRequestId = "networkRequestID_missing";
		try { networkRequestId = mCreativeAdapter.getNetworkRequestID(); } catch (Exception ex) {}
		String networkType = "networkType_missing";
		try { networkType = mCreativeAdapter.getNetworkType(); } catch (Exception ex) {}
		String adGroupId = "adGroupId_missing";
		try { adGroupId = mCreativeAdapter.getAdGroupId(); } catch (Exception ex) {}

		getReportService().reportImpression(mAdResult.ad, networkType, 0);
		getReportService().reportImpressionDetails(
				mAdResult.ad.getImpressionId(),
				mCreativeAdapter.getRevenue(),
				networkRequestId,
				networkType,
				adGroupId,
				0);

		String creativeMetaData = null;

		if (mCreativeAdapter.getAdContent() != null) {
			creativeMetaData = mCreativeAdapter.getAdContent().getVic();
		}
		// Saves the details of the latest banner impression in local storage.
		DefaultAdLocalStorage.setLastBannerAdImpressionDetails(getActivityContext(),
				new AdImpressionDetails(mAdResult.ad, networkType, adGroupId, creativeMetaData));
	}

	/**
	 * Reports impression-level revenue for the current ad, then clears the adapter's revenue data.
	 */
	private void reportImpressionIlrd() {
		getReportService().reportImpressionIlrd(
				mAdResult.ad.getImpressionId(),
				determineAdUnitFormat(),
				mCreativeAdapter);

		if (mCreativeAdapter != null) {
			mCreativeAdapter.clearRevenueData();
		}
	}

	@Override
	public Map<String, Object> createUserInfoMap(LineItem ad) {
		// Adds the maximum ad size, which is -1 for each side until setMaxAdSize is called.
		Map<String, Object> userInfo = super.createUserInfoMap(ad);
		userInfo.put("CreativeAdapterFactoryMaxAdWidth", mMaxAdWidth);
		userInfo.put("CreativeAdapterFactoryMaxAdHeight", mMaxAdHeight);
		return userInfo;
	}

	/**
	 * Destroy the old state and free memory.  It will no longer be on rotation,
	 * nor will it report any ad results.
	 */
	@Override
	public void destroy() {
		// A loaded ad that was never shown is reported as discarded before the state is reset.
		if (mLoadState == Banner.LoadState.AD_READY && mQueuedAdResult != null) {
			getReportService().reportDiscardedAd(mQueuedAdResult.ad, System.currentTimeMillis() - mLoadCompleteTime, AdEvent.DiscardCause.Destroyed);
		}

		// Set first, so rotations and adapter callbacks that arrive during or after teardown
		// return early.
		mDestroyed = true;
		mLoadState = Banner.LoadState.IDLE;
		mDisplayState = Banner.DisplayState.HIDDEN;

		// The timeout and rotation callbacks are removed before the adapters they reference are
		// destroyed.
		cancelCreativeLoadTimeout();
		stopRotation();
		if (mQueuedCreativeAdapter != null) {
			onBeforeDestroy(mQueuedCreativeAdapter);
			mQueuedCreativeAdapter.destroyAd();
			mQueuedCreativeAdapter = null;
		}

		if (mCreativeAdapter != null) {
			onBeforeDestroy(mCreativeAdapter);
			mCreativeAdapter.destroyAd();
			mCreativeAdapter = null;
		}

		mAdResult = null;
		mFBDelegate = null;
		mQueuedAdResult = null;
		mRequestId = null;
		mLoadCompleteTime = 0;
	}

	@Override
	public void doExplicitClick() {
		// Only the ad on screen receives the click, and the call does nothing when no ad is shown.
		if (mCreativeAdapter != null) {
			mCreativeAdapter.doExplicitClick();
		}
	}

	/*
	 * Banner functionality.
	 */

	@Override
	public void setDelegate(BannerAdDelegate delegate) {
		mAdDelegate = delegate;
	}

	@Override
	public void setFacebookDelegate(FacebookDelegate delegate) {
		mFBDelegate = delegate;
	}

	/*
	 * Creative adapter delegate callbacks.
	 */

	@Override
	public void onLoadedAd(CreativeAdapter adapter) {
		// Three cases are handled. The displayed third-party adapter reloading while visible
		// reports an impression, and while hidden reports a hidden impression. The queued adapter
		// completes the pending load.
		if (mDestroyed) {
			return;
		}
		boolean isAdapterQueued = mQueuedCreativeAdapter == adapter;
		// Records only a tracing event; the method goes on afterward.
		if(mQueuedAdResult==null && adapter != null) {
			MeldelixAdsManager.makeTrackCall(
					"ZADE_tracing",
					"bannerControllerFailure",
					"mQueuedAdResult=null",
					adapter.getNetworkType(),null,
					mDisplayState.getEventState().toString(),
					Boolean.toString(isAdapterQueued),
				 	getAdSlotName()
			);
		}
		if(mCreativeAdapter == adapter
				&& mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
				&& mDisplayState != Banner.DisplayState.HIDDEN){
			// Impressions can be reported when the ad is visible.
			// If the ad is not visible, the next time it is visible it will call onReusedAd
			String networkType = "networkType_missing";
			try { networkType = mCreativeAdapter.getNetworkType(); } catch (Exception ex) {}
			getReportService().reportImpression(mAdResult.ad, networkType, 0);
			if (mAdDelegate != null) {
				mAdDelegate.onDisplayedAd(getAdSlotName());
			}

			// Set rotation interval to honor waterfall timeout

			int rotationInterval = getBannerRotationInterval();

			// If the rotation interval of a rotating ad has changed,
			// cancel and reschedule the callback

			if (mIsRotating && rotationInterval != mRotationInterval) {
				// Update the rotation interval for the current adslot.
				mRotationInterval = rotationInterval;
				// If the interval changes from 30 to 20 s, a rotation that started 25 s ago runs
				// at once, while one that started 5 s ago is reposted after 15000 ms.
				long timeSinceRotationStarted = System.currentTimeMillis() - mRotationStartTime;

				// Cancel and reschedule the task to honor ad refresh accordingly.
				getHandler().removeCallbacks(mRotationDelayRunnable);

				if (timeSinceRotationStarted >= rotationInterval * 1000L)  {
					// To handle the edge case where the ad rotation interval already passed
					getHandler().post(mRotationDelayRunnable);
				} else {
					getHandler().postDelayed(mRotationDelayRunnable, mRotationInterval * 1000L - timeSinceRotationStarted);
				}
			}
			return;
		}else if(mCreativeAdapter == adapter
				&& mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
				&& mDisplayState == Banner.DisplayState.HIDDEN){
			//Special flow when AdSource is reused from a previous instance
			//Here the display state is hidden by the time this onLoadedAd is called.
			//Report Show LineItem early since no further presentAd call will be made
			getReportService().reportHiddenImpression(
					mAdResult.ad, System.currentTimeMillis() - mCreativeNewAndReusableLoadStartTime,
					mLoadState.getJsonValue()
			);
		}
		// Callbacks from adapters that are neither queued nor handled above are ignored.
		if (mQueuedCreativeAdapter != adapter) {
			return;
		}

		cancelCreativeLoadTimeout();
		// presentAd and destroy measure from this completion time.
		mLoadCompleteTime = System.currentTimeMillis();

		handleAdLoad(false);
	}

	@Override
	public void onFailedToLoadAd(CreativeAdapter adapter, String errorMessage) {

		// A visible third-party creative that fails to load its next ad is reported as
		// unfulfilled, and the current ad and rotation are left unchanged.
		if(mCreativeAdapter == adapter
				&& mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
				&& mDisplayState != Banner.DisplayState.HIDDEN){
			// The displayed third party ad failed to load its next ad: report it as unfulfilled.
			AdEvent.UnfulfilledBitmask mask = new AdEvent.UnfulfilledBitmask();
			mask.addCauseCode(29);

			getReportService().reportUnfulfilled(getAdSlotName(),
					getImpressionId(mAdResult, mRequestId), mask.getBitmask(), errorMessage);
			if (mAdDelegate != null) {
				mAdDelegate.onFailedAd(getAdSlotName());
			}
			return;
		}

		// Failures from stale adapters, such as one already replaced after a timeout, are ignored.
		if (mQueuedCreativeAdapter != adapter) {
			return;
		}

		cancelCreativeLoadTimeout();

		// Third party creative types are reported as failures
		if (mQueuedAdResult != null &&
				mQueuedAdResult.ad != null &&
				mQueuedAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty) {
			mProviderFailed = true;
			getReportService().reportFailedLoadLineItem(mQueuedAdResult.ad,
					System.currentTimeMillis() - mLoadStartTime,
					AdEvent.FailedLoadLineItemCause.ProviderFailed, errorMessage);
			mLastProviderError = errorMessage;
		} else {
			mFailedLoadAdCause = AdEvent.FailedLoadAdCause.LoadLineItemFailed;
			getReportService().reportFailedLoadLineItem(getAdSlotName(), mRequestId, null,
					System.currentTimeMillis() - mLoadStartTime,
					AdEvent.FailedLoadLineItemCause.LoadContentFailed, errorMessage);
		}
		// Falls back to the next untried line item of the same result.
		loadNextCreative();
	}

	@Override
	public void onViewShown() {
	}

	@Override
	public void onViewHidden() {
	}

	@Override
	public void onIncentivizedAdCredit() {
	}

	@Override
	public void onClickedAd(CreativeAdapter adapter) {
		if (mAdDelegate != null) {
			mAdDelegate.onClickedAd(getAdSlotName());
		}
	}

	@Override
	public void onCreativeAdapterRequestClose(CreativeAdapter adapter) {
		// Nothing to do.
	}

	/**
	 * Banners never block closing, and the close-delay callbacks below do nothing.
	 */
	@Override
	public boolean isCloseAllowed() {
		return true;
	}

	@Override
	public void setCloseAllowed() {

	}

	@Override
	public void restartCloseDelay() {

	}

	@Override
	public void resumeCloseDelayTimer() {
	}

	@Override
	public void pauseCloseDelayTimer() {
	}

	@Override
	public void onDirectAdClosed(CreativeAdapter adapter) {
	}

	@Override
	public void onDisplayedDirectAd(CreativeAdapter adapter) {
	}

	@Override
	public void onFailedToDisplayDirectAd(CreativeAdapter adapter) {
	}

	/*
	 * Reports a failed rotation attempt and, unless told otherwise,
	 * restarts the rotation.
	 */

	public void handleAdFailure(AdEvent.FailedAdCause failedAdCause,
	                            String message, boolean preserveQueuedAdResult) {
		// A memory failure notifies the delegate even when no rotation is waiting.
		if (failedAdCause == AdEvent.FailedAdCause.MemoryThreshold) {
			if (mAdDelegate != null) {
				mAdDelegate.onFailedAd(getAdSlotName());
			}
		}

		if (mDisplayState != Banner.DisplayState.READY_TO_ROTATE) {
			return;
		}

		// Leaving READY_TO_ROTATE means a second failure for the same attempt returns at the guard
		// above instead of reporting again.
		mDisplayState = Banner.DisplayState.ROTATION_FAILED;
		// Report failed rotation information
		String networkRequestId = "";
		String networkType = "";
		String adGroupId = "";
		Double revenue = null;

		if (mCreativeAdapter != null) {
			networkRequestId = mCreativeAdapter.getNetworkRequestID();
			networkType = mCreativeAdapter.getNetworkType();
			adGroupId = mCreativeAdapter.getAdGroupId();
			revenue = mCreativeAdapter.getRevenue();
		}

		String adImpressionId = "";
		if (mAdResult!=null && mAdResult.ad!=null) {
			adImpressionId = mAdResult.ad.getImpressionId();
		}

		getReportService().reportFailedAd(getAdSlotName(),
				mQueuedAdResult,getAdSlotType(),
				System.currentTimeMillis() - mAttemptStartTime, mAttemptCount - 1,
				failedAdCause, message, 0);

		getReportService().reportFailedAdDetails(
				adImpressionId,
				revenue,
				networkRequestId,
				networkType,
				adGroupId,
				0);


		// Only the hidden-container path passes true, since hiding stops rotation anyway.
		if (!preserveQueuedAdResult) {
			startRotation();
		}

		String impressionId = getImpressionId(mQueuedAdResult, mRequestId);

		// Only an unfulfilled rotation reports the queued result's unfulfilled mask and tells the
		// delegate.
		if(failedAdCause == AdEvent.FailedAdCause.Unfulfilled) {
			getReportService().reportUnfulfilled(getAdSlotName(), impressionId, getUnfulfilledMask(mQueuedAdResult), mLastProviderError);
			if (mAdDelegate != null) {
				mAdDelegate.onFailedAd(getAdSlotName());
			}
		}
	}

	@Override
	public void handleSerialW2EProceed() {
	}

	@Override
	public void disableWebViewInteraction() {
	}

	/**
	 * Reports a failed ad load and, if a rotation was waiting for it,
	 * the failed rotation.
	 */

	public void handleAdLoadFailure(AdEvent.FailedLoadAdCause cause, String message) {
		// A memory failure is reported and the waiting rotation failed at once, which leaves the
		// display state no longer READY_TO_ROTATE for the block below.
		if (cause == AdEvent.FailedLoadAdCause.MemoryThreshold) {
			// Report failed load
			getReportService().reportFailedLoadAd(getAdSlotName(), mQueuedAdResult, getAdSlotType(), mIsPrecache, System.currentTimeMillis() - mLoadStartTime, cause, message, mCreativesAttempted, mDisplayState.getEventState(), AdEvent.RestartState.Never,mLastProviderError);
			handleAdFailure(AdEvent.FailedAdCause.MemoryThreshold, message, false);
		}

		// Report a regular failed load
		if (mLoadState == Banner.LoadState.LOADING_AD) {
			mLoadState = Banner.LoadState.FAILED_TO_LOAD_AD;
			getReportService().reportFailedLoadAd(getAdSlotName(), mQueuedAdResult, getAdSlotType(), mIsPrecache, System.currentTimeMillis() - mLoadStartTime, cause, message, mCreativesAttempted, mDisplayState.getEventState(), AdEvent.RestartState.Never,mLastProviderError);
		}

		// Additionally, if a rotation was waiting for this ad, report the rotation failure
		if (mDisplayState == Banner.DisplayState.READY_TO_ROTATE) {
			// Unfulfilled and AdAbandoned keep their own rotation causes; every other load cause
			// becomes LoadFailed.
			AdEvent.FailedAdCause adCause = AdEvent.FailedAdCause.LoadFailed;

			if (cause == AdEvent.FailedLoadAdCause.Unfulfilled) {
				adCause = AdEvent.FailedAdCause.Unfulfilled;
			} else if (cause == AdEvent.FailedLoadAdCause.AdAbandoned) {
				adCause = AdEvent.FailedAdCause.AdAbandoned;
			}
			handleAdFailure(adCause, message, false);
		}
	}

	/**
	 * Set the maximum size an ad may use.
	 *
	 * @param width maximum width an ad may use.
	 * @param height  maximum height an ad may use.
	 */
	public void setMaxAdSize(int width, int height) {
    this.mMaxAdWidth = width;
    this.mMaxAdHeight = height;
  }

	/*
	 * SelectAdsListener callbacks.
	 */
	@Override
	public void onSelectAdsComplete(String requestId, List<AdSlotResult> adResults) {
		// Traced before the request id is checked, so stale responses are traced too.
		MeldelixAdsManager.makeTrackCall(
				"ZADE_tracing",
				"banner_selectAdsDidComplete",
				getAdSlotName(),
				null,null,null,
				Integer.toString(adResults.size()),
		Long.toString(System.currentTimeMillis()-mRequestStartTime)
		);

		if (mRequestId == null || !mRequestId.equals(requestId)) {
			return;
		}
		// Resets per-request counters and provider errors before any creative of this response is
		// tried.
		mQueuedAdResult = null;
		mCreativesAttempted = 0;
		mProviderFailed = false;
		mLastProviderError = null;
		mClientTargetingFailed = false;

		if (adResults.size() > 0) {
			mQueuedAdResult = adResults.get(0);
		}

		if (mQueuedAdResult == null) {
			handleAdLoadFailure(AdEvent.FailedLoadAdCause.NoSelectAdsResult, "No select ads result.");
			return;
		}

		// A non-empty unfulfilled bitmask from the server fails the load before any creative is
		// tried.
		if (!TextUtils.isEmpty(mQueuedAdResult.serverUnfulfilledBitmask)) {
			handleAdLoadFailure(AdEvent.FailedLoadAdCause.Unfulfilled, mQueuedAdResult.errorMessage);
			return;
		}

		// Stays as the failure cause only if no line item fails in loadNextCreative.
		mFailedLoadAdCause = AdEvent.FailedLoadAdCause.Unfulfilled;
		loadNextCreative();
	}

	// Keep a reference to the queued creative adapter so the timeout only applies to it.
	public void startCreativeLoadTimeout() {
		// A negative line item timeout falls back to the configured one and 0 disables it, so -1
		// with a configured 10 gives a 10000 ms timeout. No timeout starts when the chosen line
		// item is the result's lastAd.
		int timeOutTime = mQueuedAdResult.ad.getProviderTimeout();

		if (timeOutTime < 0 ){
			timeOutTime = getConfiguration().getProviderTimeout();
		}
		if (timeOutTime > 0
				&& mQueuedAdResult.ad != mQueuedAdResult.lastAd) {
			if (AdLog.isEnabled()) {
				AdLog.i(LOG_TAG, "Starting Creative load time out.");
			}

			// Captured so a timeout that fires after the queued adapter has changed is ignored in
			// onCreativeLoadTimeout.
			final CreativeAdapter creativeAdapter = mQueuedCreativeAdapter;
			mCreativeLoadTimeoutRunnable = new Runnable() {
				public void run() {
					onCreativeLoadTimeout(creativeAdapter);
				}
			};
			getHandler().postDelayed(mCreativeLoadTimeoutRunnable, timeOutTime * 1000L);
		} else {
			if (AdLog.isEnabled()) {
				AdLog.i(LOG_TAG, "Not Starting Creative load time out");
			}
		}
	}

	public void cancelCreativeLoadTimeout() {
		if (mCreativeLoadTimeoutRunnable != null) {
			if (AdLog.isEnabled()) {
				AdLog.i(LOG_TAG, "Cancelling Creative load time out.");
			}
			getHandler().removeCallbacks(mCreativeLoadTimeoutRunnable);
			mCreativeLoadTimeoutRunnable = null;
		}
	}

	private void onCreativeLoadTimeout(CreativeAdapter adapter) {
		// The adapter is left queued; loadNextCreative destroys it only if it finds a replacement.
		if (adapter != mQueuedCreativeAdapter) {
			return;
		}
		if (AdLog.isEnabled()) {
			AdLog.i(LOG_TAG, "Creative load timed out.");
		}

		getReportService().reportFailedLoadLineItem(mQueuedAdResult.ad,
				System.currentTimeMillis() - mLoadStartTime,
				AdEvent.FailedLoadLineItemCause.LoadContentTimeout, "onCreativeLoadTimeout");
		loadNextCreative();
	}

	@Override
	public void onAdContainerHidden(AdContainer adContainer) {

		// Tell the creative adapter that the ad has been hidden, even if
		// the banner will continue to rotate to the next ad.  Hiding and
		// showing on rotation means we need to enable/disable here.
		if (mCreativeAdapter != null) {
			// Tells the adapter even if the banner will keep rotating.
			mCreativeAdapter.onAdHidden();
		}

		mLastHiddenTime = System.currentTimeMillis();
		if (mDisplayState == Banner.DisplayState.READY_TO_ROTATE) {
			// A rotation waiting for an ad is reported as abandoned; passing true keeps rotation
			// from being restarted while hidden.
			handleAdFailure(AdEvent.FailedAdCause.AdAbandoned,
					"adContainer hidden while loading the next ad",true
					);
		}

		//Report Disable Rotation Only when start Rotation was triggered earlier
		boolean rotationStopped = stopRotation();
		long lastVisibleLength = 0;
		if (mLastVisibleTime != 0) {
			lastVisibleLength = mLastHiddenTime - mLastVisibleTime;
		}

		// A stop is reported only when a rotation was actually pending.
		if (rotationStopped) {
			getReportService().reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult, RotationStoppedCause.Disabled.getJsonValue(), mRenderCountSinceRotationEnabled, lastVisibleLength);

		}
		//When mDisplaYState is not HIDDEN - report disable rotation
		if(mDisplayState != Banner.DisplayState.HIDDEN){
			getReportService().reportDisableRotation(getAdSlotName(), mRequestId, mAdResult, mRenderCountSinceRotationEnabled, lastVisibleLength);
		}
		// Reset rotation count.
		mRenderCountSinceRotationEnabled = 0;
		mDisplayState = Banner.DisplayState.HIDDEN;

		// Without hidden loading, a pending load is dropped and the request id cleared so its
		// response is ignored. With it, the load continues and ends as AD_READY until the
		// container is visible.
		if(!MeldelixAdsManager.getInstance().isBannerHiddenLoadEnabled()) {
			if (mQueuedCreativeAdapter != null) {
				onBeforeDestroy(mQueuedCreativeAdapter);
				mQueuedCreativeAdapter.destroyAd();
				mQueuedCreativeAdapter = null;
			}
			mQueuedAdResult = null;
			mLoadState = Banner.LoadState.IDLE;
			mRequestId = null;
		}
	}

	/**
	 * Be sure to remove the runnable
	 */
	private boolean stopRotation() {
		if (mRotationDelayRunnable != null) {
			getHandler().removeCallbacks(mRotationDelayRunnable);
			mRotationDelayRunnable = null;
			return true;
		}
		return false;
	}

	@Override
	public void onAdContainerVisible(AdContainer adContainer) {
		if (mDestroyed) {
			return;
		}

		mLastVisibleTime = System.currentTimeMillis();
		//NoOp If there is no Rotation Enabled
		stopRotation();

		// Tell the creative adapter that the ad is visible again.
		if (mCreativeAdapter != null) {
			mCreativeAdapter.onAdVisible();
		}
		// Marks a rotation as waiting and runs rotate at once, so becoming visible shows a ready
		// ad or starts a load right away, subject to the rotation cap.
		mDisplayState = Banner.DisplayState.READY_TO_ROTATE;
		rotate();

		long lastHiddenLength = 0;

		if (mLastHiddenTime != 0) {
			lastHiddenLength = mLastVisibleTime - mLastHiddenTime;
		}
		// The visible count starts at 1, and the hidden length is 0 the first time.
		getReportService().reportEnableRotation(getAdSlotName(), ++mVisibleCount, lastHiddenLength);
	}

	@Override
	public void onAdCollapsed() {
		// Resume the rotation after the ad has collapsed.
		startRotation();
	}

	/** The ad is resizing. Stop rotation.
	 * 
	 */
	@Override
	public void onAdResized() {
		// Stops without a report; rotation resumes when the ad collapses.
		stopRotation();
	}

	@Override
	public void onReceivedIlrd() {
		// sendIlrdToClient reads the adapter's revenue before reportImpressionIlrd calls
		// clearRevenueData.
		sendIlrdToClient();
		reportImpressionIlrd();
	}
}
