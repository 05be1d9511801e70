/*
 * Rule wrapper holding a time value from "time"; create wraps the template only when that key is
 * present and otherwise returns it unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class TimeRule extends RuleWrapper {
  protected int time;

  protected TimeRule(JsonObject json, Rule template) {
    super(json, template);
  }

  public static Rule create(JsonObject json, Rule template) {
    if (json.has("time")) {
      return new TimeRule(json, template);
    } else {
      return template;
    }
  }

  @Override
  protected void readFrom(JsonObject json) {
    try {
      // Read failures are swallowed and leave time unchanged.
      time = JsonUtil.getInt(json, "time");
    } catch (Exception ex) {
    }
  }
}
