/*
 * Base class for calls to the ad engine plugin that builds the request parameters: a "context"
 * object describing the app, device, network, locale and stored client values, a "misc" object
 * with the client id and app load id, and optional debug and URL override flags. getParameters
 * combines getContext and getMisc, and getContext fills a flat JSONObject whose keys are dotted
 * names through the add*Info helpers before writing caller-supplied overrides last. After a call
 * finishes, postExecute feeds the response's clientStorage updates back into the shared
 * AdEngineClientStorage, and getContext sends those values on the next request.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meldelix.sdk.mobileads.googleplayservices.GooglePlayServicesProxy;
import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;
import com.meldelix.sdk.mobileads.service.ApiCall;
import com.meldelix.sdk.mobileads.util.MemoryUtils;
import com.meldelix.sdk.mobileads.util.ZadeAppLoadId;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdEngineMethodCall<Result extends AdEngineResult> extends ApiCall<Result> {

    public static final String LOG_TAG = AdEngineMethodCall.class.getSimpleName();
    public static final String SCREEN_LAYOUT_ERROR_MESSAGE = "Exception getting screenLayout size";

    /**
     * Top-level parameter names of the request built by getParameters.
     */
    public interface AdEngineParameter {
        public static final String DebugMode = "debugMode";
        public static final String ClientId = "clientId";
        public static final String Context = "context";
        public static final String Misc = "misc";
        public static final String AppLoadId = "appLoadId";
        public static final String OutputFormat = "outputFormat";
        public static final String AdEngineURLOverride = "adEngineUrlOverride";
    }
    
    /**
     * Context keys that callers are meant to supply through setContextParameter; the dots are part
     * of each key name, not nesting.
     */
    public interface AdEngineContextParameter {
        public static final String GwfToken = "alternateUserToken.gwfToken";
        public static final String FacebookToken = "alternateUserToken.facebookToken";
        public static final String ZLiveToken = "alternateUserToken.zliveToken";
        public static final String GwfId = "alternateUserId.gwfId";
        public static final String FacebookId = "alternateUserId.facebookId";
        public static final String ZLiveId = "alternateUserId.zLiveId";
        public static final String AppNetworkUserId = "alternateUserId.appNetworkUserId";
        public static final String AppVersion = "appClient.appVersion";
    }

    /**
     * Context keys that getContext computes itself from the device and the SDK.
     */
    public interface AdEngineInternalContextParameter {
        public static final String DeviceAdvertisingIdentifier = "device.idfa";
        public static final String LimitedAdTracking = "device.limitedAdTracking";
        public static final String AndroidId = "device.androidId";
        public static final String Os = "device.os";
        public static final String OsVersion = "device.osVersion";
        public static final String Manufacturer = "device.manufacturer";
        public static final String Model = "device.model";
        public static final String TotalDeviceRAMBytes = "device.ramBytes";
        public static final String ScreenResolution = "device.screenResolution";
        public static final String ScreenDensity = "device.screenDensity";
        public static final String LayoutSize = "device.layoutSize";
        public static final String ClientType = "client.type";
        public static final String ClientVersion = "client.version";
        public static final String ClientStorage = "clientStorage";
        public static final String MraidVersion = "client.mraidVersion";
        public static final String Connection = "device.connection";
        public static final String ConnectionSubTypeId = "device.connectionSubTypeId";
        public static final String Carrier = "device.carrier";
        public static final String PhoneType = "device.phoneType";
        public static final String UtcOffset = "client.utcOffset";
        public static final String Locale = "device.locale";
        public static final String CountryCode = "geo.countryCode";
    }
    
    public interface AdEngineValue {
        interface Os {
            public static final String Android = "Android";
        }
        
        interface ClientType {
            public static final String MobileNative = "MobileNative";
        }
        
        interface ConnectionType {
            public static final String Wifi = "WIFI";
            public static final String Mobile = "MOBILE";
            public static final String NoConnection = "DISCONNECTED";
        }
        
        interface OutputFormat {
            public static final String JSON = "json";
        }
    }
    
    /**
     * Plugin names passed to ApiCall; which one a call uses is read from PLUGIN when the call is
     * constructed.
     */
    public interface AdEnginePlugin {
        public static final String PRODUCTION = "adEngine";
        public static final String STAGING = "adEngine-staging";
    }

    private static String PLUGIN = AdEnginePlugin.PRODUCTION;

    /**
     * Changes the plugin only for calls constructed afterwards; null is ignored and the current
     * name is kept.
     */
    public static void setPluginName(String pluginName) {
        if (pluginName != null) {
            PLUGIN = pluginName;
        }
    }

    private String mAdEngineURLOverride = null;
    private boolean mDebugMode = false;
    public static String DEFAULT_PLUGIN = AdEnginePlugin.PRODUCTION;

    public final Context mApplicationContext;
    private final int mClientId;

    /**
     * Caller-supplied context entries, kept apart from the computed fields and added to the
     * context at the end of getContext.
     */
    private final JSONObjectBuilder mContextOverrides;

    public AdEngineMethodCall (Context applicationContext, String methodName, int clientId) {
        super(PLUGIN, methodName);
        // Stores the application context, never the passed one, so a call kept alive doesn't hold
        // an activity.
        mApplicationContext = applicationContext.getApplicationContext();
        mClientId = clientId;
        mContextOverrides = new JSONObjectBuilder();
    }
    
    /**
     * A null active network means no connection; only mobile networks also report the subtype
     * number, and any other type is sent as its upper-cased type name, using Locale.US so that
     * case conversion doesn't depend on the device language.
     */
    public void addConnectionInfo(JSONObject context) throws JSONException {
        ConnectivityManager mgr = (ConnectivityManager)mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info == null) {
            context.put(AdEngineInternalContextParameter.Connection, AdEngineValue.ConnectionType.NoConnection);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            context.put(AdEngineInternalContextParameter.Connection, AdEngineValue.ConnectionType.Mobile);
            context.put(AdEngineInternalContextParameter.ConnectionSubTypeId, String.valueOf(info.getSubtype()));
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            context.put(AdEngineInternalContextParameter.Connection, AdEngineValue.ConnectionType.Wifi);
        } else {
            context.put(AdEngineInternalContextParameter.Connection, info.getTypeName().toUpperCase(Locale.US));
        }
    }
    
    public void addDeviceInfo(JSONObject context) throws JSONException {
        context.put(AdEngineInternalContextParameter.Os, AdEngineValue.Os.Android);
        context.put(AdEngineInternalContextParameter.OsVersion, Build.VERSION.RELEASE);
        context.put(AdEngineInternalContextParameter.Manufacturer, Build.MANUFACTURER);
        context.put(AdEngineInternalContextParameter.Model, Build.MODEL);
        context.put(AdEngineInternalContextParameter.TotalDeviceRAMBytes, MemoryUtils.getTotalMemory(mApplicationContext));
    }
    
    public void addDisplayMetrics(JSONObject context) throws JSONException {
        Display display = ((WindowManager)mApplicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        
        // Resolution is sent as "width x height" in pixels without spaces, for example
        // "1080x1920".
        context.put(AdEngineInternalContextParameter.ScreenResolution, dm.widthPixels + "x" + dm.heightPixels);
        context.put(AdEngineInternalContextParameter.ScreenDensity, Integer.toString(dm.densityDpi));
        // Stays -1 when reading the configuration throws; otherwise the masked screenLayout gives
        // the size bucket only, with the other layout bits cleared.
        int layoutSize = -1;
        try {
            layoutSize = (mApplicationContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) + 0;
        } catch (Exception e) {
            // defaults to -1
            Log.e(LOG_TAG, SCREEN_LAYOUT_ERROR_MESSAGE, e);
        }
        
        context.put(AdEngineInternalContextParameter.LayoutSize, Integer.toString(layoutSize));
    }
    
    public void addLocaleInfo(JSONObject context) throws JSONException {
        context.put(AdEngineInternalContextParameter.Locale, Locale.getDefault().toString());
        context.put(AdEngineInternalContextParameter.CountryCode, Locale.getDefault().getCountry());
        // getOffset returns milliseconds for the current instant, so daylight saving is included,
        // and dividing by 60000 gives minutes; for example UTC+5:30 gives 19,800,000 ms, sent as
        // 330.
        context.put(AdEngineInternalContextParameter.UtcOffset, TimeZone.getDefault().getOffset(System.currentTimeMillis())/60000L);
    }
    
    public void addTelephonyInfo(JSONObject context) throws JSONException {
        TelephonyManager manager = (TelephonyManager)mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without telephony service send no carrier or phone type at all.
        if (manager == null) {
            return;
        }
        
        context.put(AdEngineInternalContextParameter.Carrier, manager.getNetworkOperatorName());
        context.put(AdEngineInternalContextParameter.PhoneType, manager.getPhoneType());
    }
    
    public JSONObject getContext() throws JSONException {
        JSONObject context = new JSONObject();
        context.put(AdEngineInternalContextParameter.ClientVersion, "11.0.2");
        context.put(AdEngineInternalContextParameter.ClientType, AdEngineValue.ClientType.MobileNative);
        // getValuesAsJSON returns null when storage is empty, and org.json put with null removes
        // the key, so an empty store sends no clientStorage field.
        context.put(AdEngineInternalContextParameter.ClientStorage, AdEngineClientStorage.getSharedStorage(mApplicationContext).getValuesAsJSON());
        context.put(AdEngineInternalContextParameter.MraidVersion, "1.0");

        GooglePlayServicesProxy gupProxy = GooglePlayServicesProxy.getInstance();
        try {
            // Must run before getAdId and getLimitedAdTracking are read; a missing Play Services
            // library is turned into an unchecked IllegalStateException, so getContext fails
            // outright rather than sending an incomplete context.
            gupProxy.loadAdvertisingInfo(mApplicationContext);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("GooglePlayServices SDK is missing!", e);
        }
        
        String androidAdvertisingId = gupProxy.getAdId();
        boolean hasGooglePlayServices = androidAdvertisingId != null;
        // Exactly one identifier is sent: the advertising id with its limited-tracking flag when
        // available, otherwise the Android ID.
        if (hasGooglePlayServices) {
            context.put(AdEngineInternalContextParameter.DeviceAdvertisingIdentifier, androidAdvertisingId);
            context.put(AdEngineInternalContextParameter.LimitedAdTracking, gupProxy.getLimitedAdTracking());
        } else {
            context.put(AdEngineInternalContextParameter.AndroidId, Settings.Secure.getString(mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        
        addConnectionInfo(context);
        addDeviceInfo(context);
        addDisplayMetrics(context);
        addLocaleInfo(context);
        addTelephonyInfo(context);
        // Overrides are written after every computed field.
        mContextOverrides.copyTo(context);
        return context;
    }
    
    /**
     * Copies the given parameters into the override set, so they are written at the end of
     * getContext like any other override.
     */
    public void copyContextParameters(JSONObject contextParameters) {
        mContextOverrides.copyFrom(contextParameters);
    }

    public JSONObject getMisc() throws JSONException {
    	JSONObject misc = new JSONObject();
        misc.put(AdEngineParameter.ClientId, mClientId);

        // The app load id is optional; the misc object gets it only when one is set.
        Long appLoadId = ZadeAppLoadId.INSTANCE.get();
        if (appLoadId != null) {
            misc.put(AdEngineParameter.AppLoadId, appLoadId);
        }
        return misc;
    }
    
    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject context = getContext();
        JSONObject misc = getMisc();
        
        JSONObject params = new JSONObject();
        
        params.put(AdEngineParameter.Context, context);
        params.put(AdEngineParameter.Misc, misc);
        params.put(AdEngineParameter.OutputFormat, AdEngineValue.OutputFormat.JSON);

        // The override is sent only when it is non-empty, and the debug flag only when it is true.
        if(!TextUtils.isEmpty(mAdEngineURLOverride)) {
            params.put(AdEngineParameter.AdEngineURLOverride, mAdEngineURLOverride);
        }
        if(mDebugMode) {
            params.put(AdEngineParameter.DebugMode, mDebugMode);
        }
        return params;
    }
    
    public int getClientId() {
        return mClientId;
    }
    
    /**
     * Every overload stores its value under the given name; a later call with the same name is
     * given to the same builder.
     */
    public void setContextParameter(String name, List<String> value) {
        mContextOverrides.put(name, new JSONArray(value));
    }

    public void setContextParameter(String name, JSONArray value) {
        mContextOverrides.put(name, value);
    }

    public void setContextParameter(String name, JSONObject value) {
        mContextOverrides.put(name, value);
    }

    public void setContextParameter(String name, String value) {
        mContextOverrides.put(name, value);
    }
 
    public void setContextParameter(String name, int value) {
        mContextOverrides.put(name, value);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public String getAdEngineURLOverride() {
        return mAdEngineURLOverride;
    }

    public void setAdEngineURLOverride(String adEngineURLOverride) {
        mAdEngineURLOverride = adEngineURLOverride;
    }

    @Override
    public void postExecute(AdEngineResult result) {
        AdEngineClientStorage.getSharedStorage(mApplicationContext).update(result.getClientStorageUpdates());
    }
}
