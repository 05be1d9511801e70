/*
 * Mission objective for the "Visit" type. forName returns null for any other name, and parseJson
 * reads the destination after the base fields.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class VisitObjective extends MissionTask {
    private String destination;

    public static VisitObjective forName(String name) {
        return "Visit".equals(name) ? new VisitObjective() : null;
    }

    private VisitObjective() {
    }

    @Override
    public void parseJson(JsonObject data) {
        super.parseJson(data);
        this.destination = JsonUtil.getStringOrEmpty(data, "destination");
    }
}
