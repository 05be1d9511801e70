/*
 * Models a win outcome; fromName creates one only for the key "Win", and readJson reads nothing
 * beyond the base model.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WinOutcome extends BaseJsonModel {
  public static WinOutcome fromName(String key) {
    if ("Win".equals(key)) {
      return new WinOutcome();
    }
    return null;
  }

  @Override
  public void readJson(JsonObject obj) {
    super.readJson(obj);
  }
}
