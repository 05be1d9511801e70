package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public class MergeUsersRequestBuilder extends NetworkTask<Void>.RequestParams {
    public final MergeUsersRequest request;

    public MergeUsersRequestBuilder(MergeUsersRequest request) {
        request.super();
        this.request = request;
    }

    @Override
    public String executeRequest() {
        Map<String, String> params = new HashMap<>();
        if (MergeUsersRequest.getMergeLogin(this.request) != null) {
            params.put("merge_login", MergeUsersRequest.getMergeLogin(this.request));
        }
        if (MergeUsersRequest.getMergePassword(this.request) != null) {
            params.put("merge_password", MergeUsersRequest.getMergePassword(this.request));
        }
        if (MergeUsersRequest.getMergeToken(this.request) != null) {
            params.put("merge_token", MergeUsersRequest.getMergeToken(this.request));
        }
        params.put("to_user_id", String.valueOf(this.request.requestId));
        return this.request.buildUrl(AnalyticsTracker.getSettings().getString("ServerUrl", "http://localhost"), "users/merge.json", params);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public String isGzipEnabled() {
        return null;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }
}
