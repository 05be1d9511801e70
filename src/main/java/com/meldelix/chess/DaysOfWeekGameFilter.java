package com.meldelix.chess;

/**
 * A mission filter of type "DaysOfWeek"; its keys are the shared ones read by populate.
 */
public class DaysOfWeekGameFilter extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "DaysOfWeek" gives a new instance; any other type, including
     * null, gives null.
     */
    public static DaysOfWeekGameFilter forType(String type) {
        if ("DaysOfWeek".equals(type)) {
            return new DaysOfWeekGameFilter();
        }
        return null;
    }
}
