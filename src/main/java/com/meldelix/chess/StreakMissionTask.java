package com.meldelix.chess;

/**
 * A mission task of type "Streak"; its keys are the shared ones read by populate.
 */
public class StreakMissionTask extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Streak" gives a new instance; any other type, including
     * null, gives null.
     */
    public static StreakMissionTask fromType(String type) {
        if ("Streak".equals(type)) {
            return new StreakMissionTask();
        }
        return null;
    }
}
