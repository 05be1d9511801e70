/*
 * Request settings for a LoginRequest4: a POST to the sessions/create path of the configured
 * server URL, carrying device parameters, with a JSON body and a JSON response.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public class CreateSessionConfig extends NetworkTask<WFUser>.RequestParams {
    public final LoginRequest4 request;
    
    public CreateSessionConfig(final LoginRequest4 request) {
        // Qualified superclass call that binds this inner class of NetworkTask to the given
        // request as its enclosing instance.
        request.super();
        this.request = request;
    }
    
    @Override
    public String executeRequest() {
        return this.request.buildUrl(AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost"), "sessions/create", this.request.buildDeviceParams(LoginRequest4.getContext(this.request), LoginRequest4.getUsername(this.request)));
    }
    
    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }
    
    @Override
    public String getMethod() {
        return "POST";
    }
    
    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }
    
    @Override
    public String isGzipEnabled() {
        // Returns the login body built from the request's username and password.
        return ServiceRegistry.getInstance().buildLoginBody(LoginRequest4.getUsername(this.request), LoginRequest4.getPassword(this.request));
    }
}
