/*
 * Mission task that records a game type and a list of day numbers parsed from the comma-separated
 * "days" string.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide implementation of Plays a Game on Days of Weeks Tasks
 */
public class GamesCompleteDaysOfWeekTask extends MissionTask {
  public static final String TAG = GamesCompleteDaysOfWeekTask.class.getSimpleName();

  private String gameType;
  private List<Integer> days = new ArrayList<Integer>(7);

  public static GamesCompleteDaysOfWeekTask forType(final String type) {
    if ("GamesCompleteDaysOfWeek".equals(type)) {
      return new GamesCompleteDaysOfWeekTask();
    } else {
      return null;
    }
  }

  private GamesCompleteDaysOfWeekTask() {
  }

  @Override
  public void parseJson(JsonObject json) {
    super.parseJson(json);
    this.gameType = JsonUtil.getStringOrEmpty(json, "gametype");

    // Entries that are not plain integers are skipped, so "1,3,x, 5" gives [1, 3] and an empty
    // string gives no days; days is never cleared, so parsing twice appends.
    String str = JsonUtil.getStringOrEmpty(json, "days");
    if (str != null) {
      for (String s : str.split(",")) {
        try {
          days.add(Integer.parseInt(s));
        } catch (NumberFormatException ex) {
          //Do Nothing
        }
      }
    }
  }
}
