/*
 * Base for Token2 nodes that keep a link to their parent and fill themselves from a JsonObject.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public abstract class JsonSectionHandler implements Token2 {
   public Token2 parent;

   public JsonSectionHandler(JsonObject json, Token2 parent) {
      this.parent = parent;
      // parseJson runs inside this constructor, after parent is set but before a subclass's own
      // field initializers and constructor body.
      this.parseJson(json);
   }

   public abstract void parseJson(JsonObject json);
}
