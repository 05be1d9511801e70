package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * The daily challenge a challenge game carries in its game data: a mission with its day and its
 * place in the list of challenges.
 */
public class DailyChallenge extends Mission {
    public Date date;
    public int order;

    public DailyChallenge(JsonObject json) {
        super(json);
        this.order = JsonUtil.getIntOrZero(json, "order");
        this.date = this.revealDate;
    }

    /**
     * Completed once every task of the challenge is done; a challenge without tasks is not.
     */
    public boolean isCompleted() {
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        for (ChallengeTask task : tasks) {
            if (!task.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the challenge in the game data's "challenge" object, or null when there is none.
     */
    public static DailyChallenge fromGameData(String gameData) {
        if (gameData == null || gameData.isEmpty()) {
            return null;
        }
        try {
            JsonObject challenge = JsonUtil.getJsonObject(JsonUtil.parseJsonObject(gameData), "challenge");
            return challenge != null ? new DailyChallenge(challenge) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
