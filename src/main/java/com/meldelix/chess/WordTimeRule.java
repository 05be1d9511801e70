/*
 * Optional JSON section that reads an integer word_time, added to a Token2 chain only when that
 * key exists.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WordTimeRule extends JsonSectionHandler
{
    public static Token2 createIfPresent(JsonObject root, Token2 currentToken)
    {
        // Without word_time the current token is returned unchanged.
        if (root.has("word_time"))
        {
            return new WordTimeRule(root, currentToken);
        }
        else
        {
            return currentToken;
        }
    }

    public int wordTime;

    public WordTimeRule(JsonObject root, Token2 tok)
    {
        super(root, tok);
    }

    @Override
    public void parseJson(JsonObject root)
    {
        try
        {
            // Errors are swallowed, so wordTime keeps its previous value, 0 by default, when the
            // value is absent or not an int.
            this.wordTime = JsonUtils.getRequiredInt(root, "word_time");
        }
        catch(Exception e)
        {
            //Fail silently if anything goes wrong
        }
    }
}
