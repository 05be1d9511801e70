/*
 * Previews an account merge. PreviewMergeRequest sends the other account's login, password or
 * token, and the JSON array reply is turned into a list of two users. Codes 401 and 412 both mean
 * ValidationFailed, and others use the parent mapping.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class PreviewMergeTask extends ServerRequest<List<WFUser>> {
    final String login;
    final String password;
    final String token;

    public PreviewMergeTask(Context context, String login, String password, String token, RequestCallback<List<WFUser>> callback) {
        super(context, callback);
        this.login = login;
        this.password = password;
        this.token = token;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new PreviewMergeRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected ArrayList<WFUser> parseJsonArray(JsonArray json) {
        // Reads exactly elements 0 and 1: fewer than two elements throws, and any further elements
        // are ignored.
        JsonObject accOne = json.get(0).getAsJsonObject();
        // Each element needs id, login and name; a missing key makes get return null and the call
        // throw.
        long oneId = accOne.get("id").getAsLong();
        String oneLogin = accOne.get("login").getAsString();
        String oneName = accOne.get("name").getAsString();
        // Only id, login and name come from the reply; every other constructor argument is the
        // null or fixed value written here.
        WFUser oneUser = new WFUser(oneId, oneLogin, oneName, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, null, null);
        JsonObject accTwo = json.get(1).getAsJsonObject();
        long twoId = accTwo.get("id").getAsLong();
        String twoLogin = accTwo.get("login").getAsString();
        String twoName = accTwo.get("name").getAsString();
        WFUser twoUser = new WFUser(twoId, twoLogin, twoName, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, null, null);
        // The reply's order is kept, so list index 0 is array element 0.
        ArrayList<WFUser> users = new ArrayList<>(2);
        users.add(oneUser);
        users.add(twoUser);
        return users;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected ApiError toErrorCode(int code) {
        switch (code) {
            case 401:
            case 412:
                return ApiError.ValidationFailed;
            default:
                return super.toErrorCode(code);
        }
    }
}
