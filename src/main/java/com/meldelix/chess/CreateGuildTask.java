/*
 * Builds the HTTP call for CreateGuildRequest: a POST whose JSON body comes from isGzipEnabled and
 * whose URL comes from executeRequest, with JSON as both body and response type. The body is
 * rebuilt from the request's fields and the current user on each call to isGzipEnabled.
 */
package com.meldelix.chess;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

public class CreateGuildTask extends NetworkTask.RequestParams {
    public final CreateGuildRequest request;

    public CreateGuildTask(CreateGuildRequest p_request) {
        // RequestParams is an inner class of NetworkTask, so its constructor needs an enclosing
        // instance, and this qualified super call takes that instance from the request.
        p_request.super();
        this.request = p_request;
    }

    @Override
    public String isGzipEnabled() {
        JsonObject requestJson = new JsonObject();

        final WFUser wfUser = AppServices2.getUserManager().getCurrentUser();
        // With no current user, creatorPlayerId is left out of the body instead of being set to
        // null.
        if(wfUser != null)
            requestJson.addProperty("creatorPlayerId", wfUser.getMeldelixAccountId());

        requestJson.addProperty("name", request.guildName);
        requestJson.addProperty("description", request.guildDescription);
        requestJson.addProperty("inviteStatus", "OPEN");
        requestJson.addProperty("level", 1);

        if(request.metadata != null){
            for(String meta : request.metadata.keySet()){
                Object objMeta = request.metadata.get(meta);

                // A Map value becomes a nested object under the fixed key "meta", whatever its own
                // key, e.g. {"extra": {"k": "v"}} yields "meta": {"k": "v"}; a String value goes
                // to the top level under its own key and is skipped when empty.
                if(objMeta instanceof Map){
                    Map<String,String> mapMeta = (Map<String,String>)objMeta;

                    JsonObject jsonMeta = new JsonObject();

                    for(String metaMap : mapMeta.keySet()){
                        jsonMeta.addProperty(metaMap, mapMeta.get(metaMap));
                    }

                    requestJson.add("meta", jsonMeta);
                }
                else if(objMeta instanceof String){
                    String strMeta = (String)objMeta;

                    if(!TextUtils.isEmpty(strMeta)){
                        requestJson.addProperty(meta, strMeta);
                    }
                }
            }
        }

        return requestJson.toString();
    }

    @Override
    public String executeRequest() {
        // Falls back to localhost when "MeldelixApiUrl" is absent.
        final String baseUrl = Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost");

        // With app id 7, for example, the path is "/guilds/v2/app/7/guild".
        final String path = String.format("/guilds/v2/app/%d/guild", AppServices2.getAppManager().getAppId());
        final Uri builder = Uri.parse(baseUrl + path);

        return builder.toString();
    }

    @Override
    public String getMethod() {
        return "POST";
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
