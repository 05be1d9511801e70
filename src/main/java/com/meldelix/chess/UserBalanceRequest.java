package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the rewards earned for inviting Facebook friends (POST
 * incentivized_invite/rewards_for_inviting_user): the ids rewarded for and the total reward.
 */
public class UserBalanceRequest extends ServerRequestTask<BalanceModel> {

    public UserBalanceRequest(Context context, ResponseCallback2<BalanceModel> callback) {
        super(context, callback);
    }

    @Override
    public BalanceModel parseJsonObject(JsonObject json) {
        JsonArray ids = json.getAsJsonArray("fb_ids_rewarded_for");
        List<String> invited = new ArrayList<>(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            invited.add(ids.get(i).getAsString());
        }
        return new BalanceModel(invited, json.get("reward").getAsLong());
    }

    @Override
    public NetworkTask<BalanceModel>.RequestParams getParameters() {
        return new NetworkTask<BalanceModel>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "incentivized_invite/rewards_for_inviting_user", null);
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
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
