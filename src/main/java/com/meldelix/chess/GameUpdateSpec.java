/*
 * Builds a PUT to the update path, with the game type and the request's update map as query
 * parameters. The request's body string is sent as JSON and no response body is expected.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class GameUpdateSpec extends TaskParameters {
    final GameUpdateRequest request;

    GameUpdateSpec(GameUpdateRequest p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public String getUrl() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("game_type", this.request.getGameType());
        // putAll runs after game_type, so an update entry keyed game_type replaces the request's
        // own game type. updates must be non-null, or putAll throws NullPointerException.
        params.putAll(this.request.updates);
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "update", params);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        return this.request.body;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.None;
    }
}
