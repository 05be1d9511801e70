/*
 * Builds a POST to the games path. Its query holds the game type, creation type, an optional sub
 * type, a swap flag and the opponent id. The encoded settings go in a JSON body, and a JSON reply
 * is expected.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;

import java.util.HashMap;
import java.util.Map;

class CreateGameTask extends TaskParameters {
    final CreateGameRequest parent;

    CreateGameTask(CreateGameRequest parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String path = "games";

        // Build the query params
        Map<String, String> query = new HashMap<String, String>();
        query.put("game_type", parent.getGameType());
        // A null creation type throws NullPointerException here; zTrackString gives the value
        // sent.
        query.put("create_type", parent.getCreationType().zTrackString());

        // If there is a sub type, add that as well
        if (!TextUtils.isEmpty(parent.createSubType))
        {
            query.put("create_sub_type", parent.createSubType);
        }

        // Deferred rounds swap the creator
        if (WFGameCreationType.DeferredRound == parent.getCreationType())
        {
            // Only DeferredRound adds swap_creator=1; every other creation type leaves the key
            // out.
            query.put("swap_creator", "1");
        }

        // If there is an opponent id, add that
        if (parent.opponentId > 0) {
            // Ids of zero or below are omitted, so 0 means no specific opponent is sent.
            query.put("opponent_id", String.valueOf(parent.opponentId));
        }

        return parent.buildUrlWithParams(baseUrl, path, query);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.JSON;
    }

    /**
     * The body is the parent's settings string passed through the parser's encodeBody.
     */
    @Override
    public String getBody()
    {
        // Encode the request body
        return ManagerLocator.getParser().encodeBody(parent.settings);
    }
}
