package com.meldelix.chess;

/**
 * A mission action of type "Visit"; its keys are the shared ones read by populate.
 */
public class VisitAction extends BaseJsonModel {

    /**
     * Only the exact, case-sensitive type "Visit" gives a new instance; any other type, including
     * null, gives null.
     */
    public static VisitAction fromType(String type) {
        if ("Visit".equals(type)) {
            return new VisitAction();
        }
        return null;
    }
}
