/*
 * Wraps the ad SDK so activities can build banner and interstitial ads for the app's configured
 * slots and then add, show or destroy them without null checks of their own. Slot names come from
 * the ChessApplication singleton. Callers hold the created ad objects and pass them back to these
 * helpers.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.PrestitialAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;

/**
* Purpose: helpers for creating, showing and destroying ads
*/
public final class AdHelper {
	private static final String TAG = AdHelper.class.getSimpleName();

	/**
	 * Each create method returns null until MeldelixAdsManager has started; the add, show and destroy
	 * helpers all accept null.
	 */
	public static BannerView createTopBannerView(Activity activity) {
		return (MeldelixAdsManager.wasStarted()) ? MeldelixAdsManager.createBannerView(activity, ChessApplication.getInstance().getBannerAdSlotName()) : null;
	}

	public static BannerView createBottomBannerView(Activity activity) {
		// The bottom banner uses the getInlineXpromoAdSlotName slot, not the banner slot that the
		// top banner uses.
		return (MeldelixAdsManager.wasStarted()) ? MeldelixAdsManager.createBannerView(activity, ChessApplication.getInstance().getInlineXpromoAdSlotName()) : null;
	}

	public static InterstitialAd createInterstitial(Activity activity) {
		return (MeldelixAdsManager.wasStarted()) ? MeldelixAdsManager.createInterstitialAd(activity, ChessApplication.getInstance().getInterstitialAdSlotName()) : null;
	}

	/**
	 * Any Throwable from addView is logged as a warning and swallowed, so a failed banner never
	 * breaks the caller's layout. This includes the case of a null container with a non-null
	 * banner.
	 */
	public static void addBannerToContainer(BannerView adView, ViewGroup adContainer) {
		if (adView != null) {
			try {
				adContainer.addView(adView);
			} catch (Throwable e) {
				Log.w(TAG, "Error adding ad to ad container.", e);
			}
		}
	}
	
	public static void showPrestitial(PrestitialAd prestitialAd) {
		if(prestitialAd != null){
			prestitialAd.showIfAvailable();
		}
	}
	
	public static void destroyBanner(BannerView adView) {
		if (adView != null) {
			adView.destroy();
		}
	}

	public static void destroyPrestitial(PrestitialAd prestitialAd) {
		if (prestitialAd != null) {
			prestitialAd.destroy();
		}
	}
}
