/*
 * Starts the MobileAds SDK as a mediator and reports which adapters came up.
 * initializeSdkIfNecessary first rebuilds the static disable list from the ads manager and applies
 * GDPR consent. It then calls MobileAds.initialize. The completion callback turns the adapter
 * status map into per-adapter version metadata through networksMetaData, reports it with the
 * elapsed time, and notifies adsDelegate. The disable list is static, so all instances and the
 * static query methods share the list built most recently.
 */
package com.meldelix.sdk.mobileads;

import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.meldelix.sdk.mobileads.mediator.BaseMediator;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GAMMediator extends BaseMediator {

    private static final String LOG_TAG = GAMMediator.class.getSimpleName();
    private static final String GAM_MOBILE_ADS_CLASS_NAME = "com.google.android.gms.ads.MobileAds";
    private static final String DOT_SEPERATOR = ".";
    /**
     * Holds adapter simple class names such as "IronSourceMediationAdapter", not the lower-case
     * network names the ads manager supplies.
     */
    private static final List<String> networkDisableList = new ArrayList<>();

    @Override
    public void initializeSdkIfNecessary() {
        try {

            setNetworkDisableList(MeldelixAdsManager.INSTANCE.getNetworkDisableList());

            MeldelixMediationSettingsManager.getInstance().setGDPRConsent(context.getApplicationContext());

            // Captured before initialize is called, so the callback reports the whole
            // initialization time in milliseconds.
            final long initTime = System.currentTimeMillis();
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    reportService.reportNetworksInitialized(networksMetaData(statusMap), (System.currentTimeMillis() - initTime), MediatorType.GAM);

                    if (adsDelegate != null) {
                        adsDelegate.mediatorSdkInitializationFinished(MediatorType.GAM.toString(), "Mediator initialized.");
                    }
                }
            });
        } catch (Exception e) {
            // Anything thrown while setting up or starting initialization is only logged, and
            // adsDelegate is never told that initialization finished.
            AdLog.e(LOG_TAG, "GAM SDK failed to initialize. Reason:" + e.getMessage(), e);
        }
    }

    /**
     * Creates a fresh instance through the public no-argument constructor. A class without one
     * throws a ReflectiveOperationException, and a class that is not an Adapter throws
     * ClassCastException. networksMetaData catches both.
     */
    private static VersionInfo getAdapterVersion(Class clazz) throws ReflectiveOperationException, ClassCastException {

        Object mediationAdapterObject = clazz.getConstructor().newInstance();
        Adapter mediationAdapter = (Adapter) mediationAdapterObject;

        return mediationAdapter.getVersionInfo();
    }

    /**
     * Uses the same reflective construction as getAdapterVersion, so each call creates its own
     * instance.
     */
    private static VersionInfo getSDKVersion(Class clazz) throws ReflectiveOperationException, ClassCastException {

        Object mediationAdapterObject = clazz.getConstructor().newInstance();
        Adapter mediationAdapter = (Adapter) mediationAdapterObject;

        return mediationAdapter.getSDKVersionInfo();
    }

    private static Class getGAMClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Joins the major, minor and micro parts with dots, so 20, 6 and 0 give "20.6.0".
     */
    private static String getVersionInfoString(VersionInfo versionInfo) {
        return versionInfo.getMajorVersion() +
                DOT_SEPERATOR +
                versionInfo.getMinorVersion() +
                DOT_SEPERATOR +
                versionInfo.getMicroVersion();
    }

    /**
     * Returns a map sorted by key, because it is a TreeMap. The MobileAds entry holds only
     * sdkVersion. Every other adapter gets sdkVersion and adapterVersion. An adapter whose class
     * cannot be loaded, constructed or cast is logged and left out.
     */
    private static Map<String, Map<String, String>> networksMetaData(Map<String, AdapterStatus> statusMap) {

        Map<String, Map<String, String>> networkMetadata = new TreeMap<>();
        networkMetadata.put(GAM_MOBILE_ADS_CLASS_NAME, new HashMap<String, String>() {
            {
                put("sdkVersion", MobileAds.getVersionString());
            }
        });

        for (String key : statusMap.keySet()) {

            // The MobileAds key is skipped so that its status entry cannot replace the version put
            // in above.
            if (TextUtils.isEmpty(key) || key.equals(GAM_MOBILE_ADS_CLASS_NAME)) {
                continue;
            }

            AdapterStatus status = statusMap.get(key);

            // These defaults only show in the failure log. Status is read before any reflection,
            // so when a reflective error is caught these already hold the real latency and state.
            AdapterStatus.State description = AdapterStatus.State.NOT_READY;
            int latency = 0;
            String adapterVersion;
            String sdkVersion;
            try {

                latency = status.getLatency();
                description = status.getInitializationState();

                // The status map key is used as a fully qualified class name.
                Class mediationAdapter = getGAMClass(key);
                adapterVersion = getVersionInfoString(getAdapterVersion(mediationAdapter));
                sdkVersion = getVersionInfoString(getSDKVersion(mediationAdapter));

            } catch (ReflectiveOperationException | ClassCastException e) {

                AdLog.i(LOG_TAG, String.format("Adapter name: %s, Descriptions: %s, Latency: %d",
                        key, description, latency));

                AdLog.e(LOG_TAG, "getNetworksMetadata failed for " + key + " with message: " + e.getMessage());
                continue;
            }

            AdLog.i(LOG_TAG, String.format("Adapter name: %s, Descriptions: %s, Latency: %d, Adapter version: %s, SDK version:  %s",
                    key, description, latency, adapterVersion, sdkVersion));

            String finalAdapterVersion = adapterVersion;
            String finalSdkVersion = sdkVersion;
            networkMetadata.put(key, new HashMap<String, String>() {
                {
                    put("sdkVersion", finalSdkVersion);
                    put("adapterVersion", finalAdapterVersion);
                }
            });
        }

        return networkMetadata;
    }

    /**
     * findByEosValue matches names case-insensitively, so "InMobi" finds INMOBI, and it returns
     * null for any name that is not listed.
     */
    public enum MediationAdapter {
        FYBER("fyber", "FyberMediationAdapter"),
        INMOBI("inmobi", "InMobiMediationAdapter"),
        IRONSOURCE("ironsource", "IronSourceMediationAdapter");

        private final String eosValue;
        private final String className;

        MediationAdapter(String eosValue, String className) {
            this.eosValue = eosValue;
            this.className = className;
        }

        public static MediationAdapter findByEosValue(String eosValue) {
            for (MediationAdapter mediationAdapter : MediationAdapter.values()) {
                if (mediationAdapter.eosValue.equalsIgnoreCase(eosValue)) {
                    return mediationAdapter;
                }
            }
            return null;
        }

        public String className() {
            return className;
        }

        public String eosValue() {
            return eosValue;
        }
    }

    /**
     * Clears the list first, so null or empty input leaves nothing disabled. Unknown names are
     * dropped, and a name that repeats is added twice.
     */
    private static void setNetworkDisableList(List<String> disableList) {
        networkDisableList.clear();
        if (disableList != null && !disableList.isEmpty()) {
            for (String disableItem : disableList) {
                MediationAdapter mediationAdapter = MediationAdapter.findByEosValue(disableItem);

                if (mediationAdapter != null) {
                    networkDisableList.add(mediationAdapter.className());
                }
            }
        }
    }
    /**
     * Returns the shared list itself, so callers see later rebuilds.
     */
    public static List<String> getNetworkDisableList() {
        return networkDisableList;
    }

    /**
     * Compares against simple class names, so a fully qualified name gives false.
     */
    public static boolean isMediationAdapterDisabled(String className) {
        return networkDisableList.contains(className);
    }
}
