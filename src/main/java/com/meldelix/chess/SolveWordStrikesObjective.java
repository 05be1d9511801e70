/*
 * Mission objective for the "SolveWordStrikes" type. forName builds one only for that exact name
 * and returns null otherwise. parseJson reads the player and the used and remaining strike counts
 * after the base fields.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class SolveWordStrikesObjective extends MissionTask {
    private String player;
    private int strikesUsed;
    private int strikesRemaining;

    public static SolveWordStrikesObjective forName(String name) {
        return "SolveWordStrikes".equals(name) ? new SolveWordStrikesObjective() : null;
    }

    private SolveWordStrikesObjective() {
    }

    @Override
    public void parseJson(JsonObject data) {
        super.parseJson(data);
        this.player = JsonUtil.getStringOrEmpty(data, "player");
        this.strikesUsed = JsonUtil.getIntOrZero(data, "strikesUsed");
        this.strikesRemaining = JsonUtil.getIntOrZero(data, "strikesRemaining");
    }
}
