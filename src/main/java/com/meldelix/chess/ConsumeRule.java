/*
 * Mission task that adds a resource and a method string, read from the "resource" and "method"
 * keys after the base fields; fromType builds it only for the type "Consume" and returns null
 * otherwise.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class ConsumeRule extends MissionTask {
    private String method;
    private String resource;

    public static ConsumeRule fromType(String type) {
        if ("Consume".equals(type)) {
            return new ConsumeRule();
        }
        return null;
    }

    private ConsumeRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void parseJson(JsonObject json) {
        super.parseJson(json);
        this.resource = JsonUtil.getStringOrEmpty(json, "resource");
        this.method = JsonUtil.getStringOrEmpty(json, "method");
    }
}
