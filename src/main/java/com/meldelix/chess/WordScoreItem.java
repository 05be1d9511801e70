/*
 * Reads a word score from a JSON section. fromJson wraps the parser only when the object has a
 * word_score key, and otherwise returns the given parser unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WordScoreItem extends JsonSectionHandler
{
  public int wordScore;

  public static Token2 fromJson(JsonObject json, Token2 parser)
  {
    if (json.has("word_score"))
    {
      return new WordScoreItem(json, parser);
    }
    else
    {
      return parser;
    }
  }

  public WordScoreItem(JsonObject json, Token2 parser)
  {
    super(json, parser);
  }

  @Override
  public void parseJson(JsonObject json)
  {
    try
    {
      // wordScore stays 0 if no parse ever succeeds.
      wordScore = JsonUtils.getRequiredInt(json, "word_score");
    }
    catch (Exception e)
    {
      // a missing or invalid score leaves the field unchanged
    }
  }
}
