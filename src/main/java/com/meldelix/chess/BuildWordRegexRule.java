/*
 * Mission task that reads a regex string from its JSON after the base fields; fromType creates one
 * only for the type "BuildWordRegex" and returns null for any other type.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class BuildWordRegexRule extends MissionTask {
    private String regex;

    public static BuildWordRegexRule fromType(String type) {
        if ("BuildWordRegex".equals(type)) {
            return new BuildWordRegexRule();
        }
        return null;
    }

    private BuildWordRegexRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void parseJson(JsonObject json) {
        super.parseJson(json);
        this.regex = JsonUtil.getStringOrEmpty(json, "regex");
    }
}
