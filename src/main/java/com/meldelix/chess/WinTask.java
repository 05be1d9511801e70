/*
 * Mission task with only the base fields; forType creates one only for the type "Win" and
 * otherwise returns null.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WinTask extends MissionTask {

  public static WinTask forType(String type) {
    if ("Win".equals(type)) {
      return new WinTask();
    } else {
      return null;
    }
  }

  private WinTask() {
  }

  @Override
  public void parseJson(JsonObject json) {
    super.parseJson(json);
  }
}
