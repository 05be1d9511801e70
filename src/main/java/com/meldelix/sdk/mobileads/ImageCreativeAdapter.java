/*
 * Shows an image line item as a banner or an interstitial by filling an HTML template into a
 * WebAdView. loadAd creates the view, hands it to the delegate and loads the filled template. The
 * inner WebViewClient sends the delegate at most one load result and turns bridge-scheme redirects
 * into clicks. showAd places the view in a container, visibility changes pause or resume it, and
 * destroyAd detaches and destroys it.
 */
package com.meldelix.sdk.mobileads;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

class ImageCreativeAdapter extends BaseCreativeAdapter {
    public enum PlacementType {
        Banner,
        Interstitial
    }

    private WebAdView mWebView;
    private final PlacementType mPlacementType;

    private final String TOP = "top";
    private final String CENTER = "center";
    /**
     * Stays true until the first page finish or error, so only the first load result reaches the
     * delegate.
     */
    private boolean mFirstLoad = true;

    public ImageCreativeAdapter(LineItem content, PlacementType placementType, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(content, delegate, reportService);
        mPlacementType = placementType;
    }

    /**
     * Fills the format.html asset: the payload URL becomes the image, the bridge redirect URL
     * becomes the link target, and an interstitial is centred vertically while a banner sits at
     * the top.
     */
    private String getHTMLData(Context context) {
        String content = ZMobileAdUtils.readAssetTextFile(context, "format.html");
        String verticalPos = (this.mPlacementType == PlacementType.Interstitial) ? CENTER : TOP;
        final String[] target = new String[] { "%%IMAGE_URL%%", "%%REDIRECT_URL%%", "%%VERTICAL_POSITION%%"};
        final String[] replace = new String[] {mContent.getPayload(), Bridge.Command.REDIRECT.mCommandUrl, verticalPos};

        content = TextUtils.replace(content, target, replace).toString();

        return content;
    }

    @Override
    public void destroyAd() {
        // The view is removed from its parent before it is destroyed. The field is then nulled, so
        // later onAdHidden and onAdVisible calls do nothing.
        if (mWebView != null) {
            ViewParent view = mWebView.getParent();

            if (view != null) {
                ViewGroup viewGroup = ((ViewGroup) view);
                viewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        super.destroyAd();

    }

    @Override
    public void loadAd(Context context) {
        // The delegate gets the view before loading starts. The client is set before loadHTMLData
        // so that the first finish or error is caught.
        mWebView = new WebAdView(context);
        mDelegate.onCreatedView(mWebView, this);

        mWebView.setScrollingEnabled(false);
        mWebView.setWebViewClient(new ImageCreativeAdapterWebViewClient());
        mWebView.loadHTMLData(mContent.getPayloadBaseUrl(), getHTMLData(context));
    }

    @Override
    @TargetApi(11)
    public void onAdHidden() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    @TargetApi(11)
    public void onAdVisible() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void showAd(AdContainer container) {
        // Expects loadAd to have run first; otherwise the container receives a null view.
        mContainer = container;
        mContainer.showAd(mWebView);
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = super.validateAd();

        // The URL is checked only when base validation passes, so a base error message is not
        // overwritten.
        if (validation.isValid()) {
            if (URLUtil.isValidUrl(mContent.getPayload()) == false) {
                validation.errorMessage = "IMAGE payload is not a valid URL";
            }
        }

        return validation;
    }

    @Override
    public void doExplicitClick() {
        this.doClick();
    }

    @Override
    public View getContent() {
        return mWebView;
    }


    public class ImageCreativeAdapterWebViewClient extends DefaultWebViewClient {

        private ImageCreativeAdapterWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean didProcess = false;

            // Every URL that starts with the bridge scheme is consumed, even for an unknown
            // command, and only redirect triggers a click. Other URLs return false and load in the
            // view.
            if ((url != null) && url.startsWith(Bridge.SCHEME)) {
                Uri uri = Uri.parse(url);
                String command = uri.getHost();

                if (Bridge.Command.REDIRECT.matches(command)) {
                    ImageCreativeAdapter.this.doClick();
                }

                didProcess = true;
            }

            return didProcess;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mFirstLoad == true) {
                if(mDelegate != null) {
                    mDelegate.onLoadedAd(ImageCreativeAdapter.this);
                }
            }

            mFirstLoad = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error on the first load reports failure and clears mFirstLoad, so a later
            // onPageFinished does not also report success.
            if (mFirstLoad == true) {
                if(mDelegate != null) {
                    mDelegate.onFailedToLoadAd(ImageCreativeAdapter.this, description);
                }
            }

            mFirstLoad = false;
        }
    }


    public interface Bridge {
        public static final String SCHEME = "zyngaads";

        public enum Command {
            REDIRECT ("redirect");

            public final String mCommand;
            public final String mCommandUrl;

            Command(String command) {
                mCommand = command;
                // Built as SCHEME + "://" + command, which is the same string the template
                // receives for its redirect placeholder.
                mCommandUrl = Bridge.SCHEME + "://" + mCommand;
            }

            public boolean matches(String command) {
                return mCommand.equals(command);
            }
        }
    }
}
