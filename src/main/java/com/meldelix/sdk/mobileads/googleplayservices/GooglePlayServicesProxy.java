/*
 * Lazily creates one shared instance that reaches the Google Play Services advertising id API
 * through reflection. loadAdvertisingInfo must be called off the main thread with a non-null
 * context. It fetches the id and the limited-tracking flag once and caches them in volatile
 * fields, which getAdId and getLimitedAdTracking read without locking. Until a fetch succeeds,
 * getAdId returns null and getLimitedAdTracking returns false.
 */
package com.meldelix.sdk.mobileads.googleplayservices;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;

public class GooglePlayServicesProxy {

    private final static String TAG = "GooglePlayServicesProxy";
    private static GooglePlayServicesProxy INSTANCE;
    private ReflectionMethod mGetAdvertisingIdInfoMethod;
    private ReflectionMethod mGetIdMethod;
    private ReflectionMethod mIsLimitedAdTrackingEnabledMethod;
    private boolean mLoaded = false;
    private volatile String mAdId = null;
    private volatile boolean mLimitedAdTracking = false;

    /**
     * Class references resolved when the interface is first used; loadAdvertisingInfo treats a
     * null AdvertisingIdClient as the library being absent.
     */
    public interface GooglePlayServicesClass {
        Class<?> AdvertisingIdClient = ReflectionClass.load("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Class<?> Info = ReflectionClass.load("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
    }

    /**
     * Get the shared Google Play Services proxy.
     *
     * @return Google Play Services Proxy instance.
     */
    public synchronized static GooglePlayServicesProxy getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GooglePlayServicesProxy();
        }

        return INSTANCE;
    }
    private GooglePlayServicesProxy() {
        try {
            // If a lookup fails, the method fields after it stay null and the exception is only
            // logged.
            mGetAdvertisingIdInfoMethod = new ReflectionMethod(GooglePlayServicesClass.AdvertisingIdClient, "getAdvertisingIdInfo", Context.class);
            mGetIdMethod = new ReflectionMethod(GooglePlayServicesClass.Info, "getId");
            mIsLimitedAdTrackingEnabledMethod = new ReflectionMethod(GooglePlayServicesClass.Info, "isLimitAdTrackingEnabled");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Could not perform reflection inside GooglePlayServicesProxy with message: " + e.toString());
        }
    }

    public synchronized void loadAdvertisingInfo(Context context) throws ClassNotFoundException {
        // Once loaded, later calls return at once, even if the earlier attempt logged an error, so
        // the cached values are never refreshed.
        if (mLoaded) {
            return;
        }
        if (GooglePlayServicesClass.AdvertisingIdClient == null) {
            throw new ClassNotFoundException("AdvertisingIdClient not found.  The GooglePlayServices SDK is missing!");
        }
        // A null context and a main-thread call both return without setting mLoaded, so a later
        // call from a worker thread can still load.
        if (context == null) {
            Log.e(TAG, "Load Adveriting Info failed, context is null");
            return;
        }
        // The Play Services advertising id call blocks and must not run on the main thread, so
        // this check returns early.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(TAG,"Load Advertising Info failed: attempting to fetch in main thread");
            return;
        }

        try {
            // Invoked with a null target because getAdvertisingIdInfo is a static method.
            Object advertingInfo = mGetAdvertisingIdInfoMethod.invokeObject(null, context);
            if (advertingInfo != null) {
                mAdId = mGetIdMethod.invokeString(advertingInfo, null);
                Log.d(TAG, "Ad ID:" + mAdId);
                mLimitedAdTracking = mIsLimitedAdTrackingEnabledMethod.invokeBoolean(advertingInfo, false);
                Log.d(TAG, "Limited Ad Tracking:" + mLimitedAdTracking);
            } else {
                Log.d(TAG, "Failed to fetch advertising info, advertingInfo object is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Advertising info is unavailable", e);
        }
        // Also reached after a null info object or a caught exception, so a failed fetch is not
        // retried.
        mLoaded = true;
    }

    public String getAdId() {
        return mAdId;
    }

    public boolean getLimitedAdTracking() {
        return mLimitedAdTracking;
    }


}
