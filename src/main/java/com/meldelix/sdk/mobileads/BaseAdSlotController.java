package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.model.LineItem.AdSlotType;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.IntentHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * BaseAdSlotController
 * Base class for all Ad Slot Controllers.
 * The Ad Slot Controller is the glue logic to associate a certain type of Ad UI with the library.
 * AdContainer, for example cares about how the Ad will show to the user.
 * The controller will do other things.  Ie, it will select which ad to show from the library.  It will report events to the ad server. It will call on the
 * delegate when certain things happen (loaded, started, got clicked).  You can extend this class and add lifecycle specific logic if you need to.
 *
 */
public abstract class BaseAdSlotController {

    // Activity the slot is shown in
    private final Activity mActivityContext;

    private final Handler mHandler;

    /** slot info **/
    private final String mSlotName;
    private final LineItem.AdSlotType mSlotType;

    /** service classes **/
    private final AdRemoteService mRemoteService;
    private final AdReportService mReportService;

    /** targeting parameters **/
    private final AdTargetingParameters mLocalTargeting;

    /** configuration **/
    private final AdConfiguration mConfiguration;

    // Add-Ons, if any.
    private final HashMap<String, AdService> mAdServiceMap;

    // Stats to report
    public int mCreativesAttempted = 0;
    public long mLoadStartTime = 0;
    protected long mLoadCompleteTime = 0;

    // Flags for when things fail before serving
    protected boolean mProviderFailed = false;
    protected boolean mClientTargetingFailed = false;
    protected String mLastProviderError = null;

    // App id
    protected final String mAppId;

    public BaseAdSlotController(Activity context, BaseAdSlotControllerParameters params) {
        mActivityContext = context;

        mSlotName = params.mSlotName;
        mSlotType = params.mSlotType;
        mRemoteService = params.mRemoteService;
        mReportService = params.mReportService;
        // Targeting always starts empty for each controller and is not taken from params.
        mLocalTargeting = new AdTargetingParameters();
        mConfiguration = params.mConfiguration;

        mAppId = params.mAppId;

        // Both a null and an empty map leave mAdServiceMap null, so getAdServiceMap never returns
        // an empty map and callers must check for null. A non-empty map is copied, so later
        // changes to the caller's map do not reach this controller.
        if(params.mAdServiceMap != null && !params.mAdServiceMap.isEmpty()) {
            mAdServiceMap = new HashMap<String, AdService>();
            mAdServiceMap.putAll(params.mAdServiceMap);
        } else {
            mAdServiceMap = null;
        }

        // The handler is bound to the activity's main looper, so anything posted through
        // getHandler runs on the UI thread whichever thread built the controller.
        mHandler = new Handler(context.getMainLooper());
    }

    // accessors
    public Activity getActivityContext() {
        return mActivityContext;
    }

    public String getAdSlotName() {
        return mSlotName;
    }

    public LineItem.AdSlotType getAdSlotType() {
        return mSlotType;
    }

    public AdRemoteService getRemoteService() {
        return mRemoteService;
    }

    public AdReportService getReportService() {
        return mReportService;
    }

    public AdConfiguration getConfiguration() {
        return mConfiguration;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Add a ad targeting paramater to the parameter mapping
     * @param name
     * @param value
     */
    public void addTargetingParameter(String name, AdTargetingValue value) {
        mLocalTargeting.add(name, value);
    }

    /**
     * Remove a ad targeting paramater from the parameter mapping
     * @param name
     */
    public void removeTargetingParameter(String name) {
        mLocalTargeting.remove(name);
    }

    /**
     * Clear all values from the targeting parmeter map.
     */
    public void removeAllTargetingParameters() {
        mLocalTargeting.removeAll();
    }

    public AdTargetingParameters getLocalTargetingParameters() {
        return mLocalTargeting;
    }

    /**
     * Return mapping of Addon's to a HashMap
     * @return
     */
    public HashMap<String, AdService> getAdServiceMap() {
        return mAdServiceMap;
    }

    /**
     * Open a URL with the correct handler
     * @param url
     */
    public boolean openURL(String url) {
        return IntentHelper.launchBrowser(mActivityContext, url);
    }

    /**
     * Default way of handling launching an application
     * @param bundle
     */
    public void launchApplication(String bundle) {
        IntentHelper.launchApplication(mActivityContext, bundle);
    }

    /**
     * Validate the ad model, return any reasons that the validation failed
     * @param ad
     * @return
     */
    public AdValidation validateAdModel(LineItem ad) {
        AdValidation results = new AdValidation();

        // if ads is null, add an error
        if(ad == null|| ad.getLineItemId() == 0 || !ad.hasAdContent()) {
            results.errorMessage = "selectAds did not return an ad";
        } else if(ad.getAdSlotType() != mSlotType){
            results.errorMessage = "wrong ad slot type";
        }

        return results;
    }

    /**
     * Based on the current local targeting values, are we valid for this ad?
     * This is the logic that determines whether we create an ad for the ad server to choose.
     * We will only do so if the targeting objects associated with the ad say it's OK.
     * @param ad
     * @return
     */
    protected boolean isClientTargetingValid(LineItem ad) {
        // If there is no targeting object, we are valid by default
        if(! ad.hasClientTargeting()) {
            return true;
        }

        // If we do have a targeting object, let's try to filter it
        HashMap<String, Object> filteredTargetingMap = new HashMap<String, Object>();
        // A fresh map is filled on every call, so the evaluation always sees the current local
        // targeting values and nothing else.
        mLocalTargeting.addToMap(filteredTargetingMap);

        // Evaluate it
        boolean targetingPass = ad.getClientTargeting().evaluate(filteredTargetingMap);

        return targetingPass;
    }

    /**
     * get the impression id
     * Logic that determines what impression id we will use.
     * @param response
     * @return
     */
    protected String getImpressionId(AdSlotResult response, String uuidString) {
        // Sources are tried in a fixed order: the ad's impression id, then the response's
        // requestId, then uuidString, then a new random UUID, so the result is never null. With a
        // null response and a null uuidString, a fresh UUID is returned on every call.
        String retval = null;

        // If we have an ad and response
        if(response != null) {
            if(response.ad != null) {
                retval = response.ad.getImpressionId();
            }

            // It's possible we don't have an impId from having an ad,
            // which happens when the response is empty
            if(retval == null) {
                retval = response.requestId;
            }
        }

        // If we still don't have one, let's use the given UUID string
        if(retval == null) {
            retval = uuidString;
        }

        // if STILL don't have one, we'll create it
        if(retval == null) {
            retval = UUID.randomUUID().toString();
        }

        return retval;
    }

    /**
     * Logic that determines what unfulfilled mask we will send to the server.
     * takes into account local targeting and server response
     * @param response
     * @return
     */
    protected String getUnfulfilledMask(AdSlotResult response) {
        // Get the server unfulfilled Bitmask
        AdEvent.UnfulfilledBitmask bitmask = null;

        // If the server bitmask is not null,
        // use that, otherwise start from scratch
        if(response != null && ! TextUtils.isEmpty(response.serverUnfulfilledBitmask)) {
            // The server's bitmask is kept and local causes are added on top. Code 28 is added
            // when mClientTargetingFailed is set and 29 when mProviderFailed is set. Nothing in
            // this class clears those flags, so once set they appear in every later mask.
            bitmask = new AdEvent.UnfulfilledBitmask(response.serverUnfulfilledBitmask);
        } else {
            bitmask = new AdEvent.UnfulfilledBitmask();
        }

        if(mClientTargetingFailed) {
            bitmask.addCauseCode(28);
        }

        if(mProviderFailed) {
            bitmask.addCauseCode(29);
        }

        return bitmask.getBitmask();
    }

    /**
     * Null-safe method to get the ad we should use.
     * @param response
     * @return
     */
    protected LineItem getAd(AdSlotResult response) {
        // A null response yields a null ad rather than an exception.
        if(response != null) {
            return response.ad;
        }
        return null;
    }

    /**
     * The arguments a mediator's creative adapter factory builds an adapter from, keyed as
     * {@link CreativeAdapterFactory} reads them.
     */
    public Map<String, Object> createUserInfoMap(LineItem ad) {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryAd, ad);
        userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryAdConfiguration, mConfiguration);
        userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryReportService, mReportService);
        userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryAppID, mAppId);
        if (mAdServiceMap != null) {
            userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryAdServiceMap, mAdServiceMap);
        }
        if (this instanceof CreativeAdapterDelegate) {
            userInfo.put(CreativeAdapterFactory.CreativeAdapterFactoryDelegate, this);
        }
        return userInfo;
    }

    /**
     * Builds the adapter for a third-party line item through the current mediator's creative
     * adapter factory, found by name. Gives null when that factory is not in the app.
     */
    protected CreativeAdapter thirdPartyCreativeHandler(LineItem ad, CreativeAdapterType type) {
        String className = CreativeAdapterFactory.getCreativeAdapterFactoryClassName(
                MeldelixAdsManager.getInstance().getMediatorType());
        Class<?> factoryClass = className == null ? null : ReflectionClass.load(className);
        if (factoryClass == null) {
            return null;
        }
        try {
            ReflectionMethod instantiate = new ReflectionMethod(factoryClass, ReflectionMethod.Instantiate,
                    CreativeAdapterType.class, Map.class);
            return instantiate.invokeObjectOfType(null, CreativeAdapter.class, null, type, createUserInfoMap(ad));
        } catch (NoSuchMethodException e) {
            AdLog.e(getClass().getSimpleName(), className + " has no instantiate method", e);
            return null;
        }
    }

    /**
     * Called with each adapter the controller picked for loading, before it loads.
     */
    protected void onCreatedCreativeAdapter(CreativeAdapter adapter) {
        AdLog.d(getClass().getSimpleName(), "Created " + adapter + " for " + mSlotName);
    }

    /**
     * Called when an adapter made the view it will show its creative in.
     */
    public void onCreatedView(View view, CreativeAdapter adapter) {
        AdLog.d(getClass().getSimpleName(), "Adapter " + adapter + " created its view for " + mSlotName);
    }

    /**
     * Called before an adapter is shown in the container; the container then shows the adapter's
     * creative only.
     */
    protected void onBeforeShow(CreativeAdapter adapter, AdContainer container) {
        adapter.onAdVisible();
    }

    /**
     * Called before a shown adapter is reused for the next line item.
     */
    protected void onBeforeReuse(CreativeAdapter adapter) {
        adapter.clearRevenueData();
    }

    /**
     * Called before an adapter is destroyed; it stops being visible first.
     */
    protected void onBeforeDestroy(CreativeAdapter adapter) {
        adapter.onAdHidden();
    }
}
