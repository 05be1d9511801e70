/*
 * Builds a POST without a body for InviteFriendsRequest and reads the reply as JSON. The URL comes
 * from buildUrl, using the ServerUrl setting or a local default, the invite path, and all the ids
 * joined into one query parameter.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public class InviteFriendsRequestBuilder extends NetworkTask<IntBox>.RequestParams {
    public final InviteFriendsRequest request;

    public InviteFriendsRequestBuilder(InviteFriendsRequest request) {
        // Binds this inner RequestParams to its owning request, as NetworkTask's inner class
        // requires.
        request.super();
        this.request = request;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String executeRequest() {
        Map<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Commas go only between ids, so a, b and c give a,b,c, and an empty list sends an empty
        // value.
        for (int i = 0; i < InviteFriendsRequest.getFacebookIds(this.request).size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append((String) InviteFriendsRequest.getFacebookIds(this.request).get(i));
        }
        params.put("facebook_ids", sb.toString());
        return this.request.buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "incentivized_invite/invite_facebook_friends", params);
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public String isGzipEnabled() {
        // No body string is produced, which matches the None body type.
        return null;
    }
}
