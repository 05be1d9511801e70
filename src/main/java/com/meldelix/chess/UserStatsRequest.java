package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStatsRequest extends ServerRequestTask<List<WFUserStats>> {
    // Renders the ids as a comma separated list for the query string.
    public List<String> userIds = new ArrayList<String>() {
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Requires at least one id, since get(0) on an empty list throws. For example, ids 5
            // and 12 give "5,12".
            builder.append(get(0));
            for (int i = 1; i < size(); i++) {
                builder.append(",");
                builder.append(get(i));
            }
            return builder.toString();
        }
    };

    public UserStatsRequest(Context context, ResponseCallback2<List<WFUserStats>> callback, List<Long> userIds) {
        super(context, callback);
        for (long userId : userIds) {
            this.userIds.add(String.valueOf(userId));
        }
    }

    @Override
    public List<WFUserStats> parseJsonObject(JsonObject data) {
        return AppServices2.getModelFactory().parseAllUserStats(data);
    }

    @Override
    public NetworkTask<List<WFUserStats>>.RequestParams getParameters() {
        return new UserStatsRequestSettings();
    }

    public class UserStatsRequestSettings extends NetworkTask<List<WFUserStats>>.RequestParams {
        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public NetworkTask.ResponseType getBodyType() {
            // A GET request has no body type here, and the gzip setting below is likewise null.
            return null;
        }

        @Override
        public NetworkTask.ResponseType getResponseType() {
            return NetworkTask.ResponseType.JSON;
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        @Override
        public String executeRequest() {
            final Map<String, String> params = new HashMap<>();
            params.put("user_ids", userIds.toString());

            // Returns the built URL. It does not perform the call itself.
            return UserStatsRequest.this.buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/user_stats", params);
        }
    }
}
