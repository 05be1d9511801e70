package com.meldelix.chess;

/**
 * One analytics event built field by field and sent through the app's tracker.
 */
public class TrackingEvent {
    public enum Type {
        Count
    }

    private final Type type;
    private String category;
    private String section;
    private String action;
    private String value;

    public TrackingEvent(Type type) {
        this.type = type;
    }

    public TrackingEvent setCategory(String category) {
        this.category = category;
        return this;
    }

    public TrackingEvent setSection(String section) {
        this.section = section;
        return this;
    }

    public TrackingEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public TrackingEvent setValue(String value) {
        this.value = value;
        return this;
    }

    public void send() {
        if (type == Type.Count) {
            Analytics.getTracker().trackCount(category, section, action, value);
        }
    }
}
