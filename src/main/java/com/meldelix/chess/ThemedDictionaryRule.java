/*
 * Rule wrapper holding a word list from "themed_dictionary"; create wraps the template only when
 * that key is present.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ThemedDictionaryRule extends RuleWrapper {
  List<String> dictionaryWords;

  protected ThemedDictionaryRule(JsonObject json, Rule template) {
    super(json, template);
  }

  @Override
  protected void readFrom(JsonObject json) {
    try {
      // dictionaryWords stays null if no array is found; an entry that cannot be read as a string
      // stops the loop, keeping the words added before it, and the exception is swallowed.
      JsonArray dictArray = JsonUtil.getJsonArray(json, "themed_dictionary");
      if (dictArray != null) {
        int count = dictArray.size();
        dictionaryWords = new ArrayList<String>(count);
        for (int w = 0; w < count; ++w) {
          dictionaryWords.add(dictArray.get(w).getAsString());
        }
      }
    } catch (Exception ex) {
    }
  }

  public static Rule create(JsonObject json, Rule template) {
    if (json.has("themed_dictionary")) {
      return new ThemedDictionaryRule(json, template);
    } else {
      return template;
    }
  }
}
