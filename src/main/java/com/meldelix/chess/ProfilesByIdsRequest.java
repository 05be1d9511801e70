package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the profile data of players (GET /profile/v1/profiles with their account ids and, when
 * set, only the given fields). The reply is keyed by account id.
 */
public class ProfilesByIdsRequest extends BaseApiRequest<JsonObject> {
    public final List<WFUser> users;
    public List<String> fields;

    public ProfilesByIdsRequest(Context context, List<WFUser> users, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.users = users;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject jsonObject) {
        // The reply is handed on as it is.
        return jsonObject;
    }

    /** Limits the reply to these profile fields. */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new NetworkTask<JsonObject>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                List<String> ids = new ArrayList<>();
                for (WFUser user : users) {
                    ids.add(String.valueOf(user.getMeldelixAccountId()));
                }
                Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/profile/v1/profiles").buildUpon();
                builder.appendQueryParameter("ids", TextUtils.join(",", ids));
                if (fields != null && !fields.isEmpty()) {
                    builder.appendQueryParameter("fields", TextUtils.join(",", fields));
                }
                return builder.build().toString();
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.JSON;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
