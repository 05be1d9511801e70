/*
 * Describes the EULA acceptance call for its owning request: a form-encoded POST to
 * users/accept_eula on the configured server URL, with no response body parsed.
 */
package com.meldelix.chess;

public class AcceptEulaRequestParams extends NetworkTask<Void>.RequestParams {

    public final AcceptEulaRequest _request;

    public AcceptEulaRequestParams(AcceptEulaRequest request) {
        // RequestParams is an inner class of NetworkTask, so the owning request must be supplied
        // as its enclosing instance.
        request.super();
        _request = request;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String executeRequest() {
        String serverUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost");
        return _request.buildUrl(serverUrl, "users/accept_eula", null);
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public String isGzipEnabled() {
        return "";
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.FormEncoded;
    }

}
