/*
 * Plain mutable set of boolean feature switches for the ads client, each read through an is-getter
 * and changed through a setter, with no validation or logic linking one flag to another. Defaults
 * come from the field initializers. Two deprecated accessors read and write the eager-reload flag
 * under another name.
 */
package com.meldelix.sdk.mobileads.config;

/** Client configuration options for the ads platform */
public class ClientConfigOptions {
    /**
     * Has no initializer, so it starts false. It is the one field read and written by both the
     * eager-reload and the deprecated retry-expired-interstitial accessors.
     */
    private boolean isEagerReloadExpiredAdEnabled;
    private boolean developmentModeEnabled = false;
    private boolean standInAdLoadEnabled = false;
    /**
     * With continueLoadingEnabled and bannerHiddenLoadEnabled, this is one of the three switches
     * that start true; the rest start false.
     */
    private boolean adaptiveRotateEnabled = true;
    private boolean continueLoadingEnabled = true;
    private boolean gamTracingEnabled = false;
    private boolean bannerHiddenLoadEnabled = true;
    private boolean isNetworksTestModeEnabled = false;

    public boolean isAdaptiveRotateEnabled() {
        return adaptiveRotateEnabled;
    }

    public boolean isBannerHiddenLoadEnabled() {
        return bannerHiddenLoadEnabled;
    }

    public boolean isContinueLoadingEnabled() {
        return continueLoadingEnabled;
    }

    public boolean isDevelopmentModeEnabled() {
        return developmentModeEnabled;
    }

    public boolean isEagerReloadExpiredAdEnabled() {
        return isEagerReloadExpiredAdEnabled;
    }

    public boolean isGamTracingEnabled() {
        return gamTracingEnabled;
    }

    public boolean isNetworksTestModeEnabled() {
        return isNetworksTestModeEnabled;
    }

    /**
     * Returns the eager-reload field, so it always matches isEagerReloadExpiredAdEnabled.
     */
    @Deprecated
    public boolean isRetryExpiredInterstitialEnabled() {
        return isEagerReloadExpiredAdEnabled;
    }

    public boolean isStandInAdLoadEnabled() {
        return standInAdLoadEnabled;
    }

    /**
     * Still writes the field, so a value set here is what isAdaptiveRotateEnabled reports.
     */
    @Deprecated
    public void setAdaptiveRotateEnabled(boolean adaptiveRotateEnabled) {
        this.adaptiveRotateEnabled = adaptiveRotateEnabled;
    }

    @Deprecated
    public void setBannerHiddenLoadEnabled(boolean bannerHiddenLoadEnabled) {
        this.bannerHiddenLoadEnabled = bannerHiddenLoadEnabled;
    }

    public void setContinueLoadingEnabled(boolean continueLoadingEnabled) {
        this.continueLoadingEnabled = continueLoadingEnabled;
    }

    public void setDevelopmentModeEnabled(boolean developmentModeEnabled) {
        this.developmentModeEnabled = developmentModeEnabled;
    }

    public void setEagerReloadExpiredAdEnabled(boolean eagerReloadExpiredAdEnabled) {
        this.isEagerReloadExpiredAdEnabled = eagerReloadExpiredAdEnabled;
    }

    public void setGamTracingEnabled(boolean gamTracingEnabled) {
        this.gamTracingEnabled = gamTracingEnabled;
    }

    public void setNetworksTestModeEnabled(boolean networksTestModeEnabled) {
        isNetworksTestModeEnabled = networksTestModeEnabled;
    }

    /** Sets the same flag as {@link #setEagerReloadExpiredAdEnabled(boolean)}. */
    @Deprecated
    public void setRetryExpiredInterstitialEnabled(boolean retryExpiredInterstitialEnabled) {
        this.isEagerReloadExpiredAdEnabled = retryExpiredInterstitialEnabled;
    }

    public void setStandInAdLoadEnabled(boolean standInAdLoadEnabled) {
        this.standInAdLoadEnabled = standInAdLoadEnabled;
    }

    /**
     * Reports only the gamTracing and developmentMode flags, for example " gamTracing:  false
     * developmentMode: true". The other six flags are left out.
     */
    @Override
    public String toString() {
        return " gamTracing:  "
                + this.gamTracingEnabled
                + " developmentMode: "
                + this.developmentModeEnabled;
    }
}
