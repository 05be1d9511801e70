package com.meldelix.chess;

/**
 * A mission task of type "Target"; its keys are the shared ones read by populate.
 */
public class TargetMissionTask extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Target" gives a new instance; any other type, including
     * null, gives null.
     */
    public static TargetMissionTask fromType(String type) {
        if ("Target".equals(type)) {
            return new TargetMissionTask();
        }
        return null;
    }
}
