package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

/**
 * GET games/show_public for the loader's one game id; the reply is a JSON array.
 */
class PublicGameSpec extends TaskParameters {
    final PublicGameLoader loader;

    PublicGameSpec(PublicGameLoader loader) {
        super(loader);
        this.loader = loader;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_ids", String.valueOf(loader.gameId));
        return loader.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "games/show_public", params);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSONArray;
    }
}
