/*
 * A server task for one user id. getParameters returns an EditRequest that builds the GET URL from
 * this id through getUserId. parseJsonObject takes the user out of the model factory's parsed
 * result.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Requests a user with the given id.
 */
public class UserRequest extends ServerRequestTask<WFUser> {
    public final long userId;

    public UserRequest(Context context, long userId, ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    public static long getUserId(UserRequest request) {
        return request.userId;
    }

    @Override
    public WFUser parseJsonObject(JsonObject response) {
        return ServiceRegistry.getModelFactory().parseUserResult(response).getUser();
    }


    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        // Each call creates a new EditRequest bound to this task.
        return new EditRequest(this);
    }
}
