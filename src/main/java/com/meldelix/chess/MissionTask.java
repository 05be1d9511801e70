/*
 * Base for mission tasks: tracks progress against a target count read from JSON, takes status
 * updates, and writes its state back as either a count or a completion flag.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public abstract class MissionTask {

  private String description;
  private boolean complete;

  protected int progress;

  protected int target;

  protected MissionTask() {
  }

  public boolean isDone() {
    // With no "count" in the definition the target is 0, so the task is done at once.
    return progress >= target || isCompleted();
  }

  public boolean isCompleted() {
    return this.complete;
  }

  public void parseJson(JsonObject json) {
    this.description = JsonUtil.getStringOrEmpty(json, "description");
    this.target = JsonUtil.getIntOrZero(json, "count");
  }

  public void applyUpdate(JsonObject json) {
    if (json.has("count")) {
      this.progress = JsonUtil.getIntOrZero(json, "count");
    }

    // "complete" wins over "count": an update holding both ends with progress equal to target, so
    // target 5 gives progress 5.
    if (json.has("complete")) {
      this.complete = true;
      this.progress = target;
    }
  }

  public JsonObject toJson() {
    JsonObject json =  new JsonObject();
    try {
      if (!isDone() && !complete) {
        json.addProperty("count", progress);
      } else {
        json.addProperty("complete", 1);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return json;
  }
}
