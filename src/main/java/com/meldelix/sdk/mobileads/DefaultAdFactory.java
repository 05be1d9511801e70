/*
 * Builds ad slot controllers and views that share the services and configuration held by this
 * factory, and drives those services through a single lifecycle. The constructor copies everything
 * from a parameters object. start, pause, resume, setAdsDelegate and destroy then fan each call
 * out to the configuration, local storage, remote and report services, the credit queue, the
 * optional mStandInLoadService when present, and the ad service map entries keyed "gam" and
 * "standInAd". The banner, interstitial, prestitial and rewarded controllers all receive their
 * parameters through setCommonBaseParameters, so they see the same app id, client id, services and
 * map instance. start must run exactly once, and the factory cannot be started again after
 * destroy.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentController;
import com.meldelix.sdk.mobileads.customcontent.CustomContentControllerParameters;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.BannerAdSizes;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default AdFactory implementation
 */
public class DefaultAdFactory implements AdFactory {

    private static final String LOG_TAG = "DefaultAdFactory";

    private final AdConfiguration mConfiguration;
    private final IncentivizedCreditQueue mIncentivizedCreditQueue;
    private final AdLocalStorage mLocalStorage;
    private final AdReportService mReportService;
    private final AdRemoteService mRemoteService;
    private final ClientConfigOptions mClientConfigOptions;
    private final AdStandInLoadService mStandInLoadService;
    /**
     * Makes pause and resume idempotent. pause sets it at the beginning, but resume clears it only
     * at the end.
     */
    private boolean mPaused;
    private final String mAppId;
    private final int mClientId;
    /**
     * Null rather than empty when no ad services were supplied, so modifyAdService checks for
     * null. This single instance is handed by reference to every controller built through
     * setCommonBaseParameters.
     */
    private final HashMap<String,AdService> mAdServiceMap;
    /**
     * Not final because destroy sets it to null after quitting the thread.
     */
    private HandlerThread mHandlerThread;

    /**
     * Set of arguments for initializing DefaultAdFactory.
     */
    public static class DefaultAdFactoryParameters {
        public AdConfiguration mConfiguration;
        public IncentivizedCreditQueue mIncentivizedCreditQueue;
        public AdLocalStorage mLocalStorage;
        public AdRemoteService mRemoteService;
        public AdReportService mReportService;
        public ClientConfigOptions mClientConfigOptions;
        public String mAppId;
        public int mClientId;
        public AdStandInLoadService mStandInLoadService;
        /**
         * The constructor copies this map into a new HashMap, so later changes to it are not seen
         * by the factory; an empty map is treated the same as null.
         */
        public Map<String, AdService> mAdServices;
        /**
         * Must be non-null and not yet started, because start calls start on it and destroy calls
         * quit on it without checking.
         */
        public HandlerThread mHandlerThread;
    }

    /**
     * Constructor
     * @param parameters Parameters
     */
    public DefaultAdFactory(DefaultAdFactoryParameters parameters) {
        mConfiguration = parameters.mConfiguration;
        mIncentivizedCreditQueue = parameters.mIncentivizedCreditQueue;
        mLocalStorage = parameters.mLocalStorage;
        mRemoteService = parameters.mRemoteService;
        mReportService = parameters.mReportService;
        mClientConfigOptions = parameters.mClientConfigOptions;
        mStandInLoadService = parameters.mStandInLoadService;

        if (parameters.mAdServices != null && !parameters.mAdServices.isEmpty()) {
            mAdServiceMap = new HashMap<>();
            mAdServiceMap.putAll(parameters.mAdServices);
        } else {
            mAdServiceMap = null;
        }
        mAppId = parameters.mAppId;
        mClientId = parameters.mClientId;
        mHandlerThread = parameters.mHandlerThread;
    }

    /**
     * Banner parameters differ from the common ones only by the ad container, which
     * createBannerView takes from the BannerView it creates.
     */
    private BannerControllerParameters createBannerParameters(String slotName,
          AdContainer adContainer) {
        BannerControllerParameters params = new BannerControllerParameters();
        setCommonBaseParameters(params, slotName, LineItem.AdSlotType.Banner);
        params.mAdContainer = adContainer;
        return params;
    }

    /**
     * Builds one controller per name. The cast holds because the single-name createInterstitialAd
     * always constructs an InterstitialController.
     */
    private List<InterstitialController> createInterstitialAds(Activity activity,
          Set<String> slotNames) {
        List<InterstitialController> adList = new ArrayList<InterstitialController>();
        for (String slotName : slotNames) {
            adList.add((InterstitialController)createInterstitialAd(activity, slotName));
        }
        return adList;
    }

    private InterstitialControllerParameters createInterstitialParameters(String slotName) {
        InterstitialControllerParameters params = new InterstitialControllerParameters();
        // Interstitial, prestitial and rewarded parameters differ from banner parameters only in
        // also carrying the shared incentivized credit queue.
        setCommonBaseParameters(params, slotName, LineItem.AdSlotType.Interstitial);
        params.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return params;
    }

    private PrestitialControllerParameters createPrestitialParameters(String slotName) {
        PrestitialControllerParameters params = new PrestitialControllerParameters();
        setCommonBaseParameters(params, slotName, LineItem.AdSlotType.Prestitial);
        params.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return params;
    }

    private RewardedControllerParameters createRewardedParameters(String slotName) {
        RewardedControllerParameters params = new RewardedControllerParameters();
        setCommonBaseParameters(params, slotName, LineItem.AdSlotType.Rewarded);
        params.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return params;
    }

    /*
     * Get the standard banner size based on the device type and orientation.
     */
    private int [] getDefaultBannerAdSize(Activity activity, int adWidth, int adHeight) {
        int width;
        int height;
        boolean isTablet = ClientId.findByIntValue(mClientId) == ClientId.AndroidTablet;
        boolean isPortrait = ZMobileAdUtils.isDeviceInPortrait(activity);

        // Only a tablet in landscape gets the landscape size. A phone always gets the phone
        // portrait size, whatever its orientation, and a tablet in portrait gets the tablet
        // portrait size.
        if (isTablet && !isPortrait) {
            width = BannerAdSizes.STANDARD_TABLET_BANNER_WIDTH_IN_LANDSCAPE;
            height = BannerAdSizes.STANDARD_TABLET_BANNER_HEIGHT_IN_LANDSCAPE;
        } else {
            width = isTablet ? BannerAdSizes.STANDARD_TABLET_BANNER_WIDTH_IN_PORTRAIT : BannerAdSizes.STANDARD_PHONE_BANNER_WIDTH_IN_PORTRAIT;
            height =
                  isTablet ? BannerAdSizes.STANDARD_TABLET_BANNER_HEIGHT_IN_PORTRAIT : BannerAdSizes.STANDARD_PHONE_BANNER_HEIGHT_IN_PORTRAIT;
        }
        // Index 0 holds the width and index 1 the height; createBannerView reads them in that
        // order.
        int [] standardAdSize = new int[2];
        standardAdSize[0] = width;
        standardAdSize[1] = height;
        return standardAdSize;
    }

    /*
     * Applies an action to the ad service registered under the given key:
     * 1 start, 2 set delegate, 3 pause, 4 resume, 5 destroy.
     */
    private void modifyAdService(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions,
                                 String adServiceKey, int action) {
        // The call does nothing when the map is null or empty, the key is null, or the action is
        // outside 1 to 5. It also does nothing when the key is absent or maps to null.
        if (mAdServiceMap == null || mAdServiceMap.isEmpty()
                || adServiceKey == null || action > 5 || action < 1) {
            return;
        }
        if (mAdServiceMap.containsKey(adServiceKey)) {
            AdService adService = mAdServiceMap.get(adServiceKey);
            if (adService != null) {
                switch (action) {
                    case 1:
                        // Action 1 needs a context; start is the only caller that uses it, and it
                        // passes its own context.
                        if (context != null) {
                            adService.start(context, delegate, clientOptions);
                        }
                        break;
                    case 2:
                        // A null delegate is skipped here. So setAdsDelegate(null) passes null to
                        // the core services but leaves the previous delegate on the map's
                        // services.
                        if (delegate != null) {
                            adService.setAdsDelegate(delegate);
                        }
                        break;
                    case 3:
                        adService.pause();
                        break;
                    case 4:
                        adService.resume();
                        break;
                    case 5:
                        adService.destroy();
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Fills the fields shared by every slot controller. mAdServiceMap is passed by reference and
     * may be null.
     */
    private void setCommonBaseParameters(BaseAdSlotControllerParameters p, String slotName,
          LineItem.AdSlotType slotType) {
        p.mAppId = mAppId;
        p.mClientId = mClientId;
        p.mRemoteService = mRemoteService;
        p.mReportService = mReportService;
        p.mConfiguration = mConfiguration;
        p.mAdServiceMap = mAdServiceMap;
        p.mClientConfigurationOptions = mClientConfigOptions;
        p.mSlotName = slotName;
        p.mSlotType = slotType;
    }

    @Override
    public BannerView createBannerView(Activity activity, String slotName, int adWidth, int adHeight) {
        // A tablet in landscape always gets the standard tablet landscape size, whatever was
        // requested. Otherwise the requested size is kept, unless BannerAdSizes reports it as the
        // standard-banner request or as invalid for this activity and client id; in those cases
        // the device's default portrait size is used, and only the invalid case logs a warning.
        int [] validDefaultSize = getDefaultBannerAdSize(activity, adWidth, adHeight);
        if (ClientId.findByIntValue(mClientId) == ClientId.AndroidTablet && !ZMobileAdUtils.isDeviceInPortrait(activity)) {
            adWidth = validDefaultSize[0];
            adHeight = validDefaultSize[1];
            AdLog.d(LOG_TAG, "Requesting the standard banner as the device type is tablet and it's in landscape.");
        } else if (BannerAdSizes.isSetToStandardBanner(adWidth, adHeight)) {
            adWidth = validDefaultSize[0];
            adHeight = validDefaultSize[1];
        } else if (!BannerAdSizes.isValidBannerAdSize(activity, mClientId, adWidth, adHeight)) {
            adWidth = validDefaultSize[0];
            adHeight = validDefaultSize[1];
            AdLog.w(LOG_TAG, "Invalid ad size. Requesting the standard banner.");
        }
        // The view is created before the parameters because they need its ad container. The same
        // controller is passed for both arguments of initialize.
        BannerView bannerView = new BannerView(activity);
        BannerControllerParameters params = createBannerParameters(slotName, bannerView.getAdContainer());
        BannerController bc = new BannerController(activity, params);
        bc.setMaxAdSize(adWidth, adHeight);
        bannerView.initialize(bc, bc);
        return bannerView;
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String slotName) {
        return new InterstitialController(activity, createInterstitialParameters(slotName));
    }

    @Override
    public void destroy() {
        // Teardown runs in this order: the core services, then the optional load service, the
        // credit queue, the two map entries and finally the handler thread.
        mConfiguration.destroy();
        mLocalStorage.destroy();
        mRemoteService.destroy();
        mReportService.destroy();
        if (mStandInLoadService != null) {
            mStandInLoadService.destroy();
        }
        mIncentivizedCreditQueue.destroy();
        // Only the "standInAd" and "gam" entries are destroyed; any other keys in the map are left
        // alone.
        modifyAdService(null, null, null, "standInAd", 5);
        modifyAdService(null, null, null, "gam", 5);
        // After this the field is null. A second destroy, or a later start, would dereference it,
        // so destroy ends the factory's use.
        mHandlerThread.quit();
        mHandlerThread = null;
    }

    @Override
    public void loadCustomContent(Activity activity, CustomContentDelegate userDelegate,
          String customContentSlotName) {
        // Custom content does not go through setCommonBaseParameters, so it receives no ad service
        // map and no credit queue. The controller is loaded at once and is not returned to the
        // caller.
        CustomContentControllerParameters ccControllerParameters = new CustomContentControllerParameters();
        ccControllerParameters.mRemoteService = mRemoteService;
        ccControllerParameters.mReportService = mReportService;
        ccControllerParameters.mConfiguration = mConfiguration;
        ccControllerParameters.mSlotName = customContentSlotName;
        ccControllerParameters.mSlotType = LineItem.AdSlotType.CustomContent;
        ccControllerParameters.mAppId = mAppId;
        ccControllerParameters.mClientId = mClientId;
        ccControllerParameters.delegate = userDelegate;
        ccControllerParameters.mClientConfigurationOptions = mClientConfigOptions;

        CustomContentController ccController =
              new CustomContentController(activity, ccControllerParameters);
        ccController.loadCustomContent();
    }

    @Override
    public void pause() {
        // A repeated pause returns before touching any service. Of the map entries only "gam" is
        // paused; "standInAd" is not.
        if (mPaused) {
            return;
        }
        mPaused = true;
        mConfiguration.pause();
        mLocalStorage.pause();
        mRemoteService.pause();
        mReportService.pause();
        if (mStandInLoadService != null) {
            mStandInLoadService.pause();
        }
        mIncentivizedCreditQueue.pause();
        modifyAdService(null, null, null, "gam", 3);
    }

    @Override
    public void resume() {
        // mPaused is cleared last. If any service's resume throws, the factory still reports
        // paused, and a later resume call runs every service again.
        if (!mPaused) {
            return;
        }
        mConfiguration.resume();
        mLocalStorage.resume();
        mRemoteService.resume();
        mReportService.resume();
        if (mStandInLoadService != null) {
            mStandInLoadService.resume();
        }
        mIncentivizedCreditQueue.resume();
        modifyAdService(null, null, null, "gam", 4);
        mPaused = false;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        // The same delegate goes to each core service; the optional load service gets it only when
        // present.
        mConfiguration.setAdsDelegate(delegate);
        mLocalStorage.setAdsDelegate(delegate);
        mRemoteService.setAdsDelegate(delegate);
        mReportService.setAdsDelegate(delegate);
        if (mStandInLoadService != null) {
            mStandInLoadService.setAdsDelegate(delegate);
        }
        mIncentivizedCreditQueue.setAdsDelegate(delegate);
        modifyAdService(null, delegate, null, "standInAd", 2);
        modifyAdService(null, delegate, null, "gam", 2);
    }

    /**
     * Starts the ad factory and begins updating the configuration.
     */
    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        // HandlerThread.start throws IllegalThreadStateException on a second call, so this method
        // must be called only once per factory.
        mHandlerThread.start();
        mConfiguration.start(context, delegate, clientOptions);
        mLocalStorage.start(context, delegate, clientOptions);
        mIncentivizedCreditQueue.start(context, delegate, clientOptions);
        mRemoteService.start(context, delegate, clientOptions);
        mReportService.start(context, delegate, clientOptions);
        // The optional load service starts here only when the client options enable it. Otherwise
        // startStandInAdLoad can start it later.
        if (clientOptions != null && clientOptions.isStandInAdLoadEnabled()) {
            mStandInLoadService.start(context, delegate, clientOptions);
        }
        // Only the "gam" entry is started here. "standInAd" receives a delegate in setAdsDelegate
        // and is destroyed in destroy, but this class never starts it.
        modifyAdService(context, delegate, clientOptions, "gam", 1);
        // Called after every service has been started, so any configuration update it triggers
        // reaches services that are already running.
        mConfiguration.beginUpdatingConfig();
    }

    @Override
    public void startStandInAdLoad(Context context, AdsDelegate delegate) {
        if (mStandInLoadService != null) {
            // Uses the options given to the constructor, not those passed to start, and does not
            // consult isStandInAdLoadEnabled.
            mStandInLoadService.start(context, delegate, mClientConfigOptions);
        }
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String ...slotNames) {
        // A single name returns a plain InterstitialController. Other counts go through a HashSet,
        // so duplicates collapse and order is lost: {"a","b","a"} yields two controllers in
        // unspecified order. Zero names also take this path and wrap an empty list.
        if (slotNames.length == 1) {
            return createInterstitialAd(activity, slotNames[0]);
        }
        return new ParallelInterstitialController(
              createInterstitialAds(activity, new HashSet<>(Arrays.asList(slotNames))),
              mRemoteService, mReportService, mConfiguration);
    }

    @Override
    public void addGlobalContextParameter(String key, AdTargetingValue value) {
        // Global context parameters live in the remote service, so they apply to every controller
        // that was given that service.
        mRemoteService.addGlobalContextParameter(key, value);
    }


    @Override
    public void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener listener) {
        mRemoteService.completeActivity(context, credit, listener);
    }

    @Override
    public PrestitialAd createPrestitialAd(Activity activity, String slotName) {
        return new PrestitialController(activity, createPrestitialParameters(slotName));
    }

    @Override
    public RewardedAd createRewardedAd(Activity activity, String slotName) {
        return new RewardedController(activity, createRewardedParameters(slotName));
    }

    @Override
    public AdConfiguration getConfiguration() {
        return mConfiguration;
    }

    @Override
    public IncentivizedCreditQueue getIncentivizedCreditQueue() {
        return mIncentivizedCreditQueue;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void removeAllGlobalContextParameters() {
        mRemoteService.removeAllGlobalContextParameters();
    }

    @Override
    public void removeGlobalContextParameter(String key) {
        mRemoteService.removeGlobalContextParameter(key);
    }

    /**
     * Sets the AdEngine URL override.
     * @param adEngineUrl AdEngine URL
     */
    @Override
    public void setAdEngineUrlOverride(String adEngineUrl) {
        mRemoteService.setAdEngineUrlOverride(adEngineUrl);
    }
}
