/*
 * Fetches public games for one user: getParameters gives a PublicGamesRequest, and parseJsonArray
 * turns the response array into games tagged with that user's perspective.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.ArrayList;
import java.util.List;

public class PublicGamesLoader extends ServerRequestTask<List<WFPublicGame>>
{
    public final long perspectiveUserId;

    public PublicGamesLoader(Context context, long userId, ResponseCallback2<List<WFPublicGame>> callback)
    {
        super(context, callback);
        this.perspectiveUserId = userId;
    }

    @Override
    public NetworkTask<List<WFPublicGame>>.RequestParams getParameters()
    {
        return new PublicGamesRequest(this);
    }

    @Override
    public List<WFPublicGame> parseJsonArray(JsonArray root)
    {
        List<WFPublicGame> games = new ArrayList<WFPublicGame>();
        // A null array gives an empty list; each element must be a JSON object or getAsJsonObject
        // throws.
        if (root != null)
        {
            for (JsonElement element : root)
            {
                JsonObject gameObj = element.getAsJsonObject();

                WFPublicGame game = AppServices2.getServerJsonParser().parsePublicGame(gameObj);
                game.setPerspective(perspectiveUserId);
                games.add(game);
            }
        }
        return games;
    }
}
