package com.meldelix.chess;

public class LogoutRequestParams extends NetworkTask<Void>.RequestParams {

    public final LogoutRequest _request;

    public LogoutRequestParams(LogoutRequest request) {
        request.super();
        _request = request;
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }

    @Override
    public String executeRequest() {
        String serverUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost");
        return _request.buildUrl(serverUrl, "sessions", null);
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public String isGzipEnabled() {
        // The body is empty: the session cookie names the session to end.
        return "";
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.FormEncoded;
    }

}
