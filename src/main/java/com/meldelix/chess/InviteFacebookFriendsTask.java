/*
 * Invites the given Facebook friends through InviteFacebookFriendsRequest and reads the
 * users_invited count from the JSON reply into an InvitedCount.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;

public class InviteFacebookFriendsTask extends ServerRequest<InvitedCount> {
    /**
     * Kept as passed in, without a copy, and read by the request when it builds the URL.
     */
    final List<String> facebookIds;

    public InviteFacebookFriendsTask(Context context, List<String> facebookIds, RequestCallback<InvitedCount> callback) {
        super(context, callback);
        this.facebookIds = facebookIds;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new InviteFacebookFriendsRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected InvitedCount parseJsonObject(JsonObject json) {
        return new InvitedCount(json.get("users_invited").getAsInt());
    }
}
