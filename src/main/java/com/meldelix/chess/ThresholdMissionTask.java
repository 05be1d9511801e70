package com.meldelix.chess;

/**
 * A mission task of type "Threshold"; its keys are the shared ones read by populate.
 */
public class ThresholdMissionTask extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Threshold" gives a new instance; any other type, including
     * null, gives null.
     */
    public static ThresholdMissionTask fromType(String type) {
        if ("Threshold".equals(type)) {
            return new ThresholdMissionTask();
        }
        return null;
    }
}
