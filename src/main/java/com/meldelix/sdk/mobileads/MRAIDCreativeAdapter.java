package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;

/**
 * Shows a rich creative: the content payload is the creative's HTML, rendered in an
 * {@link MRAIDWebView}. A link the page opens is the ad's click, and bridge URLs reach the adapter.
 */
class MRAIDCreativeAdapter extends BaseCreativeAdapter {
    protected final MRAIDWebView.PlacementType mPlacementType;
    protected final FacebookDelegate mFacebookDelegate;
    protected final AdConfiguration mConfiguration;
    private MRAIDWebView mWebView;
    private boolean mFirstLoad = true;

    public MRAIDCreativeAdapter(LineItem ad, MRAIDWebView.PlacementType placementType, CreativeAdapterDelegate delegate,
                                AdReportService reportService, FacebookDelegate facebookDelegate, AdConfiguration configuration) {
        super(ad, delegate, reportService);
        mPlacementType = placementType;
        mFacebookDelegate = facebookDelegate;
        mConfiguration = configuration;
    }

    @Override
    public void loadAd(Context context) {
        mWebView = new MRAIDWebView(context, mPlacementType);
        mDelegate.onCreatedView(mWebView, this);
        mWebView.setScrollingEnabled(false);
        mWebView.setWebViewClient(new MRAIDWebViewClient());
        mWebView.loadHTMLData(mContent.getPayloadBaseUrl(), mContent.getPayload());
    }

    @Override
    public void showAd(AdContainer container) {
        mContainer = container;
        mContainer.showAd(mWebView);
    }

    @Override
    public void onAdVisible() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onAdHidden() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void doExplicitClick() {
        doClick();
    }

    @Override
    public View getContent() {
        return mWebView;
    }

    @Override
    public void destroyAd() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.destroyAd();
    }

    private class MRAIDWebViewClient extends DefaultWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || mFirstLoad) {
                return false;
            }
            if (url.startsWith(Bridge.SCHEME)) {
                String command = Uri.parse(url).getHost();
                if (Bridge.Command.REDIRECT.matches(command)) {
                    doClick();
                } else if (Bridge.Command.CLOSE.matches(command)) {
                    requestClose();
                }
                return true;
            }
            // A link opened by the creative is its click-through.
            if (mDelegate != null) {
                mDelegate.openURL(url);
                mDelegate.onClickedAd(MRAIDCreativeAdapter.this);
            }
            mReportService.reportClick(mAd, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mFirstLoad && mDelegate != null) {
                mDelegate.onLoadedAd(MRAIDCreativeAdapter.this);
            }
            mFirstLoad = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mFirstLoad && mDelegate != null) {
                mDelegate.onFailedToLoadAd(MRAIDCreativeAdapter.this, description);
            }
            mFirstLoad = false;
        }
    }
}
