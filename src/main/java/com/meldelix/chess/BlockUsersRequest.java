/*
 * Builds the POST that blocks the users held by a BlockedUsersLoader: the URL is the configured
 * API base plus the loader's block path, and the body is JSON built from the loader's ids and
 * reasons. Both body and response are typed as JSON.
 */
package com.meldelix.chess;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class BlockUsersRequest extends NetworkTask<List<Long>>.RequestParams {

    BlockedUsersLoader loader;

    public BlockUsersRequest(BlockedUsersLoader loader) {
        // Qualified superclass constructor call: the loader is the enclosing NetworkTask instance
        // of this inner class.
        loader.super();
        this.loader = loader;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String isGzipEnabled() {
        // Returns the request body, for example {"gwf_users":[{"gwf_id":"42","reason":"spam"}]};
        // every user gets the same reason fields.
        JsonArray blockUsersArray = new JsonArray();
        List<Long> userIds = BlockedUsersLoader.getUserIds(loader);
        for (Long userId : userIds) {
            JsonObject user = new JsonObject();
            user.addProperty("gwf_id", String.valueOf(userId));
            user.addProperty("reason", BlockedUsersLoader.getReason(loader));

            // reason_sub and reason_detail are left out when null or empty.
            if(BlockedUsersLoader.getReasonSub(loader) != null && !BlockedUsersLoader.getReasonSub(loader).isEmpty()) {
                user.addProperty("reason_sub", BlockedUsersLoader.getReasonSub(loader));
            }

            if(BlockedUsersLoader.getReasonDetail(loader) != null && !BlockedUsersLoader.getReasonDetail(loader).isEmpty()) {
                user.addProperty("reason_detail", BlockedUsersLoader.getReasonDetail(loader));
            }

            blockUsersArray.add(user);
        }

        JsonObject bodyjson = new JsonObject();
        bodyjson.add("gwf_users", blockUsersArray);
        return bodyjson.toString();
    }

    @Override
    public String executeRequest() {
        String url = Analytics.getConfig().getString("MeldelixApiUrl", "http://localhost");
        url += BlockedUsersLoader.BLOCK_PATH;
        return Uri.parse(url).toString();
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

}
