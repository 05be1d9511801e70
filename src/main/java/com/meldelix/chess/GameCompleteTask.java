/*
 * Mission task that also records a game type read from "gametype". forType returns an instance
 * only for the exact type "GameComplete" and null for anything else.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class GameCompleteTask extends MissionTask {
  private String gameType;

  public static GameCompleteTask forType(String type) {
    if ("GameComplete".equals(type)) {
      return new GameCompleteTask();
    } else {
      return null;
    }
  }

  private GameCompleteTask() {
  }

  @Override
  public void parseJson(JsonObject json) {
    super.parseJson(json);
    this.gameType = JsonUtil.getStringOrEmpty(json, "gametype");
  }
}
