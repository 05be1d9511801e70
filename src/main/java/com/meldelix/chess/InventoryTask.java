/*
 * Mission task carrying a resource name and a method name read from JSON after the base fields;
 * forType creates one only for the type "Inventory" and otherwise returns null.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class InventoryTask extends MissionTask {
  private String resource;
  private String method;

  public static InventoryTask forType(String type) {
    if ("Inventory".equals(type)) {
      return new InventoryTask();
    } else {
      return null;
    }
  }

  private InventoryTask() {
  }

  @Override
  public void parseJson(JsonObject json) {
    super.parseJson(json);
    this.resource = JsonUtil.getStringOrEmpty(json, "resource");
    this.method = JsonUtil.getStringOrEmpty(json, "method");
  }
}
