package com.meldelix.chess;

/**
 * A Facebook app request (a gift or an invite) sent to the current user. Requests are equal when
 * their ids are equal, and sort newest first.
 */
public class AppRequest implements Comparable<AppRequest> {
    private final String id;
    private final String message;
    private final String data;
    private final String facebookId;
    private final String facebookName;
    private final long createdTime;

    public AppRequest(String id, String message, String data, String facebookId, String facebookName, long createdTime) {
        this.id = id;
        this.message = message;
        this.data = data;
        this.facebookId = facebookId;
        this.facebookName = facebookName;
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /** The sender's name, shown as the first line of a gift row. */
    public String getTitle() {
        return facebookName;
    }

    /** The request's message, shown as the second line of a gift row. */
    public String getSubtitle() {
        return message;
    }

    @Override
    public int compareTo(AppRequest other) {
        return Long.compare(other.createdTime, createdTime);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppRequest && String.valueOf(id).equals(String.valueOf(((AppRequest) o).id));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
