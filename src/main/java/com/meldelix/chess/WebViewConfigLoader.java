/*
 * Loads a web view configuration whose body is read as an HTML string and whose settings arrive in
 * X- response headers. WebViewConfigRequest describes the GET, onAfterResponse copies each header
 * into a field, and parseString combines the body with those fields into a WFWebViewConfig. The
 * fields are instance state shared by these two methods, so they hold header values only once
 * onAfterResponse has run for the current response.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFWebViewConfig;

import java.net.HttpURLConnection;

public class WebViewConfigLoader extends ServerRequest<WFWebViewConfig> {

    public WebViewConfigLoader(Context context, RequestCallback<WFWebViewConfig> cb, String extraParams) {
        super(context, cb);

        // A null or empty extraParams leaves the field null, so WebViewConfigRequest passes null
        // to buildUrl.
        if (extraParams != null && !extraParams.equals(""))
            this.extraParams = extraParams;
    }

    private static final String TAG4 = WebViewConfigLoader.class.getName();
    private boolean paid;
    private String title;
    private int heightMdpi;
    private int heightHdpi;
    private int heightXhdpi;
    private Integer heightXxhdpi;
    private String imageMdpi;
    private String imageHdpi;
    private String imageXhdpi;
    private String imageXxhdpi;
    private int location;
    private String url;
    private String urlLeft;
    private String jumpLeft;
    private String urlRight;
    private String jumpRight;
    private String hideAfter;
    private String jump;
    /**
     * Read by WebViewConfigRequest as the last argument of buildUrl.
     */
    String extraParams = null;

    @Override
    protected TaskParameters createParameters() {
        return new WebViewConfigRequest(this);
    }

    @Override
    protected void onAfterResponse(HttpURLConnection connection) {
        // Header reads happen after the inherited handling; a missing header gives null for the
        // string fields and the default for the numeric and flag fields.
        super.onAfterResponse(connection);

        title = connection.getHeaderField("X-Title");
        url = connection.getHeaderField("X-Url");
        urlLeft = connection.getHeaderField("X-Url-Left");
        jumpLeft = connection.getHeaderField("X-Jump-Left");
        urlRight = connection.getHeaderField("X-Url-Right");
        jumpRight = connection.getHeaderField("X-Jump-Right");
        hideAfter = connection.getHeaderField("X-Hide-After");
        jump = connection.getHeaderField("X-Jump");
        imageMdpi = connection.getHeaderField("X-Image-M-DPI");
        imageHdpi = connection.getHeaderField("X-Image-H-DPI");
        imageXhdpi = connection.getHeaderField("X-Image-Xh-DPI");
        imageXxhdpi = connection.getHeaderField("X-Image-Xxh-DPI");
        heightMdpi = parseIntOrDefault(connection.getHeaderField("X-Height-M-DPI"), 0);
        heightHdpi = parseIntOrDefault(connection.getHeaderField("X-Height-H-DPI"), 0);
        heightXhdpi = parseIntOrDefault(connection.getHeaderField("X-Height-XH-DPI"), 0);
        heightXxhdpi = parseIntOrDefault(connection.getHeaderField("X-Height-XXH-DPI"), 0);
        location = parseIntOrDefault(connection.getHeaderField("X-Location"), 0);
        paid = parseBooleanOrDefault(connection.getHeaderField("X-Paid"), false);
    }

    /**
     * Returns defaultValue for null or anything Integer.parseInt rejects: "120" gives 120, while
     * "120px" or "" gives 0 with the defaults used here.
     */
    private static int parseIntOrDefault(final String text, int defaultValue) {
        if (text != null)
            try {
                return Integer.parseInt(text);
            } catch (Exception e) {
            }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1" yield
     * false; null yields defaultValue.
     */
    private static boolean parseBooleanOrDefault(final String text, boolean defaultValue) {
        if (text != null)
            try {
                return Boolean.parseBoolean(text);
            } catch (Exception e) {
            }
        return defaultValue;
    }

    @Override
    protected WFWebViewConfig parseString(String str) {
        // The body string comes first, then the header fields in constructor order; heightXxhdpi
        // is an Integer field boxed from the int parse.
        return new WFWebViewConfig(str, title, imageMdpi, imageHdpi, imageXhdpi, imageXxhdpi, heightMdpi, heightHdpi, heightXhdpi, heightXxhdpi, location, url, urlLeft, jumpLeft, urlRight, jumpRight, hideAfter, jump, paid);
    }

    @Override
    public String toString() {
        // Lists the header-derived fields under the label WFWebViewCommand.
        return "WFWebViewCommand [" +
                "mTitle=" + title +
                ", mHeightMDPI=" + heightMdpi +
                ", mHeightHDPI=" + heightHdpi +
                ", mHeightXHDPI=" + heightXhdpi +
                ", mHeightXXHDPI=" + heightXxhdpi +
                ", mImageMDPI=" + imageMdpi +
                ", mImageHDPI=" + imageHdpi +
                ", mImageXHDPI=" + imageXhdpi +
                ", mImageXXHDPI=" + imageXxhdpi +
                ", mLocation=" + location +
                ", mUrl=" + url +
                ", mUrlLeft=" + urlLeft +
                ", mJumpLeft=" + jumpLeft +
                ", mUrlRight=" + urlRight +
                ", mJumpRight=" + jumpRight +
                ", mHideAfter=" + hideAfter +
                ", mJump=" + jump + "]";
    }
}
