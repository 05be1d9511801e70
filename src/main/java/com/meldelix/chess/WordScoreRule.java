/*
 * Rule wrapper holding a word score from "word_score"; create wraps the template only when that
 * key is present and otherwise returns the template unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WordScoreRule extends RuleWrapper {
  protected int wordScore;

  protected WordScoreRule(JsonObject json, Rule template) {
    super(json, template);
  }

  public static Rule create(JsonObject json, Rule template) {
    if (json.has("word_score")) {
      return new WordScoreRule(json, template);
    } else {
      return template;
    }
  }

  @Override
  protected void readFrom(JsonObject json) {
    try {
      // A failed read is swallowed and leaves wordScore unchanged.
      wordScore = JsonUtil.getInt(json, "word_score");
    } catch (Exception ex) {
    }
  }
}
