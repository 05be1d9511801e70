/*
 * Sends one POST to the base URL plus "/stats/batch", carrying the JSON body and a set of device
 * and product headers. prepareConnection sets those headers, and then an optional configurer can
 * adjust the connection. getParameters returns an inner body object that reads the URL and the
 * serialized body back from this request when asked, so it sees the field values at that moment.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Sends a batch of analytics events
 */
public class StatsBatchRequest extends NetworkTask<Void> {
    public String baseUrl;
    public JsonObject body;
    public HttpConnectionConfigurer connectionCustomizer;

    public StatsBatchRequest(Context context, String baseUrl, JsonObject body, HttpConnectionConfigurer connectionCustomizer) {
        super(context);
        this.body = body;
        this.baseUrl = baseUrl;
        this.connectionCustomizer = connectionCustomizer;
    }

    /**
     * Joins host and resource with a single slash. When params is non-null, it adds "?" and the
     * pairs, URL-encoded as UTF-8; when params is null, no query is added, so host "h" and
     * resource "stats/batch" give "h/stats/batch".
     */
    public static String buildUrl(String host, String resource, Map<String, String> params) {
        StringBuilder url = new StringBuilder(host);
        url.append('/');
        url.append(resource);

        if (params != null) {
            url.append('?');
            url.append(URLEncodedUtils.format(ParamUtils.toNameValuePairs(params), "UTF-8"));
        }

        return url.toString();
    }

    /**
     * The result becomes the Device-Platform header: "AndroidHD" when DeviceUtils.isApi11OrAbove
     * is true, otherwise "Android".
     */
    public static String getDevicePlatform() {
        if (DeviceUtils.isApi11OrAbove()) {
            return "AndroidHD";
        }

        return "Android";
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", Analytics.getInstance().getUserAgent());
        connection.setRequestProperty("Device-OS", DeviceUtils.getVersionForUrl());
        connection.setRequestProperty("Device-Id", DeviceUtils.getDeviceId(context));
        connection.setRequestProperty("Device-Model", DeviceUtils.getModelForUrl());
        connection.setRequestProperty("Device-Platform", getDevicePlatform());
        connection.setRequestProperty("X-Product", Analytics.getInstance().getProduct());
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Pragma", "no-cache");
        // The configurer runs after the fixed headers, and setRequestProperty replaces an existing
        // value, so it can override any of them.
        if (connectionCustomizer != null) {
            connectionCustomizer.configure(connection);
        }
    }

    @Override
    public boolean isGzipEnabled() {
        return true;
    }

    @Override
    public RequestParams getParameters() {
        return new StatsBatchRequestBody(this);
    }

    /**
     * True only while responseCode is exactly zero.
     */
    public boolean isDone() {
        return responseCode == 0;
    }

    public class StatsBatchRequestBody extends RequestParams {
        private final StatsBatchRequest statsBatchRequest;

        public StatsBatchRequestBody(StatsBatchRequest statsBatchRequest) {
            this.statsBatchRequest = statsBatchRequest;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        /**
         * The value returned here is the request URL, built from baseUrl with no query parameters.
         */
        @Override
        public String executeRequest() {
            return buildUrl(statsBatchRequest.baseUrl, "stats/batch", null);
        }

        /**
         * Despite its name, this method supplies the request body as the JSON text of body,
         * serialized at call time.
         */
        @Override
        public String isGzipEnabled() {
            return statsBatchRequest.body.toString();
        }

        @Override
        public ResponseType getBodyType() { return ResponseType.JSON; }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }
    }
}
