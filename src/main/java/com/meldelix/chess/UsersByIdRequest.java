package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches users by their game ids (GET users/matching_gwfids with gwf_ids=1,2,). The reply is an
 * array of users.
 */
public class UsersByIdRequest extends ServerRequestTask<List<WFUser>> {
    public final List<Long> ids;

    public UsersByIdRequest(Context context, List<Long> ids, ResponseCallback2<List<WFUser>> callback) {
        super(context, callback);
        this.ids = ids;
    }

    @Override
    public List<WFUser> parseJsonArray(JsonArray jsonArray) {
        return AppServices2.getServerJsonParser().parseUsers(jsonArray);
    }

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new NetworkTask<List<WFUser>>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                StringBuilder sb = new StringBuilder();
                for (Long id : ids) {
                    sb.append(id).append(',');
                }
                params.put("gwf_ids", sb.toString());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/matching_gwfids", params);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSONArray;
            }
        };
    }
}
