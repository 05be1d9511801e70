/*
 * Describes the HTTP request behind PublicDataLoader: a GET with no body whose response is read as
 * JSON. executeRequest builds the URL from the ServerUrl value in Analytics plus the loader's game
 * type and user ids, using the loader's own joinStrings and buildUrl helpers.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public class PublicDataRequest extends NetworkTask<Map<String, Map<String, String>>>.RequestParams {
    public final PublicDataLoader loader;

    public PublicDataRequest(PublicDataLoader loader) {
        // loader.super() binds this inner-class instance to the loader as its enclosing
        // NetworkTask, which Java requires before the RequestParams constructor can run.
        loader.super();
        this.loader = loader;
    }

    @Override
    public String executeRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("game_type", this.loader.getGameType());
        // The user ids are joined with semicolons into one parameter, so ids a, b and c are sent
        // as a;b;c.
        params.put("user_ids", this.loader.joinStrings(PublicDataLoader.getUserIds(this.loader), ";"));
        String serverUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");
        return this.loader.buildUrl(serverUrl, "public_data", params);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String isGzipEnabled() {
        return null;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }
}
