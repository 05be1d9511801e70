/*
 * Supplies a UserRequest's network parameters: a GET to "<ServerUrl>/users/<id>/edit" with a
 * game_type parameter, no request body, and a JSON response.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

public class EditRequest extends NetworkTask<WFUser>.RequestParams {

    public final UserRequest userRequest;

    public EditRequest(UserRequest userRequest) {
        // The qualified super call binds this inner RequestParams to userRequest as its enclosing
        // NetworkTask.
        userRequest.super();
        this.userRequest = userRequest;
    }

    @Override
    public String executeRequest() {

        Map<String, String> params = new HashMap<String, String> ();
        params.put("game_type", userRequest.getGameType());

        // Falls back to localhost when the config has no ServerUrl entry.
        String baseUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost");
        String append = "users/" + UserRequest.getUserId(userRequest) + "/edit";
        return userRequest.buildUrl(baseUrl, append, params);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String isGzipEnabled() {
        // No body string is returned, which matches the None body type below.
        return null;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }
}
