package com.meldelix.chess;

/**
 * The type of event. Used with {@link EventBuilder} to build typical events without typing
 * in a lot of descriptive method calls.
 */
public enum EventType {
    /**
     * Selects the count path in EventBuilder.send().
     */
    Count,
    /**
     * Selects the association path in EventBuilder.send().
     */
    Associate
}
