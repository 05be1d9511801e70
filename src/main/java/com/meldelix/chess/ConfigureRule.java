/*
 * Mission task that adds one setting string, read from the "setting" key after the base fields;
 * fromType creates it only for the type "Configure" and returns null otherwise.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class ConfigureRule extends MissionTask {
    private String setting;

    public static ConfigureRule fromType(String type) {
        if ("Configure".equals(type)) {
            return new ConfigureRule();
        }
        return null;
    }

    private ConfigureRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void parseJson(JsonObject json) {
        super.parseJson(json);
        this.setting = JsonUtil.getStringOrEmpty(json, "setting");
    }
}
