/*
 * Builds the PUT to users/merge.json for a MergeUsersRequest. The login and token become URL
 * parameters, the password goes into a form-encoded body, and no response body is parsed.
 */
package com.meldelix.chess;

import org.apache.http.client.utils.URLEncodedUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MergeUsersRequestBuilder extends NetworkTask<Void>.RequestParams {
    public final MergeUsersRequest request;

    public MergeUsersRequestBuilder(MergeUsersRequest request) {
        // RequestParams is an inner class of NetworkTask, so this qualified super call makes the
        // request the enclosing instance.
        request.super();
        this.request = request;
    }

    @Override
    public String executeRequest() {
        Map<String, String> params = new HashMap<>();
        // A null login or token is omitted rather than sent empty. For example, a token-only merge
        // sends just merge_token and to_user_id.
        if (MergeUsersRequest.getMergeLogin(this.request) != null) {
            params.put("merge_login", MergeUsersRequest.getMergeLogin(this.request));
        }
        if (MergeUsersRequest.getMergeToken(this.request) != null) {
            params.put("merge_token", MergeUsersRequest.getMergeToken(this.request));
        }
        // The target user comes from the request's requestId field, converted to a decimal string.
        params.put("to_user_id", String.valueOf(this.request.requestId));
        return this.request.buildUrl(AnalyticsTracker.getSettings().getString("ServerUrl", "http://localhost"), "users/merge.json", params);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public String isGzipEnabled() {
        // The password travels in the form-encoded body, not in the URL that logs record.
        if (MergeUsersRequest.getMergePassword(this.request) == null) {
            // A null password means the request has no body at all.
            return null;
        }
        return URLEncodedUtils.format(ParamUtils.toNameValuePairs(Collections.singletonMap("merge_password", MergeUsersRequest.getMergePassword(this.request))), "UTF-8");
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.FormEncoded;
    }
}
