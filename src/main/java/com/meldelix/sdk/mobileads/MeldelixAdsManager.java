package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.auth.AbstractAuthCallback;
import com.meldelix.sdk.mobileads.auth.AnonymousAuthorizationProvider;
import com.meldelix.sdk.mobileads.auth.AnonymousSession;
import com.meldelix.sdk.mobileads.auth.AuthManager;
import com.meldelix.sdk.mobileads.auth.AuthProvider;
import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.config.AmazonPrebidConfigData;
import com.meldelix.sdk.mobileads.config.AmazonPrebidContext;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.config.MediatorContext;
import com.meldelix.sdk.mobileads.config.ZadeContext;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.eos.EOSAssignment;
import com.meldelix.sdk.mobileads.eos.EOSManager;
import com.meldelix.sdk.mobileads.eos.FetchAssignmentsListener;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.googleplayservices.GooglePlayServicesProxy;
import com.meldelix.sdk.mobileads.mediator.Mediator;
import com.meldelix.sdk.mobileads.mediator.MediatorFactory;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionConstructor;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.BannerAdSizes;
import com.meldelix.sdk.mobileads.util.ClientParameters;
import com.meldelix.sdk.mobileads.util.ZadeAppLoadId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The singleton interface for the Ads library.
 *
 *  Provides the entry point for the SDK to expose a simple interface for creating Ads and
 *  receiving delegate callbacks related to those Ads.
 *
 *  ### Initialization
 *  The Ads SDK must be initialized in the application lifecycle via {@link #start(Context, ZadeContext, AnonymousAuthorizationProvider, String, int, AdsDelegate, ClientConfigOptions, String, String)}
 *
 *  Once the SDK has been initialized, if there are no SDK errors and the singleton value {@link #wasStarted()} is true, this indicates that game client
 *  has successfully initialized the Ads SDK and can start creating Ads.
 *
 *  ### Factory Usage
 *  {@link MeldelixAdsManager#createInterstitialAd(Activity, String)} and others are the factory methods that game client can use to create ads of any type.
 *
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class MeldelixAdsManager implements FetchAssignmentsListener {
    public static final String ADVERTISER_ID                                = "advertiserId";
    public static final String LIMITED_AD_TRACKING_ENABLED                  = "limitedAdTrackingEnabled";

    private static final String LOG_TAG                                     = MeldelixAdsManager.class.getSimpleName();
    private static final String CLIENT_MEDIATOR_KEY                         = "client.mediator";
    private static final String APP_VERSION                                 = "app.version";
    private static final String GAM_AD_SERVICE_KEY                          = "gam";
    private static final String GAM_AD_SERVICE_CLASS_NAME                   = "com.meldelix.sdk.mobileads.gamintegration.GAMService";

    public static final MeldelixAdsManager INSTANCE                            = new MeldelixAdsManager();

    // These names are requested from the EOS manager and read back by the same keys in
    // onFetchAssignmentsComplete, so a new experiment must be added in both places.
    private static final String[] EOS_EXPERIMENTS = {
            "zade_amazon",
            "zade_mediator",
            "zade_network_init",
            "zade_banner",
            "zade_config"
    };

    private static MediatorType DEFAULT_MEDIATOR                            = MediatorType.GAM;
    private static boolean isAmazonPrebidEnabled                            = false;
    private static HashMap<String, AmazonPrebidConfigData> amazonPrebidData = null;
    private static boolean memoryThresholdEnabled                           = false;
    private static long    memoryThreshold                                  = 0;
    public static boolean memoryFeatureEnabled                              = false;
    public static boolean gamTrackingEnabled                                = false;
    private static MediatorContext mMediatorContext                         = new MediatorContext();

    private static ZadeContext mZadeContext;
    public static AdsTrackDelegate mTrackCallback = null;

    private boolean mBannerAdaptiveRotateEnabled;
    private boolean mBannerHiddenLoadEnabled;

    private AdFactory               mFactory;
    private AuthManager             mAuthManager;
    private EOSManager              mEOSManager;
    private AdsDelegate             mAdsDelegate;
    private Context                 mContext;
    private ClientParameters        mClientParameters;
    private Mediator                mMediator;
    public  ClientConfigOptions     mOptions;
    private AtomicBoolean           mStarted        = new AtomicBoolean(false);
    // This is true from the static start until start() completes, and it blocks further start
    // calls during that time.
    private AtomicBoolean           mInitializing   = new AtomicBoolean(false);
    private String                  mAdEngineUrlOverride = "";

    // This is replaced wholesale by the network experiment. getNetworkDisableList returns this
    // list itself.
    private List<String> networkDisableList = new ArrayList<>();

    private boolean mUseBlockingUiThread = true;

    private MeldelixAdsManager() {
        // Intentional do nothing;
    }

    // This needs only the factory, not a finished start, so it also works during initialize before
    // the experiments arrive.
    public static void addGlobalTargetingParameter(@NonNull String aKey, @NonNull AdTargetingValue aValue) {
        AdLog.d(LOG_TAG, "addGlobalTargetingParameter called with key: " + aKey + "and value: " + aValue);

        INSTANCE.assertFactoryNotNull();
        INSTANCE.mFactory.addGlobalContextParameter(aKey, aValue);
    }

    // Private helper functions
    private void assertFactoryNotNull() {
        // This passes as soon as initialize has built the factory. assertStarted below
        // additionally requires the experiment fetch to have completed start().
        if (mFactory == null) {
            throw new IllegalStateException("MeldelixAdsManager has not been started");
        }
    }

    private void assertStarted() {
        if (!INSTANCE.mStarted.get()) {
            throw new IllegalStateException("MeldelixAdsManager has not been started");
        }
    }

    @SuppressWarnings("unused")
    public static void completeActivity(Activity activityContext,
                                        IncentivizedCredit incentivizedCredit,
                                        CompleteActivityListener listener) {
        INSTANCE.assertStarted();

        Objects.requireNonNull(incentivizedCredit, "credit == null");

        INSTANCE.mFactory.completeActivity(activityContext, incentivizedCredit, listener);
    }

    private static AdService createAdService(@NonNull String className, @NonNull AdConfiguration config) {
        Class adService = ReflectionClass.load(className);
        ReflectionConstructor constructor = new ReflectionConstructor(adService, AdConfiguration.class);
        Object instance = constructor.invoke(config);
        // A class that does not construct to an AdService yields null, and setupAdServices leaves
        // that key out of the map.
        if (instance instanceof AdService) {
            return (AdService)instance;
        } else {
            return null;
        }
    }

    @NonNull
    private static Map<String, String> createAdServiceClassNameByKeyMap(@Nullable ClientConfigOptions clientConfigOptions) {
        HashMap<String, String> adServiceClassNameByKeyMap = new HashMap<>();

        // The options argument is not read, and the map always holds the single gam entry.
        adServiceClassNameByKeyMap.put(GAM_AD_SERVICE_KEY, GAM_AD_SERVICE_CLASS_NAME);

        return adServiceClassNameByKeyMap;
    }

    /**
     * Create a BannerView for showing the specified Ad Slot. Defaults to the standard banner size.
     *
     * @param activityContext the Activity context that the Banner is being created within; specifying an applicationContext will cause a runtime exception
     * @param slotName the market slotName that the Banner View is being requested for
     * @return {@link BannerView}
     */
    @SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
    @NonNull
    public static BannerView createBannerView(@NonNull Activity activityContext, @NonNull String slotName) {
        // The standard size is used for both the maximum width and the maximum height.
        int maxAdSize = BannerAdSizes.STANDARD_BANNER_SIZE;
        return createBannerView(activityContext, slotName, maxAdSize, maxAdSize);
    }

    /**
     * Creates the default {@link AdFactory} instance.
     * @param appId Bundle id to identify which app is calling the SDK
     * @param clientId Client or Publisher ID used to provide access to Ads
     * @param authProvider {@link AuthProvider} instance for providing auth tokens
     * @return {@link AdFactory} instance
     */
    private static AdFactory createDefaultAdFactory(
            @SuppressWarnings("SameParameterValue") String appId,
            int clientId,
            AuthProvider authProvider,
            AdTargetingParameters adTargetingParameters,
            @Nullable ClientConfigOptions clientConfigOptions) {
        // The factory may be built only before start completes. After mStarted is set, this throws
        // instead of replacing the live factory.
        if (INSTANCE.mStarted.get()) {
            throw new IllegalStateException("MeldelixAdsManager has already been started - cannot created default factory");
        }

        HandlerThread handlerThread = new HandlerThread("AdsPeriodicTasks");
        AdConfiguration configuration = new DefaultAdConfiguration(handlerThread);
        DefaultAdLocalStorage localStorage = new DefaultAdLocalStorage(configuration, handlerThread);

        AdRemoteService remoteService = new DefaultCacheableAdRemoteService(
                authProvider, configuration, clientId, adTargetingParameters, INSTANCE.mAdEngineUrlOverride);
        DefaultAdReportService reportService = new DefaultAdReportService(
                remoteService, localStorage, configuration, handlerThread);
        DefaultIncentivizedCreditQueue creditQueue = new DefaultIncentivizedCreditQueue(reportService, configuration);
        DefaultAdStandInLoadService standInLoadService = new DefaultAdStandInLoadService(configuration);

        // The remote and report services reference each other, so the links are set after both are
        // constructed.
        remoteService.setReportService(reportService);
        configuration.setRemoteService(remoteService);
        configuration.setReportService(reportService);

        DefaultAdFactory.DefaultAdFactoryParameters parameters = new DefaultAdFactory.DefaultAdFactoryParameters();
        parameters.mConfiguration          = configuration;
        parameters.mLocalStorage           = localStorage;
        parameters.mRemoteService          = remoteService;
        parameters.mIncentivizedCreditQueue = creditQueue;
        parameters.mReportService          = reportService;
        parameters.mAdServices             = setupAdServices(configuration, clientConfigOptions);
        parameters.mStandInLoadService     = standInLoadService;
        parameters.mHandlerThread          = handlerThread;

        // A null options argument gives the factory default options. mOptions itself stays null,
        // which is why the instance code null-checks it.
        if (clientConfigOptions != null) {
            parameters.mClientConfigOptions        = clientConfigOptions;
        } else {
            parameters.mClientConfigOptions        = new ClientConfigOptions();
        }

        parameters.mAppId                  = appId;
        parameters.mClientId               = clientId;

        return new DefaultAdFactory(parameters);
    }

    /**
     * Get an InterstitialAd instance for display. InterstitialAd is a single use object and can't be reused after being shown.
     *
     * @param activityContext Activity Context
     * @param slotName the market slotName that the Interstitial is being requested for
     * @return {@link InterstitialAd}
     */
    public static InterstitialAd createInterstitialAd(@NonNull Activity activityContext, @NonNull String slotName) {
        INSTANCE.assertStarted();
        AdLog.d(LOG_TAG, "createInterstitialAd called with activityContext: " + activityContext + " and slotName: " + slotName);

        Objects.requireNonNull(slotName, "slotName == null");

        return INSTANCE.mFactory.createInterstitialAd(activityContext, slotName);
    }

    /**
     * Get a PrestitialAd instance for display. PrestitialAd is a single use object and can't be reused after being shown.
     *
     * @param activityContext Activity Context
     * @param slotName the market slotName that the Prestitial is being requested for
     * @return {@link PrestitialAd}
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @NonNull
    public static PrestitialAd createPrestitialAd(@NonNull Activity activityContext, @NonNull String slotName) {
        INSTANCE.assertStarted();
        AdLog.d(LOG_TAG, "createPrestitialAd called with activityContext: " + activityContext + " and slotName: " + slotName);

        Objects.requireNonNull(slotName, "slotName == null");

        return INSTANCE.mFactory.createPrestitialAd(activityContext, slotName);
    }

    /**
     * Get a RewardedAd instance for display. RewardedAd is a single use object and can't be reused after being shown.
     *
     * @param activityContext Activity Context
     * @param slotName the market slotName that the RewardedAd is being requested for
     * @return {@link RewardedAd}
     */
    @SuppressWarnings("unused")
    @NonNull
    public static RewardedAd createRewardedAd(@NonNull Activity activityContext, @NonNull String slotName) {
        INSTANCE.assertStarted();
        AdLog.d(LOG_TAG, "createRewardedAd called with Activity: " + activityContext + " and slotName: " + slotName);

        Objects.requireNonNull(slotName, "slotName == null");

        return INSTANCE.mFactory.createRewardedAd(activityContext, slotName);
    }

    private String getEosExperimentsAndVariants() {
        final StringBuilder builder = new StringBuilder();
        Map<String, EOSAssignment> assignments = mEOSManager.getAssignments();
        if (assignments != null && !assignments.isEmpty()) {
            for (Map.Entry<String, EOSAssignment> entry : assignments.entrySet()) {
                builder.append(";").append(entry.getKey()).append(":").
                        append(entry.getValue().getVariant());
            }
            // This drops the leading ";". For example, two assignments become
            // "zade_banner:A;zade_config:B". With no assignments, the method returns null.
            return builder.substring(1);
        }
        return null;
    }

    // These device attributes use the "zade_" prefix, which keeps them apart from the
    // client-supplied experiment attributes.
    private static Map<String, String> getZadeEOSAttributes() {
        Map<String, String> attributes = new HashMap<>();

        // Setup the default values for the Targeting Attributes from zade

        attributes.put("zade_version", MeldelixAdsManager.version());
        attributes.put("zade_device.os", "Android");
        attributes.put("zade_device.osVersion", android.os.Build.VERSION.RELEASE);
        attributes.put("zade_device.manufacturer", Build.MANUFACTURER);
        attributes.put("zade_device.model", Build.MODEL);
        attributes.put("zade_device.locale", Locale.getDefault().toString());
        attributes.put("zade_device.country", Locale.getDefault().getCountry());

        return attributes;
    }

    /**
     * Main Initialization method for Zade SDK
     *
     * @param context Application context for client
     * @param zadeContext {@link ZadeContext}
     * @param authorizationProvider {@link AnonymousAuthorizationProvider}
     */
    private void initialize(@NonNull Context context,
                            @NonNull String meldelixAppBundleId,
                            int clientId,
                            AdsDelegate delegate,
                            ZadeContext zadeContext,
                            AnonymousAuthorizationProvider authorizationProvider,
                            ClientConfigOptions clientConfigOptions,
                            String dbContext,
                            String appVersion) {
        if (mStarted.get()) {
            return;
        }

        // The type is reset to DEFAULT_MEDIATOR on every initialize, so setDefaultMediator must be
        // called before start to matter. The mediator experiment may still override it later.
        mMediatorContext.setMediatorType(DEFAULT_MEDIATOR);

        // Setup all the passed-in values for initialization
        mContext            = context;
        setZadeContext(zadeContext);
        mAdsDelegate        = delegate;
        mOptions            = clientConfigOptions;
        if (mOptions != null) {
            mBannerAdaptiveRotateEnabled = mOptions.isAdaptiveRotateEnabled();
            mBannerHiddenLoadEnabled = mOptions.isBannerHiddenLoadEnabled();
        }

        // The client parameters, auth manager and EOS manager are created only once and are reused
        // if initialize runs again.
        if (mClientParameters == null) {
            mClientParameters = new ClientParameters(meldelixAppBundleId, appVersion, dbContext, clientId);
        }

        if (mAuthManager == null) {
            mAuthManager = new AuthManager(authorizationProvider);
        }

        if (mEOSManager == null) {
            mEOSManager = new EOSManager();
        }

        // The ZadeContext and its user context must not be null here. Their active parameters are
        // captured for the remote service.
        AdTargetingParameters adTargetingParameters = mZadeContext.getUserContext().getActiveParameters();
        // The factory must exist before the targeting calls below, because
        // addGlobalTargetingParameter throws while mFactory is null.
        mFactory = createDefaultAdFactory(meldelixAppBundleId, clientId, mAuthManager, adTargetingParameters, mOptions);

        addGlobalTargetingParameter("custom.game_version", new AdTargetingValue(appVersion));

        if (mZadeContext.getEOSContext() != null) {
            for (Map.Entry<String, String> entry: mZadeContext.getEOSContext().getAttributes().entrySet()) {
                // Client EOS attributes are exposed as targeting with a "custom." prefix. For
                // example, "tier" mapped to "gold" becomes "custom.tier" mapped to "gold".
                String key = "custom." + entry.getKey();
                String value = entry.getValue();
                addGlobalTargetingParameter(key, new AdTargetingValue(value));
            }
        }

        setZadeContext(mZadeContext);

        initializeAuthSession(false);
    }

    /**
     * Method that initializes mediator and network sdks
     */
    private void initializeMediator(@NonNull Context context, AdsDelegate delegate, AdReportService reportService, MediatorContext mediatorContext) {

        // Toggle the CCPA Status as early in the lifecycle as possible (currently supported for Facebook only)
        MeldelixFacebookMediator.toggleCCPAStatus(PrivacyConsent.getInstance().isPlayerCCPAOptOut());

        // initialize mediation
        mMediator = MediatorFactory.create(mediatorContext.getMediatorType());

        if (mMediator != null) {
            // initialize the mediator
            mMediator.initialize(context, delegate, reportService, mediatorContext);

            // if any initialization should happen before other sdks initialize, do it here
            mMediator.preInitializeNetworkSdks();

            // Initialize the mediator sdk when other sdks have finished initializing
            mMediator.initializeSdkIfNecessary();

        } else {
            // A missing mediator is only logged, and startup still completes.
            AdLog.e(LOG_TAG, "Failed to initialize " + mediatorContext.getMediatorType().toString() + " mediator");
        }
    }

    /**
     * Property that indicates if the Ads SDK is currently paused
     * @return boolean value representing pause state
     */
    public static boolean isPaused() {
        // This reports paused whenever no factory exists, including before start.
        if(INSTANCE != null && INSTANCE.mFactory != null) {
            return INSTANCE.mFactory.isPaused();
        }
        return true;
    }

    private JSONArray loadAmazonPrebidJsonConfig(String amazonAdUnitJson) {
        JSONArray amazonAdUnitJsonArray = null;
        try {
            // The prebid JSON is keyed by the lowercase mediator name, for example {"gam": [...]}
            // for MediatorType.GAM. A parse failure or a missing key returns null.
            String mediatorName = mMediatorContext.getMediatorType().name().toLowerCase();

            // load json obj with contents provided by amazon
            JSONObject amazonAdUnitJsonObj = new JSONObject(amazonAdUnitJson);

            // navigate down two levels, mediator then contents
            amazonAdUnitJsonArray = amazonAdUnitJsonObj.getJSONArray(mediatorName);

        } catch (JSONException ex) {
            // Failed to get amazonAdUnitData
            AdLog.e(LOG_TAG, "Failed to get amazonAdUnitData", ex);
        }

        return amazonAdUnitJsonArray;
    }

    public static void loadCustomContent(Activity activity, CustomContentDelegate customContentDelegate, String systemId) {
        INSTANCE.assertStarted();

        if (null == systemId) {
            AdLog.e(LOG_TAG, "slotName for loadCustomContent == null");
            return;
        }

        INSTANCE.mFactory.loadCustomContent(activity, customContentDelegate, systemId);
    }

    /**
     * makeTrackCall
     *
     * Forwards the tracking call to the assigned AdsTrackDelegate instance, if any.
     */
    public static void makeTrackCall(String func, String fmt, String status, String notes, String tag, String format, String source, String geo) {
        if (mTrackCallback != null) {
            mTrackCallback.makeTrackCall(func, fmt, status, notes, tag, format, source, geo);
        }
    }

    public static void onProcessedCredit(@NonNull IncentivizedCredit incentivizedCredit) {
        INSTANCE.assertStarted();

        Objects.requireNonNull(incentivizedCredit, "credit == null");

        INSTANCE.mFactory.getIncentivizedCreditQueue().onCreditProcessed(incentivizedCredit);
    }

    @SuppressWarnings("unused")
    public static void pause(Context context) {
        // pause and resume do nothing until initialize has created the factory.
        if(INSTANCE != null && INSTANCE.mFactory != null) {
            INSTANCE.mFactory.pause();

            MeldelixMediationSettingsManager.getInstance().pause((Activity) context);

            if (AdLog.isEnabled()) {AdLog.i(LOG_TAG, "Acme Ads Manager is paused.");}
        }
    }

    public static void removeAllGlobalTargetingParameters() {
        INSTANCE.assertFactoryNotNull();

        INSTANCE.mFactory.removeAllGlobalContextParameters();
    }

    public static void removeGlobalTargetingParameter(String key) {
        INSTANCE.assertFactoryNotNull();

        INSTANCE.mFactory.removeGlobalContextParameter(key);
    }

    public static void resume(Context context) {
        if(INSTANCE != null && INSTANCE.mFactory != null) {
            INSTANCE.mFactory.resume();

            MeldelixMediationSettingsManager.getInstance().resume((Activity) context);
            if (AdLog.isEnabled()) {AdLog.i(LOG_TAG, "Acme Ads Manager has resumed.");}
        }
    }

    private Map<String, String> retrieveAdvertiserInfo() {
        Map<String, String> advertiserInfo = new HashMap<>();
        GooglePlayServicesProxy proxy = GooglePlayServicesProxy.getInstance();
        if (proxy == null) {
            return advertiserInfo;
        }
        try {
            proxy.loadAdvertisingInfo(mContext);
        } catch (ClassNotFoundException e) {
            AdLog.e(LOG_TAG, "The GooglePlayServices SDK was not included", e);
            return advertiserInfo;
        }
        advertiserInfo.put(ADVERTISER_ID, proxy.getAdId());
        // The flag is sent as the string "true" or "false".
        advertiserInfo.put(LIMITED_AD_TRACKING_ENABLED, Boolean.toString(proxy.getLimitedAdTracking()));
        return advertiserInfo;
    }

    public static void setAdEngineUrlOverride(String adEngineUrlOverride) {
        // The value is stored even before start, so the factory created during initialize picks it
        // up. Once the factory exists, it is also forwarded there.
        INSTANCE.mAdEngineUrlOverride = adEngineUrlOverride;
        if (INSTANCE.mFactory != null) {
            INSTANCE.mFactory.setAdEngineUrlOverride(adEngineUrlOverride);
        }
    }

    public static void setAdsDelegate(AdsDelegate adsDelegate) {
        INSTANCE.assertFactoryNotNull();

        // This forwards only to the factory. mAdsDelegate, used by the mediator and the
        // session-start callback, keeps the value given to start.
        INSTANCE.mFactory.setAdsDelegate(adsDelegate);
    }

    public static void setDefaultMediator(MediatorType mediatorType) {
        DEFAULT_MEDIATOR = mediatorType;
    }

    public static void setTrackCallback(AdsTrackDelegate adsTrackDelegate) {
        mTrackCallback = adsTrackDelegate;
        MeldelixAdsTracker.setTrackCallback(adsTrackDelegate);
    }

    private void setUpAmazonPrebidContext(@NonNull EOSAssignment amazonExperiment) {
        // Both the "context" variable and a client-supplied prebid context are required. Otherwise
        // the existing slot data is left unchanged.
        if (!amazonExperiment.variableExists("context")) {
            AdLog.d(LOG_TAG, "Failed to set prebidSlotData of AmazonPrebidContext - 'context' does not exist in EOS assignment");
            return;
        }

        if (mZadeContext.getAmazonPrebidContext() == null) {
            AdLog.d(LOG_TAG, "Failed to set prebidSlotData of AmazonPrebidContext - AmazonPrebidContext was not initialized");
            return;
        }

        AdLog.d(LOG_TAG, "Setting prebidSlotData of AmazonPrebidContext");
        JSONArray prebidSlotData = loadAmazonPrebidJsonConfig(amazonExperiment.getVariable("context", null));
        mZadeContext.getAmazonPrebidContext().setPrebidSlotData(prebidSlotData);
        AdLog.d(LOG_TAG, "Finished setting prebidSlotData of AmazonPrebidContext");
    }

    private void setUpNetworksToDisable(@NonNull EOSAssignment networkExperiment) {
        if (!networkExperiment.variableExists("json")) {
            AdLog.e(LOG_TAG, "Failed to disable network initialization - 'json' does not exist in EOS assignment");
            return;
        }

        // JSON from backend is formatted as so:
        // {
        //      "<mediatorName>" : {
        //          "<network>" : {
        //              "enabled" : <boolean>
        //          }
        //      }
        // }
        try {
            // Get the mediator type.
            String mediatorName = getMediatorType().name().toLowerCase();

            List<String> networksToDisable = new ArrayList<>();
            // The JSON must hold an object under the lowercase mediator name. If it does not,
            // getJSONObject throws, the catch below runs and the previous disable list is kept.
            JSONObject networksJson = new JSONObject(networkExperiment.getVariable("json")).getJSONObject(mediatorName);

            // An empty network object also leaves the previous list in place.
            if (networksJson.length() == 0) {
                AdLog.e(LOG_TAG, "No networks listed in JSON from network_init EOS experiment");
                return;
            } else {
                Iterator<String> networkIterator = networksJson.keys();

                while (networkIterator.hasNext()) {
                    String network = networkIterator.next();
                    // If a network is explicitly set to disable, we should not initialize it.
                    // Defaulting to initialize network if nothing is set to cover this use case:
                    // {
                    //      "network_a" : {
                    //          "enabled" : false
                    //          (some other variable)
                    //      }
                    // }
                    // This way, if extra variables are specified but not necessarily typed out there is a default.
                    boolean isEnabled = networksJson.getJSONObject(network).optBoolean("enabled", true);

                    if (!isEnabled) {
                        // Names are lowercased. For example,
                        // {"gam":{"NetA":{"enabled":false},"netB":{}}} disables only "neta".
                        networksToDisable.add(network.toLowerCase());
                    }
                }
            }

            AdLog.d(LOG_TAG, String.format("Disabling network initialization for - %s", TextUtils.join(",", networksToDisable)));

            // The list is replaced as a whole rather than merged with the previous one.
            setNetworkDisableList(networksToDisable);

            AdLog.d(LOG_TAG, "Finished setting the list of networks to be disabled");
        } catch (JSONException e) {
            AdLog.e(LOG_TAG, "Failed to parse JSON from network_init EOS experiment");
        }
    }

    @NonNull
    private static Map<String, AdService> setupAdServices(@NonNull AdConfiguration config,
                                                          @Nullable ClientConfigOptions clientConfigOptions) {
        Map<String, AdService> adServices = new HashMap<>();

        Map<String, String> adServiceClassNameByKeyMap =
                createAdServiceClassNameByKeyMap(clientConfigOptions);

        for (Map.Entry<String, String> entry: adServiceClassNameByKeyMap.entrySet()) {
            String adServiceKey = entry.getKey();
            AdService adService = createAdService(entry.getValue(), config);
            // Services that failed to construct are skipped, so the map may be empty.
            if (adService != null) {
                adServices.put(adServiceKey, adService);
            }
        }
        return adServices;
    }

    private boolean setupAmazonPrebidData(String amazonAppId, JSONArray jsonObject) {
        // The enabled flag is cleared first and set only after every entry validates. Any failure
        // also leaves amazonPrebidData as null instead of partly filled.
        isAmazonPrebidEnabled = false;
        String amazonTrackingString = "amazon:" + amazonAppId;
        int jsonArrayIndex = 0;

        // initialize the amazonPrebidData variable
        amazonPrebidData = new HashMap<>();

        // check if any fields are missing
        if (jsonObject == null || jsonObject.length() == 0) {
            makeTrackCall("ads_prebid",
                    "initialize_library",
                    "failed",
                    "zade: config-data missing",
                    amazonTrackingString,
                    null,
                    null,
                    null);
            amazonPrebidData = null;
            return false;
        }

        // The index advances only on success, and every failure returns, so the loop always ends.
        while(jsonArrayIndex < jsonObject.length()) {
            try {
                // check if any data items are missing
                JSONObject data = jsonObject.getJSONObject(jsonArrayIndex);
                String name = data.getString("name");
                String ad_unit = data.getString("ad_unit");
                String amazon_uuid = data.getString("amazon_uuid");
                int height = data.getInt("height");
                int width = data.getInt("width");

                // Empty strings and negative sizes reject the whole config. A size of zero is
                // accepted.
                if (TextUtils.isEmpty(name) ||
                        TextUtils.isEmpty(ad_unit) ||
                        TextUtils.isEmpty(amazon_uuid) ||
                        height < 0 ||
                        width < 0) {
                    makeTrackCall("ads_prebid",
                            "initialize_library",
                            "failed",
                            "zade: config-data invalid",
                            amazonTrackingString,
                            null,
                            null,
                            null);
                    amazonPrebidData = null;
                    return false;
                }

                AmazonPrebidConfigData prebidConfigData = new AmazonPrebidConfigData(name, ad_unit, amazonAppId, amazon_uuid, height, width);
                // check to avoid duplications of adUnit names which creates issues with HashMaps
                if (!amazonPrebidData.containsKey(ad_unit)) {
                    amazonPrebidData.put(ad_unit, prebidConfigData);
                } else {
                    makeTrackCall("ads_prebid",
                            "initialize_library",
                            "warning",
                            "zade: duplicate adUnit entry",
                            amazonTrackingString,
                            null,
                            null,
                            null);
                }
                jsonArrayIndex++;

            } catch (JSONException parseEx) {
                // failed to parse config data
                makeTrackCall("ads_prebid",
                        "initialize_library",
                        "failed",
                        "zade: config-data parsing exception",
                        amazonTrackingString,
                        null,
                        null,
                        null);
                amazonPrebidData = null;
                return false;
            }
        }
        isAmazonPrebidEnabled = true;
        return true;
    }

    private void setupWithOptionalContexts(ZadeContext zadeContext) {
        AmazonPrebidContext amazonPrebidContext = zadeContext.getAmazonPrebidContext();
        if(amazonPrebidContext != null) {
            boolean amazonPrebidDataExistAndValid = setupAmazonPrebidData(amazonPrebidContext.getAmazonAppId(), amazonPrebidContext.getPrebidSlotData());
            if(!amazonPrebidDataExistAndValid) {
                AdLog.e(LOG_TAG, "Failed to setup Amazon Prebid config data.");
            }
        }
        // Add other optional context configs as required.
    }

    private boolean shouldNotStart() {
        if (INSTANCE.mStarted.get()) {
            if (AdLog.isEnabled()) {AdLog.i(LOG_TAG, "Acme Ads Manager already started.");}
            return true;
        } else if(INSTANCE.mInitializing.get()) {
            if (AdLog.isEnabled()) {AdLog.i(LOG_TAG, "Acme Ads Manager is in initializing state.");}
            return true;
        }
        return false;
    }

    /**
     * Entry point for the Ads SDK.
     *
     * Initializes all the required properties and instances.
     *
     * @param context Application mContext
     * @param zadeContext {@link ZadeContext}
     * @param authorizationProvider provider to provide anonymous auth tokens for ZID-less API usage
     */
    public static synchronized void start(@NonNull Context context,
                                          @NonNull ZadeContext zadeContext,
                                          @NonNull AnonymousAuthorizationProvider authorizationProvider,
                                          @NonNull String clientAppBundle,
                                          int clientId,
                                          AdsDelegate delegate,
                                          @Nullable ClientConfigOptions clientConfigOptions,
                                          @Nullable String dbContext,
                                          @NonNull String appVersion) {
        // The annotations are not enforced at runtime, so a null context is rejected explicitly.
        // The other @NonNull arguments are not checked here.
        if (context == null) { throw new NullPointerException("context == null"); }

        // An empty bundle id or version only logs and returns. Callers see no exception and
        // wasStarted() stays false.
        if (TextUtils.isEmpty(clientAppBundle)) {
            Log.e(LOG_TAG, "Empty appID was passed.");
            return;
        }

        if (TextUtils.isEmpty(appVersion)) {
            Log.e(LOG_TAG, "Empty appVersion was passed.");
            return;
        }

        // This check comes after argument validation, so a call with an empty bundle or version
        // never marks the manager as initializing. Because start is synchronized, the check and
        // the flag set below cannot interleave between concurrent callers.
        if (INSTANCE.shouldNotStart()) {return;}

        // The flag is cleared only when start() completes or stop runs. If the auth session never
        // succeeds, every later start call is ignored.
        INSTANCE.mInitializing.set(true);
        // Save the Main Thread Value
        ThreadChecker.MAIN_THREAD = Looper.getMainLooper().getThread();
        MeldelixAdsTracker.setAppId(clientAppBundle);

        INSTANCE.initialize(context, clientAppBundle, clientId, delegate, zadeContext,
                authorizationProvider, clientConfigOptions, dbContext, appVersion);
    }

    public static void startStandInAdLoad(Context context,
                                          AdsDelegate delegate) {
        INSTANCE.assertFactoryNotNull();
        INSTANCE.mFactory.startStandInAdLoad(context, delegate);
    }

    private void stop(@NonNull Context context) {
        mStarted.set(false);
        mInitializing.set(false);
        if (mFactory != null) {
            mFactory.destroy();
        }

        mAuthManager.shutdown();
        mFactory               = null;
        mClientParameters     = null;
    }

    private void updateBannerConfig(EOSAssignment bannerExperiment) {
        // Boolean.parseBoolean yields false for a missing variable. A present banner assignment
        // therefore overrides the client option values, defaulting them to false.
        mBannerAdaptiveRotateEnabled = Boolean.parseBoolean(bannerExperiment.getVariable("adaptiveBannerRotateEnabled"));
        mBannerHiddenLoadEnabled = Boolean.parseBoolean(bannerExperiment.getVariable("bannerHiddenLoadEnabled"));
    }

    private void updateMediatorContext(EOSAssignment mediatorExperiment) {
        String defaultMediatorType = DEFAULT_MEDIATOR.toString();
        // An unknown mediator string keeps the current type, but the context JSON below is still
        // replaced and may become null.
        String mediatorTypeString = mediatorExperiment.getVariable("mediator", defaultMediatorType);
        MediatorType mediatorType = MediatorType.findByStringValue(mediatorTypeString);

        if (mediatorType != null) {
            mMediatorContext.setMediatorType(mediatorType);
        } else {

            AdLog.e(LOG_TAG, String.format("Invalid mediator type: %s", mediatorTypeString));
        }

        String mediatorContextJsonString = mediatorExperiment.getVariable("context", null);
        mMediatorContext.setContextJsonString(mediatorContextJsonString);

        AdLog.d(LOG_TAG, "Finished updating MediatorContext. Mediator context: " + mMediatorContext);
    }

    /**
     * Method that returns the alternate player ID, if specified, and ZID otherwise
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @Nullable()
    public String getAlternatePlayerId() {
        return getAlternatePlayerId(ZapAnonymousAuthorization.getZid());
    }

    public AdFactory getAdFactory() {
        return mFactory;
    }

    public ClientParameters getClientParameters() {
        return mClientParameters;
    }

    public MediatorType getMediatorType() {
        if (mMediatorContext != null) {
            return mMediatorContext.getMediatorType();
        }
        return DEFAULT_MEDIATOR;
    }

    /**
     * Method that returns the list of networks to disable
     */
    public List<String> getNetworkDisableList() {
        return networkDisableList;
    }

    @NonNull
    public static AdImpressionDetails getLastBannerImpressionDetails(Context context) {
        return DefaultAdLocalStorage.getLastBannerAdImpressionDetails(context);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @NonNull
    public static AdImpressionDetails getLastFullScreenImpressionDetails(Context context) {
        return DefaultAdLocalStorage.getLastFullScreenAdImpressionDetails(context);
    }

    public static long getMemoryThreshold() {
        return memoryThreshold;
    }

    public static ZadeContext getZadeContext() {
        return mZadeContext;
    }

    private void initializeAuthSession(final boolean retry) {
        mAuthManager.start(mContext, retry, new AbstractAuthCallback(false) {

            @Override
            public void onError(String message) {
                if (AdLog.isEnabled()) {AdLog.d(LOG_TAG, String.format("Initialize Auth Manager failed. Error Message: %s", message));}
                // Each failure starts another attempt with retry set to true. This method puts no
                // limit on the attempts, and startup stays in the initializing state until one of
                // them succeeds.
                initializeAuthSession(true);
            }

            @Override
            public void onSuccess(AnonymousSession session) {
                // game_version is added only when client parameters exist. When an EOS context is
                // present, the value is written into the map returned by its getAttributes().
                Map<String, String> experimentAttributes = (mZadeContext.getEOSContext() != null)? mZadeContext.getEOSContext().getAttributes() : new HashMap<String, String>();
                if (mClientParameters != null)
                    experimentAttributes.put("game_version", mClientParameters.getAppVersion());

                mEOSManager.start(
                        mAuthManager,
                        (mClientParameters != null)? mClientParameters.getAppId() : null,getAlternatePlayerId(session.getZid()),
                        (mClientParameters != null)? mClientParameters.getClientId() : null,
                        experimentAttributes,
                        getZadeEOSAttributes(),
                        Arrays.asList(EOS_EXPERIMENTS),
                        MeldelixAdsManager.INSTANCE);

                if (AdLog.isEnabled()) {
                    AdLog.d(LOG_TAG, String.format("ZID: %s", session.getZid()));
                }
            }});
    }

    public static boolean isAmazonPrebidEnabled() {
        return isAmazonPrebidEnabled;
    }

    // This reads the same option as isRetryExpiredInterstitialEnabled and is false while no
    // options were given.
    public static boolean isEagerReloadExpiredAdEnabled() {
        return INSTANCE.mOptions != null && INSTANCE.mOptions.isEagerReloadExpiredAdEnabled();
    }

    public static boolean isGamTrackingEnabled() {
        return gamTrackingEnabled;
    }

    public static boolean isHelium() {
        if (getInstance().getMediatorType().isHelium()){
            return true;
        }
        return false;
    }

    public static boolean isMemoryThresholdEnabled() {
        return memoryThresholdEnabled;
    }

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public static boolean isRetryExpiredInterstitialEnabled() {
        return INSTANCE.mOptions != null && INSTANCE.mOptions.isEagerReloadExpiredAdEnabled();
    }

    /**
     * Property that indicates whether adaptive banner rotation is enabled
     * @return Boolean indicating whether adaptive banner rotation is enabled
     */
    public boolean isAdaptiveRotateEnabled() {
        return mBannerAdaptiveRotateEnabled;
    }

    public boolean isBannerHiddenLoadEnabled() {
        return mBannerHiddenLoadEnabled;
    }

    private void reportInitializedDetails(@NonNull AdReportService reportService) {
        // The device, experiment and advertiser details are collected on the shared pool, not on
        // the caller's thread.
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                // Formatted as manufacturer and model joined by a colon, for example
                // "maker:model".
                String deviceInfo = Build.MANUFACTURER + ":" + Build.MODEL;
                String countryCode = Locale.getDefault().getCountry();
                String eosExperiments = getEosExperimentsAndVariants();
                Map<String, String> advertiserInfo = retrieveAdvertiserInfo();
                // retrieveAdvertiserInfo never returns null, but its map lacks both keys when no
                // proxy exists or the services class is missing. In that case both values here are
                // null.
                String advertiserId = (advertiserInfo != null) ? advertiserInfo.get(ADVERTISER_ID) : null;
                String limitedAdTracking = (advertiserInfo != null) ? advertiserInfo.get(LIMITED_AD_TRACKING_ENABLED) : null;
                reportService.reportInitializedDetails(deviceInfo, countryCode, eosExperiments, advertiserId, limitedAdTracking);
            }
        });
    }

    public static ZadeAppLoadId.ValidationResult setAppLoadId(Long appLoadId) {
        return ZadeAppLoadId.INSTANCE.set(appLoadId);
    }

    public static void setGamTrackingEnabled(boolean gamTrackingEnabled) {
        MeldelixAdsManager.gamTrackingEnabled = gamTrackingEnabled;
    }

    public static void setMemoryThreshold(long memoryThreshold) {
        MeldelixAdsManager.memoryThreshold = memoryThreshold;
    }

    public static void setMemoryThresholdEnabled(boolean memoryThresholdEnabled) {
        MeldelixAdsManager.memoryThresholdEnabled = memoryThresholdEnabled;
    }

    /**
     * Method to set the provided list of networks to disable
     *
     * @param networksToDisable networks whose initialization is disabled
     */
    private void setNetworkDisableList(List<String> networksToDisable) {
        this.networkDisableList = networksToDisable;
    }

    /**
     * Method to store the ZadeContext instance provided by the client
     * @param context the client's {@link ZadeContext}
     */
    private void setZadeContext(ZadeContext context) {
        mZadeContext = context;
    }

    private void toggleNetworksTestMode(boolean shouldSet) {
        MeldelixFacebookMediator.toggleFacebookTestMode(shouldSet);
    }

    private void updateZadeConfig(EOSAssignment clientConfigAssignment) {
        // A present config assignment without this variable turns blocking off, since parseBoolean
        // of a missing value is false. The field is true until then.
        mUseBlockingUiThread = Boolean.parseBoolean(clientConfigAssignment.getVariable("useBlockingUiThread"));
    }

    public static String version() {
        return "11.0.2";
    }

    public static boolean wasStarted() {
        return INSTANCE.mStarted.get();
    }

    /**
     * Create a BannerView for showing the specified Ad Slot.
     *
     * @param activityContext the Activity context that the Banner is being created within; specifying an applicationContext will cause a runtime exception
     * @param slotName the market slotName that the Banner View is being requested for
     * @param maxAdWidth maximum ad width to be shown
     * @param maxAdHeight maximum ad height to be shown
     * @return {@link BannerView}
     */
    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public static BannerView createBannerView(@NonNull Activity activityContext,
                                              @NonNull String slotName,
                                              int maxAdWidth,
                                              int maxAdHeight) {
        INSTANCE.assertStarted();
        AdLog.d(LOG_TAG, String.format("createBannerView called with activityContext: %s, slotName %s, maxAdSize (%d, %d)", activityContext, slotName, maxAdWidth, maxAdHeight));

        // The null checks run only after the started check and the log call.
        Objects.requireNonNull(activityContext, "activityContext == null");
        Objects.requireNonNull(slotName, "slotName == null");

        return INSTANCE.mFactory.createBannerView(activityContext, slotName, maxAdWidth, maxAdHeight);
    }

    /**
     * Returns the alternate player ID from the user context if set, otherwise the given zid
     *
     * @param zid fallback player id
     */
    private String getAlternatePlayerId(@Nullable String zid) {
        // The alternate id is used only when the context, the user context and the id itself are
        // all non-null.
        return mZadeContext != null && mZadeContext.getUserContext() != null && mZadeContext.getUserContext().getAlternatePlayerId() != null ? mZadeContext.getUserContext().getAlternatePlayerId(): zid;
    }

    /**
     * Property that indicates if the SDK should use a blocking thread for ad loading,
     * as set by the zade_config experiment.
     */
    public boolean useBlockingUiThread() {
        return mUseBlockingUiThread;
    }

    /**
     * Method to set the default mediator type when user does not want to use eos but want to be
     * mediator dynamic
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void setDefaultMediator(MediatorType mediatorType, String context) {
        DEFAULT_MEDIATOR = mediatorType;
        // Unlike the one-argument form, this also sets the mediator context JSON. initialize
        // resets only the type, so this context remains in effect.
        mMediatorContext.setContextJsonString(context);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void onProcessedCredit(String noncePrefix, String nonceSuffix, String currencyAmount, String currencyId, String playerId) {
        onProcessedCredit(new IncentivizedCredit(noncePrefix, nonceSuffix, currencyAmount, currencyId, playerId));
    }

    /**
     * Get an InterstitialAd instance to be used to display the specified slotNames. InterstitialAd is a single use object and can't be reused after being shown.
     *
     * @param activityContext Activity Context
     * @param slotNames the market slotNames that the Interstitial is being requested for, 1st one taking priority
     * @return {@link InterstitialAd}
     */
    @SuppressWarnings("unused")
    public static InterstitialAd createInterstitialAd(@NonNull Activity activityContext, @NonNull String... slotNames) {
        // Unlike the single-slot form, the slot names are not null-checked here. The first name
        // takes priority.
        INSTANCE.assertStarted();
        AdLog.d(LOG_TAG, "createInterstitialAd called with activityContext: " + activityContext + " and slotName: " + TextUtils.join(",", slotNames));

        return INSTANCE.mFactory.createInterstitialAd(activityContext, slotNames);
    }

    /**
     * Completes the SDK startup once the EOS assignments have been fetched.
     */
    public void start() {
        // Repeated assignment callbacks are ignored once started. Until this method completes,
        // mInitializing stays true and every static start() call is turned away by
        // shouldNotStart().
        if (mStarted.get()) {return;}

        // start the AdFactory
        mFactory.start(mContext, mAdsDelegate, mOptions);
        // This records the mediator type after the experiment has been applied, not the default it
        // started with.
        mFactory.addGlobalContextParameter(CLIENT_MEDIATOR_KEY, new AdTargetingValue(mMediatorContext.getMediatorType().toString()));
        // toggle networks test mode based on the client config options
        toggleNetworksTestMode(mOptions != null && mOptions.isNetworksTestModeEnabled());

        // Capture the user's consent settings
        PrivacyConsent.getInstance().initialize(mContext);

        MeldelixAdsImpressionTracker.getInstance().initialize(mAdsDelegate);

        AdReportService reportService = mFactory.getConfiguration().getReportService();

        if (mOptions != null && mOptions.isDevelopmentModeEnabled()) {
            DevelopmentModeController.start();
        }

        // configure Zade with Optional values
        setupWithOptionalContexts(mZadeContext);

        // Consent settings are initialized above before this call, because initializeMediator
        // reads the player's opt-out state as its first step.
        initializeMediator(mContext, mAdsDelegate, reportService, mMediatorContext);
        MeldelixMediationSettingsManager.getInstance().initialize(mContext);

        //Inform Backend that we have been initialized
        reportService.reportInitialized(PrivacyConsent.getInstance().isConsentExplicitlyYesAsInt());

        reportInitializedDetails(reportService);

        // mStarted becomes true only after the factory, mediator and init reports are set up, so
        // the create methods keep throwing until this point. mInitializing is cleared in the same
        // step.
        mStarted.set(true);
        mInitializing.set(false);
        if (memoryThresholdEnabled) {
            AdLog.logMemory(LOG_TAG, "Initializing ZADEAdsManager with MemoryThreshold Enabled", mContext);
        }

        // These user-context settings are applied only once startup has completed. The feature
        // list is replaced with the single "sendRequest" entry.
        mZadeContext.getUserContext().setRewardEnabled(true);
        List<String> featureList = new ArrayList<String>();
        featureList.add("sendRequest");
        mZadeContext.getUserContext().setOptionalFeatures(featureList);

        triggerSessionStartSuccessful();

        AdLog.d(LOG_TAG, "MeldelixAdsManager started with context: " + mContext + ", mediatorType: " + mMediatorContext.getMediatorType() + ", zadeContext: " + mZadeContext + ", factory: " + mFactory + ", delegate: " + mAdsDelegate
                + ", options: " + mOptions);
    }

    // This returns the stored map itself, which is null until prebid data validates or after it
    // fails.
    public static HashMap<String, AmazonPrebidConfigData> getAmazonPrebidConfigData() { return amazonPrebidData;};

    @SuppressWarnings("WeakerAccess")
    public static MeldelixAdsManager getInstance() { return INSTANCE;}

    public void triggerSessionStartSuccessful() {
        // Only the delegate passed to start is notified. setAdsDelegate does not change it.
        if (mAdsDelegate != null) {
            mAdsDelegate.sessionStartSuccessful("zade", "Session start was successful!");
        }
    }


    @Override
    public void onFetchAssignmentsComplete(@Nullable Map<String, EOSAssignment> assignments) {
        if(assignments != null) {
            // each "get" may return null if experiment is not found
            EOSAssignment amazonAssignment = assignments.get("zade_amazon");
            EOSAssignment mediatorAssignment = assignments.get("zade_mediator");
            EOSAssignment networkAssignment = assignments.get("zade_network_init");
            EOSAssignment bannerAssignment = assignments.get("zade_banner");
            EOSAssignment clientConfigAssignment = assignments.get("zade_config");

            // if the experiment is present determine if it's enabled
            if(mediatorAssignment != null && mediatorAssignment.eosAssignmentEnabled()) {
                // The mediator experiment is applied first because the prebid loader and the
                // network-disable parser both read the mediator type's lowercase name to pick
                // their JSON section, and start() below publishes that type.
                updateMediatorContext(mediatorAssignment);
            }

            // configure Amazon Ad Unit Configuration if enabled
            if(amazonAssignment != null && amazonAssignment.eosAssignmentEnabled()) {
                setUpAmazonPrebidContext(amazonAssignment);
            }

            // set up networks to disable if enabled
            if(networkAssignment != null && networkAssignment.eosAssignmentEnabled()) {
                setUpNetworksToDisable(networkAssignment);
            }

            // consume experiment for banner ads (these always pass)
            if(bannerAssignment != null) {
                updateBannerConfig(bannerAssignment);
            }

            //consume experiment for client configs(these always pass)
            if(clientConfigAssignment != null) {
                updateZadeConfig(clientConfigAssignment);
            }
        }
        // finish startup with the fetched configuration
        start();
    }
}
