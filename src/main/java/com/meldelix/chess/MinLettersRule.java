/*
 * Rule wrapper holding a minimum letter count; create wraps the template only when "min_letters"
 * is present and otherwise returns the template unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class MinLettersRule extends RuleWrapper {
  protected int minLetters;

  protected MinLettersRule(JsonObject json, Rule template) {
    super(json, template);
  }

  public static Rule create(JsonObject json, Rule template) {
    if (json.has("min_letters")) {
      return new MinLettersRule(json, template);
    } else {
      return template;
    }
  }

  @Override
  protected void readFrom(JsonObject json) {
    // Any read failure is swallowed, leaving minLetters unchanged.
    try {
      minLetters = JsonUtil.getInt(json, "min_letters");
    } catch (Exception ex) {
    }
  }
}
