/*
 * Holds a resource and a method string read from JSON; fromName builds an empty instance only for
 * the exact key "Inventory" and returns null otherwise.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class InventoryRequest extends BaseJsonModel {

  public String resource;
  public String method;

  @Override
  public void readJson(JsonObject obj) {
    super.readJson(obj);

    this.resource = JsonUtils.getString(obj, "resource");
    this.method = JsonUtils.getString(obj, "method");
  }

  public static InventoryRequest fromName(String key) {
    if ("Inventory".equals(key)) {
      return new InventoryRequest();
    }
    return null;
  }

}
