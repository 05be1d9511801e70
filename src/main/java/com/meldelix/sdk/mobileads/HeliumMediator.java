/*
 * Sets up mediation under MediatorType.HELIUM. initializeSdkIfNecessary reads appId and
 * appSignature from the mediator context JSON and stops if either is missing. Otherwise it
 * rebuilds the static disable set and applies GDPR consent, then calls mh0.P with the ids, the set
 * and a callback. On success the callback reports an empty metadata map with the elapsed time,
 * passes the GDPR, CCPA and user id values to further mh0 calls, and then notifies adsDelegate. On
 * error it only logs.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.chess.mh0;
import com.meldelix.chess.wg0;
import com.meldelix.sdk.mobileads.mediator.BaseMediator;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HeliumMediator extends BaseMediator {

    private static final String APP_ID = "app_id";
    private static final String APP_SIGNATURE = "app_signature";

    private static final String LOG_TAG = HeliumMediator.class.getSimpleName();

    // initialization parameters in json string
    private String appId = null;
    private String appSignature = null;
    /**
     * Holds partner names in the form passed to mh0.P, such as "google_googlebidding". Because it
     * is a set, repeated names collapse, and because it is static, all instances share it.
     */
    private static final Set<String> networkDisableList = new HashSet<>();

    @Override
    public void initializeSdkIfNecessary() {

        // Taken before the JSON is parsed, so the reported duration also covers parsing and
        // consent setup.
        final long initTime = System.currentTimeMillis();

        setFieldsForHeliumSDK();

        // Only null is rejected, so empty strings pass.
        if (!areFieldsForHeliumSDKValid()) {
            // Return before any SDK initialization starts
            AdLog.e(LOG_TAG, "Invalid appId or appSignature.");
            return;
        }

        try {

            setNetworkDisableList(MeldelixAdsManager.INSTANCE.getNetworkDisableList());

            MeldelixMediationSettingsManager.getInstance().setGDPRConsent(context.getApplicationContext());

            initializeSdk(initTime);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Helium SDK failed to initialize. Reason:" + e.getMessage(), e);
        }
    }

    private void setFieldsForHeliumSDK() {
        // Expects an outer object whose MediatorType.HELIUM.toString() key holds a string that is
        // itself JSON, containing app_id and app_signature.
        final String contextJsonStr = mediatorContext.getContextJsonString();

        // On a null or literal "{}" string, a parse error or a missing key, the fields keep their
        // earlier values, which are null on a fresh instance.
        if (contextJsonStr == null || contextJsonStr.equalsIgnoreCase("{}")) {
            AdLog.e(LOG_TAG, "Empty Helium context json string");
            return;
        }

        try {
            JSONObject mediatorContextJson = new JSONObject(contextJsonStr);
            String heliumContextStr = mediatorContextJson.getString(MediatorType.HELIUM.toString());

            if (heliumContextStr != null && !heliumContextStr.equalsIgnoreCase("{}")) {
                JSONObject heliumContextJson = new JSONObject(heliumContextStr);
                appId = heliumContextJson.getString(APP_ID);
                // getString throws when a key is absent, so a missing app_signature leaves appId
                // set but appSignature unchanged.
                appSignature = heliumContextJson.getString(APP_SIGNATURE);
            }
        } catch (JSONException e) {
            AdLog.e(LOG_TAG, "Helium context json parsing error: " + e.getLocalizedMessage(), e);
        }
    }

    private boolean areFieldsForHeliumSDKValid() {
        return appId != null && appSignature != null;
    }

    private void initializeSdk(final long initTime) {
        // The disable set is wrapped at call time, after initializeSdkIfNecessary has rebuilt it.
        mh0.P(context, appId, appSignature, new wg0(networkDisableList), new mh0.b() {
            @Override
            public void didInitialize(Error error) {

                // On error nothing is reported and adsDelegate is not notified.
                if (error != null) {
                    AdLog.e(LOG_TAG, "Helium SDK failed to initialize. Error:" + error.getMessage());
                } else {
                    AdLog.d(LOG_TAG, "Helium SDK Initialized.");
                    reportService.reportNetworksInitialized(new HashMap<String, Map<String, String>>(), (System.currentTimeMillis() - initTime), MediatorType.HELIUM);

                    boolean isSubjectToGDPR = MeldelixMediationSettingsManager.getInstance().isSubjectToGDPR();
                    mh0.L(isSubjectToGDPR);
                    AdLog.d(LOG_TAG, "setSubjectToGDPR: " + isSubjectToGDPR);

                    // The consent value is passed only when the user is subject to GDPR.
                    if (isSubjectToGDPR) {
                        boolean hasUserGivenConsent = MeldelixMediationSettingsManager.getInstance().getGDPRValueFromPrivacyConsent();
                        mh0.M(hasUserGivenConsent);
                        AdLog.d(LOG_TAG, "setUserHasGivenConsent: " + hasUserGivenConsent);
                    }

                    // CCPA consent is the inverse of the opt-out flag, so a player who opted out
                    // gives false.
                    boolean hasCCPAConsent = !PrivacyConsent.getInstance().isPlayerCCPAOptOut();
                    mh0.K(hasCCPAConsent);
                    AdLog.d(LOG_TAG, "setCCPAConsent: " + hasCCPAConsent);

                    String userId = MeldelixAdsManager.getInstance().getAlternatePlayerId();
                    mh0.N(userId);
                    AdLog.d(LOG_TAG, "setUserIdentifier: " + userId);

                    if (adsDelegate != null) {
                        adsDelegate.mediatorSdkInitializationFinished(MediatorType.HELIUM.toString(), "Mediator initialized.");
                    }
                }

            }
        });
    }

    /**
     * Lookup ignores case and returns null for unknown names. For example, "Google_Bidding" yields
     * GOOGLE_BIDDING, whose partner name is "google_googlebidding".
     */
    @SuppressWarnings("unused")
    public enum Partner {
        ADMOB("admob", "admob"),
        APPLOVIN("applovin", "applovin"),
        APS("aps", "amazon_aps"),
        FYBER("fyber", "fyber"),
        GOOGLE_BIDDING("google_bidding", "google_googlebidding"),
        INMOBI("inmobi", "inmobi"),
        IRONSOURCE("ironsource", "ironsource"),
        META("meta", "facebook"),
        UNITYADS("unityads", "unity"),
        VUNGLE("vungle", "vungle"),
        YAHOO ("yahoo", "yahoo");

        private final String eosValue;
        private final String heliumPartnerName;

        Partner(String eosValue, String heliumPartnerName) {
            this.eosValue = eosValue;
            this.heliumPartnerName = heliumPartnerName;
        }

        public static Partner findByEosValue(String eosValue) {
            for (Partner partner : Partner.values()) {
                if (partner.eosValue.equalsIgnoreCase(eosValue)) {
                    return partner;
                }
            }
            return null;
        }

        public String heliumPartnerName() {
            return heliumPartnerName;
        }

        public String eosValue() {
            return eosValue;
        }
    }

    /**
     * Clears the set first, so null or empty input leaves no partner disabled. Unknown names are
     * skipped.
     */
    private static void setNetworkDisableList(List<String> disableList) {
        networkDisableList.clear();
        if (disableList != null && !disableList.isEmpty()) {
            for (String disableItem : disableList) {
                Partner partner = Partner.findByEosValue(disableItem);
                if (partner != null) {
                    networkDisableList.add(partner.heliumPartnerName());
                }
            }
        }
    }
}
