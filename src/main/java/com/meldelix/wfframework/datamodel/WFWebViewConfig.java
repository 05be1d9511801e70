/*
 * Carries the settings for one web-view banner as an immutable value object. The constructor takes
 * every setting in one fixed positional order and copies each into a public final field, and
 * toString renders most of them as one bracketed string. Image filenames and heights come in four
 * sets, one per Android screen-density bucket from MDPI to XXHDPI.
 */
package com.meldelix.wfframework.datamodel;

public class WFWebViewConfig {

    /**
     * Filled from the constructor's first parameter, webViewConfig, despite the different name;
     * mUrl likewise comes from webViewUrl.
     */
    public final String mWebviewData;
    public final String mTitle;
    public final String mImageMDPI;
    public final String mImageHDPI;
    public final String mImageXHDPI;
    public final String mImageXXHDPI;
    public final int mHeightMDPI;
    public final int mHeightHDPI;
    public final int mHeightXHDPI;
    public final int mHeightXXHDPI;
    public final int mLocation;
    public final String mUrl;
    public final String mUrlLeft;
    public final String mJumpLeft;
    public final String mUrlRight;
    public final String mJumpRight;
    public final String mHideAfter;
    public final String mJump;
    public final boolean mCanShowToNoAdUsers;

    /**
     * Standard constructor which sets all the fields for a banner.
     */
    public WFWebViewConfig(
            final String webViewConfig,
            final String bannerTitle,
            final String mdpiFilename,
            final String hdpiFilename,
            final String xhdpiFilename,
            final String xxhdpiFilename,
            final int mdpiHeight,
            final int hdpiHeight,
            final int xhdpiHeight,
            final int xxhdpiHeight,
            final int bannerLocation,
            final String webViewUrl,
            final String urlLeft,
            final String jumpLeft,
            final String urlRight,
            final String jumpRight,
            final String bannerHideAfter,
            final String bannerJump,
            final boolean canShowToNoAdUsers) {

        // Arguments map to fields strictly by position, and many neighbouring parameters share the
        // type String or int, so swapping two at a call site still compiles but stores values in
        // the wrong fields. Nothing is checked, so nulls are stored as given.
        mWebviewData = webViewConfig;
        mTitle = bannerTitle;
        mImageMDPI = mdpiFilename;
        mImageHDPI = hdpiFilename;
        mImageXHDPI = xhdpiFilename;
        mImageXXHDPI = xxhdpiFilename;
        mHeightMDPI = mdpiHeight;
        mHeightHDPI = hdpiHeight;
        mHeightXHDPI = xhdpiHeight;
        mHeightXXHDPI = xxhdpiHeight;
        mLocation = bannerLocation;
        mUrl = webViewUrl;
        mUrlLeft = urlLeft;
        mJumpLeft = jumpLeft;
        mUrlRight = urlRight;
        mJumpRight = jumpRight;
        mHideAfter = bannerHideAfter;
        mJump = bannerJump;
        mCanShowToNoAdUsers = canShowToNoAdUsers;
    }

    @Override
    public String toString() {

        // Lists every field except mCanShowToNoAdUsers. A null string field appears as the text
        // null, because string concatenation converts null references that way.
        return "WFWebViewConfig [mWebviewData=" + mWebviewData + ", mTitle=" + mTitle
                + ", mImageMDPI=" + mImageMDPI + ", mImageHDPI=" + mImageHDPI + ", mImageXHDPI="
                + mImageXHDPI + ", mImageXXHDPI=" + mImageXXHDPI + ", mHeightMDPI=" + mHeightMDPI
                + ", mHeightHDPI=" + mHeightHDPI + ", mHeightXHDPI=" + mHeightXHDPI
                + ", mHeightXXHDPI=" + mHeightXXHDPI + ", mLocation=" + mLocation + ", mUrl="
                + mUrl + ", mUrlLeft=" + mUrlLeft + ", mJumpLeft=" + mJumpLeft + ", mUrlRight="
                + mUrlRight + ", mJumpRight=" + mJumpRight + ", mHideAfter=" + mHideAfter
                + ", mJump=" + mJump + "]";
    }
}
