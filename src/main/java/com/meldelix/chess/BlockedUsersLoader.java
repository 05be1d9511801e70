/*
 * Request task that blocks a list of user ids with a reason and an optional sub-reason and detail.
 * getParameters supplies a BlockUsersRequest that reads these fields through the static accessors,
 * and parseJsonObject turns the response's blocked_users array into ids.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersLoader extends BaseApiRequest<List<Long>> {
    public List<Long> userIds;
    public String reason;
    public String reasonSub;
    public String reasonDetail;

    /**
     * Formats to "/siwf-networkaccount/block/", which is appended to the API base URL.
     */
    public static final String BLOCK_PATH = String.format("/%s/block/", "siwf-networkaccount");

    public BlockedUsersLoader(Context appContext, ResponseCallback2<List<Long>> callback, List<Long> userIds, String reason, String reasonSub, String reasonDetail) {
        super(appContext, callback);

        this.userIds = userIds;
        this.reason = reason;
        this.reasonDetail = reasonDetail;
        this.reasonSub = reasonSub;
    }

    @Override
    public List<Long> parseJsonObject(JsonObject root) {

        // Returns null, not an empty list, when blocked_users is missing or empty; each element
        // must be readable as a long.
        JsonArray jsonArray = JsonUtils.readJsonArray(root, "blocked_users");

        if(jsonArray != null && jsonArray.size() != 0) {
            List<Long> result = new ArrayList<Long>();

            for (int i = 0; i < jsonArray.size(); i++) {
                result.add(jsonArray.get(i).getAsLong());
            }

            return result;
        }

        return null;
    }

    @Override
    public NetworkTask<List<Long>>.RequestParams getParameters() {
        return new BlockUsersRequest(this);
    }

    /**
     * These static accessors are how BlockUsersRequest reads the loader's fields.
     */
    public static List getUserIds(BlockedUsersLoader loader){
        return loader.userIds;
    }

    public static String getReason(BlockedUsersLoader loader) {
        return loader.reason;
    }

    public static String getReasonSub(BlockedUsersLoader loader) {
        return loader.reasonSub;
    }

    public static String getReasonDetail(BlockedUsersLoader loader) {
        return loader.reasonDetail;
    }

}
