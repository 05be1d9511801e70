package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view an app puts on screen for a banner ad slot. It is the banner's ad container, and tells
 * the banner when it is shown or hidden.
 */
public class BannerView extends FrameLayout implements AdContainer {
    private BannerAd mBannerAd;
    private BannerAdContainerDelegate mContainerDelegate;

    public BannerView(Activity activity) {
        super(activity);
    }

    public void initialize(BannerAd bannerAd, BannerAdContainerDelegate containerDelegate) {
        mBannerAd = bannerAd;
        mContainerDelegate = containerDelegate;
    }

    public AdContainer getAdContainer() {
        return this;
    }

    public void setDelegate(BannerAdDelegate delegate) {
        if (mBannerAd != null) {
            mBannerAd.setDelegate(delegate);
        }
    }

    public void setFacebookDelegate(FacebookDelegate delegate) {
        if (mBannerAd != null) {
            mBannerAd.setFacebookDelegate(delegate);
        }
    }

    /**
     * Starts loading while the banner is on screen.
     */
    public void precache() {
        if (getVisibility() == View.VISIBLE) {
            onViewShown();
        }
    }

    public void onViewShown() {
        if (mContainerDelegate != null) {
            mContainerDelegate.onAdContainerVisible(this);
        }
    }

    public void onViewHidden() {
        if (mContainerDelegate != null) {
            mContainerDelegate.onAdContainerHidden(this);
        }
    }

    public void doExplicitClick() {
        if (mBannerAd != null) {
            mBannerAd.doExplicitClick();
        }
    }

    public void disableWebViewInteraction() {
        if (mBannerAd != null) {
            mBannerAd.disableWebViewInteraction();
        }
    }

    public void destroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        mContainerDelegate = null;
        removeAllViews();
    }

    @Override
    public void showAd(View adView) {
        if (adView == null) {
            return;
        }
        if (adView.getParent() != this) {
            removeAllViews();
            if (adView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    // A banner has no close button.
    @Override
    public void showCloseButton() {
    }

    @Override
    public void hideCloseButton() {
    }
}
