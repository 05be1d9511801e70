package com.meldelix.chess;

/**
 * A mission task of type "Generic"; its keys are the shared ones read by populate.
 */
public class GenericMissionTask extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Generic" gives a new instance; any other type, including
     * null, gives null.
     */
    public static GenericMissionTask fromType(String type) {
        if ("Generic".equals(type)) {
            return new GenericMissionTask();
        }
        return null;
    }
}
