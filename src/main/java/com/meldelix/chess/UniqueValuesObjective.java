/*
 * Mission objective for the "UniqueValues" type. It reads a value type, collects a list of values
 * from updates and writes that list back out in toJson.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class UniqueValuesObjective extends MissionTask {
    public static final String TAG = UniqueValuesObjective.class.getSimpleName();

    private String valueType;
    private List<String> uniqueValues = new ArrayList<>();

    public static UniqueValuesObjective forName(String name) {
        return "UniqueValues".equals(name) ? new UniqueValuesObjective() : null;
    }

    private UniqueValuesObjective() {
    }

    @Override
    public void parseJson(JsonObject data) {
        super.parseJson(data);
        this.valueType = JsonUtil.getStringOrEmpty(data, "valueType");
    }

    @Override
    public void applyUpdate(JsonObject data) {
        super.applyUpdate(data);

        JsonArray array = JsonUtil.getJsonArray(data, "uniqueValues");
        // Values are appended and never cleared or checked for duplicates, so an update applied
        // twice lists each value twice; a missing array changes nothing.
        if (array != null) {
            for (int i = 0; i < array.size(); ++i) {
                uniqueValues.add(array.get(i).getAsString());
            }
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();

        JsonArray array = new JsonArray();
        for (String value : uniqueValues) {
            // The values are written in list order as strings under "uniqueValues", the same key
            // applyUpdate reads.
            array.add(new JsonPrimitive(value));
        }

        json.add("uniqueValues", array);
        return json;
    }
}
