/*
 * Looks up the users matching a list of Facebook ids with a GET request and turns the JSON array
 * reply into WFUser objects. The inner Params supplies the request details, and its executeRequest
 * builds the URL with the ids joined into one "fb_ids" query value. The outer class's
 * parseJsonArray hands the reply to ServiceRegistry.parseUsers.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookMatchingUsersRequest extends ServerRequestTask<List<WFUser>> {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    public final List<String> fbIds;

    ///////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////

    public FacebookMatchingUsersRequest(Context context, List<String> fbIds,
            ResponseCallback2<List<WFUser>> callback) {
        super(context, callback);

        this.fbIds = fbIds;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public List<WFUser> parseJsonArray(JsonArray data) {
        return ServiceRegistry.getInstance().parseUsers(data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // NetworkTask.RequestParams
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new Params(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Class: Params
    ///////////////////////////////////////////////////////////////////////////

    public class Params extends NetworkTask<List<WFUser>>.RequestParams {

        /**
         * Holds the outer request so executeRequest can read its ids and call its buildUrl.
         */
        private final FacebookMatchingUsersRequest request;

        public Params(FacebookMatchingUsersRequest request) {
            this.request = request;
        }

        @Override
        public String executeRequest() {

            StringBuilder fbIds = new StringBuilder();

            // Each id is followed by a comma, so ["7","9"] becomes "7,9," and an empty list gives
            // an empty value.
            for (String id : request.getFbIds()) {
                fbIds.append(id + ",");
            }

            Map<String, String> params = new HashMap<>();
            params.put("fb_ids", fbIds.toString());
            return request.buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "users/matching_fbids", params);
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String isGzipEnabled() {
            // No request body is supplied, in line with the None body type below.
            return null;
        }

        @Override
        public ResponseType getBodyType() {
            return ResponseType.None;
        }

        @Override
        public ResponseType getResponseType() {
            // Declares a JSON array reply, the shape that parseJsonArray takes.
            return ResponseType.JSONArray;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters / Setters
    ///////////////////////////////////////////////////////////////////////////

    private List<String> getFbIds() {
        return fbIds;
    }
}
