/*
 * Asks the server to preview merging the current account with another account, which is identified
 * by a login, a password and/or a token. MergePreviewCall describes the request: a POST to
 * users/preview_merge.json under the configured server URL. The login and token go in the query
 * string, the password goes in a form-encoded body, and the reply is expected as a JSON array.
 * parseJsonArray turns the first two array elements into two WFUser objects. Status codes 401 and
 * 412 are both reported as ValidationFailed.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import org.apache.http.client.utils.URLEncodedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeUserRequest extends ServerRequestTask<List<WFUser>> {
    /**
     * Any of the three credentials may be null, and each one is sent only when it is non-null.
     */
    private final String login;
    private final String password;
    private final String token;

    public class MergePreviewCall extends NetworkTask<List<WFUser>>.RequestParams {
        @Override
        public String isGzipEnabled() {
            // The password travels in the form-encoded body, not in the URL that logs record.
            if (MergeUserRequest.this.password == null) {
                // With no password, null is returned instead of a body holding an empty
                // merge_password field.
                return null;
            }
            // Example: password "a b" is form-encoded as merge_password=a+b, because
            // URLEncodedUtils turns spaces into '+'.
            return URLEncodedUtils.format(ParamUtils.toNameValuePairs(Collections.singletonMap("merge_password", MergeUserRequest.this.password)), "UTF-8");
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public NetworkTask.ResponseType getBodyType() {
            return NetworkTask.ResponseType.FormEncoded;
        }

        @Override
        public NetworkTask.ResponseType getResponseType() {
            return NetworkTask.ResponseType.JSONArray;
        }

        @Override
        public String executeRequest() {
            // Only credentials that are non-null go into the query (the password into the body).
            // Absent ones are left out, not sent empty.
            Map<String, String> map = new HashMap<>();
            if (MergeUserRequest.this.login != null) {
                map.put("merge_login", MergeUserRequest.this.login);
            }
            if (MergeUserRequest.this.token != null) {
                map.put("merge_token", MergeUserRequest.this.token);
            }
            return MergeUserRequest.this.buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/preview_merge.json", map);
        }
    }

    public MergeUserRequest(Context context, String in_username, String in_password, String in_token, ResponseCallback2<List<WFUser>> cb) {
        super(context, cb);
        this.login = in_username;
        this.password = in_password;
        this.token = in_token;
    }

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new MergePreviewCall();
    }

    @Override
    public ApiError toFailureKind(int statusCode) {
        if (statusCode == 401 || statusCode == 412) {
            return ApiError.ValidationFailed;
        }
        // Every other status code falls back to the parent class's mapping.
        return super.toFailureKind(statusCode);
    }

    @Override
    public ArrayList<WFUser> parseJsonArray(JsonArray jsonArray) {
        // Requires at least two array elements, each an object with "id", "login" and "name". With
        // a single element, jsonArray.get(1) throws IndexOutOfBoundsException.
        JsonObject user0 = jsonArray.get(0).getAsJsonObject();
        long id = user0.get("id").getAsLong();
        String username = user0.get("login").getAsString();
        String name = user0.get("name").getAsString();

        // Only the id, login and name are filled in; the other constructor slots get null, and the
        // single numeric slot gets -1.
        WFUser user = new WFUser(id, username, name, null, null, null,
                null, null, null, null, null, null,
                null, null, null, -1, null, null, null);

        JsonObject user1 = jsonArray.get(1).getAsJsonObject();
        id = user1.get("id").getAsLong();
        username = user1.get("login").getAsString();
        name = user1.get("name").getAsString();

        WFUser user2 = new WFUser(id, username, name, null, null, null,
                null, null, null, null, null, null,
                null, null, null, -1, null, null, null);

        // Users keep the order in which the server listed them (element 0, then element 1), and
        // any further elements are ignored.
        ArrayList<WFUser> output = new ArrayList<>(2);
        output.add(user);
        output.add(user2);

        return output;
    }
}
