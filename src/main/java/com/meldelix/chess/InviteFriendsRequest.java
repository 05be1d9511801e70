/*
 * Posts a list of ids to the server's invite endpoint and wraps the users_invited count from the
 * JSON reply in an IntBox. InviteFriendsRequestBuilder reads the ids through the static getter to
 * build the URL.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;

public class InviteFriendsRequest extends ServerRequestTask<IntBox> {
    public final List<String> facebookIds;

    public InviteFriendsRequest(Context context, List<String> facebookIds, ResponseCallback2<IntBox> callback) {
        super(context, callback);
        this.facebookIds = facebookIds;
    }

    public static List getFacebookIds(InviteFriendsRequest request) {
        return request.facebookIds;
    }

    @Override
    public IntBox parseJsonObject(JsonObject json) {
        return new IntBox(json.get("users_invited").getAsInt());
    }

    @Override
    public NetworkTask<IntBox>.RequestParams getParameters() {
        return new InviteFriendsRequestBuilder(this);
    }
}
