/*
 * Request parameters for a plain GET with no body, no gzip setting and no response body, whose URL
 * is the "ServerUrl" value from Analytics (localhost by default) joined with the wrapped request's
 * path.
 */
package com.meldelix.chess;

public class ServerRequestParams extends NetworkTask<Void>.RequestParams {

    public final ServerPathRequest request;

    public ServerRequestParams(ServerPathRequest request) {
        // RequestParams is an inner class of NetworkTask, so the request serves as the enclosing
        // instance for this superclass constructor call.
        request.super();
        this.request = request;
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
    public NetworkTask.ResponseType getBodyType() {
        return null;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public String executeRequest() {
        String baseUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");
        return request.buildUrl(baseUrl, request.path, null);
    }

}
