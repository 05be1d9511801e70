/*
 * Fetches a web-view configuration with a GET request and builds a WFWebViewConfig from the
 * response body plus many X- headers. WebViewLoader describes the request. onResponseHeaders
 * copies the headers into this command's fields, and parseHtml reads those fields. Headers must
 * therefore be handled before the body is parsed, or the config gets nulls, zeros and false.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFWebViewConfig;

import java.io.IOException;
import java.net.HttpURLConnection;

public class WebViewCommand extends ServerRequestTask<WFWebViewConfig> {
    /**
     * Field initializers run after super() and before the rest of this body, so basePath's null
     * initializer does not undo the assignment; a null or empty basePath leaves it null.
     */
    public WebViewCommand(Context context, ResponseCallback2<WFWebViewConfig> responseCallback2, String basePath) {
        super(context, responseCallback2);
        if (basePath != null && !basePath.equals("")) {
            this.basePath = basePath;
        }
    }
    public String basePath = null;

    @Override
    public NetworkTask<WFWebViewConfig>.RequestParams getParameters() {
        return new WebViewLoader(this);
    }
    public String title;
    public int location;
    public int heightMDpi;
    public int heightHDpi;
    public int heightXhDpi;
    public Integer heightXxhDpi;
    public String url;
    public String imageMDpi;
    public String imageHDpi;
    public String imageXhDpi;
    public String imageXxhDpi;
    public String urlLeft;
    public String jumpLeft;
    public String urlRight;
    public String jumpRight;
    public String hideAfter;
    public String jump;
    public boolean paid;
    public static final String TAG3 = WebViewCommand.class.getName();

    @Override
    public WFWebViewConfig parseHtml(String content) throws IOException {
        return new WFWebViewConfig(content, this.title, this.imageMDpi, this.imageHDpi, this.imageXhDpi, this.imageXxhDpi, this.heightMDpi, this.heightHDpi, this.heightXhDpi, this.heightXxhDpi, this.location, this.url, this.urlLeft, this.jumpLeft, this.urlRight, this.jumpRight, this.hideAfter, this.jump, this.paid);
    }

    @Override
    public void onResponseHeaders(HttpURLConnection connection) {
        // Every header is read even when absent: a missing text header becomes null, a missing or
        // unparsable number becomes 0, and a missing X-Paid becomes false.
        super.onResponseHeaders(connection);
        this.title = connection.getHeaderField("X-Title");
        this.url = connection.getHeaderField("X-Url");
        this.urlLeft = connection.getHeaderField("X-Url-Left");
        this.jumpLeft = connection.getHeaderField("X-Jump-Left");
        this.urlRight = connection.getHeaderField("X-Url-Right");
        this.jumpRight = connection.getHeaderField("X-Jump-Right");
        this.hideAfter = connection.getHeaderField("X-Hide-After");
        this.jump = connection.getHeaderField("X-Jump");
        this.imageMDpi = connection.getHeaderField("X-Image-M-DPI");
        this.imageHDpi = connection.getHeaderField("X-Image-H-DPI");
        this.imageXhDpi = connection.getHeaderField("X-Image-Xh-DPI");
        this.imageXxhDpi = connection.getHeaderField("X-Image-Xxh-DPI");
        this.heightMDpi = parseIntOr(connection.getHeaderField("X-Height-M-DPI"), 0);
        this.heightHDpi = parseIntOr(connection.getHeaderField("X-Height-H-DPI"), 0);
        this.heightXhDpi = parseIntOr(connection.getHeaderField("X-Height-XH-DPI"), 0);
        // Autoboxed from parseIntOr, so heightXxhDpi is never null once the headers have been
        // read.
        this.heightXxhDpi = parseIntOr(connection.getHeaderField("X-Height-XXH-DPI"), 0);
        this.location = parseIntOr(connection.getHeaderField("X-Location"), 0);
        this.paid = parseBooleanOr(connection.getHeaderField("X-Paid"), false);
    }

    /**
     * Null input yields def; any other input gives true only for a case-insensitive "true", so
     * "yes" becomes false rather than def.
     */
    public static boolean parseBooleanOr(String input, boolean def) {
        boolean val = def;
        if (input != null) {
            try {
                return Boolean.parseBoolean(input);
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * Null or non-numeric text yields def: "42" gives 42, while "4x" or " 42" makes parseInt throw
     * and falls back to def.
     */
    public static int parseIntOr(String input, int def) {
        int val = def;
        if (input != null) {
            try {
                return Integer.parseInt(input);
            } catch (Exception e) {
            }
        }
        return val;
    }

    @Override
    public String toString() {
        // Lists every captured value except paid and basePath.
        return "WFWebViewCommand [mTitle=" + this.title + ", mHeightMDPI=" + this.heightMDpi + ", mHeightHDPI=" + this.heightHDpi + ", mHeightXHDPI=" + this.heightXhDpi + ", mHeightXXHDPI=" + this.heightXxhDpi + ", mImageMDPI=" + this.imageMDpi + ", mImageHDPI=" + this.imageHDpi + ", mImageXHDPI=" + this.imageXhDpi + ", mImageXXHDPI=" + this.imageXxhDpi + ", mLocation=" + this.location + ", mUrl=" + this.url + ", mUrlLeft=" + this.urlLeft + ", mJumpLeft=" + this.jumpLeft + ", mUrlRight=" + this.urlRight + ", mJumpRight=" + this.jumpRight + ", mHideAfter=" + this.hideAfter + ", mJump=" + this.jump + "]";
    }

    /**
     * The qualified command.super() call ties this inner RequestParams to the command as its
     * enclosing NetworkTask instance.
     */
    public static class WebViewLoader extends NetworkTask<WFWebViewConfig>.RequestParams {
        private final WebViewCommand owner;

        public WebViewLoader(WebViewCommand command) {
            command.super();
            this.owner = command;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        @Override
        public String executeRequest() {
            // Combines the "ServerUrl" analytics string, which falls back to a local address when
            // unset, with the fixed path and the command's base path; the third argument is null.
            return this.owner.buildUrlWithSuffix(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "webviews/index_v2", null, WebViewCommand.getBasePath(this.owner));
        }

        @Override
        public NetworkTask.ResponseType getResponseType() {
            // Declares an HTML response and, for the body type, None, matching a plain GET.
            return NetworkTask.ResponseType.HTML;
        }

        @Override
        public NetworkTask.ResponseType getBodyType() {
            return NetworkTask.ResponseType.None;
        }
    }

    /**
     * Static accessor that WebViewLoader uses to read the base path.
     */
    public static String getBasePath(WebViewCommand cc) {
        return cc.basePath;
    }
}
