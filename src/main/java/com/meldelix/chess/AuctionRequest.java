/*
 * Assembles the JSON body of a POST to the auction endpoint for one ad unit, combining the load
 * id, consent state, keyword targeting and partner adapter data. The constructor only captures its
 * inputs. buildBody then fills the inherited body with "imp", "app", "device", "regs", "user" and
 * "ext" sections, pulling device and SDK values through the small getters at the end. Width,
 * height, position and placement all derive from the ad type and the optional banner size, so the
 * impression, banner and device sections agree. Consent flags decide whether the advertising id,
 * GDPR consent and a US privacy string are sent. Partners are listed as active or inactive
 * bidders, from the adapter registry maps or from the legacy bidder list depending on a feature
 * flag.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the bid request to be sent to the auction server.
 */
public class AuctionRequest extends BaseRequest {
    @NonNull public final KeywordStore targeting;
    @NonNull public final String placementId;
    public final int adType;
    /**
     * Boxed from the int constructor argument and written as "impdepth" in the user ext.
     */
    @NonNull public final Integer impressionDepth;
    @NonNull public final String loadId;
    @NonNull public final ConsentState privacy;
    @NonNull public final List<BasePartnerProxy> bidders;
    /**
     * These three maps share partner-name keys: adapters chooses which partners are reported when
     * the registry flag is on, and the other two are looked up by the same key.
     */
    @NonNull public final Map<String, Adapter2> adapters;
    @NonNull public final Map<String, AdapterRegistry.AdapterStatus2> adapterStatuses;
    @NonNull public final Map<String, Map<String, String>> adapterExtras;
    /**
     * Null for non-banner requests; when set, it replaces the screen size in every width and
     * height value of the body.
     */
    @Nullable public final HeliumBannerAd.b bannerSize;

    public AuctionRequest(@NonNull KeywordStore targeting,
                   @NonNull AdUnit adUnit,
                   @NonNull String loadId,
                   @Nullable HeliumBannerAd.b bannerSize,
                   int impressionDepth,
                   @NonNull BaseRequest.Config config,
                   @NonNull List<BasePartnerProxy> bidders,
                   @NonNull Map<String, Adapter2> adapters,
                   @NonNull Map<String, AdapterRegistry.AdapterStatus2> adapterStatuses,
                   @NonNull Map<String, Map<String, String>> adapterExtras,
                   @NonNull ConsentState privacy) {
        // Fixes the endpoint and the HTTP method here; the body itself is filled only when
        // buildBody runs.
        super(config, NetworkConfig.Api.Endpoints.AUCTIONS.getEndpoint(), "POST");

        this.targeting = targeting;
        // Only the unit id and the ad type are kept from the AdUnit.
        this.placementId = adUnit.unitId;
        this.adType = adUnit.adType;
        this.privacy = privacy;
        this.bidders = bidders;
        this.adapters = adapters;
        this.adapterStatuses = adapterStatuses;
        this.adapterExtras = adapterExtras;
        this.loadId = loadId;
        this.impressionDepth = impressionDepth;
        this.bannerSize = bannerSize;
    }

    @Override
    public void buildBody() {
        // A single-element array: one impression object that describes both a video and a banner
        // slot.
        JSONArray impression = new JSONArray();

        JSONObject imp = new JSONObject();
        put(imp, "displaymanager", getDisplayManager());
        put(imp, "displaymanagerver", getDisplayManagerVer());
        // Ad type 2 gives instl 0, and every other ad type gives 1.
        put(imp, "instl", getInstl());
        put(imp, "tagid", getTagId());
        put(imp, "secure", getSecure());

        JSONObject video = new JSONObject();
        put(video, "mimes", getMimes());
        put(video, "w", getWidth());
        put(video, "h", getHeight());
        put(video, "placement", getPlacement());
        put(video, "pos", getPos());
        put(video, "companiontype", getCompanionTypes());

        JSONObject videoExt = new JSONObject();
        // placementtype is the ad type's name, so adType 1 writes "rewarded".
        put(videoExt, "placementtype", getPlacementType());
        put(video, "ext", videoExt);
        put(imp, "video", video);


        JSONObject banner = new JSONObject();
        put(banner, "w", getWidth());
        put(banner, "h", getHeight());
        put(banner, "pos", getPos());
        put(banner, "topframe", getTopFrame());
        // The banner reuses the same videoExt object as the video section, so both report the same
        // placementtype.
        put(banner, "ext", videoExt);
        put(imp, "banner", banner);

        impression.put(imp);

        JSONObject appJson = new JSONObject();
        JSONObject appExt = new JSONObject();
        put(appJson, "id", getAppId());
        put(appJson, "bundle", getBundle());
        put(appJson, "ver", getVersion());
        JSONObject deviceJson = new JSONObject();
        // This COPPA flag drives two outputs: whether the advertising id is sent, and the regs
        // "coppa" value.
        Boolean isLat = privacy.getCoppa();

        put(deviceJson, "ua", getUserAgent());
        put(deviceJson, "lmt", getLmt());
        put(deviceJson, "devicetype", getDeviceType());
        put(deviceJson, "make", getMake());
        put(deviceJson, "model", getModel());
        put(deviceJson, "os", getOs());
        put(deviceJson, "osv", getOsv());
        put(deviceJson, "h", getHeight());
        put(deviceJson, "w", getWidth());
        put(deviceJson, "pxratio", getPixelRatio());
        put(deviceJson, "language", getLanguage());
        put(deviceJson, "carrier", getCarrier());
        put(deviceJson, "connectiontype", getConnectionType());
        // The "ifa" advertising id is left out only when the COPPA flag is true; null and false
        // both include it.
        if (isLat == null || !isLat) {
            put(deviceJson, "ifa", getAdvertisingId());
        }
        put(deviceJson, "mccmnc", getMccmnc());
        JSONObject geoJson = new JSONObject();
        put(geoJson, "utcoffset", getUtcOffset());
        put(deviceJson, "geo", geoJson);

        // The device ext is added only when an app set id is present; a null or empty id drops
        // both ifv and its scope.
        String appSetupId = DeviceInfo.getAppSetId();
        if (!TextUtils.isEmpty(appSetupId)) {
            JSONObject deviceExt = new JSONObject();
            put(deviceExt, "ifv", appSetupId);
            put(deviceExt, "appsetidscope", DeviceInfo.getAppSetIdScope());
            put(deviceJson, "ext", deviceExt);
        }

        JSONObject regsJson = new JSONObject();
        JSONObject regsExt = new JSONObject();

        // A null flag counts as not set, so it writes 0.
        put(regsJson, "coppa", (Boolean.TRUE.equals(isLat) ? 1 : 0));

        int gdpr = privacy.getGdpr();
        // An unset GDPR value is reported as 0, and the consent check further down sees this
        // replaced value.
        if (gdpr == ConsentState.ConsentValue.Unset.getValue()) {
            gdpr = 0;
        }
        put(regsExt, "gdpr", gdpr);

        // A null CCPA consent omits us_privacy altogether; true and false each map to their own
        // fixed string.
        Boolean isCcpa = privacy.getCcpaConsent();
        if (isCcpa != null) {
            if (isCcpa) {
                put(regsExt, "us_privacy", "1YN-");
            } else {
                put(regsExt, "us_privacy", "1YY-");
            }
        }
        put(regsJson, "ext", regsExt);

        JSONObject userJson = new JSONObject();
        JSONObject userExt = new JSONObject();
        // Consent is written only when GDPR applies; a null or false consent both give "0".
        if (gdpr == ConsentState.ConsentValue.True.getValue()) {
            put(userExt, "consent", (Boolean.TRUE.equals(privacy.getGdprConsent()) ? "1" : "0"));
        }
        put(userExt, "impdepth", this.impressionDepth);
        put(userExt, "sessionduration", DeviceInfo.getSessionDuration());

        String publisherId = HeliumSdk.getUserId();
        if (!TextUtils.isEmpty(publisherId)) {
            put(userExt, "publisher_user_id", publisherId);
        }

        // Each keyword pair is copied into the user ext under "keywords"; an empty map omits that
        // key.
        Map<String, String> keywords = this.targeting.getKeywords();
        if (!keywords.isEmpty()) {
            JSONObject keywordsExt = new JSONObject();
            for (String key : keywords.keySet()) {
                put(keywordsExt, key, keywords.get(key));
            }
            put(userExt, "keywords", keywordsExt);
        }

        // Custom and extra data are sent as the game engine name and version; the app ext is
        // attached only if at least one of them is non-empty.
        String gameEngine = HeliumSdk.getCustomData();
        if (!TextUtils.isEmpty(gameEngine)) {
            put(appExt, "game_engine_name", gameEngine);
        }
        String gameEngineVersion = HeliumSdk.getExtraData();
        if (!TextUtils.isEmpty(gameEngineVersion)) {
            put(appExt, "game_engine_version", gameEngineVersion);
        }

        put(userJson, "ext", userExt);
        put(body, "user", userJson);
        put(body, "test", getTest());
        put(body, "imp", impression);
        if (appExt.length() != 0) {
            put(appJson, "ext", appExt);
        }
        put(body, "app", appJson);
        put(body, "device", deviceJson);
        put(body, "regs", regsJson);

        // The same load id is also sent in ext as helium_sdk_request_id.
        put(body, "load_id", this.loadId);


        JSONObject requestExt = new JSONObject();
        JSONObject bidders = new JSONObject();
        JSONObject inactiveBiddersExt = new JSONObject();

        // The flag picks the data source: the registry maps when on, otherwise the partner proxies
        // in bidders.
        if (FeatureFlags.isAdapterRegistryEnabled()) {
            for (Map.Entry<String, Adapter2> adapterEntry : this.adapters.entrySet()) {
                String partnerKey = adapterEntry.getKey();
                JSONObject adapterInfo = new JSONObject();
                // Partner extras become top-level keys of the partner object, followed by the
                // version keys.
                final Map<String, String> bidderExtras = this.adapterExtras.get(partnerKey);
                if (bidderExtras != null) {
                    for (Map.Entry<String, String> bidderExtra : bidderExtras.entrySet()) {
                        put(adapterInfo, bidderExtra.getKey(), bidderExtra.getValue());
                    }
                }

                // The version is looked up by the same partner key; a missing entry leaves out
                // both version keys.
                final AdapterVersion version = (AdapterVersion) AdapterRegistry.instance.getAdapterVersions().get(partnerKey);
                if (version != null) {
                    put(adapterInfo, "version", version.getVersion());
                    put(adapterInfo, "adapter_version", version.getAdapterVersion());
                }

                // A partner with no status entry appears in neither list. INITIALIZED goes into
                // bidders with no status key. Any other status goes into inactive_bidders with its
                // name, so FAILED yields "status": "FAILED".
                if (this.adapterStatuses.containsKey(partnerKey)) {
                    AdapterRegistry.AdapterStatus2 st = this.adapterStatuses.get(partnerKey);
                    if (st == AdapterRegistry.AdapterStatus2.INITIALIZED) {
                        put(bidders, partnerKey, adapterInfo);
                    } else {
                        put(inactiveBiddersExt, partnerKey, adapterInfo);
                        if(st != null) {
                            put(adapterInfo, "status", statusName(st));
                        }
                        if (st == AdapterRegistry.AdapterStatus2.FAILED) {
                            put(adapterInfo, "status", statusName(st));
                        }
                    }
                }
            }
        } else {
            for (BasePartnerProxy partner : this.bidders) {
                AdConfig partnerInfo = partner.partnerInfo;

                JSONObject partnerCfg = new JSONObject();
                // Writes params first, then extraParams, then version and adapter_version last.
                for (String bidderKey : partnerInfo.params.keySet()) {
                    put(partnerCfg, bidderKey, partnerInfo.params.get(bidderKey));
                }
                for (String bidderKey : partnerInfo.extraParams.keySet()) {
                    put(partnerCfg, bidderKey, partnerInfo.extraParams.get(bidderKey));
                }

                put(partnerCfg, "version", partnerInfo.version);
                put(partnerCfg, "adapter_version", partnerInfo.adapterVersion);

                // Initialized partners are keyed by partnerInfo.name in bidders; the rest go to
                // inactive_bidders with their state name as status.
                if (partner.isInitialized()) {
                    put(bidders, partnerInfo.name, partnerCfg);
                } else {
                    put(inactiveBiddersExt, partnerInfo.name, partnerCfg);
                    put(partnerCfg, "status", partner.getStateName());
                    // state 3: the partner failed to initialize
                    if (partner.state == 3) {
                        if (partner.label != null) {
                            // For a failed partner, a non-null label replaces the state name as
                            // the status.
                            put(partnerCfg, "status", partner.label);
                        }
                    }
                }
            }
        }

        // Both bidder objects are always written, even when empty.
        put(requestExt, "bidders", bidders);
        put(requestExt, "inactive_bidders", inactiveBiddersExt);
        put(requestExt, "helium_sdk_request_id", this.loadId);
        put(body, "ext", requestExt);
    }

    /**
     * Returns the constant's name in upper case; any unlisted constant yields "Unknown".
     */
    public final String statusName(AdapterRegistry.AdapterStatus2 status) {
        switch (status) {
            case IDLE: return "IDLE";
            case INITIALIZING: return "INITIALIZING";
            case INITIALIZED: return "INITIALIZED";
            case FAILED: return "FAILED";
            default: return "Unknown";
        }
    }

    /**
     * Maps ad types 0, 1 and 2 to interstitial, rewarded and banner; any other value gives
     * "unknown".
     */
    public final Object getPlacementType() {
        switch (this.adType) {
            case 0:
                return "interstitial";
            case 1:
                return "rewarded";
            case 2:
                return "banner";
            default:
                return "unknown";
        }
    }

    public final Object getInstl() {
        return (this.adType == 2) ? 0 : 1;
    }

    public final Object getTagId() {
        return this.placementId;
    }

    public final Object getMimes() {
        JSONArray mimes = new JSONArray();
        mimes.put("video/mp4");
        return mimes;
    }

    public final Object getPos() {
        // Banners (type 2) report position 1; every other ad type reports 7.
        return (this.adType == 2) ? 1 : 7;
    }

    public final Object getPlacement() {
        return 5;
    }

    /**
     * A fixed companion type list [1, 2], the same for every ad type.
     */
    public final Object getCompanionTypes() {
        JSONArray companionTypes = new JSONArray();
        companionTypes.put(1);
        companionTypes.put(2);
        return companionTypes;
    }

    public final Object getSecure() {
        return 1;
    }

    public final Object getTopFrame() {
        return 1;
    }

    public final Object getDisplayManager() {
        return "Helium";
    }

    public final Object getDisplayManagerVer() {
        return HeliumSdk.getVersion();
    }

    public final Object getAppId() {
        return HeliumSdk.getSdkKey();
    }

    public final Object getBundle() {
        return DeviceInfo.getBundleId();
    }

    public final Object getVersion() {
        return DeviceInfo.getAppVersion();
    }

    /**
     * The SDK's test mode is sent as the int "test" field.
     */
    public final int getTest() {
        return HeliumSdk.isTestMode();
    }

    public final String getUserAgent() {
        return DeviceInfo.getUserAgent();
    }

    public final Object getLmt() {
        return DeviceInfo.getLimitAdTracking();
    }

    public final Object getDeviceType() {
        return DeviceInfo.getDeviceType();
    }

    public final Object getMake() {
        return DeviceInfo.getMake();
    }

    public final Object getModel() {
        return DeviceInfo.getModel();
    }

    public final Object getOs() {
        return DeviceInfo.getOs();
    }

    public final Object getOsv() {
        return DeviceInfo.getOsVersion();
    }

    /**
     * STANDARD, MEDIUM and LEADERBOARD give 320, 300 and 728; a null size or any other value falls
     * back to the screen width. For example, MEDIUM puts 300x250 in video, banner and device
     * alike.
     */
    public final Object getWidth() {
        if (this.bannerSize != null) {
            switch (this.bannerSize) {
                case STANDARD: return 320;
                case MEDIUM: return 300;
                case LEADERBOARD: return 728;
            }
        }
        return DeviceInfo.getScreenWidth();
    }

    /**
     * Heights pair with the widths above: 50, 250 and 90, with the screen height otherwise.
     */
    public final Object getHeight() {
        if (this.bannerSize != null) {
            switch (this.bannerSize) {
                case STANDARD: return 50;
                case MEDIUM: return 250;
                case LEADERBOARD: return 90;
            }
        }
        return DeviceInfo.getScreenHeight();
    }

    public final Object getLanguage() {
        return DeviceInfo.getLanguage();
    }

    public final Object getCarrier() {
        return DeviceInfo.getCarrier();
    }

    public final Object getConnectionType() {
        return DeviceInfo.getConnectionType();
    }

    public final Object getMccmnc() {
        return DeviceInfo.getMccMnc();
    }

    public final Object getUtcOffset() {
        return DeviceInfo.getUtcOffset();
    }

    public final Object getPixelRatio() {
        return DeviceInfo.getPixelRatio();
    }
}
