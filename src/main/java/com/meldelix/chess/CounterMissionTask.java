package com.meldelix.chess;

/**
 * A mission task of type "Counter"; its keys are the shared ones read by populate.
 */
public class CounterMissionTask extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Counter" gives a new instance; any other type, including
     * null, gives null.
     */
    public static CounterMissionTask fromType(String type) {
        if ("Counter".equals(type)) {
            return new CounterMissionTask();
        }
        return null;
    }
}
