/*
 * Builds the GET call for a GameSyncRequest2. The games path gets query parameters for the game
 * type, the since points, and flags that ask for invitations and the current user; there is no
 * request body and the reply is JSON.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class GameSyncSpec extends TaskParameters {
    final GameSyncRequest2 request;

    GameSyncSpec(GameSyncRequest2 p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("game_type", this.request.getGameType());
        params.put("include_invitations", "true");
        params.put("get_current_user", "true");
        // Iso8601Dates turns the gamesSince date into an ISO 8601 string.
        params.put("games_since", Iso8601Dates.formatDate(request.gamesSince));
        params.put("moves_since", String.valueOf(request.movesSince));
        params.put("chat_messages_since", String.valueOf(request.chatSince));
        // The observe parameter is sent only for ids of zero or more. For example, -1 leaves it
        // out, while 42 adds observe=42.
        if (request.observeGameId >= 0) {
            params.put("observe", String.valueOf(request.observeGameId));
        }
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "games", params);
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
        return ResponseType.JSON;
    }
}
