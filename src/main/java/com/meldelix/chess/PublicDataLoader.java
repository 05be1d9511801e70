package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Fetches public data for a list of users
 */
public class PublicDataLoader extends ServerRequestTask<Map<String, Map<String, String>>> {
    /**
     * The list of users ids that we need to get data for
     */
    public List<String> userIds;

    /**
     * @param context any context
     * @param userIds the list of user ids to get public data information for
     */
    public PublicDataLoader(Context context, List<String> userIds, ResponseCallback2<Map<String, Map<String, String>>> callback) {
        super(context, callback);
        this.userIds = userIds;
    }

    /**
     * Static accessor used by PublicDataRequest to read the ids when the URL is built.
     */
    public static List getUserIds(PublicDataLoader loader) {
        return loader.userIds;
    }

    @Override
    public Map<String, Map<String, String>> parseJsonObject(JsonObject json) {
        return JsonUtils.parseStringMap(json);
    }

    /**
     * A new request is built on each call, so changes to userIds before execution are picked up.
     */
    @Override
    public NetworkTask.RequestParams getParameters() {
        return new PublicDataRequest(this);
    }
}
