package com.meldelix.chess;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A typed entity from the server ({"type": ..., ...}), made by the model factory from its type and
 * filled by populate. Subclasses read their own keys in one of the read hooks below (the hooks
 * carry different names in different subclasses; populate runs each once) and add them in toJson.
 */
public class BaseJsonModel {
    public String type;

    public void populate(JsonObject json) {
        readJson(json);
        readFrom(json);
        readFromJson(json);
        fromJson(json);
        parseGameType(json);
        parseTimestamps(json);
    }

    public void readJson(JsonObject json) {
        JsonElement element = json.get("type");
        this.type = (element != null && !element.isJsonNull()) ? element.getAsString() : null;
    }

    public void readFrom(JsonObject json) {
    }

    public void readFromJson(JsonObject json) {
    }

    public void fromJson(JsonObject json) {
    }

    public void parseGameType(JsonObject json) {
    }

    public void parseTimestamps(JsonObject json) {
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", this.type);
        return json;
    }
}
