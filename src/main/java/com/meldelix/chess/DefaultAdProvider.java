package com.meldelix.chess;

import android.content.Context;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * The app's ad slots: a slot is enabled when the app turns on the kind of ad it is configured
 * for. A slot the app doesn't name is left to the ads layer.
 */
public class DefaultAdProvider {
    private final WFApplication app;

    public DefaultAdProvider(WFApplication app) {
        this.app = app;
    }

    /** Hands the changed user to the ads' targeting, once the ads have started. */
    public void updateUser(Context context, WFUser user, Analytics analytics) {
        if (user != null && MeldelixAdsManager.wasStarted()) {
            WFApplication.populateUserContext(user, MeldelixAdsManager.getZadeContext().getUserContext());
        }
    }

    /** A user has just signed in: the ads' targeting gets them as after any change. */
    public void onUserAuthenticated(Context context, WFUser user, Analytics analytics) {
        updateUser(context, user, analytics);
    }

    /** A new account has just been made: the ads' targeting gets it as after any change. */
    public void onUserCreated(Context context, WFUser user, Analytics analytics) {
        updateUser(context, user, analytics);
    }

    public boolean isSlotEnabled(String adSlot) {
        if (adSlot == null) {
            return false;
        }
        if (adSlot.equals(app.getIncentivizedAdSlotName())) {
            return app.isIncentivizedAdsEnabled();
        }
        if (adSlot.equals(app.getBannerAdSlotName())) {
            return app.isBannerAdsEnabled();
        }
        if (adSlot.equals(app.getInterstitialAdSlotName())) {
            return app.isInterstitialAdsEnabled();
        }
        if (adSlot.equals(app.getPrestitialAdSlotName())) {
            return app.isPrestitialAdsEnabled();
        }
        return true;
    }
}
