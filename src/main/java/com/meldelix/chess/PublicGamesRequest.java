/*
 * GET request for public games of the loader's game type and user, with no body and a JSON array
 * response.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.HashMap;
import java.util.List;

public class PublicGamesRequest extends NetworkTask<List<WFPublicGame>>.RequestParams {
    PublicGamesLoader loader;

    public PublicGamesRequest(PublicGamesLoader loader)
    {
        loader.super();
        this.loader = loader;
    }

    @Override
    public String executeRequest()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_type", loader.getGameType());
        params.put("user_ids", String.valueOf(loader.perspectiveUserId));
        return loader.buildUrl(Analytics.getConfig().getString("ServerUrl", "http://localhost"), "games/public", params);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSONArray;
    }

    @Override
    public String isGzipEnabled() {
        return null;
    }
}
