/*
 * Wraps a Google Ad Manager rewarded ad for the SDK's creative adapter contract. loadAd requests
 * the ad with the unit id from mContent.getVic(). On success it keeps the RewardedAd and attaches
 * paid-event and full-screen callbacks that relay to the delegate. showDirectAd must follow a
 * successful load: it sets server-side verification options built from the ad group id and player
 * id, reports their lengths, then shows the ad in the context given to loadAd. getNetworkType,
 * getNetworkRequestID and showDirectAd all read the held RewardedAd, which is cleared on
 * dismissal, on load failure and in destroyAd.
 */
package com.meldelix.sdk.mobileads.gamintegration;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Locale;

public class GAMRewardedCreativeAdapter extends BaseGAMCreativeAdapter{

    private static final String LOG_TAG = GAMRewardedCreativeAdapter.class.getSimpleName();
    private AdManagerAdRequest mGAMRequest;
    /**
     * Non-null only between a successful load and dismissal, load failure or destroyAd; while it
     * is null, showDirectAd returns early and the network getters return null.
     */
    private RewardedAd mRewardedAd;
    /**
     * Context from loadAd, reused by showDirectAd, which casts it to Activity, so loadAd must be
     * given an Activity for showing to work.
     */
    private Context mContext;

    public GAMRewardedCreativeAdapter(LineItem ad, CreativeAdapterDelegate delegate, AdReportService reportService,
                                      AdConfiguration configuration) {
        super(ad, delegate, reportService, configuration);
    }

    @Override
    public void loadAd(Context context) {
        // Without a delegate nothing could receive the outcome, so no request is made at all.
        if (mDelegate == null) {
            return;
        }
        AdLog.d(LOG_TAG, "loadAd");
        mContext = context;
        String adUnitId = mContent.getVic();
        mGAMRequest = createGAMRequest(null);
        RewardedAd.load(mContext, adUnitId, mGAMRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                AdLog.d(LOG_TAG, "onAdLoaded");
                // Stored before the delegate is told, so a delegate that calls showDirectAd or
                // getNetworkRequestID from onLoadedAd already sees the ad.
                mRewardedAd = ad;

                if (mDelegate != null) {
                    mDelegate.onLoadedAd(GAMRewardedCreativeAdapter.this);
                }

                // Attaching the paid-event listener is wrapped in a catch of Throwable, so any
                // error from it is only logged and the full-screen callback below is still set.
                try {
                    mRewardedAd.setOnPaidEventListener(value -> {
                        // The revenue value is kept until destroyAd clears it, and the delegate's
                        // onReceivedIlrd is called after each paid event.
                        mRevenueData = value;
                        AdLog.i(LOG_TAG, String.format(Locale.getDefault(),
                                "Paid event of value %d microcents in currency %s of precision %s%n" +
                                        " occurred for ad unit %s from ad network %s.",
                                value.getValueMicros(),
                                value.getCurrencyCode(),
                                value.getPrecisionType(),
                                ad.getAdUnitId(),
                                ad.getResponseInfo().getMediationAdapterClassName()
                        ));
                        if (mDelegate != null) {
                            mDelegate.onReceivedIlrd();
                        }

                    });
                } catch (Throwable throwable) {
                    AdLog.e(LOG_TAG, "Failed to invoke setOnPaidEventListener, e=" + throwable.getMessage());
                }

                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdLog.d(LOG_TAG, "onAdDismissedFullScreenContent");
                        // Dropping the ad after dismissal makes a second showDirectAd call return
                        // early instead of reshowing; a new loadAd is needed.
                        mRewardedAd = null;
                        if (mDelegate != null) {
                            // The close request goes to the delegate before the closed
                            // notification.
                            mDelegate.onCreativeAdapterRequestClose(GAMRewardedCreativeAdapter.this);
                            mDelegate.onDirectAdClosed(GAMRewardedCreativeAdapter.this);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdLog.e(LOG_TAG, "onAdFailedToShowFullScreenContent");
                        if (mDelegate != null) {
                            mDelegate.onFailedToDisplayDirectAd(GAMRewardedCreativeAdapter.this);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdLog.d(LOG_TAG, "onAdShowedFullScreenContent");
                        if (mDelegate != null) {
                            mDelegate.onDisplayedDirectAd(GAMRewardedCreativeAdapter.this);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                String errorString = String.format(Locale.getDefault(),
                        "domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());
                AdLog.e(LOG_TAG, "onAdFailedToLoad, error = " + errorString);
                if (mDelegate == null) {
                    return;
                }
                // Clears any ad from an earlier load so the getters return null after a failed
                // reload.
                mRewardedAd = null;
                mDelegate.onFailedToLoadAd(GAMRewardedCreativeAdapter.this, errorString);
            }
        });
    }

    /**
     * Combines custom data from createCustomData for the given ad group id with the user id from
     * getPlayerId; both go to the ad for server-side reward verification.
     */
    private ServerSideVerificationOptions createSSVOptions(String adGroupID) {
        String customData = createCustomData(adGroupID);
        String userID = getPlayerId();
        AdLog.d(LOG_TAG, "createSSVOptions: customData=" + customData + " and playerId=" + userID);
        return new ServerSideVerificationOptions.Builder()
                .setCustomData(customData)
                .setUserId(userID)
                .build();
    }

    @Override
    public void showDirectAd(String adGroupID) {
        String adUnitId = mContent.getVic();
        AdLog.d(LOG_TAG, "showDirectAd: adUnitId=" + adUnitId);
        // Reached before a load finishes, after a failed load or after dismissal; nothing is shown
        // and the delegate is not notified.
        if (mRewardedAd == null) {
            AdLog.d(LOG_TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        ServerSideVerificationOptions options = createSSVOptions(adGroupID);
        // Only the lengths of the user id and custom data are reported, with 0 for null; a
        // 12-character player id and null custom data report 12 and 0.
        int userIdLen = options.getUserId() == null ? 0 : options.getUserId().length();
        int ssvLen = options.getCustomData() == null ? 0 : options.getCustomData().length();
        mReportService.reportSSVOptions(getNetworkRequestID(), userIdLen, ssvLen);
        // Options are set before show so they apply to this showing.
        mRewardedAd.setServerSideVerificationOptions(options);

        mRewardedAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                if (mDelegate != null) {
                    // Credit is signalled only when the SDK reports the reward as earned, not on
                    // dismissal.
                    mDelegate.onIncentivizedAdCredit();
                }
            }
        });
    }

    @Override
    public String getNetworkType() {
        // The mediation adapter class name from the response info is mapped by the superclass
        // getNetworkType(String) and tagged with ":RWD"; the result is null before a load or after
        // the ad is cleared.
        if (mRewardedAd != null) {
            String networkType = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
            return super.getNetworkType(networkType) + ":RWD";
        }
        return null;
    }

    @Override
    public String getNetworkRequestID() {
        if (mRewardedAd != null) {
            // This response id is also the request id sent with the verification option lengths in
            // showDirectAd.
            return mRewardedAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void showAd(AdContainer adContainer){
        //Do nothing for rewarded ads.
    }

    @Override
    public void destroyAd() {
        // Revenue data is cleared only when an ad was held; super.destroyAd runs in either case.
        if(mRewardedAd != null) {
            mRewardedAd = null;
            mRevenueData = null;
        }
        super.destroyAd();
    }
}
