/*
 * Sends a GET request for the blocked list and turns the JSON reply into a list of user ids as
 * longs. The inner config supplies the URL, the method and the JSON body and response types.
 * parseJsonObject builds the result, and the callback given to the constructor is passed to the
 * base request.
 */
package com.meldelix.chess;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersRequest extends BaseApiRequest<List<Long>>{
    
    /**
     * Resolves to "/siwf-networkaccount/blocked_list" and is appended to the configured base URL.
     */
    public static final String BLOCKED_LIST_PATH =  String.format("/%s/blocked_list",
            "siwf-networkaccount");

    public BlockedUsersRequest(Context context, ResponseCallback2<List<Long>> serviceCallback) {
        super(context, serviceCallback);
    }

    @Override
    public NetworkTask<List<Long>>.RequestParams getParameters() {
        // A new config bound to this request is built on each call.
        return new BlockedListRequestConfig(this);
    }

    
    public class BlockedListRequestConfig extends NetworkTask<List<Long>>.RequestParams {

        private final BlockedUsersRequest owner;

        public BlockedListRequestConfig(BlockedUsersRequest owner) {
            // The qualified super call makes this request the enclosing NetworkTask instance that
            // the inner RequestParams class needs.
            owner.super();
            this.owner = owner;
        }

        @Override
        public String executeRequest() {
            // Falls back to a localhost base when the config has no MeldelixApiUrl.
            String baseUrl = AnalyticsTracker.getConfig().getString("MeldelixApiUrl", "http://localhost");
            Uri uri = Uri.parse(baseUrl + BLOCKED_LIST_PATH);

            return uri.toString();
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String isGzipEnabled(){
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
    }
    
    @Override
    public List<Long> parseJsonObject(JsonObject jsonObject) {
        JsonArray blocked = JsonFields.readJsonArray(jsonObject, "blocked_users");
        
        // Callers get null, never an empty list, when no one is blocked, so they must check for
        // null.
        if(blocked == null || blocked.size() == 0){
            // If the parsed array is missing or empty, return null.
            return null;
        }
        
        List<Long> blockedList = new ArrayList<Long>();
        for(int idx=0; idx < blocked.size(); idx++){
            // Each element must be numeric, so [12, 40] becomes [12L, 40L]. A non-numeric element
            // makes Gson throw, and parsing fails.
            blockedList.add(blocked.get(idx).getAsLong());
        }
        
        return blockedList;
    }

    
}
