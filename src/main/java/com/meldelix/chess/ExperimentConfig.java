/*
 * Holds one experiment assignment read from JSON: its name, variant, event payload and a flat map
 * of string variables, with typed getters that fall back to defaults. Parsing and toJson use the
 * same four keys, so toJson output can be read back by the constructor. isControl and isHoldout
 * compare the variant with fixed names.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an experiment configuration.
 */
public class ExperimentConfig {
  public String experiment;
  public String variant;
  public String eventPayload;
  public HashMap<String, String> variables = new HashMap<>();

  /**
   * Malformed JSON throws nothing: the strings stay null and variables stays empty.
   */
  public ExperimentConfig(String jsonString) {
    try {
      JSONObject obj = new JSONObject(jsonString);
      parse(obj);
    } catch (JSONException ignore) {
      // Take no action.
    }
  }

  /**
   * Missing keys become empty strings through optString, and variable values of any JSON type are
   * stored in string form. Variables are added to the existing map, not replacing it.
   */
  public final void parse(JSONObject obj) {
    experiment = obj.optString("experiment");
    variant = obj.optString("variant");
    eventPayload = obj.optString("eventPayload");
    JSONObject variablesObj = obj.optJSONObject("variables");

    if (variablesObj == null) {
      return;
    }

    Iterator<String> iter = variablesObj.keys();
    while (iter.hasNext()) {
      String key = iter.next();
      variables.put(key, variablesObj.optString(key));
    }
  }

  public JSONObject toJson() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("experiment", experiment);
      obj.put("variant", variant);
      obj.put("eventPayload", eventPayload);
      obj.put("variables", new JSONObject(variables));
    } catch (JSONException ignore) {
      // Take no action.
    }
    return obj;
  }

  /**
   * Only "true" or "1", in any letter case, count as true; any other present value is false, and
   * the default applies only when the key is missing.
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    String value = getVariable(key);
    if (value != null) {
      return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
    }
    return defaultValue;
  }

  public String getExperiment() {
    return experiment;
  }

  /**
   * A missing key gives null, which parseFloat rejects with NullPointerException, so both missing
   * and non-numeric values return the default.
   */
  public float getFloat(String key, float defaultValue) {
    try {
      return Float.parseFloat(getVariable(key));
    } catch (NumberFormatException | NullPointerException ignore) {
      // Ignore.
    }
    return defaultValue;
  }

  /**
   * Falls back the same way as getFloat; "3.5" is not an int, so it yields the default.
   */
  public int getInt(String key, int defaultValue) {
    try {
      return Integer.parseInt(getVariable(key));
    } catch (NumberFormatException | NullPointerException ignore) {
      // Ignore.
    }
    return defaultValue;
  }

  public String getVariable(String key) { return variables.get(key); }

  public String getVariant() {
    return variant;
  }

  public boolean isControl() {
    return "control".equals(getVariant());
  }

  public boolean isHoldout() {
    return "holdout".equals(getVariant());
  }

  public boolean isControlOrHoldout() {
    return isHoldout() || isControl();
  }

  @Override
  public String toString() {
    return toJson().toString();
  }
}
