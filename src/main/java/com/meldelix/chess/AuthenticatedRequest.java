/*
 * Defines a base network task that POSTs JSON with an Authorization header and yields an
 * ApiResult. The constructor only stores its arguments. prepareConnection adds the headers, and
 * getParameters gives NetworkTask a RequestBuilder. The builder's methods read the enclosing
 * instance, so the body comes from the subclass's getBody and the target from the url field at the
 * moment each is called.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.meldelix.sdk.mobileads.service.ApiResult;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Base for POST requests that send a JSON body with an Authorization header.
 */
public abstract class AuthenticatedRequest extends NetworkTask<ApiResult> {
    /**
     * Unlike the other fields, url is neither final nor set by the constructor, and
     * RequestBuilder.executeRequest returns whatever it holds when called.
     */
    public String url;

    public final String authorization;
    public final int connectTimeout;
    public final int readTimeout;
    public final String path;
    public final String apiVersion;
    public final Map<String, Object> params;
    public final String body;

    public AuthenticatedRequest(Context context,
                                String authorization,
                                int connectTimeout,
                                int readTimeout,
                                String path,
                                String apiVersion,
                                String body,
                                Map<String, Object> params) {
        super(context);

        this.authorization = authorization;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.path = path;
        this.apiVersion = apiVersion;
        this.params = params;
        this.body = body;
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) {
        // addRequestProperty appends rather than replaces, so a header already set on the
        // connection keeps its earlier value alongside this one.
        connection.addRequestProperty("Authorization", authorization);
        connection.addRequestProperty("Content-Type", "application/json");
    }

    public abstract String getBody();

    @Override
    public void onResponseHeaders(HttpURLConnection connection) {
    }

    @Override
    public ApiResult parseJsonArray(JsonArray json) throws JsonParseException {
        return null;
    }

    public class RequestBuilder extends NetworkTask<ApiResult>.RequestParams {
        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public String isGzipEnabled() {
            // Returns the subclass's getBody result, not the body field passed to the constructor.
            return AuthenticatedRequest.this.getBody();
        }

        @Override
        public ResponseType getBodyType() {
            return ResponseType.JSON;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public String executeRequest() {
            return AuthenticatedRequest.this.url;
        }
    }

    @Override
    public NetworkTask<ApiResult>.RequestParams getParameters() {
        return new RequestBuilder();
    }
}
