package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The main class that exposes functions to initialize the SDK,
 * load ads, display ads that are cached and set user consent.
 */

public class HeliumSdk {

    /**
     * Interface that informs the status of the SDK initialization.
     */
    public interface InitListener {

        /**
         * Called when the SDK initialization has finished.
         *
         * @param error The error that made the initialization fail, or null on success.
         */
        void didInitialize(Error error);
    }

    /**
     * Holds a reference to the activity context using a <code>WeakReference</code>
     * to avoid potential memory leaks.
     */
    @Nullable
    public WeakReference<Activity> activityRef;

    /**
     * The application-wide context.
     */
    @Nullable
    public Context appContext;

    /**
     * The SDK key passed on start.
     */
    @Nullable
    public String sdkKey;

    /**
     * The app identifier passed on start.
     */
    @Nullable
    public String appId;

    /**
     * The listener informed about the SDK initialization.
     */
    @Nullable
    public InitListener initListener;

    @Nullable
    public String customData;

    /**
     * The identifier for the end user.
     */
    @Nullable
    public String userId;

    @Nullable
    public String extraData;

    /**
     * The current SDK state. 0 = Not Started, 1 = Initializing, 2 = Ready.
     */
    public static volatile int startState = 0;

    /**
     * A boolean flag to indicate if SDK instance is in test mode.
     */
    public static boolean testMode = false;

    /**
     * Dispatches the SDK callbacks to the registered listeners.
     */
    @NonNull
    public final CallbackDispatcher callbackDispatcher;

    /**
     * A global HeliumSDK instance.
     */
    @Nullable
    public static HeliumSdk instance;

    /**
     * Coordinates loading, showing and clearing of ads.
     */
    @NonNull
    public final AdManager adCoordinator;

    @NonNull
    public final StartupTask startupTask;

    @NonNull
    public final InitTask initTask;

    /**
     * Utility {@link Handler} instance for dispatching UI thread operations.
     */
    @NonNull
    public final Handler mainHandler;

    /**
     * Filters collection of supported partner adapters.
     */
    @Nullable
    public final PartnerFilter partnerFilter;

    @NonNull
    public final PartnerRegistry partnerRegistry;

    @NonNull
    public final SharedState sharedState;

    @NonNull
    public final ConsentState consentStore;

    /**
     * Handles privacy requests for each of the partners.
     */
    @NonNull
    public final PartnerController legacyPrivacy;


    @NonNull
    public final AdapterRegistry privacyManager;

    /**
     * Starts the SDK with the publisher assets and other client information.
     *
     * @param context       The context to initiate the SDK.
     * @param sdkKey        The SDK key.
     * @param appId         The app identifier.
     * @param partnerFilter Filters the supported partner adapters.
     * @param listener      The listener informed about the initialization.
     */
    public static void start(
        @NonNull Context context,
        @NonNull String sdkKey,
        @NonNull String appId,
        @NonNull PartnerFilter partnerFilter,
        @Nullable InitListener listener
    ) {
        // The instance is built only on the first call. Later calls reuse it, so their context and
        // partner filter are ignored and only the key, app id and listener are taken again.
        if (instance == null) {
            AppContextHolder.init(context.getApplicationContext());
            final SharedState sharedState = new SharedState();
            final ConsentState consentStore = new ConsentState(context);
            final PartnerController partnerController = new PartnerController(consentStore);
            final AdapterRegistry adapterRegistry = new AdapterRegistry();
            final PartnerBridge partnerBridge = new PartnerBridge(partnerController, adapterRegistry, context);
            final StartupTask startupTask = new StartupTask(context.getApplicationContext(), sharedState);
            final InitTask initTask = new InitTask(context, sharedState);
            final PrivacyController privacyController =
                new PrivacyController(partnerController, adapterRegistry, consentStore, sharedState);
            DeviceInfo.initialize(context);
            instance = new HeliumSdk(
                new AdManager(partnerBridge, partnerController, adapterRegistry, privacyController, sharedState,
                    new AdCache(), new AdScheduler()),
                partnerBridge, partnerController, adapterRegistry, startupTask, sharedState, consentStore,
                initTask, partnerFilter);
        }
        // startState moves 0 → 1 here and 1 → 2 or back to 0 in the event handlers. No other state
        // values are handled, so any other value makes this call a no-op.
        final int state = startState;
        if (state == 0) {
            // The state is set to 1 before the tasks run, so a second start during initialization
            // is reported as already ongoing instead of starting twice.
            startState = 1;
            instance.initialize(context, sdkKey, appId, listener);
            instance.startupTask.run();
            instance.initTask.run();
            DeviceInfo.onStart();
            Logger.info("HeliumSdk.start called with params: Context:" + context + ", Sdk Key: " + sdkKey
                + ", delegates: " + listener);
        } else if (state == 1) {
            // This error goes only to the listener passed to this call. The ongoing start keeps
            // its own listener.
            if (listener != null) {
                instance.mainHandler.post(() -> notifyInitListener(listener, new Error("Start attempt already ongoing")));
            }
        } else if (state == 2) {
            // When already started, only the activity and listener are refreshed. The new listener
            // then gets a success result on the main thread.
            if (context instanceof Activity) {
                instance.activityRef = new WeakReference<>((Activity) context);
            }
            instance.initListener = listener;
            instance.mainHandler.post(() -> completeInit());
        }
    }


    /**
     * Loads an ad from the Helium Ad Network.
     *
     * @param heliumAd The ad containing the request load data.
     */
    public static void loadAd(@NonNull HeliumAd heliumAd) {

        // Until the state is 2, loads are not queued. Each one fails through its listener on the
        // main thread instead.
        if (startState == 2 && instance != null) {
            instance.adCoordinator.loadAd(heliumAd);
            return;
        }

        // Before the first start there is no instance, so a main-looper handler is made just for
        // this failure callback.
        final Handler handler = (instance == null)
            ? new Handler(Looper.getMainLooper())
            : instance.mainHandler;

        // Type 0 is treated as interstitial, 1 as rewarded and 2 as banner, matching the casts.
        // Any other type gets no callback at all.
        switch (heliumAd.getAdType()) {
            case 0:
                handler.post(() -> rejectInterstitialCache(heliumAd));
                break;
            case 1:
                handler.post(() -> rejectRewardedCache(heliumAd));
                break;
            case 2:
                final HeliumBannerAd banner = (HeliumBannerAd) heliumAd;
                final BannerAdListener listener = banner.getHeliumBannerAdListener();
                // A banner with no listener has nowhere to report the failure, so it is only
                // logged.
                if (listener != null) {
                    handler.post(() -> rejectBannerCache(listener, banner));
                } else {
                    Logger.error("The Helium SDK Banner is detached on cache");
                }
                break;
        }
    }

    /**
     * Loads an ad from the Helium Ad Network.
     *
     * @param heliumAd The ad containing the request load data.
     */
    public static String cacheAd(@NonNull HeliumAd heliumAd) {
        if (startState == 2 && instance != null) {
            return instance.adCoordinator.cacheAd(heliumAd);
        }

        final Handler handler = (instance == null)
            ? new Handler(Looper.getMainLooper())
            : instance.mainHandler;

        switch (heliumAd.getAdType()) {
            case 0:
                handler.post(() -> failInterstitialCache(heliumAd));
                break;
            case 1:
                handler.post(() -> failRewardedCache(heliumAd));
                break;
            case 2:
                final HeliumBannerAd banner = (HeliumBannerAd) heliumAd;
                final BannerAdListener listener = banner.getHeliumBannerAdListener();
                if (listener != null) {
                    handler.post(() -> failBannerCache(listener, banner));
                } else {
                    Logger.error("The Helium SDK Banner is detached on cache");
                }
                break;
        }
        // An empty string is the result whenever the SDK is not ready. The failure itself arrives
        // later through the listener.
        return "";
    }

    /**
     * Shows a loaded ad.
     *
     * @param heliumAd The ad containing the loaded data.
     */
    public static void showAd(@NonNull HeliumAd heliumAd) {

        if (startState == 2 && instance != null) {
            instance.adCoordinator.showAd(heliumAd);

            return;
        }

        final Handler handler = (instance == null)
            ? new Handler(Looper.getMainLooper())
            : instance.mainHandler;

        switch (heliumAd.getAdType()) {
            case 0:
                handler.post(() -> failInterstitialShow(heliumAd));
                break;
            case 1:
                handler.post(() -> failRewardedShow(heliumAd));
                break;
            // A banner show before readiness is only logged and no listener is called.
            case 2:
                Logger.warning("SDK not initialized.");
                break;
        }
    }

    /**
     * Informs whether a Helium ad was cached and ready to show.
     *
     * @param heliumAd The ad containing the loaded data.
     * @return The boolean description whether the ad is ready to be shown.
     */
    public static boolean isAdReady(@NonNull HeliumAd heliumAd) {
        if (startState == 2 && instance != null) {
            return instance.adCoordinator.isAdReady(heliumAd);
        }

        // False is returned before the SDK is ready, whatever the ad's own state.
        return false;
    }

    /**
     * Clears an ad on demand.
     *
     * @param heliumAd The ad containing the loaded data.
     */
    public static Boolean clearAd(@NonNull HeliumAd heliumAd) {
        if (startState == 2 && instance != null) {
            return instance.adCoordinator.clearAd(heliumAd);
        }

        Logger.debug("Failed to clear loaded ad, Helium SDK not initialized");

        return false;
    }

    /**
     * Releases a loaded ad.
     */
    public static void releaseAd(@NonNull HeliumAd heliumAd) {
        // Before readiness this is a silent no-op.
        if (startState == 2 && instance != null) {
            instance.adCoordinator.releaseAd(heliumAd);
        }
    }

    /**
     * Returns the SDK key passed on start.
     */
    @Nullable
    public static String getSdkKey() {
        return instance != null ? instance.sdkKey : null;
    }

    /**
     * Returns the app identifier passed on start.
     */
    @Nullable
    public static String getAppId() {
        return instance != null ? instance.appId : null;
    }

    /**
     * Returns version of the SDK.
     *
     * @return The SDK version.
     */
    public static String getVersion() {
        // This is a fixed value and is not read from the build.
        return "3.3.2";
    }

    /**
     * Returns the execution state of the SDK.
     *
     * @return 1 if the SDK is running in test mode, 0 otherwise.
     */
    public static int isTestMode() {
        return testMode ? 1 : 0;
    }

    /**
     * Returns the identifier for the end user.
     */
    @Nullable
    public static String getUserId() {
        return instance == null ? null : instance.userId;
    }

    /**
     * Sets identifier for the end user.
     *
     * @param userId The identifier for the end user.
     */
    public static void setUserId(@Nullable String userId) {
        if (instance != null) {
            instance.userId = userId;
        }
    }

    /**
     * Return the current HeliumSdk activity or application context.
     */
    @Nullable
    public static Context getContext() {
        if (instance == null) {
            return null;
        }
        // This falls back to the application context when start got no activity or the activity
        // has been collected.
        if (instance.activityRef == null) {
            return instance.appContext;
        }
        final Activity activity = instance.activityRef.get();
        if (activity != null) {
            return activity;
        } else {
            return instance.appContext;
        }
    }

    /**
     * Returns the custom data of the Helium SDK.
     */
    @Nullable
    public static String getCustomData() {
        return instance == null ? null : instance.customData;
    }

    /**
     * Returns the extra data of the Helium SDK.
     */
    @Nullable
    public static String getExtraData() {
        return instance == null ? null : instance.extraData;
    }

    /**
     * Sets whether the user has given consent for collecting, processing and sharing
     * information that may affect the user's privacy. The SDK must be started first.
     *
     * @param hasGivenConsent A boolean indicating the user's consent to share data.
     */
    public static void setUserConsent(boolean hasGivenConsent) {

        final Context context = getContext();

        // Each privacy setter needs a started instance and a context. Otherwise the value is
        // dropped with a warning and is not kept for later.
        if (instance != null && context != null) {
            // The consent store is updated on both branches. The feature flag only picks which
            // path forwards the value to partners.
            instance.consentStore.setUserConsent(hasGivenConsent);

            if (FeatureFlags.useAdapterRegistry()) {
                instance.privacyManager.setUserConsent(context,
                    hasGivenConsent ? GdprConsent.GDPR_CONSENT_GRANTED : GdprConsent.GDPR_CONSENT_DENIED);
            } else {
                instance.legacyPrivacy.setUserConsent(hasGivenConsent);
            }
        } else {
            Logger.warning("setUserHasGivenConsent failed. Initialize the SDK first");
        }
    }

    /**
     * Sets whether GDPR applies for this user. The SDK must be started first.
     *
     * @param isSubjectToGdpr The boolean flag indicating whether GDPR applies for this user.
     */
    public static void setSubjectToGdpr(boolean isSubjectToGdpr) {
        final Context context = getContext();
        if (instance != null && context != null) {
            // The store keeps this as 1 or 0 rather than a boolean.
            instance.consentStore.setSubjectToGdpr(isSubjectToGdpr ? 1 : 0);

            if (FeatureFlags.useAdapterRegistry()) {
                instance.privacyManager.setSubjectToGdpr(context, isSubjectToGdpr);
            } else {
                instance.legacyPrivacy.setSubjectToGdpr(isSubjectToGdpr);
            }
        } else {
            Logger.warning("setSubjectToGDPR failed. Initialize the SDK first");
        }
    }

    /**
     * Sets the user's CCPA consent and passes it on to the ad partners,
     * together with the matching US privacy string. The SDK must be started first.
     *
     * @param consent A boolean indicating the user's consent to share data.
     */
    public static void setCcpaConsent(boolean consent) {
        final Context context = getContext();
        if (instance != null && context != null) {
            instance.consentStore.setCcpaConsent(consent);

            if (FeatureFlags.useAdapterRegistry()) {
                // The privacy string passed along differs only in its third character, depending
                // on consent.
                final String ccpaPref = consent ? "1YN-" : "1YY-";
                instance.privacyManager.setCcpaConsent(context, consent, ccpaPref);
            } else {
                instance.legacyPrivacy.setCcpaConsent(consent);
            }
        } else {
            Logger.warning("setCCPAConsent failed. Initialize the SDK first");
        }
    }

    public static void addListener(@NonNull SdkEventListener listener) {
        // A listener added before the first start is silently dropped.
        if (instance != null) {
            instance.callbackDispatcher.addListener(listener);
        }
    }

    public HeliumSdk(
        @NonNull AdManager adManager,
        @NonNull PartnerBridge cpaphoneDB,
        @NonNull PartnerController partnerController,
        @NonNull AdapterRegistry adapterRegistry,
        @NonNull StartupTask startupTask,
        @NonNull SharedState sharedState,
        @NonNull ConsentState consentStore,
        @NonNull InitTask initTask,
        @Nullable PartnerFilter partnerFilter
    ) {
        adCoordinator = adManager;
        legacyPrivacy = partnerController;
        privacyManager = adapterRegistry;
        this.startupTask = startupTask;
        this.sharedState = sharedState;
        this.consentStore = consentStore;
        this.initTask = initTask;
        // Callbacks posted through this handler always run on the main thread, whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
        callbackDispatcher = new CallbackDispatcher();
        this.partnerFilter = partnerFilter;
        partnerRegistry = new PartnerRegistry();
        // This registration is what delivers the config and partner-start events to the handler
        // methods below. finalize undoes it.
        CacheKey2.getDefault().register(this);
    }

    /**
     * Lists the class names of the partner adapters the SDK can load.
     */
    public final HashSet<String> getAdapterClassNames() {
        // A new set is built on each call, so callers may change it freely.
        return new HashSet<String>() {{
            add("com.chartboost.helium.adcolonyadapter.AdColonyAdapter");
            add("com.chartboost.helium.admobadapter.AdMobAdapter");
            add("com.chartboost.helium.applovinadapter.AppLovinAdapter");
            add("com.chartboost.helium.amazonpublisherservicesadapter.AmazonPublisherServicesAdapter");
            add("com.chartboost.helium.chartboostadapter.ChartboostAdapter");
            add("com.chartboost.helium.brokenadapter.BrokenAdapter");
            add("com.chartboost.helium.digitalturbineexchangeadapter.DigitalTurbineExchangeAdapter");
            add("com.chartboost.helium.metaaudiencenetworkadapter.MetaAudienceNetworkAdapter");
            add("com.chartboost.helium.googlebiddingadapter.GoogleBiddingAdapter");
            add("com.chartboost.helium.inmobiadapter.InMobiAdapter");
            add("com.chartboost.helium.ironsourceadapter.IronSourceAdapter");
            add("com.chartboost.helium.mintegraladapter.MintegralAdapter");
            add("com.chartboost.helium.pangleadapter.PangleAdapter");
            add("com.chartboost.helium.referenceadapter.adapter.ReferenceAdapter");
            add("com.chartboost.helium.tapjoyadapter.TapjoyAdapter");
            add("com.chartboost.helium.unityadsadapter.UnityAdsAdapter");
            add("com.chartboost.helium.vungleadapter.VungleAdapter");
            add("com.chartboost.helium.yahooadapter.YahooAdapter");
        }};
    }

    /**
     * Method to initialize the parameters when this class is instantiated.
     *
     * @param context     The context passed on start.
     * @param sdkKey      The SDK key.
     * @param appId       The app identifier.
     * @param initListener The listener for the Helium SDK initialization.
     */
    public final void initialize(
        @NonNull Context context,
        @NonNull String sdkKey,
        @NonNull String appId,
        @Nullable InitListener initListener
    ) {
        // The activity reference is replaced only when the context is an activity. Otherwise any
        // earlier reference stays.
        if (context instanceof Activity)
            this.activityRef = new WeakReference<>((Activity) context);
        // The application context is kept as the fallback for getContext.
        this.appContext = context.getApplicationContext();

        this.sdkKey = sdkKey;
        this.appId = appId;
        this.initListener = initListener;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        CacheKey2.getDefault().unregister(this);
    }

    @EventHandler(threadMode = ThreadMode.BACKGROUND)
    public void onConfigChanged(@NonNull ConfigChangedEvent configuration) {
        // This local shadows the static HeliumSdk.instance, so the SDK instance must be reached by
        // its qualified name in this method.
        final FeatureFlags instance = FeatureFlags.INSTANCE;

        if (instance.getInitError() == null) {
            Logger.configure(sharedState);

            if (HeliumSdk.instance != null) {
                // The partner filter's set is passed on as the blocked partners. Without a filter,
                // no partner is blocked.
                final Set<String> blocked = (HeliumSdk.instance.partnerFilter != null)
                    ? HeliumSdk.instance.partnerFilter.getPartners()
                    : Collections.emptySet();
                if (FeatureFlags.useAdapterRegistry()) {
                    final Map<String, PartnerSettings> configs = new HashMap<>();
                    for (AdConfig config : instance.getPartnerConfigs()) {
                        configs.put(config.partnerName, new PartnerSettings(config.settings));
                    }
                    // A "reference" entry always exists, with empty settings when the config lacks
                    // one, so the reference adapter is started even if unconfigured.
                    if (!configs.containsKey("reference")) {
                        configs.put("reference", new PartnerSettings(new JSONObject()));
                    }
                    privacyManager.startPartners(getContext(), configs, getAdapterClassNames(), blocked);
                } else {
                    HeliumSdk.instance.legacyPrivacy.startPartners(blocked);
                }
            }
        } else {
            // On a config error the state returns to 0, so a later start call runs the whole
            // initialization again.
            final Error error = instance.getInitError();
            startState = 0;
            onInitResult(error);
        }
    }

    @EventHandler(threadMode = ThreadMode.BACKGROUND)
    public void onPartnerSDKStarted(@NonNull OptionalValue event) {
        // Once ready, later partner-start events are ignored. A non-null value without the flag
        // changes nothing.
        if (startState != 2) {
            if (event.value != null && event.flag) {
                startState = 0;
                onInitResult(new Error("No partner SDKs are ready, Helium can't show ads. Please review your adapter integration"));
            } else if (event.value == null) {
                // The state becomes 2 before the listener is notified, so ad calls made from
                // didInitialize reach the ad manager.
                startState = 2;
                onInitResult(null);
                if (!FeatureFlags.useAdapterRegistry()) {
                    Logger.INSTANCE.logPartnerStates(legacyPrivacy.getPartnerStates());
                }
            }
        }
    }

    public static void onInitResult(@Nullable Error error) {
        if (error != null) {
            Logger.error("Helium failed to initialize, error = " + error.getMessage());
        } else {
            Logger.info("Helium initialized successfully");
        }

        // The listener is always called through the main handler, even when this runs on a
        // background event thread.
        if (instance != null) {
            final InitListener listener = (instance.initListener);

            if (listener != null) {
                instance.mainHandler.post(() -> notifyInitListener(listener, error));
            } else {
                Logger.info("Helium initialized but listener is missing");
            }
        } else {
            Logger.info("Helium not initialized");
        }

        // This runs on every result, success or failure, even when no instance exists.
        DeviceInfo.onInitFinished();
    }

    public static void notifyInitListener(InitListener listener, Error error) {
        listener.didInitialize(error);
    }

    public static void failInterstitialCache(HeliumAd heliumAd) {
        ((InterstitialAd) heliumAd).getListener().didCache(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void rejectInterstitialCache(HeliumAd heliumAd) {
        ((InterstitialAd) heliumAd).getListener().didCache(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void failBannerCache(BannerAdListener listener, HeliumAd banner) {
        listener.didCache(
            banner.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void rejectBannerCache(BannerAdListener listener, HeliumAd banner) {
        listener.didCache(
            banner.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void failInterstitialShow(HeliumAd heliumAd) {
        ((InterstitialAd) heliumAd).getListener().didShow(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void rejectRewardedCache(HeliumAd heliumAd) {
        ((RewardedAd) heliumAd).getListener().didCache(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void failRewardedShow(HeliumAd heliumAd) {
        ((RewardedAd) heliumAd).getListener().didShow(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void failRewardedCache(HeliumAd heliumAd) {
        ((RewardedAd) heliumAd).getListener().didCache(
            heliumAd.getPlacementName(),
            new SdkError("SDK not initialized", 14)
        );
    }

    public static void completeInit() {
        onInitResult(null);
    }
}
