/*
 * Mission task that reads min and max scores with getIntOrZero after the base fields; fromType
 * builds one only for "BuildWordScore" and returns null otherwise, and the private constructor
 * leaves fromType as the only way to create it.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class BuildWordScoreRule extends MissionTask {
    private int maxScore;
    private int minScore;

    public static BuildWordScoreRule fromType(String type) {
        if ("BuildWordScore".equals(type)) {
            return new BuildWordScoreRule();
        }
        return null;
    }

    private BuildWordScoreRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void parseJson(JsonObject json) {
        super.parseJson(json);
        this.minScore = JsonUtil.getIntOrZero(json, "min");
        this.maxScore = JsonUtil.getIntOrZero(json, "max");
    }
}
