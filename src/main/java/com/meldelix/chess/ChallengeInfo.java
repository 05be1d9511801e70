/*
 * Parses a challenge description from a JSON object into public fields. It reads timing and flags,
 * a board list whose first entry is the "board" value followed by any "random_boards", the
 * "custom_ints" array, and a list of states. readJson hands "custom_inits" to parseInitStates,
 * which runs parseState on that object and then on each "tile_changes" entry. Any exception in
 * readJson is printed and swallowed, so fields assigned before the failure keep their values and
 * later ones keep their defaults.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChallengeInfo extends BaseJsonModel {

  public boolean isExpired() {
    return expired;
  }

    public int time;
    public boolean expired;
    public String challenge;
    public String customIntsJson = null;
    public boolean active;
    public int numInGroup;
    public List<String> randomBoards;
    public List<Integer> customInts;
    public List<Token2> states;
    public String bonus;
    public long revealTime;

    @Override
    public void readJson(JsonObject obj) {
      super.readJson(obj);
      try {
        //optional default to 120
        this.time = JsonUtils.readInt(obj, "time", 120);
        expired = JsonUtils.getBoolean(obj, "expired");
        this.challenge = JsonUtils.getRequiredString(obj, "challenge");

        this.active = JsonUtils.getBoolean(obj, "active");
        this.numInGroup = JsonUtils.readInt(obj, "num_in_group", 0);
        this.randomBoards = new ArrayList<String>();
        // The "board" value goes in first, so index 0 holds it and any "random_boards" entries
        // follow it in array order.
        this.randomBoards.add(JsonUtils.getRequiredString(obj, "board"));
        JsonArray boards = JsonUtils.readJsonArray(obj, "random_boards");
        if(boards!=null){
          for (int i = 0,count = boards.size(); i < count; i++) {
            this.randomBoards.add(boards.get(i).getAsString());
          }
        }

        this.bonus = JsonUtils.readString(obj,"bonus","0000000000000000");
        //current time in millis + reveal delay given in seconds
        this.revealTime = System.currentTimeMillis() +  JsonUtils.readLong(obj,"reveal",0) * 1000;

        //TODO, remove, duplicate
        this.challenge = JsonUtils.getRequiredString(obj, "challenge");
        this.time = JsonUtils.readInt(obj, "time", 120);
        this.customInts = new ArrayList<>();
        JsonArray customIntArray = JsonUtils.readJsonArray(obj,"custom_ints");
        if(customIntArray != null){
          for(int i = 0,count = customIntArray.size();i<count;i++){
            this.customInts.add(customIntArray.get(i).getAsInt());
          }
          // customIntsJson is set only when the array is present and otherwise stays null.
          this.customIntsJson = customIntArray.toString();
        }
        // A missing "custom_inits" passes null, so parseInitStates returns false and states is
        // left unchanged.
        parseInitStates(JsonUtils.readJsonObject(obj,"custom_inits"));
      } catch (Exception e) {
        e.printStackTrace();
      }


    }

  public final boolean parseInitStates(JsonObject jsonObject) {

    if (jsonObject == null) {
      return false;
    }
    boolean isParsingDone = false;
    try {
      // A fresh list replaces states on each call; if a later entry throws, the list keeps the
      // states parsed so far and the method returns false.
      states = new ArrayList<>();
      Token2 initialToken = parseState(jsonObject);
      states.add(initialToken);

      JsonArray allTilesChangeJson = JsonUtils
              .readJsonArray(jsonObject, "tile_changes");
      if (allTilesChangeJson != null) {
        int count = allTilesChangeJson.size();
        for (int i = 0; i < count; i++) {
          Token2 changedToken = parseState(allTilesChangeJson.get(i).getAsJsonObject());
          states.add(changedToken);
        }
      }
      isParsingDone = true;

    } catch (Exception ex) {

    }
    return isParsingDone;
  }

  public static Token2 parseState(JsonObject jsonObject) {
    // Each parser receives the token returned by the call before it, and its result replaces that
    // token, so the calls always run in this fixed order.
    Token2 token = new Token2.TokenImpl();
    token = MaxLettersParser.createIfPresent(jsonObject, token);
    token = WordTimeRule.createIfPresent(jsonObject, token);
    token = BoardParser.createIfPresent(jsonObject, token);
    token = TileList.createIfPresent(jsonObject,token);
    token = ThemedDictionaryConfig.createIfPresent(jsonObject,token);
    token = BonusParser.createIfPresent(jsonObject,token);
    token = WordScoreItem.fromJson(jsonObject,token);
    return token;
  }
}
