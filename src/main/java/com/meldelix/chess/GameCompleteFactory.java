/*
 * JSON model that also records the "gametype" value, created by name only for "GameComplete".
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class GameCompleteFactory extends BaseJsonModel
{
    public String gameType;

    @Override
    public void parseGameType(JsonObject root)
    {
        super.parseGameType(root);
        this.gameType = JsonUtils.getString(root, "gametype");
    }

    public static GameCompleteFactory fromName( final String findtype )
    {
        final GameCompleteFactory factory;

        // Exact, case-sensitive match; null or any other name gives null.
        if( "GameComplete".equals(findtype) )
        {
            factory = new GameCompleteFactory();
        }
        else
        {
            factory = null;
        }

        return factory;
    }
}
