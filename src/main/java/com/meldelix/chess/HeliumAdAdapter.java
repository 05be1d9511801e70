/*
 * Connects the mediation layer's bid lifecycle to a partner ad SDK for interstitial, rewarded and
 * banner ads. setup checks credentials from HeliumEnvironment and starts the SDK, and
 * onSetupComplete reports the result to partnerListener. load records the bid in pendingRequests
 * by adId, then builds an ad object whose listener captures that adId. It caches the ad either
 * with no markup (mediation bids) or with a wrapped bid response, and stores it in the map for its
 * type. The listeners find the bid in pendingRequests and forward cache, show, impression, click,
 * reward and dismissal events, while canShow, showAd and invalidate read the per-type maps.
 */
package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost_helium.sdk.ads.Banner;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * state, bidIds, partnerInfo and partnerListener are not declared here, so they come from
 * BasePartnerProxy.
 */
public class HeliumAdAdapter extends BasePartnerProxy {

    /**
     * Keyed by adId and filled by both load and showAd. Every listener callback finds its bid
     * here, so an event for an adId with no entry is dropped. Entries are removed only on a cache
     * error or a dismissal.
     */
    @NonNull
    public final ConcurrentHashMap<String, Bid> pendingRequests = new ConcurrentHashMap<>();
    /**
     * invalidate removes entries from this map. The other two ad maps have no removal here, and a
     * later load with the same adId replaces their entry.
     */
    @NonNull public final ConcurrentHashMap<String, Banner> banners = new ConcurrentHashMap<>();
    @NonNull public final ConcurrentHashMap<String, InterstitialAd> interstitials = new ConcurrentHashMap<>();
    @NonNull public final ConcurrentHashMap<String, RewardedAd> rewardedAds = new ConcurrentHashMap<>();
    /**
     * Passed to the constructor of every ad object built by the three create methods.
     */
    public final MediationInfo networkInfo;

    public HeliumAdAdapter(@NonNull AdConfig config, @NonNull PartnerProxyListener partnerListener) {
        super(config, partnerListener, null);

        // The partner SDK version feeds both this MediationInfo and partnerInfo.partnerVersion
        // below.
        this.networkInfo = new MediationInfo("Helium", PartnerSdk.getSdkVersion(), HeliumEnvironment.getVersion());
        partnerInfo.partnerVersion = PartnerSdk.getSdkVersion();
        partnerInfo.adapterVersion = "3.3.2";
    }

    // setup async callback
    private void onSetupComplete(SdkStartError error) {
        // Stays null on success, so onPartnerSetup receives a null error exactly when the SDK
        // started without error.
        NamedPriority loadError = null;
        if (error != null) {
            loadError = new NamedPriority(partnerInfo.partnerName + " setup failed: " + error.getCode(), error.getCode().getErrorCode());
        } else {
            PartnerSdk.setLoggingLevel(LogLevel.ALL);
            // loaded
            state=2;
        }
        // Called on both branches, so the listener always hears back once the start callback
        // fires.
        partnerListener.onPartnerSetup(partnerInfo, loadError);
    }

    /**
     * Wraps the bid in a minimal bid response with a single seat.
     *
     * @param bid the bid to wrap
     * @return the bid response as JSON, or null if it could not be built
     */
    public final String buildBidResponse(Bid bid) {
        // For a bid with seat "s" the result is
        // {"seatbid":[{"bid":[bidJson],"seat":"s"}],"id":"dummy_id"}, with exactly one seat
        // holding exactly one bid.
        JSONObject bidObj = bid.toJson();
        JSONArray bids = new JSONArray().put(bidObj);
        JSONObject bidResponse;
        try {
            JSONObject bidSeat = new JSONObject().put("bid", bids);
            bidSeat.put("seat", bid.seat);
            JSONArray seatBids = new JSONArray().put(bidSeat);
            bidResponse = new JSONObject().put("seatbid", seatBids);
            bidResponse.put("id", "dummy_id");
        } catch (JSONException ex) {
            // A null return makes load report a load failure with priority 4 instead of caching.
            return null;
        }
        return bidResponse.toString();
    }

    @Nullable
    public final Banner.BannerSize toBannerSize(@Nullable HeliumBannerAd.HeliumBannerSize bannerSize) {
        // A null size maps to null rather than to a default.
        if(bannerSize == null) return null;
        switch (bannerSize) {
            case STANDARD:
                return Banner.BannerSize.STANDARD;
            case MEDIUM:
                return Banner.BannerSize.MEDIUM;
            case LEADERBOARD:
                return Banner.BannerSize.LEADERBOARD;
        }
        // Any enum constant not listed above also falls through to null.
        return null;
    }

    /**
     * Checks run in order and the first failure logs and returns false. TextUtils.isEmpty treats
     * null and "" the same.
     */
    public final boolean validateCredentials(Context context, String appId, String appSignature) {
        if (context == null) {
            Logger.error("Chartboost initialization failed: context is null");
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Chartboost initialization failed: app ID is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(appSignature)) {
            Logger.error("Chartboost initialization failed: app signature is null or empty");
            return false;
        }
        return true;

    }

    @Override
    public void invalidate(@NonNull Bid bid) {
        // Only banners are released here. Interstitial and rewarded objects for the same adId stay
        // in their maps.
        final String adId = bid.adId;
        // Removing first means canShow no longer finds the banner, even before e() is called on
        // it.
        Banner oldBanner = banners.remove(adId);
        if(oldBanner != null) {
            oldBanner.e();
        }
    }

    @Override
    public void invalidateAdObject(@Nullable Object adObj) {
        // null and any non-Banner object fail the instanceof check and are ignored.
        if (adObj instanceof Banner) {
            ((Banner) adObj).e();
        }
    }

    @Override
    public void load(@NonNull Bid bid, @NonNull PartnerAdLoadRequest partnerAdLoadRequest) {
            final String adId = bid.adId;

            // Stored before any early return, so the failure path below leaves the bid in
            // pendingRequests.
            pendingRequests.put(adId, bid);

            String preparedAdMarkup = null;
            // Mediation bids cache without markup. Every other bid needs the wrapped response
            // built from the bid itself.
            if (!bid.isMediation()) {
                // Programmatic bid: wrap it in a minimal bid response.
                preparedAdMarkup = buildBidResponse(bid);
                if (preparedAdMarkup == null) {
                    // Reports the failure at once with no ad object and does not create anything.
                    partnerListener.onAdLoaded(bid, null, new NamedPriority("onPartnerLoadedAdError ", 4));
                    return;
                }
            }

            // Type codes are 0 for interstitial, 2 for banner and 1 for rewarded. Any other value
            // creates no ad, and no load callback is sent for it.
            switch (bid.adIdentifier.adType) {
                case 0: {
                    InterstitialAd interstitial = createInterstitial(adId);

                    if (bid.isMediation()) {
                        interstitial.cache();
                    } else {
                        interstitial.cache(preparedAdMarkup);
                    }
                    // Stored under the bid's adId so canShow and showAd can find it. This replaces
                    // any earlier interstitial with the same id.
                    interstitials.put(bid.adId, interstitial);
                }
                break;
                case 2: {
                    Banner banner = createBanner(adId, bid.bannerSize);

                    if (bid.isMediation()) {
                        banner.c();
                    } else {
                        banner.d(preparedAdMarkup);
                    }
                    // The banner cache listener passes banners.get(adId) to onAdLoaded, so it
                    // reports whatever this map holds when that callback runs.
                    banners.put(bid.adId, banner);
                }
                break;
                case 1: {
                    RewardedAd rewardedAd = createRewardedAd(adId);
                    
                    if (bid.isMediation()) {
                        rewardedAd.cache();
                    } else {
                        rewardedAd.cache(preparedAdMarkup);
                    }
                    rewardedAds.put(bid.adId, rewardedAd);
                }
                break;
            }

    }

    @Override
    public boolean canShow(@NonNull Bid bid) {
        // Stays false for an unknown type or a missing ad object.
        boolean canShow = false;
        switch (bid.adIdentifier.adType) {
            case 0: {
                InterstitialAd interstitial = interstitials.get(bid.adId);
                canShow = interstitial != null && interstitial.isCached();
            }
            break;
            case 2: {
                Banner banner = banners.get(bid.adId);
                // Banners use f() for readiness, while the other types use isCached().
                canShow = banner != null && banner.f();
            }
            break;
            case 1: {
                RewardedAd rewardedAd = rewardedAds.get(bid.adId);
                canShow = rewardedAd != null && rewardedAd.isCached();
            }
            break;
        }
        return canShow;

    }

    @Override
    public void setSubjectToCoppa(Boolean subjectToCoppa) {
        // The Boolean goes straight into CoppaConsent, null included. Nothing is sent when
        // HeliumEnvironment has no context.
        final CoppaConsent coppaValue = new CoppaConsent(subjectToCoppa);
        final Context context = HeliumEnvironment.getContext();
        if (context != null) {
            PartnerSdk.addDataUseConsent(context, coppaValue);
        }
    }

    @Override
    public void setCcpaConsent(Boolean ccpaConsent){
        // null means no decision, so no consent is sent. true sends OPT_IN_SALE and false sends
        // OPT_OUT_SALE.
        if( ccpaConsent != null ) {
            final Context context = HeliumEnvironment.getContext();
            if (context != null) {
                if (ccpaConsent) {
                    PartnerSdk.addDataUseConsent(context, new CcpaConsent(CcpaConsent.Choice.OPT_IN_SALE));
                    Logger.info("[Privacy] Chartboost#addDataUseConsent(CCPA(OPT_IN_SALE))");
                } else {
                    PartnerSdk.addDataUseConsent(context, new CcpaConsent(CcpaConsent.Choice.OPT_OUT_SALE));
                    Logger.info("[Privacy] Chartboost#addDataUseConsent(CCPA(OPT_OUT_SALE))");
                }
            }
        }
    }

    @Override
    public void setAgeRestricted(int ageRestrictionConsent) {
       // Only the False consent value clears the stored "gdpr" consent. Every other value leaves
       // SDK state unchanged.
       if (ageRestrictionConsent == ConsentState.ConsentValue.False.getValue()) {
           final Context context = HeliumEnvironment.getContext();
            if( context != null ) {
                PartnerSdk.clearDataUseConsent(context, "gdpr");
                Logger.info("[Privacy] Chartboost#clearDataUseConsent(GDPR_STANDARD))");
            }
        }
    }

    @Override
    public void setup() {
        // loading
        state = 1;
        // Lists the three ad type codes this adapter handles, matching the cases in load.
        bidIds.clear();
        bidIds.add(0);
        bidIds.add(1);
        bidIds.add(2);
        final Context context = HeliumEnvironment.getContext();
        Context context2 = null;
        // context2 stays null when there is no environment context, and validateCredentials then
        // rejects it before start is attempted.
        if(context != null) {
            context2 = context.getApplicationContext();
        }
        // appId is taken from getSdkKey and appSignature from getAppId, and start receives them in
        // that order.
        final String appId = HeliumEnvironment.getSdkKey();
        final String appSignature = HeliumEnvironment.getAppId();

        if (validateCredentials(context2, appId, appSignature)) {
            // state becomes 2 only inside onSetupComplete, when the start callback reports no
            // error.
            PartnerSdk.start(context2, appId, appSignature, error -> HeliumAdAdapter.this.onSetupComplete(error));
        } else {
            // Initialization data was invalid.
            partnerListener.onPartnerSetup(partnerInfo, new NamedPriority(partnerInfo.partnerName + " setup failed. " + "Initialization data is invalid.", 14));
        }
    }

    @Override
    public void setGdprConsent(Boolean gdprConsent) {
        // null leaves consent untouched. true sends BEHAVIORAL and false sends NON_BEHAVIORAL.
        if( gdprConsent != null ) {
            final Context context = HeliumEnvironment.getContext();
            if (context != null) {
                if(gdprConsent) {
                    PartnerSdk.addDataUseConsent(context, new GdprConsent(GdprConsent.Choice.BEHAVIORAL));
                    Logger.info("[Privacy] Chartboost#addDataUseConsent(GDPR(BEHAVIORAL))");
                } else {
                    PartnerSdk.addDataUseConsent(context, new GdprConsent(GdprConsent.Choice.NON_BEHAVIORAL));
                    Logger.info("[Privacy] Chartboost#addDataUseConsent(GDPR(NON_BEHAVIORAL))");
                }
            }
        }
    }

    @Override
    public void showAd(@NonNull Bid bid) {
        // Re-registering the bid lets the show, click and dismiss callbacks find it even after a
        // cache error removed the entry.
        pendingRequests.put(bid.adId, bid);

        // Banners have no case here because a banner is shown from its own cache callback.
        // Interstitials and rewarded ads show only when cached, and otherwise nothing happens and
        // no callback is sent.
        switch (bid.adIdentifier.adType) {
            case 0: {
                InterstitialAd interstitial = interstitials.get(bid.adId);

                if (interstitial != null && interstitial.isCached()) {
                    interstitial.show();
                }
            }
            break;
            case 1: {
                RewardedAd rewardedAd = rewardedAds.get(bid.adId);

                if (rewardedAd != null && rewardedAd.isCached()) {
                    rewardedAd.show();
                }
            }
            break;
        }
    }

    @Override
    public String getBidToken(@NonNull String s) {
        return null;
    }

    public final RewardedAd createRewardedAd(String adId) {
        // The listener captures adId, so each callback only concerns the bid that load registered
        // under that id.
        return new RewardedAd("location", new RewardedAdListener() {
            @Override
            public void onAdCached(@NonNull AdCacheEvent event, @Nullable AdCacheError error) {
                // The bid is read before the entry is removed, so a failed cache is still reported
                // with its bid. On success the error is null and no ad object is passed.
                Bid bid = pendingRequests.get(adId);
                NamedPriority loadError = null;
                if (error != null) {
                    loadError = new NamedPriority("Chartboost Banner failed to cache with code " + error.getCode(), error.getCode().getErrorCode());
                    pendingRequests.remove(adId);
                }
                if (bid != null) {
                    partnerListener.onAdLoaded(bid, null, loadError);
                }
            }

            @Override
            public void onImpressionRecorded(@NonNull AdRecord event) {
                Bid bid = pendingRequests.get(adId);
                if (bid != null) {
                    partnerListener.onAdImpression(bid.adIdentifier, bid.partnerPlacement, null);
                }
            }

            @Override
            public void onAdRequestedToShow(@NonNull AdShowEvent event) {}

            @Override
            public void onRewardEarned(@NonNull AdRewardEvent event) {
                Bid bid = pendingRequests.get(adId);
                if (bid != null) {
                    // The reward value is passed on as a string through String.valueOf.
                    partnerListener.onAdRewarded(bid.adIdentifier, String.valueOf(event.getReward()), bid, null);
                }
            }

            @Override
            public void onAdShown(@NonNull AdShowEvent event, @Nullable AdShowError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority showError = null;
                if (error != null) {
                    // A show failure always uses priority 7, whatever the SDK error code is.
                    showError = new NamedPriority("Rewarded ad failed to show: " + error.getCode(), 7);
                }
                if (bid != null) {
                    partnerListener.onAdShown(bid.seat, bid.adIdentifier, showError);
                }
            }

            @Override
            public void onAdDismissed(@NonNull AdDismissEvent event) {
                // Removing the entry drops any later callbacks for this adId until load or showAd
                // registers it again.
                Bid bid = pendingRequests.remove(adId);
                if (bid != null) {
                    partnerListener.onAdClosed(bid.adIdentifier, null);
                }
            }

            @Override
            public void onAdClicked(@NonNull AdClickEvent event, @Nullable AdClickError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority clickError = null;
                if (error!=null) {
                    clickError = new NamedPriority("Rewarded ad failed to click: " + error.getCode(), 7);
                }
                if( bid != null ) {
                    partnerListener.onAdClicked(bid.adIdentifier, clickError);
                }
            }
        }, networkInfo);
    }

    public final Banner createBanner(String adId, HeliumBannerAd.HeliumBannerSize adUnitSize) {
        // The size goes through toBannerSize, so an unlisted or null size reaches the Banner
        // constructor as null.
        return new Banner(HeliumEnvironment.getContext(), adId, toBannerSize(adUnitSize), new BannerAdListener() {
            @Override
            public void onAdCached(@NonNull AdCacheEvent event, @Nullable AdCacheError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority loadError = null;
                if (error != null) {
                    loadError = new NamedPriority("Chartboost Banner failed to cache with code " + error.getCode(), error.getCode().getErrorCode());
                    pendingRequests.remove(adId);
                } else {
                    // On a successful cache the banner is shown right away, before onAdLoaded is
                    // reported.
                    event.getAd().show();
                }
                if (bid != null) {
                    partnerListener.onAdLoaded(bid, banners.get(bid.adId), loadError);
                }
            }

            @Override
            public void onImpressionRecorded(@NonNull AdRecord event) {
                Bid bid = pendingRequests.get(adId);
                if (bid != null) {
                    partnerListener.onAdImpression(bid.adIdentifier, bid.partnerPlacement, null);
                }
            }

            @Override
            public void onAdShown(@NonNull AdShowEvent event, @Nullable AdShowError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority showError = null;
                if (error != null) {
                    // Unlike the full-screen types, banner show and click errors take their
                    // priority from the SDK error code.
                    showError = new NamedPriority("Chartboost banner failed to show with code " + error.getCode(), error.getCode().getErrorCode());
                }
                if( bid != null ) {
                    partnerListener.onAdShown(bid.seat, bid.adIdentifier, showError);
                }
            }

            @Override
            public void onAdRequestedToShow(@NonNull AdShowEvent event) {}

            @Override
            public void onAdClicked(@NonNull AdClickEvent event, @Nullable AdClickError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority clickError = null;
                if (error!=null) {
                    clickError = new NamedPriority("Chartboost Banner failed to click with code " + error.getCode(), error.getCode().getErrorCode());
                }
                if( bid != null ) {
                    partnerListener.onAdClicked(bid.adIdentifier, clickError);
                }
            }
        }, networkInfo);
    }

    public final InterstitialAd createInterstitial(String adId) {
        return new InterstitialAd("location", new InterstitialAdListener() {
            @Override
            public void onAdCached(@NonNull AdCacheEvent event, @Nullable AdCacheError error) {
                // Same load flow as rewarded ads: the bid is read first, the entry is removed on
                // error, and no ad object is passed to onAdLoaded.
                Bid bid = pendingRequests.get(adId);
                NamedPriority loadError = null;
                if (error != null) {
                    loadError = new NamedPriority("Chartboost Banner failed to cache with code " + error.getCode(), error.getCode().getErrorCode());
                    pendingRequests.remove(adId);
                }
                if(bid!=null) {
                    partnerListener.onAdLoaded(bid, null, loadError);
                }
            }

            @Override
            public void onAdShown(@NonNull AdShowEvent event, @Nullable AdShowError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority showError = null;
                if (error != null) {
                    showError = new NamedPriority("Interstitial ad failed to show: " + error.getCode(), 7);
                }
                if (bid != null) {
                    partnerListener.onAdShown(bid.seat, bid.adIdentifier, showError);
                }
            }

            @Override
            public void onAdRequestedToShow(@NonNull AdShowEvent event) {}

            @Override
            public void onAdDismissed(@NonNull AdDismissEvent event) {
                // Dismissal ends the interstitial's bookkeeping, so callbacks that arrive later
                // for this adId are ignored.
                Bid bid = pendingRequests.remove(adId);
                if (bid != null) {
                    partnerListener.onAdClosed(bid.adIdentifier, null);
                }
            }

            @Override
            public void onImpressionRecorded(@NonNull AdRecord event) {
                Bid bid = pendingRequests.get(adId);
                if (bid!=null) {
                    partnerListener.onAdImpression(bid.adIdentifier, bid.partnerPlacement, null);
                }
            }

            @Override
            public void onAdClicked(@NonNull AdClickEvent event, @Nullable AdClickError error) {
                Bid bid = pendingRequests.get(adId);
                NamedPriority clickError = null;
                if (error!=null) {
                    clickError = new NamedPriority("Interstitial ad failed to click: " + error.getCode(), 7);
                }
                if( bid != null ) {
                    partnerListener.onAdClicked(bid.adIdentifier, clickError);
                }
            }
        }, networkInfo);
    }
}
