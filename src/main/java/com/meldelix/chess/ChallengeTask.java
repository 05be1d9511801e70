/*
 * Reads a challenge mission task from JSON on top of the base count and description: timing, a
 * board list, custom integers and a list of tile rule chains built from "custom_inits". parseJson
 * drives everything; parseTileRules turns that object and each "tile_changes" entry into one chain
 * each through parseTileRule.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChallengeTask extends MissionTask {
  private String challenge;
  private int time;
  private boolean active;
  private int numInGroup;
  private List<String> boards;
  private String bonus;
  private boolean expired;
  private List<Integer> customInts;
  /**
   * One rule chain per rule object; stays null when "custom_inits" is absent.
   */
  private List<Rule> tileRules;
  private String customIntsJson = null;
  private long revealAt;

  @Override
  public void parseJson(JsonObject json) {
    super.parseJson(json);

    // A single try covers all fields, so an exception stops parsing where it happens: fields set
    // before it keep their new values and later ones keep their defaults.
    try {
      this.time = JsonUtil.getInt(json, "time", 120);
      this.expired = JsonUtil.getBooleanOrTrue(json, "expired");
      this.challenge = JsonUtil.getString(json, "challenge");
      this.active = JsonUtil.getBooleanOrTrue(json, "active");
      this.numInGroup = JsonUtil.getInt(json, "num_in_group", 0);
      this.boards = new ArrayList<String>();
      // The "board" value is always the first entry; any random boards follow in array order.
      this.boards.add(JsonUtil.getString(json, "board"));

      JsonArray randomBoardsArray = JsonUtil.getJsonArray(json, "random_boards");
      if (randomBoardsArray != null) {
        int count = randomBoardsArray.size();
        for (int b = 0; b < count; ++b) {
          boards.add(randomBoardsArray.get(b).getAsString());
        }
      }

      this.bonus = JsonUtil.getString(json, "bonus", "0000000000000000");
      // "reveal" is a number of seconds from now; for example 30 gives the current time plus 30000
      // ms, and a missing key gives the current time.
      this.revealAt = System.currentTimeMillis() +
          JsonUtil.getLong(json, "reveal", 0L) * 1000L;
      this.challenge = JsonUtil.getString(json, "challenge");
      this.time = JsonUtil.getInt(json, "time", 120);
      this.customInts = new ArrayList<Integer>();
      JsonArray ci = JsonUtil.getJsonArray(json, "custom_ints");
      if (ci != null) {
        for (int i = 0, size = ci.size(); i < size; ++i) {
          customInts.add(ci.get(i).getAsInt());
        }

        // Raw text of the array, kept only when "custom_ints" is present; otherwise it stays null.
        this.customIntsJson = ci.toString();
      }

      parseTileRules(JsonUtil.getJsonObject(json, "custom_inits"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private boolean parseTileRules(JsonObject json) {
    // One rule chain for the object itself and one for each entry of "tile_changes"
    if (json != null) {
      try {
        // If a later entry throws, tileRules keeps the chains built so far and the method returns
        // false.
        tileRules = new ArrayList<Rule>();
        tileRules.add(parseTileRule(json));
        JsonArray tilesArray = JsonUtil.getJsonArray(json, "tile_changes");
        if (tilesArray != null) {
          for (int t = 0, tileCount = tilesArray.size(); t < tileCount; ++t) {
            tileRules.add(parseTileRule(tilesArray.get(t).getAsJsonObject()));
          }
        }
        return true;
      } catch (Exception ex) {
      }
    }

    return false;
  }

  /**
   * Each factory wraps the previous result only when it finds its own key, so the last one applied
   * is outermost; if only the min_letters and time factories match, the result is a TimeRule
   * around a MinLettersRule around an EmptyRule.
   */
  private static Rule parseTileRule(JsonObject json) {
    Rule template = new EmptyRule();
    template = WordTimeWrapper.wrapIfPresent(json, template);
    template = MaxLettersWrapper.wrapIfPresent(json, template);
    template = MinLettersRule.create(json, template);
    template = TilesRule.create(json, template);
    template = ThemedDictionaryRule.create(json, template);
    template = TimeRule.create(json, template);
    template = WordScoreRule.create(json, template);
    return template;
  }

  public boolean isExpired() {
    return expired;
  }
}
