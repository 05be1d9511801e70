package com.meldelix.chess;

/**
 * Represents a single data event on the client.
 */
class Event {
    /**
     * The row's primary key, used to update or delete it.
     */
    public int key;
    public long value;
    /**
     * Insert time in millis, used for the one-week age check.
     */
    public long created;
    public String json;
}
