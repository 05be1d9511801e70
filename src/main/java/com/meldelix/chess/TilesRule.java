/*
 * Rule wrapper holding a list of tile indices from one of three keys. create and readFrom check
 * the same keys, so a TilesRule is made only when one of them is present.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TilesRule extends RuleWrapper {
  List<Integer> tileIndices;

  protected TilesRule(JsonObject json, Rule template) {
    super(json, template);
  }

  @Override
  protected void readFrom(JsonObject json) {
    try {
      JsonArray tileArray = null;
      // Keys are tried in this order and only the first present one is read: with both
      // "tiles":[1,2] and "disabled_tiles":[5], tileIndices becomes [5].
      String tileKeys[] = new String[] { "disabled_tiles", "specified_tiles", "tiles" };
      for (int i = 0; i < tileKeys.length; ++i) {
        if (json.has(tileKeys[i])) {
          tileArray = JsonUtil.getJsonArray(json, tileKeys[i]);
          break;
        }
      }
      if (tileArray == null) {
        return;
      }

      tileIndices = new ArrayList<Integer>();

      // A non-integer entry ends the loop with the indices read so far, and the exception is
      // swallowed.
      for (int i = 0, size = tileArray.size(); i < size; ++i) {
        tileIndices.add(tileArray.get(i).getAsInt());
      }
    } catch (Exception ex) {
    }
  }

  public static Rule create(JsonObject json, Rule template) {
    String tileKeys[] = new String[] { "disabled_tiles", "specified_tiles", "tiles" };
    for (int i = 0; i < tileKeys.length; ++i) {
      if (json.has(tileKeys[i])) {
        return new TilesRule(json, template);
      }
    }

    return template;
  }
}
