/*
 * Pushes the app's single GDPR decision, read from PrivacyConsent, into each supported mediation
 * network SDK, and forwards pause and resume to IronSource. initialize registers a local broadcast
 * receiver so that every "com.meldelix.ads.consent.changed" broadcast reapplies consent to all
 * networks through setGDPRConsent. Every network is reached by reflection on class and member
 * names, and each update catches its own failures, so a missing or incompatible SDK only logs a
 * warning. Status No means no consent, and Unknown means not subject to GDPR.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.vungle.warren.Vungle;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized place to set GDPR status of all mediation SDKs.
 */
class MeldelixMediationSettingsManager
{
    /**
     * Eagerly built singleton; the broadcast receiver calls back through getInstance rather than
     * through the instance that registered it.
     */
    private final static MeldelixMediationSettingsManager INSTANCE = new MeldelixMediationSettingsManager();
    public static MeldelixMediationSettingsManager getInstance() { return INSTANCE; }

    // Converts the consent dialog response into a boolean for GDPR consent
    public boolean getGDPRValueFromPrivacyConsent()
    {
        PrivacyConsent.Status responseState = PrivacyConsent.getInstance().getStatus();
        // Any status other than No counts as consent, so an Unknown status still yields true.
        return (responseState != PrivacyConsent.Status.No);
    }

    public boolean isSubjectToGDPR()
    {
        PrivacyConsent.Status responseState = PrivacyConsent.getInstance().getStatus();
        // Any answer other than Unknown makes the user subject to GDPR.
        return (responseState != PrivacyConsent.Status.Unknown);
    }

    /**
     * Consent version message passed to Vungle.
     */
    private static final String CONSENT_VERSION_MESSAGE = "";

    private final static String LOG_TAG = MeldelixMediationSettingsManager.class.getSimpleName();

    private final static String APPLOVIN_GDPR_CLASS_NAME = "com.applovin.sdk.AppLovinPrivacySettings";
    private final static String APPLOVIN_GDPR_METHOD_NAME = "setHasUserConsent";

    private final static String CHARTBOOST_CLASS_NAME = "com.chartboost.sdk.Chartboost";
    private final static String CHARTBOOST_GDPR_CLASS_NAME = "com.chartboost.sdk.privacy.model.GDPR";
    private final static String CHARTBOOST_DATA_USER_CONSENT_CLASS_NAME = "com.chartboost.sdk.privacy.model.DataUseConsent";
    private final static String CHARTBOOST_GDPR_ENUM_CLASS_NAME = "com.chartboost.sdk.privacy.model.GDPR$GDPR_CONSENT";
    private final static String CHARTBOOST_GDPR_ENUM_OPTED_IN = "BEHAVIORAL";
    private final static String CHARTBOOST_GDPR_ENUM_OPTED_OUT = "NON_BEHAVIORAL";
    private final static String CHARTBOOST_GDPR_METHOD_NAME = "addDataUseConsent";
    private final static String CHARTBOOST_CLEAR_GDPR_CONSENT_METHOD_NAME = "clearDataUseConsent";

    private final static String FYBER_GDPR_CLASS_NAME = "com.fyber.inneractive.sdk.external.InneractiveAdManager";
    private final static String FYBER_GDPR_METHOD_NAME = "setGdprConsent";

    private final static String INMOBI_CLASS_NAME = "com.inmobi.sdk.InMobiSdk";
    private final static String INMOBI_GDPR_CLASS_NAME = "com.google.ads.mediation.inmobi.InMobiConsent";
    private final static String INMOBI_GDPR_ENUM_SUBJECTED = "1";
    private final static String INMOBI_GDPR_METHOD_NAME = "updateGDPRConsent";

    private final static String IRONSOURCE_CLASS_NAME = "com.ironsource.mediationsdk.IronSource";
    private final static String IRONSOURCE_GDPR_METHOD_NAME = "setConsent";
    private final static String IRONSOURCE_PAUSE_METHOD_NAME = "onPause";
    private final static String IRONSOURCE_RESUME_METHOD_NAME = "onResume";

    private final static String UNITYADS_GDPR_CLASS_NAME = "com.unity3d.ads.metadata.MetaData";
    private final static String UNITYADS_GDPR_CONSTANT_STRING = "gdpr.consent";
    private final static String UNITYADS_GDPR_METHOD_NAME = "set";
    private final static String UNITYADS_GDPR_COMMIT_METHOD_NAME = "commit";

    private final static String VUNGLE_GDPR_CLASS_NAME = "com.vungle.mediation.VungleConsent";
    private final static String VUNGLE_GDPR_ENUM_CLASS = "com.vungle.warren.Vungle$Consent";
    private final static String VUNGLE_GDPR_ENUM_OPTED_IN = "OPTED_IN";
    private final static String VUNGLE_GDPR_ENUM_OPTED_OUT = "OPTED_OUT";
    private final static String VUNGLE_GDPR_METHOD_NAME = "updateConsentStatus";


    public MeldelixMediationSettingsManager() {
    }

    public void initialize(@NonNull final Context context)
    {
        // Create a mapping between an intent and our intent receiver.
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context receivedContext, Intent intent) {
                // The networks receive the application context rather than whatever context
                // delivered the broadcast.
                getInstance().setGDPRConsent(receivedContext.getApplicationContext());
            }
        };
        final IntentFilter filter = new IntentFilter("com.meldelix.ads.consent.changed");

        final Context appContext = context.getApplicationContext();
        // Each call to initialize registers another receiver with the application-wide
        // LocalBroadcastManager, and each registered receiver reapplies consent when the broadcast
        // arrives.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(broadcastReceiver, filter);
    }

    // Sets the GDPR status of the AppLovin SDK
    public void updateAppLovinGDPRConsent(boolean isGDPREnabled, @NonNull Context context) {
        try {
            // The method is looked up with (boolean, Context) parameters; if AppLovin is absent or
            // its signature differs, the exception is logged and nothing changes.
            Method applovinFunc = Class.forName(APPLOVIN_GDPR_CLASS_NAME).getDeclaredMethod(APPLOVIN_GDPR_METHOD_NAME, boolean.class, Context.class);
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting AppLovin GDPR consent to: " + isGDPREnabled);
            }
            applovinFunc.invoke(null, isGDPREnabled, context);
        } catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update AppLovin GDPR consent: " + e.getMessage());
        }
    }

    // Sets the GDPR status of the Chartboost SDK
    public void updateChartboostGDPRConsent(boolean isGDPREnabled, @NonNull Context context) {
        try {
            // asSubclass checks the loaded classes against the compiled Chartboost types, so a
            // same-named class of another type throws ClassCastException, which is caught below.
            Class<? extends Chartboost> chartBoostFunc = Class.forName(CHARTBOOST_CLASS_NAME).asSubclass(Chartboost.class);
            Class<? extends GDPR> chartBoostClass = Class.forName(CHARTBOOST_GDPR_CLASS_NAME).asSubclass(GDPR.class);
            Class<? extends GDPR.GDPR_CONSENT> chartBoostEnumClass = Class.forName(CHARTBOOST_GDPR_ENUM_CLASS_NAME).asSubclass(GDPR.GDPR_CONSENT.class);

            Method addDataMethod = chartBoostFunc.getDeclaredMethod(CHARTBOOST_GDPR_METHOD_NAME, Context.class, Class.forName(CHARTBOOST_DATA_USER_CONSENT_CLASS_NAME));
            Method clearDataConsentMethod = chartBoostFunc.getDeclaredMethod(CHARTBOOST_CLEAR_GDPR_CONSENT_METHOD_NAME, Context.class, String.class);
            // Consent maps to the BEHAVIORAL constant and refusal to NON_BEHAVIORAL.
            String gdprEnumString = (isGDPREnabled) ? CHARTBOOST_GDPR_ENUM_OPTED_IN : CHARTBOOST_GDPR_ENUM_OPTED_OUT;

            // The GDPR object is built from the enum constant read as a static field of
            // GDPR_CONSENT, e.g. BEHAVIORAL when consent is true.
            Constructor<? extends GDPR> construct = chartBoostClass.getConstructor(chartBoostEnumClass);
            Field f = chartBoostEnumClass.getDeclaredField(gdprEnumString);
            Object o = f.get(null);
            // Users not subject to GDPR (status Unknown) get the stored "gdpr" consent cleared
            // instead of set, so the consent flag is not used for them.
            if (getInstance().isSubjectToGDPR()) {
                addDataMethod.invoke(null, context, construct.newInstance(o));
                if (AdLog.isEnabled()) {
                    AdLog.i(LOG_TAG, "Setting Chartboost GDPR consent to: " + gdprEnumString);
                }
            } else {
                clearDataConsentMethod.invoke(null, context, "gdpr");
                if (AdLog.isEnabled()) {
                    AdLog.i(LOG_TAG, "Clearing the previously added Chartboost GDPR consent since the player is not subject to GDPR");
                }
            }
        } catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update Chartboost GDPR consent: " + e.getMessage());
        }
    }

    // Sets the GDPR status of the Fyber SDK
    public void updateFyberGDPRConsent(boolean isGDPREnabled) {
        try {
            Method fyberFunc = Class.forName(FYBER_GDPR_CLASS_NAME).getDeclaredMethod(FYBER_GDPR_METHOD_NAME, boolean.class);
            if(AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting Fyber GDPR consent to: " + isGDPREnabled);
            }

            fyberFunc.invoke(null, isGDPREnabled);
        } catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update Fyber GDPR consent: " + e.getMessage());
        }
    }

    // Sets the GDPR status of the InMobi SDK
    public void updateInMobiGDPRConsent(boolean isGDPREnabled) {
        try {
            Method inmobiFunc = Class.forName(INMOBI_GDPR_CLASS_NAME).getDeclaredMethod(INMOBI_GDPR_METHOD_NAME, JSONObject.class);
            Class<?> inmobiClass = Class.forName(INMOBI_CLASS_NAME);
            // The JSON key comes from InMobiSdk's IM_GDPR_CONSENT_AVAILABLE constant at run time,
            // so it matches whatever value that SDK defines.
            String inmobiString = (String) inmobiClass.getDeclaredField("IM_GDPR_CONSENT_AVAILABLE").get(null);
            JSONObject gdprJSONObject = new JSONObject();
            gdprJSONObject.put(inmobiString, isGDPREnabled);
            // "gdpr" is always sent as "1", marking the user as subject regardless of
            // isSubjectToGDPR.
            gdprJSONObject.put("gdpr", INMOBI_GDPR_ENUM_SUBJECTED);

            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting InMobi GDPR consent to: " + isGDPREnabled);
            }

            inmobiFunc.invoke(null, gdprJSONObject);
        } catch (JSONException e) {
            // A JSONException from put is logged with its own message, apart from reflection
            // failures.
            AdLog.w(LOG_TAG, "Failed to create a JSON object for InMobi GDPR consent: " + e.getMessage());
        } catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update InMobi GDPR consent: " + e.getMessage());
        }
    }

    // Sets the GDPR status of the IronSource SDK
    public void updateIronSourceGDPRConsent(boolean isGDPREnabled) {
        try {
            Method ironSourceFunc = Class.forName(IRONSOURCE_CLASS_NAME).getDeclaredMethod(IRONSOURCE_GDPR_METHOD_NAME, boolean.class);
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting IronSource GDPR consent to: " + isGDPREnabled);
            }
            ironSourceFunc.invoke(null, isGDPREnabled);
        } catch (Throwable t) {
            // This update catches Throwable, so errors such as NoClassDefFoundError are logged
            // too; the other network updates catch only Exception.
            AdLog.w(LOG_TAG, "Failed to update IronSource GDPR consent: " + t.getMessage());
        }
    }

    // Sets the GDPR status of the UnityAds SDK
    public void updateUnityAdsGDPRConsent(boolean isGDPREnabled, @NonNull Context context)
    {
        try
        {
            // A new MetaData is built for the context, the gdpr.consent key is set on it, and
            // commit runs last, after the value is on the object.
            Object metaData = Class.forName(UNITYADS_GDPR_CLASS_NAME).getConstructor(Context.class).newInstance(context);
            metaData.getClass().getDeclaredMethod(UNITYADS_GDPR_METHOD_NAME, String.class, Object.class)
                    .invoke(metaData, UNITYADS_GDPR_CONSTANT_STRING, isGDPREnabled);

            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting UnityAds GDPR consent to: " + isGDPREnabled);
            }
            metaData.getClass().getDeclaredMethod(UNITYADS_GDPR_COMMIT_METHOD_NAME).invoke(metaData);
        }
        catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update UnityAds GDPR consent: " + e.getMessage());
        }
    }

    // Sets the GDPR status of the Vungle SDK
    public void updateVungleGDPRConsent(boolean isGDPREnabled)
    {
        try
        {
            Vungle.Consent isOptedIn = Vungle.Consent.OPTED_IN;
            // updateConsentStatus is looked up with (Vungle$Consent, String) parameters and
            // receives CONSENT_VERSION_MESSAGE as its string.
            Method vungleFunc = Class.forName(VUNGLE_GDPR_CLASS_NAME).getDeclaredMethod(VUNGLE_GDPR_METHOD_NAME, Class.forName(VUNGLE_GDPR_ENUM_CLASS), String.class);
            String vungleEnumString = (isGDPREnabled) ? VUNGLE_GDPR_ENUM_OPTED_IN : VUNGLE_GDPR_ENUM_OPTED_OUT;
            // OPTED_IN or OPTED_OUT is fetched by name as a static field of the consent enum.
            Field f = Class.forName(VUNGLE_GDPR_ENUM_CLASS).getDeclaredField(vungleEnumString);
            Object o = f.get(null);
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Setting Vungle GDPR consent to: " + vungleEnumString);
            }
            vungleFunc.invoke(null, o, CONSENT_VERSION_MESSAGE);
        }
        catch (Exception e) {
            AdLog.w(LOG_TAG, "Failed to update Vungle GDPR consent: " + e.getMessage());
        }
    }

    public void setGDPRConsent( Context context  )
    {
        // Returns without touching any network when MeldelixAdsManager.isHelium() is true.
        if(MeldelixAdsManager.isHelium()){
            return;
        }

        // The flag is computed once and applied in this order; each update swallows its own
        // errors, so later networks still run when an earlier one fails.
        boolean isGDPREnabled = getGDPRValueFromPrivacyConsent();
        updateUnityAdsGDPRConsent(isGDPREnabled, context);
        updateAppLovinGDPRConsent(isGDPREnabled, context);
        updateChartboostGDPRConsent(isGDPREnabled, context);
        updateFyberGDPRConsent(isGDPREnabled);
        updateInMobiGDPRConsent(isGDPREnabled);
        updateIronSourceGDPRConsent(isGDPREnabled);
        updateVungleGDPRConsent(isGDPREnabled);
    }

    // Sets the GDPR status of the supported mediation SDKs
    public Object setGDPRConsent( Class<?> cls, Object meldelixAd, Context context )
    {
        // delegate call to setGDPRConsent method
        setGDPRConsent( context );

        // Returns meldelixAd as given, after consent has been applied.
        return meldelixAd;
    }

    /**
     * Only IronSource is paused, and the context must be an Activity.
     */
    public void pause(@NonNull Context context)
    {
        pauseIronSource(context);
    }

    // Pauses the IronSource SDK
    private void pauseIronSource(@NonNull Context context) {
        try {
            Class ironSourceClass = Class.forName(IRONSOURCE_CLASS_NAME);
            Method onPause = ironSourceClass.getDeclaredMethod(IRONSOURCE_PAUSE_METHOD_NAME, Activity.class);
            // A context that is not an Activity makes this cast throw ClassCastException, which is
            // caught and logged like a missing SDK.
            onPause.invoke(null, (Activity) context);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Failed to pause IronSource: " + e.getMessage());
        }
    }

    public void resume(@NonNull Context context)
    {
      resumeIronSource(context);
    }

    // Resumes the IronSource SDK
    private void resumeIronSource(@NonNull Context context) {
        try {
            Class ironSourceClass = Class.forName(IRONSOURCE_CLASS_NAME);
            Method onResume = ironSourceClass.getDeclaredMethod(IRONSOURCE_RESUME_METHOD_NAME, Activity.class);
            // As with pause, a context that is not an Activity fails here and is only logged.
            onResume.invoke(null, (Activity) context);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Failed to resume IronSource: " + e.getMessage());
        }
    }

}
